/*
 * Relays every scroll report from the MyListViewV9 unchanged to DetailScrollView.onChildScrolled,
 * so that view can coordinate its scrolling children.
 */
package com.ss.android.sdk.minusscreen.detail.article;

class ListViewScrollForwarder implements ScrollListener<MyListViewV9> {
    ListViewScrollForwarder(DetailScrollView v) {
        scrollView = v;
    }

    @Override
    public void onScrolled(
      MyListViewV9 myListViewV9,
      int a,
      boolean b,
      int c,
      int d
    ) {
        scrollView.onChildScrolled(myListViewV9, a, b, c, d);
    }

    final DetailScrollView scrollView;
}
