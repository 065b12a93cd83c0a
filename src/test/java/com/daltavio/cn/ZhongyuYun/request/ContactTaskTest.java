/*
 * Seeds the Robolectric contact and call-log providers, then runs ContactTask and CallLogTask and
 * blocks up to ten seconds on each first result. The checks show the contact's spaced number "138
 * 0013 8000" coming back as "13800138000". They also show the logged call on that number labelled
 * with the contact's name.
 */
package com.daltavio.cn.ZhongyuYun.request;

import android.provider.CallLog;

import com.daltavio.cn.ZhongyuYun.adapter.SystemProviders;
import com.daltavio.cn.ZhongyuYun.pojo.CallLogBean;
import com.daltavio.cn.ZhongyuYun.pojo.ContactBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ContactTaskTest {

    @Test
    public void tasksReadTheSystemProvidersThroughTheRepository() {
        // install must come first, because the add calls write into the providers it sets up.
        SystemProviders.install();
        SystemProviders.addContact("李四", "138 0013 8000");
        SystemProviders.addCall("13800138000", CallLog.Calls.INCOMING_TYPE, 1000L, 12L);

        ContactTask contactTask = new ContactTask();
        contactTask.execute();
        ArrayList<ContactBean> contacts = contactTask.getResult().timeout(10, TimeUnit.SECONDS).toBlocking().first();
        assertEquals("李四", contacts.get(1).getDisplayName());
        assertEquals("13800138000", contacts.get(1).getPhoneNumList().get(0));

        CallLogTask callLogTask = new CallLogTask();
        callLogTask.execute();
        ArrayList<CallLogBean> calls = callLogTask.getResult().timeout(10, TimeUnit.SECONDS).toBlocking().first();
        assertEquals(1, calls.size());
        assertEquals("李四", calls.get(0).getName());
    }
}
