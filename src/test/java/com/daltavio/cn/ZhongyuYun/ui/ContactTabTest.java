/*
 * Tests the contacts tab: its list, letter bar and search, the groups screen and the group view's
 * menu, and the contact picker that fills and edits groups. Before each test, three contacts are
 * added to the device, and the ContactGroupManager singleton makes a group "家人" from the first
 * two. The tests open the tab as child 1 of the tab widget (fragment tag "tab2") and read the
 * shown names from the adapter's data. They work the header menus through the app's latest popup
 * window and build each started screen from its intent with open. pick ticks one contact, confirms
 * and settles so the tab reflects the change.
 */
package com.daltavio.cn.ZhongyuYun.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.adapter.SystemProviders;
import com.daltavio.cn.ZhongyuYun.calls.ContactGroupManager;
import com.daltavio.cn.ZhongyuYun.pojo.ContactBean;
import com.daltavio.cn.ZhongyuYun.ui.activity.ContactArrayActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.ContactArraySelectActivity;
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

import java.util.ArrayList;
import java.util.Arrays;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contacts tab: the list with its A–Z bar and search, the groups screen and the group view's
 * menu, and the contact picker that fills and edits groups.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactTabTest extends MainScreenTestBase {

    /**
     * The id of the "家人" group made before each test.
     */
    private int family;

    @Before
    public void fillDevice() {
        // addContact returns each contact's id, which the group is filled with below.
        int zhang = SystemProviders.addContact("张三", "13800138000");
        int li = SystemProviders.addContact("李四", "13912345678");
        SystemProviders.addContact("王五", "13700000000");
        ContactGroupManager groups = ContactGroupManager.getInstance();
        groups.createGroup("家人");
        family = groups.findGroupIdByName("家人");
        // The two ids are copied into a mutable ArrayList for addContactsToGroup.
        groups.addContactsToGroup(family, new ArrayList<>(Arrays.asList(zhang, li)));
    }

    private static View contactTab(MainActivity main) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(1).performClick();
        settle();
        // The fragment's view is looked up by tag after settling, once the tab switch has created
        // it.
        return main.getSupportFragmentManager().findFragmentByTag("tab2").getView();
    }

    /**
     * Space-separated names in the adapter's data order, read from the data rather than from
     * views, so the list need not be laid out.
     */
    private static String shown(View tab) {
        StringBuilder out = new StringBuilder();
        StickyListHeadersListView list = tab.findViewById(R.id.lv_contacts);
        for (ContactBean contact : ((ContactListAdapter) list.getAdapter()).getDataList()) {
            out.append(out.length() > 0 ? " " : "").append(contact.getDisplayName());
        }
        return out.toString();
    }

    /**
     * The header title shows the current view: "联系人" for all contacts, or the name of the chosen
     * group.
     */
    private static String title(View tab) {
        return ((TextView) tab.findViewById(R.id.common_header_title)).getText().toString();
    }

    @Test
    public void listWithItsLetterBarSearchAndDelete() {
        MainActivity main = start();
        View tab = contactTab(main);
        // Besides the three contacts, the list holds the "星河客服电话" entry, and the contacts come in
        // the order of their letters: L, W, Z.
        assertEquals("星河客服电话 李四 王五 张三", shown(tab));
        EditText search = tab.findViewById(R.id.et_search);
        // The hint counts only the three added contacts, not the "星河客服电话" entry.
        assertEquals("搜索 | 共有3人", search.getHint().toString());

        // the bar holds 搜, the contacts' letters and #: a touch on its second fifth shows "L"
        View bar = tab.findViewById(R.id.sidrbar);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at x 5, 30% down the bar's measured height, is enough to show the
        // touched letter in the dialog view.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 0.3f, 0));
        assertEquals("L", ((TextView) tab.findViewById(R.id.dialog)).getText().toString());

        // "ls" matches 李四 by the initials of its pinyin, "zhang" below matches 张三 by the full
        // syllable, and "1370" matches 王五 by the start of its number.
        search.setText("ls");
        settle();
        assertEquals("李四", shown(tab));
        search.setText("zhang");
        settle();
        assertEquals("张三", shown(tab));
        search.setText("1370");
        settle();
        assertEquals("王五", shown(tab));
        // The clear button empties the search and brings the whole list back.
        tab.findViewById(R.id.ivClearText).performClick();
        settle();
        assertEquals("星河客服电话 李四 王五 张三", shown(tab));

        // the menu's "选择联系人" picks contacts to delete from the phone
        menu(tab, "选择联系人");
        // The picker from "选择联系人" deletes the ticked contact from the phone, and the tab drops it
        // after pick settles.
        pick(open(main, ContactArraySelectActivity.class), "王五", "删除");
        assertEquals("星河客服电话 李四 张三", shown(tab));
    }

    @Test
    public void aGroupIsChosenOnTheGroupsScreenAndItsMenuAddsSharesAndEdits() {
        MainActivity main = start();
        View tab = contactTab(main);
        // The header's left button opens the groups screen.
        tab.findViewById(R.id.common_header_left).performClick();
        ContactArrayActivity groups = open(main, ContactArrayActivity.class);
        ListView rows = groups.findViewById(R.id.lv_array);
        // Each group row reads as the name and member count, after the fixed "所有联系人" row.
        assertEquals("所有联系人|家人 (2)|", rows(rows));
        // Choosing a group finishes the groups screen and turns the tab into that group's view.
        tap(rows, "家人 (2)");
        settle();
        assertTrue(groups.isFinishing());
        assertEquals("家人", title(tab));
        assertEquals("李四 张三", shown(tab));

        menu(tab, "分享分组");
        // The share intent is wrapped in another, and EXTRA_INTENT holds the inner one with the
        // text.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the group name, then one line for each member: name, a space, then
        // number.
        assertEquals("家人\n李四 13912345678\n张三 13800138000", share.getStringExtra(Intent.EXTRA_TEXT));

        menu(tab, "添加组员");
        pick(open(main, ContactArraySelectActivity.class), "王五", "确定");
        assertEquals("李四 王五 张三", shown(tab));
        menu(tab, "批量编辑");
        // Editing in bulk ticks 李四 and "移出分组" takes him out of the group, not out of the phone.
        pick(open(main, ContactArraySelectActivity.class), "李四", "移出分组");
        assertEquals("王五 张三", shown(tab));

        // back leaves the group for all contacts, then the tab lets the main screen have it
        main.onBackPressed();
        // The first back press leaves the group view but keeps the tab open.
        assertEquals("联系人", title(tab));
        assertEquals("星河客服电话 李四 王五 张三", shown(tab));
    }

    @Test
    public void theGroupsScreenMakesAndDeletesGroups() {
        MainActivity main = start();
        contactTab(main).findViewById(R.id.common_header_left).performClick();
        ActivityController<ContactArrayActivity> screen = Robolectric.buildActivity(ContactArrayActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ContactArrayActivity groups = screen.get();
        groups.findViewById(R.id.common_header_right).performClick();
        // The header's popup gives "新建分组", which opens a dialog for the name.
        click(shadowOf(app).getLatestPopupWindow().getContentView(), "新建分组");
        Dialog input = ShadowDialog.getLatestDialog();
        // The name field is the second child of the dialog content's first child, so this lookup
        // depends on that layout.
        EditText name = (EditText) ((android.view.ViewGroup) ((android.view.ViewGroup) input
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        name.setText("家人");
        click(input.getWindow().getDecorView(), "确定");
        // "家人" already exists, so "确定" leaves the dialog showing.
        assertTrue("a name in use is refused", input.isShowing());
        name.setText("同事");
        click(input.getWindow().getDecorView(), "确定");
        // After the new name is accepted, the groups screen starts a picker for its members, and
        // 王五 becomes the one member of "同事".
        pick(open(groups, ContactArraySelectActivity.class), "王五", "确定");
        // Pausing and resuming makes the groups screen show the new group and its count.
        screen.pause().resume();
        ListView rows = groups.findViewById(R.id.lv_array);
        assertEquals("所有联系人|家人 (2)|同事 (1)|", rows(rows));

        groups.findViewById(R.id.common_header_right).performClick();
        // "删除分组" turns the screen into a picker: the tapped group is ticked and tv_array_confirm
        // deletes it.
        click(shadowOf(app).getLatestPopupWindow().getContentView(), "删除分组");
        tap(rows, "家人 (2)");
        groups.findViewById(R.id.tv_array_confirm).performClick();
        assertEquals("所有联系人|同事 (1)|", rows(rows));
    }

    /** The rows of a list's adapter, each followed by "|". */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each item's toString, so group rows read like "家人 (2)".
            out.append(list.getAdapter().getItem(i)).append('|');
        }
        return out.toString();
    }

    private static void tap(ListView list, String row) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(row)) {
                // The view passed is the child at the same index, which matches only while the
                // first row is on screen; a row beyond the visible ones gets a null view.
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        // No row with that text: fails the test instead of carrying on unticked.
        throw new AssertionError("no row " + row);
    }

    private void menu(View tab, String item) {
        // Each menu use reopens the popup, because picking an item from it closes it.
        tab.findViewById(R.id.common_header_right).performClick();
        click(shadowOf(app).getLatestPopupWindow().getContentView(), item);
    }

    /** The screen that from started, built from its intent. */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The started screen must be of the class expected, or the test fails before building it.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Ticks the named contact on the picker and confirms. */
    private static void pick(ContactArraySelectActivity picker, String name, String confirm) {
        tap(picker.findViewById(R.id.lv_array), name);
        // The confirm label is searched from the root view, so it can sit anywhere in the picker's
        // window.
        click(picker.findViewById(R.id.tv_array_confirm).getRootView(), confirm);
        assertTrue(picker.isFinishing());
        // Settling after the picker finishes lets the screen that started it reload its list.
        settle();
    }
}
