package com.ss.android.sdk.minusscreen.common.entity.filter;

/** How a category's list is shown when it is opened again: whether its scroll position comes back. */
public class CategoryFilter {
    public boolean restorePosition = true;

    public CategoryFilter() {
    }

    public CategoryFilter(CategoryFilter other) {
        this.restorePosition = other.restorePosition;
    }
}
