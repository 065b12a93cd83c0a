/*
 * Sends nickname, birthday and sex to ModifyUserInfoTask, signed with the logged-in user's token.
 * On a SUCCESS answer it copies the same three values into that user object, saves it and finishes
 * the calling activity. Only one request is kept: starting another, or calling release, disposes
 * the previous one.
 */
package com.daltavio.cn.ZhongyuYun.util.manager;

import android.app.Activity;

import com.daltavio.cn.ZhongyuYun.pojo.LoginResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.NormalResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.ModifyUserInfoParamsBean;
import com.daltavio.cn.ZhongyuYun.request.ModifyUserInfoTask;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.SignUtils;
import com.daltavio.cn.ZhongyuYun.util.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Saves the logged-in user's profile (nickname, birthday, sex) on the server (ModifyUserInfoTask);
 * once the server has it, the kept user carries it too and the profile screen closes.
 */
public class ProfileManager {

    private static ProfileManager instance;

    private ModifyUserInfoTask task;

    public static synchronized ProfileManager getInstance() {
        if (instance == null) {
            instance = new ProfileManager();
        }
        return instance;
    }

    public void updateProfile(Activity activity, String nick, String birthday, String sex) {
        // Precondition: a user must be logged in, since its token is read below and its fields are
        // updated on success.
        LoginResultBean user = CallDialManager.getInstance().getLoginUser();
        release();
        ModifyUserInfoParamsBean params = new ModifyUserInfoParamsBean();
        params.setTime(SignUtils.getCurTime());
        params.setToken(user.getOutdata().getTOKEN());
        params.getParams().setUSER_NICK_NAME(nick);
        params.getParams().setUSER_BIRTHDAY(birthday);
        params.getParams().setUSER_SEX(sex);
        task = new ModifyUserInfoTask().setParams(params);
        task.getResult().observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            NormalResultBean.OutdataBean outdata = result.getOutdata();
            if (outdata != null && "SUCCESS".equals(outdata.getRESULT())) {
                // The kept user changes only after the server accepts, so a failed save leaves the
                // local profile as it was.
                user.getOutdata().setUSER_NICK_NAME(nick);
                user.getOutdata().setUSER_BIRTHDAY(birthday);
                user.getOutdata().setUSER_SEX(sex);
                LoginResultBean.saveLoginResultBean(activity, user);
                activity.finish();
            }
            // The toast shows on success and failure alike, with the server's own description;
            // without outdata it falls back to the top-level result_desc.
            ToastUtils.showShortToast(outdata != null ? outdata.getRESULT_DESC() : result.getResult_desc());
        }, e -> ToastUtils.showShortToast("无法连接到网络"));
        task.execute();
    }

    /**
     * Drops the request in flight (the profile screen is gone).
     */
    public void release() {
        if (task != null) {
            task.dispose();
            task = null;
        }
    }
}
