package com.ss.android.sdk.minusscreen.common.model.list;

import com.ss.android.sdk.minusscreen.common.model.CacheItem;

import java.util.ArrayList;
import java.util.List;

/** The cells of a feed list the detail page was opened from, and the position of the one opened. */
public class CategoryFilter {
    public List<CacheItem> items = new ArrayList<CacheItem>();
    public int position;
}
