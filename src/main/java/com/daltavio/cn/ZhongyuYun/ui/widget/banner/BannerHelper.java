package com.daltavio.cn.ZhongyuYun.ui.widget.banner;

import android.app.Activity;
import android.content.Intent;

import com.daltavio.cn.ZhongyuYun.pojo.BannerResultBean;
import com.daltavio.cn.ZhongyuYun.ui.activity.FlowRechargeActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.InviteFriendsActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.WebViewWithJsActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Opens what a banner item links to, as the discover banner does: the invite or data-flow screen
 * when its link names them, else its web page; the click is counted under eventId.
 */
public class BannerHelper {

    public static void handleClick(Activity activity, BannerResultBean.ValueObjectBean.ItemsBean item, String eventId) {
        // A null link counts as empty: nothing opens, but the click is still counted below.
        String url = item.getDetailUrl() == null ? "" : item.getDetailUrl();
        // The invite check comes first, so a link naming both screens opens the invite screen.
        if (url.contains("InviteFriendsActivity")) {
            activity.startActivity(new Intent(activity, InviteFriendsActivity.class));
        } else if (url.contains("FlowPayActivity")) {
            activity.startActivity(new Intent(activity, FlowRechargeActivity.class));
        } else if (!url.isEmpty()) {
            // An http: link is opened as https:.
            WebViewWithJsActivity.startActivity(activity, item.getTitle(), url.startsWith("http:") ? url.replace("http:", "https:") : url);
        }
        MobclickAgent.onEvent(activity, eventId);
    }
}
