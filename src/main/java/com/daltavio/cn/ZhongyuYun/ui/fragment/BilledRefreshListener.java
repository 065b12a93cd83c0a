package com.daltavio.cn.ZhongyuYun.ui.fragment;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

/**
 * The billed calls' pull listener: a refresh starts again from the first page, a pull past the
 * end asks for the next one.
 */
class BilledRefreshListener extends MaterialRefreshListener {

    /**
     * The size is a string because queryBilled takes both page arguments as strings.
     */
    private static final String PAGE_SIZE = "10";

    private final QueryBilledFragment fragment;

    BilledRefreshListener(QueryBilledFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(MaterialRefreshLayout layout) {
        fragment.billedList.clear();
        // The list is cleared and the index reset before the request, so the first page replaces
        // the old rows instead of adding to them.
        fragment.pageIndex = 0;
        fragment.queryBilled(String.valueOf(fragment.pageIndex), PAGE_SIZE);
    }

    @Override
    public void onRefreshLoadMore(MaterialRefreshLayout layout) {
        // The page index is not advanced here; the request uses whatever index the fragment holds.
        fragment.queryBilled(String.valueOf(fragment.pageIndex), PAGE_SIZE);
    }
}
