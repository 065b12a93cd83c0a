package com.daltavio.cn.ZhongyuYun.event;

import com.daltavio.cn.ZhongyuYun.pojo.CallLogBean;

/**
 * A change to the cached call records; type 11 adds the record to the call log.
 */
public class CallRecordCacheEvent {

    private final int type;
    /**
     * The record itself; it is added to the call log when type is 11.
     */
    private final CallLogBean callLogBean;

    public CallRecordCacheEvent(int type, CallLogBean callLogBean) {
        this.type = type;
        this.callLogBean = callLogBean;
    }

    public int getType() {
        return type;
    }

    public CallLogBean getCallLogBean() {
        return callLogBean;
    }
}
