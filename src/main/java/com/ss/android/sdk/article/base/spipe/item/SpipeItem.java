package com.ss.android.sdk.article.base.spipe.item;

import com.ss.android.sdk.article.base.spipe.ArticleCallback;

/**
 * The base of every item a user can act on (articles and essays): its ids and type, its key,
 * the digg / bury / repin counters and the user's own actions on it.
 */
public class SpipeItem extends FakeItemKey {
    public final ArticleCallback itemType;
    /**
     * Built once from the ids at construction; it does not follow later changes to groupId or
     * mItemId.
     */
    public final String itemKey;
    public String mTag;
    public int mLevel;
    public long mBehotTime;
    public String mShareUrl;
    public int diggCount;
    public int buryCount;
    public int repinCount;
    public int mCommentCount;
    public boolean userDigg;
    public boolean userBury;
    public boolean userRepin;
    public long userRepinTime;
    public boolean userDislike;
    public long mReadTimestamp;
    public long mStatsTimestamp;
    public int mGroupFlags;
    public boolean mBanComment;
    public int mLikeCount;
    /** The count of the user's own kind of action (a like), and whether the user took it. */
    public int mActionCount;
    public boolean mUserActed;

    public SpipeItem(ArticleCallback itemType, long groupId, long itemId, int aggrType) {
        super(groupId, itemId, aggrType);
        this.itemType = itemType;
        // aggrType is not part of the key, so items that differ only in it share a key.
        this.itemKey = buildItemKey(groupId, itemId);
    }

    /** The key an item is stored and cached under: its group and item ids joined. */
    public static String buildItemKey(long groupId, long itemId) {
        // For example, groupId 12 and itemId 34 give "12-34".
        return groupId + "-" + itemId;
    }

    public ArticleCallback getItemType() {
        return itemType;
    }

    public String getItemKey() {
        return itemKey;
    }

    /** Where the item's comment list starts; 0 for its beginning. */
    public long getCommentCursor() {
        // Always 0 here, so the comment list is always read from its start.
        return 0;
    }

    // detail page
    /** Set once the server reports the item deleted: its page then shows a notice instead. */
    public boolean deleted;
}
