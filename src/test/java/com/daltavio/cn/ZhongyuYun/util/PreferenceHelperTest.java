/*
 * Robolectric test that PreferenceHelper holds putString values until commit: a fresh helper on
 * the same context reads the default null before the commit, then "120".
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void writesShowOnlyAfterCommit() {
        PreferenceHelper writer = new PreferenceHelper(context);
        writer.putString("time_remaining", "120");
        // A new helper for each read ensures the value can only come from what was stored, not
        // from the writer's own buffer.
        assertNull(new PreferenceHelper(context).getString("time_remaining", null));
        writer.commit();
        assertEquals("120", new PreferenceHelper(context).getString("time_remaining", null));
    }
}
