package com.daltavio.cn.ZhongyuYun.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments. It keeps the host screen under the names its subclasses use
 * (mActivity, baseActivity, activity; context, mContext), set when the fragment is attached.
 */
public class BaseFragment extends Fragment {

    protected BaseAppCompatActivity mActivity;
    protected BaseAppCompatActivity baseActivity;
    protected BaseAppCompatActivity activity;
    protected Context context;
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseAppCompatActivity, or the cast throws ClassCastException on
        // attach. All five fields stay null before onAttach.
        this.mActivity = (BaseAppCompatActivity) context;
        this.baseActivity = mActivity;
        this.activity = mActivity;
        this.context = context;
        this.mContext = context;
    }

    /**
     * The host's back key: true when the fragment handled it; false lets the host go on.
     */
    public boolean onBackPressed() {
        return false;
    }

    public String getLogTag() {
        return getClass().getSimpleName();
    }

    public void openActivity(Class<?> cls) {
        // This uses mActivity, so it only works once the fragment has been attached.
        mActivity.openActivity(cls);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        mActivity.openActivity(cls, bundle);
    }
}
