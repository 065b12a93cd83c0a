/*
 * Round-trips a login through saveLoginResultBean and loadLoginResultBean. The loaded copy keeps
 * the phone number and token but reports logged out, and saving null leaves nothing to load.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginResultBeanTest {

    @Test
    public void savedLoginLoadsBackLoggedOutAndNullClearsIt() {
        Context context = RuntimeEnvironment.getApplication();
        LoginResultBean login = new LoginResultBean();
        login.setPhoneNum("13800000000");
        login.setOutdata(new LoginResultBean.OutdataEntity());
        login.getOutdata().setTOKEN("token-1");

        LoginResultBean.saveLoginResultBean(context, login);
        // The bean reports logged in after it is saved.
        assertTrue(login.isLogin());

        LoginResultBean loaded = LoginResultBean.loadLoginResultBean(context);
        assertEquals("13800000000", loaded.getPhoneNum());
        assertEquals("token-1", loaded.getOutdata().getTOKEN());
        // The copy read back carries the data but not the logged-in flag.
        assertFalse(loaded.isLogin());

        LoginResultBean.saveLoginResultBean(context, null);
        assertNull(LoginResultBean.loadLoginResultBean(context));
    }
}
