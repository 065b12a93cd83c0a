package com.daltavio.cn.ZhongyuYun.util;

import android.content.Context;

import com.daltavio.cn.ZhongyuYun.pojo.LoginResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void writesShowOnlyAfterCommit() {
        PreferenceHelper writer = new PreferenceHelper(context);
        writer.putString("time_remaining", "120");
        assertNull(new PreferenceHelper(context).getString("time_remaining", null));
        writer.commit();
        assertEquals("120", new PreferenceHelper(context).getString("time_remaining", null));
    }

    @Test
    public void loginIsSavedLoggedOutAndClearedByNull() {
        LoginResultBean user = new LoginResultBean();
        user.setPhoneNum("13800138000");
        user.setLogin(false);
        LoginResultBean.saveLoginResultBean(context, user);
        assertTrue("the saved bean is marked logged in again", user.isLogin());
        LoginResultBean loaded = LoginResultBean.loadLoginResultBean(context);
        assertEquals("13800138000", loaded.getPhoneNum());
        assertFalse(loaded.isLogin());

        LoginResultBean.saveLoginResultBean(context, null);
        assertNull(LoginResultBean.loadLoginResultBean(context));
    }
}
