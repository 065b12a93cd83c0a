package com.daltavio.cn.ZhongyuYun.event;

import com.daltavio.cn.ZhongyuYun.pojo.CallLogBean;
import java.util.ArrayList;

/**
 * The call log was loaded; a null list means nothing new, so only an empty screen reloads.
 */
public class CallLogEvent {

    /**
     * Null is a valid value meaning nothing new, so check it before reading items.
     */
    private final ArrayList<CallLogBean> data;

    public CallLogEvent(ArrayList<CallLogBean> data) {
        this.data = data;
    }

    public ArrayList<CallLogBean> getData() {
        return data;
    }
}
