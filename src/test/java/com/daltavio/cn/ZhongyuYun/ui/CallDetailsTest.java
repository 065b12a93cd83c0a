/*
 * Tests the long-press bars of the dial and contacts lists, the detail screens they open and the
 * deletion of ticked call-log entries. Before each test, SystemProviders fills the device with two
 * contacts holding three numbers, and with three calls: an outgoing one a minute old lasting 65
 * seconds, and a missed and an incoming one from two days back. Each test starts the main screen
 * from the base class, long-presses a row to show its elastic bar and taps a labelled item. It
 * then builds the started screen from the intent. Rows come straight from the adapters rather than
 * from a laid-out list.
 */
package com.daltavio.cn.ZhongyuYun.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.adapter.SystemProviders;
import com.daltavio.cn.ZhongyuYun.ui.activity.CallLogDetailsActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.CallLogSelectActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.ConactDetailsActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.MainActivity;
import com.daltavio.cn.ZhongyuYun.ui.adapter.ContactListAdapter;
import com.daltavio.cn.ZhongyuYun.ui.widget.FragmentTabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lists' long-press bar and the details it opens (a call-log entry's history by day, a
 * contact's numbers), and the deletion of ticked call-log entries.
 */
@RunWith(RobolectricTestRunner.class)
public class CallDetailsTest extends MainScreenTestBase {

    /**
     * Milliseconds in a day.
     */
    private static final long DAY = 86_400_000L;
    /**
     * An instance field, so JUnit's new instance for each test computes it again.
     */
    private final long twoDaysAgo = System.currentTimeMillis() - 2 * DAY;

    @Before
    public void fillDevice() {
        SystemProviders.addContact("张三", "13800138000", "02087654321");
        SystemProviders.addContact("李四", "13912345678");
        // A minute old, so it counts as today; 65 seconds later shows as "1分5秒".
        SystemProviders.addCall("13800138000", CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis() - 60_000, 65);
        // A missed call to 张三's second number, two days back, in a different day group from the
        // outgoing one.
        SystemProviders.addCall("02087654321", CallLog.Calls.MISSED_TYPE, twoDaysAgo, 0);
        SystemProviders.addCall("13912345678", CallLog.Calls.INCOMING_TYPE, twoDaysAgo, 30);
    }

    @Test
    public void theCallLogsBarOpensTheHistoryByDayAndTheNumbersDial() {
        MainActivity main = start();
        // The first row is the entry whose history below begins with 13800138000 under 今天.
        View row = row(main.getDialFragment().getView().findViewById(R.id.lv_calllog));
        // The bar stays hidden until the long-press.
        assertEquals(View.GONE, row.findViewById(R.id.elastic_bar).getVisibility());
        row.performLongClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.elastic_bar).getVisibility());
        click(row, "详情");
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(CallLogDetailsActivity.class.getName(), details.getComponent().getClassName());

        // the history of the entry's number, today's calls under 今天
        ConactDetailsActivity screen = Robolectric.buildActivity(CallLogDetailsActivity.class, details).setup().get();
        ExpandableListView days = screen.findViewById(R.id.calllog_rv);
        // Nothing lays the screen out in the test, so measuring and laying the list out by hand
        // makes it create the child rows that texts reads.
        days.measure(0, 0);
        days.layout(0, 0, 1000, 2000);
        assertTrue(texts(days).startsWith("今天|已拨电话|13800138000|"));
        assertTrue(texts(days).endsWith("1分5秒|"));

        // the numbers of the contact: a tap dials one
        click(screen.findViewById(android.R.id.content), "详细资料");
        // The numbers are in the tab that "详细资料" shows, on the same screen.
        RecyclerView numbers = screen.findViewById(R.id.content_list);
        numbers.measure(0, 0);
        numbers.layout(0, 0, 1000, 1000);
        assertEquals("13800138000|北京移动|", texts(numbers));
    }

    /** The contacts tab's row of name, as its adapter makes it. */
    private static View contactRow(MainActivity main, String name) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(1).performClick();
        // Settles after the tab switch so the contacts fragment has its list and adapter.
        settle();
        StickyListHeadersListView contacts = main.findViewById(R.id.lv_contacts);
        ContactListAdapter adapter = (ContactListAdapter) contacts.getAdapter();
        // Linear search by display name. A name that is absent runs past the adapter's end and
        // fails there.
        int li = 0;
        while (!name.equals(adapter.getItem(li).getDisplayName())) {
            li++;
        }
        // A null convert view makes the adapter build a fresh row, parented to the sticky list's
        // wrapped ListView.
        return adapter.getView(li, null, contacts.getWrappedList());
    }

    @Test
    public void theContactsBarCopiesTheNumberAndOpensTheContactsNumbers() {
        MainActivity main = start();
        // start leaves a dialog showing on the main screen; it is closed so it does not hide the
        // contacts tab.
        ShadowDialog.getLatestDialog().dismiss();
        View row = contactRow(main, "李四");
        row.performLongClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.elastic_bar).getVisibility());
        click(row, "复制号码");
        // The bar's "复制号码" puts the contact's number on the system clipboard, read here as the
        // first item of its primary clip.
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13912345678", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(row, "详情");
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(ConactDetailsActivity.class.getName(), details.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(ConactDetailsActivity.class, details).setup().get();
        RecyclerView numbers = screen.findViewById(R.id.content_list);
        numbers.measure(0, 0);
        numbers.layout(0, 0, 1000, 1000);
        // This number is labelled "未知城市", unlike the "北京移动" of 张三's number.
        assertEquals("13912345678|未知城市|", texts(numbers));
        numbers.getChildAt(0).performClick();
        // A tap on a number starts a tel: intent for it.
        assertEquals("tel:13912345678", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void theContactsDetailsTurnedWithTheDeviceShowOneTab() {
        MainActivity main = start();
        ShadowDialog.getLatestDialog().dismiss();
        View row = contactRow(main, "李四");
        row.performLongClick();
        click(row, "详情");
        ActivityController<ConactDetailsActivity> screen = Robolectric.buildActivity(ConactDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // Recreation stands in for turning the device, which rebuilds the screen and its
        // fragments.
        screen.recreate();
        List<Fragment> tabs = screen.get().getSupportFragmentManager().getFragments();
        // Both tab fragments come back, but just one may be visible after recreation.
        assertEquals(2, tabs.size());
        assertEquals(1, tabs.stream().filter(tab -> !tab.isHidden()).count());
    }

    @Test
    public void theContactsBarDeletesTheContact() {
        MainActivity main = start();
        ShadowDialog.getLatestDialog().dismiss();
        View row = contactRow(main, "李四");
        row.performLongClick();
        click(row, "删除");
        // The deletion waits for "确定" in the dialog that the bar's "删除" opens.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("删除成功|", toast());
        // The contact is checked as gone in the device's contacts store, not just in the list.
        assertTrue(SystemProviders.loadContacts().stream().noneMatch(c -> "李四".equals(c.getDisplayName())));
    }

    @Test
    public void tickedEntriesOfTheFilterAreDeleted() {
        MainActivity main = start();
        View tab = main.getDialFragment().getView();
        // The dial tab header's right button opens the selection screen.
        tab.findViewById(R.id.common_header_right).performClick();
        Intent select = shadowOf(main).getNextStartedActivity();
        assertEquals(CallLogSelectActivity.class.getName(), select.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(CallLogSelectActivity.class, select).setup().get();
        ListView entries = screen.findViewById(R.id.lv_array);
        // One entry for each of the three calls.
        assertEquals(3, entries.getCount());
        // Ticks the second entry (position 1, id 1); no view is passed.
        entries.performItemClick(null, 1, 1);
        click(screen.findViewById(android.R.id.content), "删除");
        // The selection screen finishes once it has deleted.
        assertTrue(screen.isFinishing());
        settle();
        RecyclerView list = tab.findViewById(R.id.lv_calllog);
        // After settling, the dial tab's list has reloaded with the ticked entry gone.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** The first row of the dial tab's list, as its adapter makes it. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static View row(RecyclerView list) {
        // A holder of view type 0 is created and bound to position 0 by hand, so the row exists
        // even though no RecyclerView layout has run.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        return holder.itemView;
    }
}
