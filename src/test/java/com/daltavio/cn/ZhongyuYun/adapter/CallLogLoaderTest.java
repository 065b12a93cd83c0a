/*
 * Seeds fake contacts, call-log rows and cached call records through SystemProviders, then reads
 * them back with loadCallLog and checks the merged list. The checks cover grouping by number,
 * names found from a contact stored in another format, the places given, and where a cached call
 * goes. The second test also checks that a first load published in batches does not list a cached
 * call twice.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import android.provider.CallLog;

import com.daltavio.cn.ZhongyuYun.calls.CallRecordCacheManager;
import com.daltavio.cn.ZhongyuYun.pojo.CallLogBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CallLogLoaderTest {

    @Before
    public void setUp() {
        SystemProviders.install();
    }

    @Test
    public void loadsTheCallLogGroupedByNumberWithNamesPlacesAndCachedCalls() {
        // The contact keeps the number as "+86 138 0013 8000", while the calls below log it as
        // "13800138000", so the name asserted later shows that lookup matches the two forms.
        SystemProviders.addContact("张三", "+86 138 0013 8000");
        SystemProviders.addCall("13800138000", CallLog.Calls.INCOMING_TYPE, 1000L, 60L);
        SystemProviders.addCall("01088886666", CallLog.Calls.OUTGOING_TYPE, 2000L, 10L);
        SystemProviders.addCall("13800138000", CallLog.Calls.MISSED_TYPE, 3000L, 0L);
        SystemProviders.addCall("13900210000", CallLog.Calls.VOICEMAIL_TYPE, 4000L, 5L);
        // Four distinct numbers are seeded here: three in the call log plus this cached one. The
        // test expects only three entries, so the loader must leave one of them out.
        CallRecordCacheManager.saveCallRecord("", "13505710000");

        ArrayList<CallLogBean> calls = SystemProviders.loadCallLog();

        assertEquals(3, calls.size());
        CallLogBean cached = calls.get(0);
        assertEquals("13505710000", cached.getNumber());
        // The 21 is the type the loader gives a cached call, which has no call-log type of its
        // own.
        assertEquals(21, cached.getType());
        assertEquals("杭州移动", cached.getPlace());
        CallLogBean zhang = calls.get(1);
        assertEquals("张三", zhang.getName());
        // The grouped entry takes the type and date of its number's latest call: the missed call
        // at 3000, not the incoming one at 1000. Both calls stay in its history.
        assertEquals(CallLog.Calls.MISSED_TYPE, zhang.getType());
        assertEquals(3000L, zhang.getDate().getTime());
        assertEquals(2, zhang.getCallLog().size());
        assertEquals("北京移动", zhang.getPlace());
        assertEquals("北京", calls.get(2).getPlace());
        assertEquals("", calls.get(2).getName());
    }

    @Test
    public void aFirstLoadPublishedInABatchListsACachedCallOnceInItsNumbersHistory() throws Exception {
        // a first load: the log is published once it holds 20 numbers, and again when it is done
        Field loaded = CallDialManager.class.getDeclaredField("callLogLoaded");
        loaded.setAccessible(true);
        // Clearing callLogLoaded on the shared CallDialManager makes this load count as a first
        // load, which is the case that publishes in batches.
        loaded.set(CallDialManager.getInstance(), false);
        for (int i = 0; i <= 20; i++) {
            // For i from 0 to 20 the numbers run from 13800138010 to 13800138030. That is 21
            // numbers, one more than a batch of 20, so the log is published twice.
            SystemProviders.addCall("138001380" + (10 + i), CallLog.Calls.INCOMING_TYPE, 1000L + i, 1L);
        }
        // The cached number is the 21st one, so it only arrives after the first batch has been
        // published.
        CallRecordCacheManager.saveCallRecord("", "13800138030");

        for (CallLogBean call : SystemProviders.loadCallLog()) {
            // The number is the assertion message, so a failure names the row. Only the cached
            // number has two entries: its logged call and its cached one.
            assertEquals(call.getNumber(), call.getNumber().equals("13800138030") ? 2 : 1, call.getCallLog().size());
        }
    }

    @Test
    public void aNumberWithAPlusAndSpacesFindsItsContactsName() {
        SystemProviders.addContact("张三", "+86 138 0013 8000");
        assertEquals("张三", CallLogLoader.lookupNameByNumber("+86 138 0013 8000"));
    }
}
