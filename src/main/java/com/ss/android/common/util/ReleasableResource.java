package com.ss.android.common.util;

/** Something held until its owner is destroyed. */
public interface ReleasableResource {
    /**
     * Frees what is held, when the owner is destroyed.
     */
    void release();
}
