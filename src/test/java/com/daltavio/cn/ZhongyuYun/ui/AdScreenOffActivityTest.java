package com.daltavio.cn.ZhongyuYun.ui;

import android.os.Looper;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.event.JsEvent;
import com.daltavio.cn.ZhongyuYun.ui.activity.AdScreenOffActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screen-off overlay, which nothing in the app starts (no screen-off service exists): once
 * started, a tap or the screen coming on closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdScreenOffActivityTest {

    @Test
    public void aTapOrTheScreenComingOnClosesIt() {
        // Two separate instances, one for each way of closing.
        AdScreenOffActivity tapped = Robolectric.buildActivity(AdScreenOffActivity.class).setup().get();
        tapped.findViewById(R.id.fl_null).performClick();
        assertTrue(tapped.isFinishing());

        AdScreenOffActivity overlay = Robolectric.buildActivity(AdScreenOffActivity.class).setup().get();
        // The event goes to EventBus's default instance. Idling the main looper runs whatever the
        // post left queued before the check.
        EventBus.getDefault().post(new JsEvent("SCREEN_ON", null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(overlay.isFinishing());
    }
}
