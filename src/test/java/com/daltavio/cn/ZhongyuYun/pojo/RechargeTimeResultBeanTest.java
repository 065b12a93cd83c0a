/*
 * Checks the recharge-time text. "030" minutes renders as "30", and one blue span covers just that
 * number.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.daltavio.cn.ZhongyuYun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RechargeTimeResultBeanTest {

    @Test
    public void timeTextColoursTheMinutes() {
        Context context = RuntimeEnvironment.getApplication();
        RechargeTimeResultBean.OutdataBean bean = new RechargeTimeResultBean.OutdataBean();
        bean.setMINUTES("030");

        SpannableStringBuilder text = bean.getTimeString(context);

        assertEquals("蜂云充值时长30分钟", text.toString());
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // "蜂云充值时长" is six characters, so "30" occupies indices 6 and 7 and the span ends at 8.
        assertEquals(6, text.getSpanStart(spans[0]));
        assertEquals(8, text.getSpanEnd(spans[0]));
        assertEquals(ContextCompat.getColor(context, R.color.dialog_title_blue), spans[0].getForegroundColor());
    }
}
