package com.ss.android.sdk.minusscreen.common.entity.filter;

import com.ss.android.sdk.article.base.spipe.SpipeData;
import com.ss.android.sdk.minusscreen.common.model.CacheItem;

import java.util.List;

/**
 * The state of a category's list, kept when the user leaves it so it can come back as it was:
 * its cells and the position looked at, whether more can be loaded from the server or the cache,
 * the range of hot times it covers and whether it was loaded logged in.
 */
public class CategoryFilter {
    public boolean restorePosition = true;
    /**
     * -1 means no position is kept.
     */
    public int position = -1;
    public List<CacheItem> list;
    public boolean hasMoreRemote = true;
    public boolean hasMoreLocal = true;
    /** The next refresh starts from the top: the list may have a gap below its first cell. */
    public boolean resetTop;
    public long topTime;
    public long bottomTime;
    /** 0 when the list was loaded logged in, 1 when not, -1 unknown. */
    public int loginState = -1;

    public CategoryFilter() {
    }

    /**
     * Only restorePosition is copied apart from what restore takes.
     */
    public CategoryFilter(CategoryFilter other) {
        this.restorePosition = other.restorePosition;
        restore(other);
    }

    /** Back to an empty list that may load everything again. */
    public void clear() {
        position = -1;
        list = null;
        hasMoreRemote = true;
        hasMoreLocal = true;
        resetTop = false;
        topTime = 0;
        bottomTime = 0;
        loginState = -1;
    }

    /** Takes the state of a kept list. */
    public void restore(CategoryFilter other) {
        position = other.position;
        // The list is shared, not copied, so a change to one filter's list shows in the other.
        list = other.list;
        hasMoreRemote = other.hasMoreRemote;
        hasMoreLocal = other.hasMoreLocal;
        resetTop = other.resetTop;
        topTime = other.topTime;
        bottomTime = other.bottomTime;
        loginState = other.loginState;
    }

    public void setLogin(boolean login) {
        loginState = login ? 0 : 1;
    }

    /** A kept list may come back while the user is logged in or out as when it was loaded. */
    public boolean isValid(List<CacheItem> items, SpipeData account) {
        // An unknown loginState (-1) never matches, so such a list is never valid. items is
        // checked only for null.
        return items != null && account != null && loginState == (account.isLogin() ? 0 : 1);
    }
}
