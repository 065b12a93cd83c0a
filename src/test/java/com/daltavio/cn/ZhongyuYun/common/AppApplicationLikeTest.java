/*
 * Checks the start-up of the Robolectric application, which is an AppApplicationLike. It sets the
 * app context on itself and on CallDialManager, reports the version, and on onCreate restores a
 * login saved earlier.
 */
package com.daltavio.cn.ZhongyuYun.common;

import com.daltavio.cn.ZhongyuYun.pojo.LoginResultBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppApplicationLikeTest {

    @Test
    public void startSetsUpContextAndRestoresSavedLogin() {
        AppApplicationLike app = (AppApplicationLike) RuntimeEnvironment.getApplication();
        assertSame(app, AppApplicationLike.getAppContext());
        assertSame(app, CallDialManager.getInstance().getAppContext());
        // With no saved login, the manager holds no user.
        assertNull("nothing saved yet: a trial user", CallDialManager.getInstance().getLoginUser());
        assertEquals("1.0", CallDialManager.getInstance().getVersionName());
        assertEquals(1, CallDialManager.getVersionCode(app));

        LoginResultBean saved = new LoginResultBean();
        saved.setPhoneNum("13800138000");
        LoginResultBean.saveLoginResultBean(app, saved);
        // onCreate is run again after saving. LoginResultBean.loadLoginResultBean alone gives a
        // bean with isLogin false, so the true below comes from start-up.
        app.onCreate();
        LoginResultBean user = CallDialManager.getInstance().getLoginUser();
        assertEquals("13800138000", user.getPhoneNum());
        assertTrue(user.isLogin());
    }
}
