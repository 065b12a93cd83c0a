package com.daltavio.cn.ZhongyuYun.request;

import c.f_2;
import c.g.e;
import c.h.a_2;
import c.i.b_2;

import com.daltavio.cn.ZhongyuYun.data.api.CallLogListApi;
import com.daltavio.cn.ZhongyuYun.pojo.CallLogBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Call log list request; it takes no params, and the argument to fetch is fixed.
 */
public class CallLogTask extends RequestTask {

    private static final String TAG = CallLogTask.class.getSimpleName();

    /**
     * Final, so getResult always returns this instance.
     */
    private final a_2<ArrayList<CallLogBean>> result = a_2.Lv();

    @Inject CallLogListApi api;

    public CallLogTask() {
        super();
        // Sets api before any execute call can happen.
        CallDialManager.getInstance().getShareConfig().inject(this);
    }

    /**
     * @desciption 执行request
     */
    @Override
    void execute(b_2 subscriptions) {
        // The literal 2 is passed on every run; callers cannot change it.
        subscriptions.a(api.fetch(2)
                .b(e.Lu())
                .c(e.Lu())
                .a((f_2) result));
    }

    /**
     * Callers may hold this before execute runs.
     */
    public a_2<ArrayList<CallLogBean>> getResult() {
        return result;
    }

}
