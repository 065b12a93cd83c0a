package com.daltavio.cn.ZhongyuYun.ui.widget.banner;

/**
 * One page of a banner: its picture (a URL, or a drawable when the URL is empty) and title.
 */
public class BannerItem {

    /**
     * Used only when non-empty. When it is null or empty, imageRes is shown instead.
     */
    public String imageUrl;
    public String title;
    /**
     * Also the placeholder while imageUrl loads.
     */
    public int imageRes;
}
