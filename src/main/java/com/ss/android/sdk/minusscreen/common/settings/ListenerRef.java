package com.ss.android.sdk.minusscreen.common.settings;

/** The feed screen the settings hold (weakly) to reach while it exists. */
public interface ListenerRef {
}
