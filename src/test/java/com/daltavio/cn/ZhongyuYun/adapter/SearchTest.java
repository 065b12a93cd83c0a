/*
 * Robolectric tests of the dial pad's search list. setUp fills fresh providers with two contacts
 * and two calls, loads both into the CallDialManager singleton, and keeps the list that manager
 * builds from them. The tests then check the list's order and which names a pinyin keyword hits.
 * The list also holds a contact named 星河客服电话 that setUp never adds, so the assertions count it
 * among the entries.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import android.provider.CallLog;

import com.daltavio.cn.ZhongyuYun.pojo.Base;
import com.daltavio.cn.ZhongyuYun.pojo.CallLogBean;
import com.daltavio.cn.ZhongyuYun.pojo.ContactBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.pinyinsearch.model.PinyinSearchUnit;
import com.pinyinsearch.util.PinyinMatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private List<Base> searchList;

    @Before
    public void setUp() {
        SystemProviders.install();
        // The number is stored with a country code and spaces. The order test still expects the
        // call from 13800138000 to carry this contact's name.
        SystemProviders.addContact("张三", "+86 138 0013 8000");
        SystemProviders.addContact("李四", "13900210000");
        // The outgoing call at 2000 is later than the incoming one at 1000, and the assertions
        // expect it first in the list.
        SystemProviders.addCall("13800138000", CallLog.Calls.INCOMING_TYPE, 1000L, 60L);
        SystemProviders.addCall("01088886666", CallLog.Calls.OUTGOING_TYPE, 2000L, 10L);
        CallDialManager manager = CallDialManager.getInstance();
        manager.setContactBeanList(SystemProviders.loadContacts());
        manager.setCallLogBeanList(SystemProviders.loadCallLog());
        searchList = manager.getCallLogSearchBeanList();
    }

    /**
     * What a keyword finds in the dial pad's search list, as "name:matched part".
     */
    private List<String> find(String keyword) {
        List<String> found = new ArrayList<>();
        for (Base base : searchList) {
            PinyinSearchUnit unit = base.getNamePinyinSearchUnit();
            // getMatchKeyword is read only after matches returns true. The expected strings take
            // it to be the part of the name the keyword hit, so "san" gives "张三:三".
            if (PinyinMatcher.matches(unit, keyword)) {
                found.add(unit.getBaseData() + ":" + unit.getMatchKeyword());
            }
        }
        return found;
    }

    @Test
    public void mergesContactsThatAreNotInTheCallLogAfterIt() {
        // The two calls come first, newest first, then contacts with no call. 张三 appears once, as
        // the named call entry, not again as a contact.
        assertEquals(4, searchList.size());
        assertEquals("01088886666", ((CallLogBean) searchList.get(0)).getNumber());
        assertEquals("张三", ((CallLogBean) searchList.get(1)).getName());
        assertEquals("星河客服电话", ((ContactBean) searchList.get(2)).getDisplayName());
        assertEquals("李四", ((ContactBean) searchList.get(3)).getDisplayName());
    }

    @Test
    public void matchesNamesByPinyinInitialsFullSpellingAndCharacters() {
        // Initials, full spelling in mixed case, a partial spelling, one syllable and a Chinese
        // character all hit 张三. "zx" hits nothing, and a null unit is a plain false rather than an
        // error.
        assertEquals(Arrays.asList("张三:张三"), find("zs"));
        assertEquals(Arrays.asList("张三:张三"), find("ZhangSan"));
        assertEquals(Arrays.asList("张三:张三"), find("zhangs"));
        assertEquals(Arrays.asList("张三:三"), find("san"));
        assertEquals(Arrays.asList("张三:张"), find("张"));
        assertEquals(Arrays.asList("星河客服电话:客服"), find("kf"));
        assertEquals(Arrays.asList("李四:李四"), find("lisi"));
        assertEquals(Arrays.asList(), find("zx"));
        assertFalse(PinyinMatcher.matches(null, "zs"));
    }
}
