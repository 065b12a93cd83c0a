package com.ss.android.sdk.article.base.spipe.model;

import com.ss.android.sdk.article.base.spipe.item.SpipeItem;

import java.util.List;

/**
 * The server's answer to a user's action on an item (a digg, a bury, a favor), with the item's
 * counts as the server has them now (-1 where it gave none) and the platforms it was shared to.
 */
public class ActionResult {
    public String action;
    public SpipeItem item;
    public long time;
    /** 1005 when the action went through, else 1006. */
    public int resultCode;
    public int errorCode;
    /** The action was only applied here, the server was not told. */
    public boolean localOnly;
    public List<PlatformItem> users;
    public boolean showSuccessToast;
    /** The platforms (comma-separated) the share to failed on. */
    public String userIds;
    /**
     * -1 marks a count the server did not give, so that 0 stays a real count.
     */
    public int diggCount = -1;
    public int buryCount = -1;
    public int likeCount = -1;
    public int commentCount = -1;
    /**
     * Also -1 when the server gave no value.
     */
    public int userActionValue = -1;
}
