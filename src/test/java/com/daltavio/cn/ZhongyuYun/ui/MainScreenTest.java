package com.daltavio.cn.ZhongyuYun.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.ui.activity.EnterActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.GuideActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.MainActivity;
import com.daltavio.cn.ZhongyuYun.ui.fragment.TabContactFragment;
import com.daltavio.cn.ZhongyuYun.ui.fragment.TabDialFragment;
import com.daltavio.cn.ZhongyuYun.ui.fragment.TabDiscoverFragment;
import com.daltavio.cn.ZhongyuYun.ui.widget.FragmentTabHost;
import com.daltavio.cn.ZhongyuYun.util.CommonUtils;
import com.daltavio.cn.ZhongyuYun.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's jobs, from the launcher on.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static MainActivity start() {
        new PreferenceHelper(RuntimeEnvironment.getApplication()).putBoolean(GuideActivity.SHARED_GUIDE_SHOWN, true).commit();
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        Intent next = shadowOf(enter).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void firstStartShowsTheGuideThenTheMainScreen() {
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        assertEquals(GuideActivity.class.getName(), shadowOf(enter).getNextStartedActivity().getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(android.R.id.content).getRootView();
        MainActivity main = start();
        FragmentTabHost tabHost = main.findViewById(android.R.id.tabhost);
        assertEquals(4, tabHost.getTabWidget().getChildCount());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab1") instanceof TabDialFragment);
    }

    @Test
    public void tabsSwitchAndTheDialPadTypesANumber() {
        MainActivity main = start();
        main.showKeyboard();
        for (int id : new int[]{R.id.dialNum1, R.id.dialNum3, R.id.dialNum8, R.id.dialNum11}) {
            main.findViewById(id).performClick();
        }
        EditText number = main.getDialFragment().getView().findViewById(R.id.phone_view);
        assertEquals("1380", number.getText().toString());
        main.findViewById(R.id.delete_number).performClick();
        assertEquals("138", number.getText().toString());

        FragmentTabHost tabHost = main.findViewById(android.R.id.tabhost);
        tabHost.setCurrentTab(1);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab2") instanceof TabContactFragment);
        assertTrue(main.getDialFragment().isHidden());
        tabHost.setCurrentTab(2);
        assertTrue("no news SDK yet", main.getSupportFragmentManager().findFragmentByTag("tab3") instanceof TabDiscoverFragment);
        assertEquals(View.GONE, main.findViewById(R.id.ll_buttom_call).getVisibility());
    }

    @Test
    public void signInIsOfferedOnceADayAndBackTwiceExits() {
        MainActivity main = start();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(CommonUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd"),
                main.getSharedPrenfenceUtil().getString("SHARED_SIGN_IN_DATE", ""));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
