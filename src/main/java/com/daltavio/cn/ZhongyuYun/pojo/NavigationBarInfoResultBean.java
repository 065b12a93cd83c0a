/*
 * Carries the navigation bar reply as a list of DatasBean items. Each item can hold its own childs
 * list of the same type, so the menu forms a tree. Every member only stores or returns a value,
 * and none of them checks, sorts or filters the items.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

import java.util.List;

/**
 * Response of the navigation bar request.
 */
public class NavigationBarInfoResultBean {

    /**
     * Null until setDatas runs. The list reference is kept as given, so later changes made through
     * that same list show up here.
     */
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * One navigation item. navType "2" opens the activity named by cmd, "4" the web page href;
     * navId -1 marks an item with no target.
     */
    public static class DatasBean {

        private long navId;
        private String navName;
        private String navType;
        private String cmd;
        private String href;
        private String navPictureUri;
        /**
         * The raw attach text and attachInfo are set separately from each other. Setting one
         * leaves the other as it was.
         */
        private String attach;
        private NaviBarAttachInfo attachInfo;
        /**
         * Holds nested items of the same type. Code that walks the tree must allow a null list at
         * any level, because nothing here puts an empty list in its place.
         */
        private List<DatasBean> childs;

        public long getNavId() {
            return navId;
        }

        public void setNavId(long navId) {
            this.navId = navId;
        }

        public String getNavName() {
            return navName;
        }

        public void setNavName(String navName) {
            this.navName = navName;
        }

        public String getNavType() {
            return navType;
        }

        public void setNavType(String navType) {
            this.navType = navType;
        }

        public String getCmd() {
            return cmd;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public String getNavPictureUri() {
            return navPictureUri;
        }

        public void setNavPictureUri(String navPictureUri) {
            this.navPictureUri = navPictureUri;
        }

        public String getAttach() {
            return attach;
        }

        public void setAttach(String attach) {
            this.attach = attach;
        }

        public NaviBarAttachInfo getAttachInfo() {
            return attachInfo;
        }

        public void setAttachInfo(NaviBarAttachInfo attachInfo) {
            this.attachInfo = attachInfo;
        }

        public List<DatasBean> getChilds() {
            return childs;
        }

        public void setChilds(List<DatasBean> childs) {
            this.childs = childs;
        }
    }
}
