/*
 * Shows short and long toasts built from the custom layout_toast_view layout, using the
 * application context. postToast does not show anything directly: it sends the text to the static
 * ToastHandler, which calls showShortToast on the thread whose Looper the handler was bound to
 * when this class was initialised. Code running on other threads can use that route.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.common.AppApplicationLike;

/**
 * Toast显示工具类
 */
public class ToastUtils {
    /**
     * Created with Handler's no-argument constructor during class initialisation, so it binds to
     * the Looper of the thread that first touches ToastUtils.
     */
    private static Handler handler = new ToastHandler();

    public static void showShortToastById(int resId) {
        showShortToast(AppApplicationLike.getAppContext().getString(resId));
    }

    public static void showLongToastById(int resId) {
        showLongToast(AppApplicationLike.getAppContext().getString(resId));
    }

    /**
     * Inflates a new view and creates a new Toast on every call, so nothing is reused between
     * toasts. The toast sits at the bottom and keeps its default vertical offset.
     */
    public static void showShortToast(String content) {
        View view = LayoutInflater.from(AppApplicationLike.getAppContext())
                .inflate(R.layout.layout_toast_view, null);
        TextView mTv = (TextView) view.findViewById(R.id.tv_toast_message);
        mTv.setText(content);
        Toast toast = new Toast(AppApplicationLike.getAppContext());
        toast.setGravity(Gravity.BOTTOM, 0, toast.getYOffset());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    public static void showLongToast(String content) {
        View view = LayoutInflater.from(AppApplicationLike.getAppContext())
                .inflate(R.layout.layout_toast_view, null);
        TextView mTv = (TextView) view.findViewById(R.id.tv_toast_message);
        mTv.setText(content);
        Toast toast = new Toast(AppApplicationLike.getAppContext());
        toast.setGravity(Gravity.BOTTOM, 0, toast.getYOffset());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    /**
     * Message code 0 and the key "Msg" must match what ToastHandler reads, or the toast is never
     * shown.
     */
    public static void postToast(String msg) {
        Message message = handler.obtainMessage(0);
        Bundle bundle = new Bundle();
        bundle.putString("Msg", msg);
        message.setData(bundle);
        handler.sendMessage(message);
    }
}
