package com.ss.android.common.util;

import java.lang.reflect.Field;

/** Reads fields that a class keeps to itself, walking up its superclasses. */
public class ReflectHelper {
    private final Object mTarget;

    private ReflectHelper(Object target) {
        mTarget = target;
    }

    public static ReflectHelper on(Object target) {
        return new ReflectHelper(target);
    }

    /** The value of the target's field of that name; throws when it has none. */
    public ReflectHelper field(String name) throws NoSuchFieldException, IllegalAccessException {
        // The nearest declaration wins: a subclass field hides a superclass field of the same
        // name.
        for (Class<?> cls = mTarget.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                // Wraps the value so calls chain, as on(x).field("a").field("b").get(). A null
                // value fails on the next field() call.
                return new ReflectHelper(field.get(mTarget));
            } catch (NoSuchFieldException e) {
                // on to the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    public Object get() {
        return mTarget;
    }
}
