/*
 * Tests of listing and deleting one number's calls. The calls come from two sources: setUp puts
 * three calls in fresh system providers and one record in the app's call-record cache. The delete
 * test listens on the default EventBus and checks the events the manager posts for each removal,
 * in order.
 */
package com.daltavio.cn.ZhongyuYun.calls;

import android.provider.CallLog;

import com.daltavio.cn.ZhongyuYun.adapter.SystemProviders;
import com.daltavio.cn.ZhongyuYun.event.CallLogDeleteEvent;
import com.daltavio.cn.ZhongyuYun.pojo.CallLogBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactCallLogManagerTest {

    private final ContactCallLogManager manager = ContactCallLogManager.getInstance();
    /**
     * The one number every query here asks about, wrapped as the list the manager expects.
     */
    private final ArrayList<String> number = new ArrayList<>(Arrays.asList("13800138000"));
    /**
     * Delete events in the order they arrived.
     */
    private final ArrayList<CallLogDeleteEvent> deletes = new ArrayList<>();

    @Subscribe
    public void onEvent(CallLogDeleteEvent event) {
        deletes.add(event);
    }

    @Before
    public void setUp() {
        SystemProviders.install();
        SystemProviders.addCall("13800138000", CallLog.Calls.INCOMING_TYPE, 1000L, 60L);
        SystemProviders.addCall("13800138000", CallLog.Calls.MISSED_TYPE, 3000L, 0L);
        SystemProviders.addCall("13900210000", CallLog.Calls.MISSED_TYPE, 4000L, 0L);
        // The cached record is expected first, with type 21, ahead of the newer system calls.
        CallRecordCacheManager.saveCallRecord("张三", "13800138000");
    }

    private List<Integer> types(List<CallLogBean> calls) {
        List<Integer> types = new ArrayList<>();
        for (CallLogBean call : calls) {
            types.add(call.getType());
        }
        return types;
    }

    @Test
    public void listsANumbersCallsWithItsCachedCallsNewestFirst() {
        // The cached record, then the missed call at 3000, then the incoming call at 1000. The
        // 13900210000 call is left out.
        assertEquals(Arrays.asList(21, CallLog.Calls.MISSED_TYPE, CallLog.Calls.INCOMING_TYPE),
                types(manager.getCallLogs(number)));
    }

    @Test
    public void deletesANumbersCallsByType() {
        EventBus.getDefault().register(this);
        try {
            // The argument 12 removes only the missed call. The event that follows carries
            // MISSED_TYPE, with isDeleteCache false because the cached record stays.
            assertTrue(manager.removeCallLogsByType(number, 12));
            assertEquals(Arrays.asList(21, CallLog.Calls.INCOMING_TYPE), types(manager.getCallLogs(number)));
            assertEquals(CallLog.Calls.MISSED_TYPE, deletes.get(0).getType());
            assertFalse(deletes.get(0).isDeleteCache());

            // Removing all of the number's calls also clears the cached record, which the event's
            // isDeleteCache flag reports. The 13900210000 call stays, so one row remains in the
            // system call log.
            assertTrue(manager.removeCallLogs(number));
            assertTrue(manager.getCallLogs(number).isEmpty());
            assertTrue(deletes.get(1).isDeleteCache());
            assertEquals(1, SystemProviders.loadCallLog().size());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
