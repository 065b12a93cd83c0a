package com.ss.android.common.data;

/** Keys that tell objects of one kind apart. */
public class Keys {

    /** A key with its own id. */
    public static class Key {
        /**
         * The class defines no equals, so two keys with the same id still differ.
         */
        public final int id;

        public Key(int id) {
            this.id = id;
        }
    }
}
