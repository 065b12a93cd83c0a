package com.daltavio.cn.ZhongyuYun.pojo;

import java.util.ArrayList;

/**
 * One group of the prize task screen's main list: the tasks of one kind, with the key of that kind
 * ("MRRWAZ" daily tasks, "XSRWAZ" limited-time tasks).
 */
public class PrizeTaskMainInfo {

    private ArrayList<ActivitiesListWithStateResultBean.DatasBean> datas;
    private String type;

    /**
     * Keeps the list passed in, not a copy, so later changes to that list show through getDatas.
     */
    public PrizeTaskMainInfo(ArrayList<ActivitiesListWithStateResultBean.DatasBean> datas, String type) {
        this.datas = datas;
        this.type = type;
    }

    public ArrayList<ActivitiesListWithStateResultBean.DatasBean> getDatas() {
        return datas;
    }

    public String getType() {
        return type;
    }
}
