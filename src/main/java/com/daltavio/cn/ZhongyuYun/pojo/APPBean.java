/*
 * Holds an app-store list read by Gson, as in ApiClient.queryNecessaryApps: the outer object's
 * list carries one APPListBean per app. Each entry mixes fields filled from the server's answer
 * with three int fields that track a running download. Every member is a plain getter or setter,
 * with no checks or derived values.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

import java.util.List;

/**
 * An app list of the app store ("necessary apps", hot games).
 */
public class APPBean {

    /**
     * This is null when the answer has no "list" field, since Gson leaves absent fields unset, so
     * callers should check it before iterating.
     */
    private List<APPListBean> list;

    public List<APPListBean> getList() {
        return list;
    }

    public void setList(List<APPListBean> list) {
        this.list = list;
    }

    /**
     * One app of the list. The download state (download id, bytes so far, total bytes) is set while
     * it downloads.
     */
    public static class APPListBean {

        private int id;
        private int appId;
        private String appIdMark;
        private String name;
        private String treePathName;
        private String url;
        private String halfUrl;
        private String md5;
        /**
         * versionCode is a String, so comparing versions needs parsing first: as text "10" sorts
         * before "9".
         */
        private String versionCode;
        private int seat;
        /**
         * downloadId, soFarBytes and totalBytes start at 0 and hold the state of a running
         * download. Because they are ints, the byte counts top out at 2,147,483,647, about 2 GiB.
         */
        private int downloadId;
        private int soFarBytes;
        private int totalBytes;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getAppId() {
            return appId;
        }

        public void setAppId(int appId) {
            this.appId = appId;
        }

        public String getAppIdMark() {
            return appIdMark;
        }

        public void setAppIdMark(String appIdMark) {
            this.appIdMark = appIdMark;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTreePathName() {
            return treePathName;
        }

        public void setTreePathName(String treePathName) {
            this.treePathName = treePathName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getHalfUrl() {
            return halfUrl;
        }

        public void setHalfUrl(String halfUrl) {
            this.halfUrl = halfUrl;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public int getSeat() {
            return seat;
        }

        public void setSeat(int seat) {
            this.seat = seat;
        }

        public int getDownloadId() {
            return downloadId;
        }

        public void setDownloadId(int downloadId) {
            this.downloadId = downloadId;
        }

        public int getSoFarBytes() {
            return soFarBytes;
        }

        public void setSoFarBytes(int soFarBytes) {
            this.soFarBytes = soFarBytes;
        }

        public int getTotalBytes() {
            return totalBytes;
        }

        public void setTotalBytes(int totalBytes) {
            this.totalBytes = totalBytes;
        }
    }
}
