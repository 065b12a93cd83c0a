/*
 * A navigation banner that shows navigation-bar items as pages with an indicator, using the flyco
 * BaseIndicatorBanner. bindBanner sets up paging and touch based on how many items there are,
 * copies them into mList through setList, and passes the same list to h. cm builds each page and
 * loads its picture with Glide. The first bitmap that loads sets the ratio used to resize abg.
 * onBannerClick and onBannerItemClick look items up in mList and hand them to
 * NaviBarRecyclerView.handleItemClick when the context is a BaseAppCompatActivity.
 */
package com.daltavio.cn.ZhongyuYun.ui.widget.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.flyco.banner.widget.Banner.BaseIndicatorBanner;
import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.pojo.NavigationBarInfoResultBean;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.ui.widget.NaviBarRecyclerView;
import com.daltavio.cn.ZhongyuYun.util.AppLog;
import com.daltavio.cn.ZhongyuYun.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName: NaviBarCustomBanner
 */

public class NaviBarCustomBanner extends BaseIndicatorBanner<NavigationBarInfoResultBean.DatasBean, NaviBarCustomBanner> {

    /**
     * When false, onInterceptTouchEvent takes every touch event.
     */
    private boolean scrollable = true;
    /**
     * Zero means no page has sized abg yet. After the first bitmap with a nonzero height, this
     * holds that bitmap's height divided by its width, and later loads leave the size alone.
     */
    private float mScale = 0;

    /**
     * Both listeners are built when the object is created, but they are only attached when init is
     * called.
     */
    private View.OnClickListener clickListener = BannerClickBinder.bind(this);
    private BaseBanner.OnItemClickL itemClickListener = BannerItemClickBinder.bind(this);

    /**
     * A separate copy of the bound items that the click handlers index into. It is null until
     * setList runs.
     */
    private ArrayList<NavigationBarInfoResultBean.DatasBean> mList;

    public NaviBarCustomBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NaviBarCustomBanner(Context context) {
        this(context, null, 0);
    }

    public NaviBarCustomBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected int v(float dp) {
        // Converts dp to pixels, rounding to the nearest whole pixel. For example, density 1.5 and
        // 5dp give 7.5 + 0.5, which is 8.
        return (int) (mContext.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * Builds the page for one position from the item in abh. The picture URI is added to a fixed
     * base address. A missing item, a missing URI or a failed load shows the default picture.
     */
    @Override
    public View cm(int position) {
        View inflate = View.inflate(mContext, R.layout.adapter_banner_image, null);
        final ImageView iv = (ImageView) ViewFinder.find(inflate, R.id.iv);

        NavigationBarInfoResultBean.DatasBean bannerItem = abh.get(position);

        if (bannerItem != null && !TextUtils.isEmpty(bannerItem.getNavPictureUri())) {

            String imgUrl = "https://www.imagehost.example/xfolder" + bannerItem.getNavPictureUri();
            Glide.with(mContext)
                    .load(imgUrl)
                    .asBitmap()
                    .bN(com.daltavio.cn.ZhongyuYun.R.mipmap.ic_default_picture)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                            AppLog.e("xxxx", "---11----ivWidth: " + resource.getWidth() + ", ivHeight: " + resource.getHeight());
                            AppLog.e("xxxx", "---11----widthPixels: " + abf.widthPixels + ", heightPixels: " + abf.heightPixels);

                            if (mScale == 0) {
                                int widthPixels = abf.widthPixels;
                                // For example, a 720x360 bitmap on a screen 1080 pixels wide gives
                                // a scale of 0.5, so abg becomes 1080x540.
                                float scale = 1.0f * resource.getHeight() / resource.getWidth();
                                if (scale > mScale) {
                                    mScale = scale;
                                    int heightPixels = (int) (scale * widthPixels);

                                    if (abg != null) {
                                        ViewGroup.LayoutParams params = abg.getLayoutParams();
                                        params.width = widthPixels;
                                        params.height = heightPixels;
                                        abg.setLayoutParams(params);
                                    }
                                }

                            }

                            iv.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            iv.setImageResource(com.daltavio.cn.ZhongyuYun.R.mipmap.ic_default_picture);
                        }
                    });
        } else {
            iv.setImageResource(com.daltavio.cn.ZhongyuYun.R.mipmap.ic_default_picture);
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
     * Call this after construction to attach the click listeners. m, k and l take values from the
     * BannerUtils arrays.
     */
    public void init() {
        m(BannerUtils.indicatorColors[0]);
        k(BannerUtils.indicatorSizes[1]);
        l(BannerUtils.indicatorSizes[0]);

        this.setOnClickListener(clickListener);
        setOnItemClickL(itemClickListener);
    }

    /**
     * A click on the banner as a whole always opens the first item.
     */
    final void onBannerClick(View v) {
        if (mList != null && mList.size() != 0) {
            if (getContext() instanceof BaseAppCompatActivity) {
                NaviBarRecyclerView.handleItemClick((BaseAppCompatActivity) getContext(), mList.get(0));
            }
        }
    }

    /**
     * The position indexes mList, which bindBanner fills with the same items, in the same order,
     * as the list it passes to h.
     */
    final void onBannerItemClick(int position) {
        if (mList != null && mList.size() != 0) {
            if (getContext() instanceof BaseAppCompatActivity) {
                NaviBarRecyclerView.handleItemClick((BaseAppCompatActivity) getContext(), mList.get(position));
            }
        }
    }


    @Override
    public void b(TextView title, int position) {
        if (abh == null || abh.size() == 0) return;
        title.setText(abh.get(position).getNavName());
    }

    /**
     * A null banner or a null or empty list returns without changing visibility. With two or more
     * items, true is passed to aa and Z and swipes are allowed. With a single item, false is
     * passed and onInterceptTouchEvent takes all touches.
     */
    public static void bindBanner(NaviBarCustomBanner banner, List<NavigationBarInfoResultBean.DatasBean> bannerItemList) {

        if (bannerItemList == null || bannerItemList.size() == 0 || banner == null) {
            return;
        }

        banner.setVisibility(View.VISIBLE);

        if (bannerItemList.size() > 1) {
            banner.aa(true);
            banner.Z(true);
            banner.setScrollble(true);
        } else {
            banner.aa(false);
            banner.Z(false);
            banner.setScrollble(false);
        }

        banner.setList(bannerItemList);

        banner.h(bannerItemList).nL();

    }

    public void setScrollble(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * The list is cleared first, so a null or empty input leaves it empty. addAll copies the items
     * into this list, so later changes to the caller's list do not affect which item a click
     * opens.
     */
    public void setList(List<NavigationBarInfoResultBean.DatasBean> bannerItemList) {
        if (mList == null) {
            mList = new ArrayList<>();
        }

        mList.clear();

        if (bannerItemList == null || bannerItemList.size() == 0) {
            return;
        }

        mList.addAll(bannerItemList);
    }
}
