/*
 * Shows the discover tab's banner pages. The base banner asks onCreateItemView for each page's
 * view and onTitleSlect for the title under it, and both read mDatas at that page's position.
 */
package com.daltavio.cn.ZhongyuYun.ui.widget.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flyco.banner.widget.Banner.base.BaseIndicatorBanner;

/**
 * The discover tab's banner: each page a picture (from its URL, or its drawable) with its title.
 */
public class DiscoverBanner extends BaseIndicatorBanner<BannerItem, DiscoverBanner> {

    public DiscoverBanner(Context context) {
        super(context);
    }

    public DiscoverBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onTitleSlect(TextView title, int position) {
        // A position past the end of the list leaves the title as it was.
        if (position < mDatas.size()) {
            title.setText(mDatas.get(position).title);
        }
    }

    @Override
    public View onCreateItemView(int position) {
        ImageView iv = new ImageView(mContext);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        BannerItem item = mDatas.get(position);
        // With no URL the drawable is shown directly. Otherwise Glide loads the URL and shows the
        // drawable until the picture arrives.
        if (TextUtils.isEmpty(item.imageUrl)) {
            iv.setImageResource(item.imageRes);
        } else {
            Glide.with(mContext).load(item.imageUrl).placeholder(item.imageRes).into(iv);
        }
        return iv;
    }
}
