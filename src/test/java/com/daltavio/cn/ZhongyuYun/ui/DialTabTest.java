package com.daltavio.cn.ZhongyuYun.ui;

import android.content.Intent;
import android.provider.CallLog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.adapter.SystemProviders;
import com.daltavio.cn.ZhongyuYun.network.HostConfig;
import com.daltavio.cn.ZhongyuYun.pojo.Base;
import com.daltavio.cn.ZhongyuYun.pojo.CallLogBean;
import com.daltavio.cn.ZhongyuYun.pojo.ContactBean;
import com.daltavio.cn.ZhongyuYun.ui.activity.MainActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.WebViewWithJsActivity;
import com.daltavio.cn.ZhongyuYun.ui.adapter.CallLogAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dial tab: the call log read from the device's stores and the app's call record, its filter
 * menu, and the search of the typed number over call log and contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class DialTabTest extends MainScreenTestBase {

    @Before
    public void fillDevice() {
        SystemProviders.addContact("张三", "13800138000");
        SystemProviders.addContact("李四", "13912345678");
        // The number is stored with a dash and a space. The typed search has to match it anyway.
        SystemProviders.addContact("王五", "020-8765 4321");
        long now = System.currentTimeMillis();
        // One hour, two hours and one day ago, which gives newest-first order 张三, 李四, 10086.
        SystemProviders.addCall("13800138000", CallLog.Calls.OUTGOING_TYPE, now - 3_600_000, 65);
        SystemProviders.addCall("13912345678", CallLog.Calls.MISSED_TYPE, now - 7_200_000, 0);
        // 10086 has no contact, so it shows by its number.
        SystemProviders.addCall("10086", CallLog.Calls.INCOMING_TYPE, now - 86_400_000, 120);
    }

    @Test
    public void callLogComesFromTheStoresAndTheMenuFiltersIt() {
        MainActivity main = start();
        View tab = main.getDialFragment().getView();
        assertEquals("张三 李四 10086", shown(tab));
        // a tap on an entry dials it through the app, which keeps the call in its record
        row(tab, 2).performClick();
        assertEquals("tel:10086", shadowOf(main).getNextStartedActivity().getDataString());
        settle();
        // Once dialed, 10086 is the newest entry and moves to the top.
        assertEquals("10086 张三 李四", shown(tab));

        assertEquals("李四", filter(tab, R.id.dail_call_miss));
        // The header title follows the chosen filter, and 全部 sets it back to 通话记录.
        assertEquals("未接来电", title(tab));
        assertEquals("10086 张三", filter(tab, R.id.dail_call_out));
        assertEquals("10086", filter(tab, R.id.dail_call_in));
        assertEquals("10086", filter(tab, R.id.dail_call_unknow));
        assertEquals("10086", filter(tab, R.id.dail_call_cache));
        assertEquals("10086 张三 李四", filter(tab, R.id.dail_all_calls));
        assertEquals("通话记录", title(tab));
    }

    @Test
    public void theTypedNumberFindsCallLogEntriesAndContactsByNumberAndPinyin() {
        MainActivity main = start();
        View tab = main.getDialFragment().getView();
        main.showKeyboard();
        // Keys 1, 3, 9 match only 李四's number.
        type(main, R.id.dialNum1, R.id.dialNum3, R.id.dialNum9);
        assertEquals("李四", shown(tab));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.phone_number_layout).getVisibility());
        // A long press on delete clears every typed digit.
        main.findViewById(R.id.delete_number).performLongClick();
        assertEquals("张三 李四 10086", shown(tab));
        // a contact that is not in the call log, found by its number as typed
        type(main, R.id.dialNum11, R.id.dialNum2, R.id.dialNum11, R.id.dialNum12);
        // The fourth key leaves a number no entry holds. A single delete brings back the match.
        assertEquals("", shown(tab));
        main.findViewById(R.id.delete_number).performClick();
        assertEquals("王五", shown(tab));
        // a name by the keys of its pinyin: 9 (z) 7 (s) for 张三
        main.findViewById(R.id.delete_number).performLongClick();
        type(main, R.id.dialNum9, R.id.dialNum7);
        assertEquals("张三", shown(tab));
    }

    @Test
    public void theFloatingButtonOpensTheOpenActivitysPage() {
        MainActivity main = start();
        View tab = main.getDialFragment().getView();
        // The button shows only after the server's data arrives, so waitFor polls for it.
        waitFor(() -> tab.findViewById(R.id.rl_Floatingbutton).getVisibility() == View.VISIBLE);
        tab.findViewById(R.id.ic_advert).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewWithJsActivity.class.getName(), opened.getComponent().getClassName());
        WebViewWithJsActivity page = Robolectric.buildActivity(WebViewWithJsActivity.class, opened).setup().get();
        com.tencent.smtt.sdk.WebView web = page.findViewById(R.id.webView_content);
        // the page of the server's first open activity, on the portal (the app asks for https)
        assertEquals(HostConfig.portalUrl.replace("http:", "https:") + "activity/1/?activityId=1",
                shadowOf((WebView) web.getView()).getLastLoadedUrl());
    }

    /** The list's row at position, as its adapter makes it. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static View row(View tab, int position) {
        RecyclerView list = tab.findViewById(R.id.lv_calllog);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static void type(MainActivity main, int... keys) {
        for (int key : keys) {
            main.findViewById(key).performClick();
        }
    }

    /** Opens the filter menu and picks an item; the entries then shown. */
    private String filter(View tab, int item) {
        // The header's left button opens the filter popup.
        tab.findViewById(R.id.common_header_left).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        settle();
        return shown(tab);
    }

    private static String title(View tab) {
        return ((TextView) tab.findViewById(R.id.common_header_title)).getText().toString();
    }

    /** The names (or numbers) of the entries that the list shows. */
    private static String shown(View tab) {
        RecyclerView list = tab.findViewById(R.id.lv_calllog);
        StringBuilder out = new StringBuilder();
        for (Base item : ((CallLogAdapter) list.getAdapter()).getDataList()) {
            // The data mixes call-log entries and contacts.
            String name = item instanceof CallLogBean ? ((CallLogBean) item).getName() : ((ContactBean) item).getDisplayName();
            // Only call-log entries may fall back to their number when the name is null or empty.
            out.append(out.length() > 0 ? " " : "").append(name == null || name.isEmpty() ? ((CallLogBean) item).getNumber() : name);
        }
        return out.toString();
    }
}
