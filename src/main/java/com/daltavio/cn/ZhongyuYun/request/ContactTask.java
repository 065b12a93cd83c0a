package com.daltavio.cn.ZhongyuYun.request;

import c.f_2;
import c.g.e;
import c.h.a_2;
import c.i.b_2;

import com.daltavio.cn.ZhongyuYun.data.api.ContactListApi;
import com.daltavio.cn.ZhongyuYun.pojo.ContactBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Contact list request; it takes no params, and the argument to fetch is fixed.
 */
public class ContactTask extends RequestTask {

    private static final String TAG = ContactTask.class.getSimpleName();

    /**
     * Final, so getResult always returns this instance.
     */
    private final a_2<ArrayList<ContactBean>> result = a_2.Lv();

    @Inject ContactListApi api;

    public ContactTask() {
        super();
        // api is injected here, before execute can run.
        CallDialManager.getInstance().getShareConfig().inject(this);
    }

    /**
     * @desciption 执行request
     */
    @Override
    void execute(b_2 subscriptions) {
        // The literal 1 is sent every time; it differs from the value in CallLogTask.
        subscriptions.a(api.fetch(1)
                .b(e.Lu())
                .c(e.Lu())
                .a((f_2) result));
    }

    /**
     * The same instance stays valid across executes.
     */
    public a_2<ArrayList<ContactBean>> getResult() {
        return result;
    }

}
