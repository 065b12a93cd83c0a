package com.daltavio.cn.ZhongyuYun.ui.widget.banner;

import android.view.Gravity;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.pojo.BannerResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The discover banner's settings and pages.
 */
public class BannerConfig {

    /** Places of the page dots. */
    public static final int[] GRAVITIES = {Gravity.END, Gravity.CENTER_HORIZONTAL, Gravity.START};

    /** Page dots: [0] the other pages, [1] the page shown. */
    public static final int[] INDICATOR_IMAGES = {R.drawable.banner_dot_unselect, R.drawable.banner_dot_select};

    /**
     * The pages shown while the server has given none: invite friends (0) and data recharge (1).
     */
    public static List<BannerItem> getDefaultBanner() {
        List<BannerItem> items = new ArrayList<>();
        items.add(item("", "邀请好友", R.mipmap.ic_default_picture));
        items.add(item("", "流量充值", R.mipmap.ic_default_picture));
        return items;
    }

    /**
     * One page per server item, in the server's order: its content is the picture URL and its
     * title the page title, with the default picture shown while the URL loads or when content is
     * empty. items must not be null; an empty list gives no pages.
     */
    public static List<BannerItem> toBannerItems(List<BannerResultBean.ValueObjectBean.ItemsBean> items) {
        List<BannerItem> result = new ArrayList<>();
        for (BannerResultBean.ValueObjectBean.ItemsBean bean : items) {
            result.add(item(bean.getContent(), bean.getTitle(), R.mipmap.ic_default_picture));
        }
        return result;
    }

    private static BannerItem item(String imageUrl, String title, int imageRes) {
        BannerItem item = new BannerItem();
        item.imageUrl = imageUrl;
        item.title = title;
        item.imageRes = imageRes;
        return item;
    }
}
