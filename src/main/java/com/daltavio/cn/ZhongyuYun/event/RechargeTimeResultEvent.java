/*
 * Wraps the list given to the constructor. The getter returns that same list, so a receiver's
 * changes to it reach any other holder.
 */
package com.daltavio.cn.ZhongyuYun.event;

import com.daltavio.cn.ZhongyuYun.pojo.RechargeTimeResultBean;
import java.util.List;

/**
 * The talk-time packages that were loaded.
 */
public class RechargeTimeResultEvent {

    private final List<RechargeTimeResultBean.OutdataBean> dataList;

    public RechargeTimeResultEvent(List<RechargeTimeResultBean.OutdataBean> dataList) {
        this.dataList = dataList;
    }

    public List<RechargeTimeResultBean.OutdataBean> getDataList() {
        return dataList;
    }
}
