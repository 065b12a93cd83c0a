/*
 * Handler that turns message code 0 into a short toast with the bundle's "Msg" string and ignores
 * all other codes.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.os.Handler;
import android.os.Message;

final class ToastHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                ToastUtils.showShortToast(msg.getData().getString("Msg"));
                break;
        }
    }
}
