/*
 * Robolectric tests of CallDialManager.normalizePhoneNumber and of PhoneNumberHelper's checks,
 * carrier lookup and digit stripping, each pinned by sample numbers.
 */
package com.daltavio.cn.ZhongyuYun.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumberRulesTest {

    @Test
    public void normalizeDropsSeparatorsAndChinaPrefix() {
        assertEquals("13800138000", CallDialManager.normalizePhoneNumber("+86 138-0013-8000"));
        assertEquals("13800138000", CallDialManager.normalizePhoneNumber("0086 13800138000"));
        // A bare "86" before an eleven-digit mobile number is dropped, while in "86123456" only
        // six digits follow and the number stays as it is.
        assertEquals("13800138000", CallDialManager.normalizePhoneNumber("8613800138000"));
        assertEquals("86123456", CallDialManager.normalizePhoneNumber("86123456"));
        // Brackets and spaces are removed, but the area code's leading 0 stays.
        assertEquals("01088886666", CallDialManager.normalizePhoneNumber("(010) 8888 6666"));
        assertNull(CallDialManager.normalizePhoneNumber(null));
    }

    @Test
    public void mobilePrefixesNameTheCarrier() {
        assertTrue(PhoneNumberHelper.isMobilePhone("13800138000"));
        assertFalse(PhoneNumberHelper.isMobilePhone("01088886666"));
        assertFalse(PhoneNumberHelper.isMobilePhone(null));
        assertEquals("移动", PhoneNumberHelper.getCarrierName("13800138000"));
        assertEquals("联通", PhoneNumberHelper.getCarrierName("18600000000"));
        assertEquals("电信", PhoneNumberHelper.getCarrierName("18900000000"));
        // A prefix that maps to no carrier gives an empty name, and so does null.
        assertEquals("", PhoneNumberHelper.getCarrierName("17000000000"));
        assertEquals("", PhoneNumberHelper.getCarrierName(null));
    }

    @Test
    public void numberPatterns() {
        assertTrue(PhoneNumberHelper.isPhoneNumber("13800138000"));
        assertTrue(PhoneNumberHelper.isPhoneNumber("01088886666"));
        assertFalse(PhoneNumberHelper.isPhoneNumber("12345"));
        // An eight-digit number without an area code still counts as a landline.
        assertTrue(PhoneNumberHelper.isLandlineNumber("88886666"));
        assertEquals("13800138000", PhoneNumberHelper.removeNonDigits("tel: 138-0013-8000"));
    }
}
