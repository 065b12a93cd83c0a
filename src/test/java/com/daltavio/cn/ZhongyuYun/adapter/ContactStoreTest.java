/*
 * Tests SystemProviders.loadContacts and the loaders that keep CallDialManager's shared contact
 * and call-log lists current. setUp installs SystemProviders' contact and call-log data before
 * each test, and tests add rows to it. The last test registers a Tab on the default EventBus to
 * see the change events.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import android.os.Looper;
import android.provider.CallLog;

import com.daltavio.cn.ZhongyuYun.event.CallLogEvent;
import com.daltavio.cn.ZhongyuYun.event.ContactEvent;
import com.daltavio.cn.ZhongyuYun.pojo.CallLogBean;
import com.daltavio.cn.ZhongyuYun.pojo.ContactBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactStoreTest {

    @Before
    public void setUp() {
        SystemProviders.install();
    }

    @Test
    public void loadsContactsSortedByPinyinWithTheirNumbersAndPlaces() {
        SystemProviders.addContact("王五", "13900210000");
        SystemProviders.addContact("李四", "138 0013 8000", "01088886666");
        SystemProviders.addContact("123", "10086");
        SystemProviders.addContact("456", "10010");
        SystemProviders.addContact("789", "10000");
        SystemProviders.addContact("Alice", "18600000000");
        SystemProviders.addContact("张三", "13500000000");

        // The expected order puts a fixed service entry first, then names ordered by pinyin
        // initial, with Latin and Chinese names mixed, then names made of digits last.
        ArrayList<ContactBean> contacts = SystemProviders.loadContacts();

        ArrayList<String> names = new ArrayList<>();
        for (ContactBean contact : contacts) {
            names.add(contact.getDisplayName());
        }
        assertEquals(Arrays.asList("星河客服电话", "Alice", "李四", "王五", "张三", "123", "456", "789"), names);
        ContactBean li = contacts.get(2);
        // Spaces are stripped from the stored number, and both numbers of one contact are kept in
        // order.
        assertEquals(Arrays.asList("13800138000", "01088886666"), li.getPhoneNumList());
        assertEquals(Arrays.asList("北京", "北京"), li.getPlaceList());
        // The pinyin field holds just the initial letter of the name.
        assertEquals("L", li.getPinyin());
    }

    @Test
    public void aContactSavedWithANameOnlyDoesNotKeepTheOthersFromLoading() {
        // The cast makes the null stand for a single missing number. The test checks that this row
        // does not stop the contacts after it from loading.
        SystemProviders.addContact("小明", (String) null);
        SystemProviders.addContact("王五", "13900210000");

        ArrayList<ContactBean> contacts = SystemProviders.loadContacts();

        // Index 1 comes after the fixed entry at index 0.
        ContactBean wang = contacts.get(1);
        assertEquals("王五", wang.getDisplayName());
        assertEquals(Arrays.asList("13900210000"), wang.getPhoneNumList());
    }

    /**
     * Stands for the tabs, which reread the lists on these events.
     */
    public static class Tab {
        /**
         * Records each event in the order it arrives.
         */
        final ArrayList<Object> events = new ArrayList<>();

        @Subscribe
        public void onEvent(ContactEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onEvent(CallLogEvent event) {
            events.add(event);
        }
    }

    @Test
    public void keepsTheListsCurrentWhenTheProvidersChange() throws InterruptedException {
        CallDialManager manager = CallDialManager.getInstance();
        // The lists live in a shared singleton, so they are emptied first, making the sizes the
        // loop waits for predictable.
        manager.setContactBeanList(new ArrayList<>());
        manager.setCallLogBeanList(new ArrayList<>());
        new ContactStore().load(1, ContactEvent.class);
        new CallLogLoader().load(2, CallLogEvent.class);
        Tab tab = new Tab();
        // Registered after the loads start, so the tab counts the events that follow.
        EventBus.getDefault().register(tab);

        SystemProviders.addContact("赵六", "13900210000");
        SystemProviders.addCall("13900210000", CallLog.Calls.OUTGOING_TYPE, 5000L, 30L);
        // Idling the main looper delivers the change notifications for the rows just added.
        shadowOf(Looper.getMainLooper()).idle();

        // Polls up to 100 times 50 ms, about 5 s, until the contacts hold the fixed entry plus the
        // new contact and the call log holds one call.
        for (int i = 0; i < 100 && (manager.getContactBeanList().size() != 2
                || manager.getCallLogBeanList().size() != 1); i++) {
            Thread.sleep(50);
        }
        // Unregistered before the assertions, so a failure does not leave the tab on the shared
        // default bus.
        EventBus.getDefault().unregister(tab);
        assertEquals("赵六", manager.getContactBeanList().get(1).getDisplayName());
        CallLogBean call = manager.getCallLogBeanList().get(0);
        // The call's name comes from the contact with the same number, and its place includes the
        // operator.
        assertEquals("赵六", call.getName());
        assertEquals("上海移动", call.getPlace());
        assertTrue(manager.isContactLoaded() && manager.isCallLogLoaded());
        // At least one event per list; a reload may post more than once.
        assertTrue(tab.events.size() >= 2);
    }
}
