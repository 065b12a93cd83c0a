package com.daltavio.cn.ZhongyuYun.pojo.Params;

import java.util.List;

/**
 * Download information of the apps of the prize tasks.
 */
public class AppDownloadInfoResultBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One app of a prize task; it keeps the work order that its install is reported under.
     */
    public static class ListBean {

        private long activityId;
        private String id;
        private String workOrderId;

        public long getActivityId() {
            return activityId;
        }

        public void setActivityId(long activityId) {
            this.activityId = activityId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getWorkOrderId() {
            return workOrderId;
        }

        public void setWorkOrderId(String workOrderId) {
            this.workOrderId = workOrderId;
        }
    }
}
