/*
 * Mirrors the banner answer's nesting, {"valueObject":{"items":[...]}}, as ApiClient.queryBanner's
 * Gson parse reads it. Each level is a plain field with a getter and setter, and either level is
 * null when its JSON key is absent.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

import java.util.List;

/**
 * Response of the banner request.
 */
public class BannerResultBean {

    private ValueObjectBean valueObject;

    public ValueObjectBean getValueObject() {
        return valueObject;
    }

    public void setValueObject(ValueObjectBean valueObject) {
        this.valueObject = valueObject;
    }

    /**
     * The banners.
     */
    public static class ValueObjectBean {

        /**
         * Items keep the order of the JSON array. A banner is reached as
         * getValueObject().getItems().get(i), so both valueObject and items need a null check
         * first.
         */
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * One banner: its title, picture address (content), alternative text and the page it opens.
         */
        public static class ItemsBean {

            private String title;
            private String content;
            private String adContentBakVal;
            private String detailUrl;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getAdContentBakVal() {
                return adContentBakVal;
            }

            public void setAdContentBakVal(String adContentBakVal) {
                this.adContentBakVal = adContentBakVal;
            }

            public String getDetailUrl() {
                return detailUrl;
            }

            public void setDetailUrl(String detailUrl) {
                this.detailUrl = detailUrl;
            }
        }
    }
}
