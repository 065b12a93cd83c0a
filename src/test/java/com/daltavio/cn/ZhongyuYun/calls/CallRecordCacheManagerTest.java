/*
 * Tests of the app's own call-record cache and recent-number cache. The first test listens on the
 * default EventBus for the event that saving a record posts, then looks the record up and deletes
 * it by a number fragment. The second checks that a number saved twice is kept once.
 */
package com.daltavio.cn.ZhongyuYun.calls;

import com.daltavio.cn.ZhongyuYun.event.CallRecordCacheEvent;
import com.daltavio.cn.ZhongyuYun.pojo.CachePhoneNumBean;
import com.daltavio.cn.ZhongyuYun.util.PhoneNumCache;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
public class CallRecordCacheManagerTest {

    private CallRecordCacheEvent added;

    @Subscribe
    public void onEvent(CallRecordCacheEvent event) {
        added = event;
    }

    @Test
    public void keepsACallRecordAndTellsTheDialTab() {
        // Registering before the save catches its event. Unregistering in finally keeps this
        // instance off the process-wide default bus even if the save throws.
        EventBus.getDefault().register(this);
        try {
            CallRecordCacheManager.saveCallRecord("李四", "13900210000");
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(11, added.getType());
        assertEquals("13900210000", added.getCallLogBean().getNumber());
        assertEquals("上海移动", added.getCallLogBean().getPlace());
        assertTrue(added.getCallLogBean().getId() > 0);

        // Only the seven-digit tail of 13900210000 is given, and the lookup is still expected to
        // find the saved record.
        ArrayList<String> numbers = new ArrayList<>(Arrays.asList("0210000"));
        assertEquals(1, CallRecordCacheManager.getCachedCallLogs(numbers).size());
        assertTrue(CallRecordCacheManager.deleteCallRecordsByNumbers(numbers));
        // The first delete removed the record, so a second delete of the same numbers reports
        // false.
        assertFalse(CallRecordCacheManager.deleteCallRecordsByNumbers(numbers));
    }

    @Test
    public void keepsRecentNumbersOnce() {
        PhoneNumCache.savePhoneNumber("13800138000");
        PhoneNumCache.savePhoneNumber("13900210000");
        // 13800138000 is saved twice but listed once, ahead of 13900210000.
        PhoneNumCache.savePhoneNumber("13800138000");
        List<String> numbers = new ArrayList<>();
        for (CachePhoneNumBean.PhoneNumItems item : PhoneNumCache.getCachePhoneNumList()) {
            numbers.add(item.getNum());
        }
        assertEquals(Arrays.asList("13800138000", "13900210000"), numbers);
    }
}
