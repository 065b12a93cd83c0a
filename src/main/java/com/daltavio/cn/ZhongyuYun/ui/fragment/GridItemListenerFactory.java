package com.daltavio.cn.ZhongyuYun.ui.fragment;

import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * The "me" tab's grid clicks, handed to the tab with the grid's items.
 */
final class GridItemListenerFactory {

    static AdapterView.OnItemClickListener create(TabMyCenterFragment fragment, ArrayList gridViewData) {
        // The list captured here is the one given at creation: changes to its contents are seen, a
        // new list is not.
        return (parent, view, position, id) -> fragment.onGridItemClick(gridViewData, parent, view, position, id);
    }
}
