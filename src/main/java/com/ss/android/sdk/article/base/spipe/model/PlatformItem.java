package com.ss.android.sdk.article.base.spipe.model;

/**
 * An account platform the user can bind and share to. The SDK knows one: the host's own, whose
 * name the host sets at init.
 */
public class PlatformItem {
    /** The host's platform; its name is set by setPlatformName. */
    public static final PlatformItem DEFAULT_PLATFORM = new PlatformItem("", 0);

    /**
     * Not final: setPlatformName changes DEFAULT_PLATFORM's name for everyone who holds that
     * object.
     */
    public String name;
    public final int displayNameRes;
    public boolean loggedIn;
    public boolean selected;
    public boolean publishSelected;
    public boolean showed;
    public long expireAt;
    public long expiresIn;
    /**
     * -1 until a "binding expired" dialog is closed; after that it holds the time it was closed.
     */
    public long expireTipTime = -1;
    public String nickname;
    public String avatarUrl;
    public String platformUid;

    public PlatformItem(String name, int displayNameRes) {
        this.name = name;
        this.displayNameRes = displayNameRes;
    }

    public static void setPlatformName(String name) {
        // A null name is ignored and the name set before is kept.
        if (name != null) {
            DEFAULT_PLATFORM.name = name;
        }
    }
}
