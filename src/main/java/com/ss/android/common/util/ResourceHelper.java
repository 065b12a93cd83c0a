package com.ss.android.common.util;

import android.content.Context;

/**
 * Looks the SDK's resources up by type and name. The SDK ships no R class of its own: its
 * resources (all named jrtt_...) are packaged with the host app and found at run time. A name
 * that does not exist gives 0.
 */
public class ResourceHelper {

    private static final ResourceHelper sInstance = new ResourceHelper();

    private Context mContext;

    public static ResourceHelper getInstance() {
        return sInstance;
    }

    /** Binds the helper to the host's application context; called when the SDK is created. */
    public static void init(Context context) {
        if (context != null) {
            // Keeps the application context so the helper holds no activity; the given context is
            // kept only when there is none.
            sInstance.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public int getResourceId(String type, String name) {
        if (mContext == null || StringUtils.isEmpty(name)) {
            return 0;
        }
        // Looked up in the host's package. It gives 0 before init or for an empty name, the same
        // as for an unknown one.
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }

    /**
     * The same lookup under another name, giving the same id.
     */
    public int getIdentifier(String type, String name) {
        return getResourceId(type, name);
    }

    public int getResId(String type, String name) {
        return getResourceId(type, name);
    }

    public int getId(String type, String name) {
        return getResourceId(type, name);
    }

    /**
     * Index of a styleable attribute ("Name_attr") in its R.styleable array, read from the host's
     * generated R class; -1 when there is none.
     */
    public int getStyleableIdentifier(String type, String name) {
        if (mContext == null || StringUtils.isEmpty(name)) {
            return -1;
        }
        try {
            // Loads the nested R class by name, for example R$styleable. A missing class or field,
            // or a field that is not an int, gives -1.
            Class<?> cls = Class.forName(mContext.getPackageName() + ".R$" + type);
            return cls.getField(name).getInt(null);
        } catch (Exception e) {
            return -1;
        }
    }
}
