/*
 * Drives a PullToRefreshListView with synthetic touch events inside a Robolectric activity and
 * checks when letting go refreshes. touch sends one MotionEvent, and drag chains a down, two moves
 * and an up into a single gesture that starts at y=10. The test lays the view out at 480x800, then
 * reads the header height that every drag distance is derived from. A pull of one header height
 * must not refresh. A pull of twice the header plus 20 must call the listener once and hold the
 * header in view until onRefreshComplete scrolls back to 0.
 */
package com.ss.android.handmark.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The feed's pull to refresh: only letting go of a pull past the header's height refreshes. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    /**
     * Every event gets the same down and event time and a fixed x of 100, so only the action and y
     * differ between calls. Each event is recycled after dispatch because obtain takes it from the
     * shared MotionEvent pool.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger going down at the top of the list and moving dy pixels down, then let go. */
    private static void drag(View view, int dy) {
        touch(view, MotionEvent.ACTION_DOWN, 10);
        // The midway move gives the view an intermediate position. For example, dy=60 arrives as
        // y=40, then y=70, and the up also comes at y=70.
        touch(view, MotionEvent.ACTION_MOVE, 10 + dy / 2);
        touch(view, MotionEvent.ACTION_MOVE, 10 + dy);
        touch(view, MotionEvent.ACTION_UP, 10 + dy);
    }

    @Test
    public void aPullPastTheHeaderRefreshesUntilComplete() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView view = new PullToRefreshListView(activity);
        // A one-element array lets the anonymous listener count calls, since the locals it
        // captures must be effectively final.
        final int[] refreshes = new int[1];
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshes[0]++;
            }
        });
        for (int i = 0; i < 2; i++) {
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 480, 800);
        }
        // The first header's content size is the unit for both drags below. The asserts require it
        // to be positive and require the top padding to be its negative, which keeps the header
        // hidden above the list.
        int header = view.getHeaderLayoutList().get(0).getContentSize();
        assertTrue(header > 0);
        assertEquals("the header waits above the list", -header, view.getPaddingTop());

        // the header moves half as far as the finger: this shows half of it
        drag(view, header);
        assertEquals(0, refreshes[0]);
        assertFalse(view.isRefreshing());
        assertEquals(0, view.getScrollY());

        // By the half ratio noted above, 2*header+20 moves the header by header+10, just past its
        // full height. For example, a header of 100 takes a finger move of 220 and shows 110
        // pixels, so releasing must refresh exactly once.
        drag(view, 2 * header + 20);
        assertEquals(1, refreshes[0]);
        assertTrue(view.isRefreshing());
        assertEquals("the header stays in view while refreshing", -header, view.getScrollY());

        // Only this call clears isRefreshing and brings the scroll back to 0, because the listener
        // here does nothing but count.
        view.onRefreshComplete();
        assertFalse(view.isRefreshing());
        assertEquals(0, view.getScrollY());
    }
}
