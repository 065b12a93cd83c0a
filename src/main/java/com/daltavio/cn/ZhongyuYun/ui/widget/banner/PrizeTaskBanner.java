/*
 * A banner of prize-task images on the flyco BaseIndicatorBanner. bindBanner turns the
 * BannerResultBean items into BannerItem objects through BannerConfig and sets up paging based on
 * how many there are. onCreateItemView makes each page the full screen width and 350/720 of that
 * width tall, loading its image with Glide at that size. Touch interception blocks swipes when
 * only one page is bound.
 */
package com.daltavio.cn.ZhongyuYun.ui.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flyco.banner.widget.Banner.base.BaseIndicatorBanner;
import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.pojo.BannerResultBean;
import com.daltavio.cn.ZhongyuYun.util.ViewUtils;

import java.util.List;

/**
 * ClassName:PrizeTaskBanner
 */

public class PrizeTaskBanner extends BaseIndicatorBanner<BannerItem, PrizeTaskBanner> {

    private boolean scrollable = true;

    public PrizeTaskBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PrizeTaskBanner(Context context) {
        this(context, null, 0);
    }

    public PrizeTaskBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onTitleSlect(TextView title, int position) {
        if (mDatas == null || mDatas.size() == 0) return;
        title.setText(mDatas.get(position).title);
    }

    private ColorDrawable placeholderDrawable = new ColorDrawable(Color.parseColor("#555555"));

    @Override
    public View onCreateItemView(int position) {
        View inflate = View.inflate(mContext, R.layout.adapter_banner_image, null);
        ImageView iv = (ImageView) ViewUtils.findView(inflate, R.id.iv);

        BannerItem bannerItem = mDatas.get(position);

        int screenWidth = mDisplayMetrics.widthPixels;
        // Keeps a 720:350 aspect ratio. For example, a width of 1080 gives 1080 * 350 / 720 = 525.
        int screenHeigth = (int) (screenWidth * 350 * 1.0f / 720);


        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup.LayoutParams params = iv.getLayoutParams();
        params.width = screenWidth;
        params.height = screenHeigth;
        iv.setLayoutParams(params);

        String imgUrl = bannerItem.imageUrl;
        if (!TextUtils.isEmpty(imgUrl)) {

            // override asks Glide for an image at exactly the page size, and the default picture
            // is shown if the load fails.
            Glide.with(mContext)
                    .load(imgUrl)
                    .override(screenWidth, screenHeigth)
                    .error(R.mipmap.ic_default_picture)
                    .into(iv);
        } else {

            // An item with no image URL shows the image of the first default banner from
            // BannerConfig.
            iv.setImageResource(BannerConfig.getDefaultBanner().get(0).imageRes);
        }
        return inflate;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }


    /**
     * A null list or banner returns without change. An empty list still makes the banner visible.
     */
    public static void bindBanner(PrizeTaskBanner banner, List<BannerResultBean.ValueObjectBean.ItemsBean> boards) {

        if (boards == null || banner == null) {
            return;
        }

        banner.setVisibility(View.VISIBLE);

        List<BannerItem> bannerItemList = BannerConfig.toBannerItems(boards);

        // This count is taken before the blank item is added below, so an empty list gives a
        // static banner with no indicator.
        if (bannerItemList.size() > 1) {
            banner.setAutoScrollEnable(true);
            banner.setIndicatorShow(true);
            banner.setScrollble(true);
        } else {
            banner.setAutoScrollEnable(false);
            banner.setIndicatorShow(false);
            banner.setScrollble(false);
        }

        if (bannerItemList.size() == 0) {
            // A blank BannerItem has no image URL, so onCreateItemView shows the default banner
            // image for it.
            bannerItemList.add(new BannerItem());
        }
        banner.setSource(bannerItemList).startScroll();
    }

    public void setScrollble(boolean scrollable) {
        this.scrollable = scrollable;
    }

}
