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
     * One app of a prize task: what the app catalogue knows of it (name, package, file), whether
     * the user has done the task with it, and the work order that its install is reported under.
     */
    public static class ListBean {

        /**
         * Only activityId, id and workOrderId have setters. The other fields are only read here
         * and keep null, 0 or false until filled from outside this class.
         */
        private long activityId;
        private String id;
        /**
         * appId is an int, separate from the string id and from appIdMark. The three are not kept
         * in step.
         */
        private int appId;
        private String name;
        private String appIdMark;
        private String md5;
        private String halfUrl;
        private String versionCode;
        /**
         * An int that holds 0 until filled, so an entry with no reward reads as 0 minutes.
         */
        private int sendValue;
        private boolean done;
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

        public int getAppId() {
            return appId;
        }

        public String getName() {
            return name;
        }

        /** The app's package name. */
        public String getAppIdMark() {
            return appIdMark;
        }

        public String getMd5() {
            return md5;
        }

        public String getHalfUrl() {
            return halfUrl;
        }

        public String getVersionCode() {
            return versionCode;
        }

        /** The reward, in minutes. */
        public int getSendValue() {
            return sendValue;
        }

        public boolean isDone() {
            return done;
        }

        public String getWorkOrderId() {
            return workOrderId;
        }

        public void setWorkOrderId(String workOrderId) {
            this.workOrderId = workOrderId;
        }
    }
}
