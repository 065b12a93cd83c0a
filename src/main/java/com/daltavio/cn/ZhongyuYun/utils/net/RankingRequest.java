package com.daltavio.cn.ZhongyuYun.utils.net;

import android.content.Context;

import com.daltavio.cn.ZhongyuYun.data.CacheStore;
import com.daltavio.cn.ZhongyuYun.event.MessageEvent;
import com.daltavio.cn.ZhongyuYun.network.ApiClient;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;
import com.daltavio.cn.ZhongyuYun.util.NetworkUtil;
import com.daltavio.cn.ZhongyuYun.util.SignUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Asks the server for last week's invite ranking ("VOP3130") and keeps the answer in the
 * CacheStore ("SHARED_INVITE_LAST_RANKING_DATA"). Whether the server answered or not, the screens
 * are told with a MessageEvent of the code, and redraw from the cache.
 */
public class RankingRequest {

    private static final String TAG = RankingRequest.class.getSimpleName();

    /**
     * All three paths post the same event (no network, answer, error), so a screen always redraws,
     * from the cache if nothing new arrived.
     */
    public void send(Context context, String code) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            EventBus.getDefault().post(new MessageEvent(code));
            return;
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("code", code);
        params.put("time", SignUtils.getCurTime());
        new ApiClient().queryInviteRanking(params).subscribe(
                result -> {
                    // Cached before the event is posted, so the redraw reads the new answer.
                    CacheStore.put("SHARED_INVITE_LAST_RANKING_DATA", result);
                    EventBus.getDefault().post(new MessageEvent(code));
                },
                e -> {
                    LogUtil.logError(TAG, code + " failed: " + e);
                    EventBus.getDefault().post(new MessageEvent(code));
                });
    }
}
