/*
 * Stand-in for FlycoBanner's BaseBanner (the library is not served): a small working replacement
 * with the members the app calls. Pages are the views of onCreateItemView in a ViewPager, with a
 * title line at the bottom; startScroll turns the pages every five seconds while there is more
 * than one.
 */
package com.flyco.banner.widget.Banner.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends RelativeLayout {

    public interface OnItemClickL {
        void onItemClick(int position);
    }

    protected Context mContext;
    protected DisplayMetrics mDisplayMetrics;
    protected ViewPager mViewPager;
    protected List<E> mDatas = new ArrayList<>();
    protected LinearLayout mBottom;
    protected TextView mTitle;
    private OnItemClickL onItemClickL;
    private boolean autoScroll = true;
    private boolean scrolling;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (scrolling && mDatas.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mDatas.size());
                handler.postDelayed(this, 5000);
            }
        }
    };

    public BaseBanner(Context context) {
        this(context, null, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mDisplayMetrics = context.getResources().getDisplayMetrics();
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mBottom = new LinearLayout(context);
        mBottom.setBackgroundColor(0x66000000);
        mBottom.setPadding(16, 8, 16, 8);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setSingleLine(true);
        mBottom.addView(mTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mBottom, bottomParams);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageShown(position);
            }
        });
    }

    /** The view of page position. */
    public abstract View onCreateItemView(int position);

    /** Called when page position comes into view. */
    protected void onPageShown(int position) {
    }

    @SuppressWarnings("unchecked")
    public T setSource(List<E> list) {
        mDatas = list == null ? new ArrayList<E>() : list;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setAutoScrollEnable(boolean enable) {
        autoScroll = enable;
        return (T) this;
    }

    public void setOnItemClickL(OnItemClickL onItemClickL) {
        this.onItemClickL = onItemClickL;
    }

    /** Shows the pages from the source and, with more than one, starts turning them. */
    public void startScroll() {
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mDatas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View view = onCreateItemView(position);
                view.setOnClickListener(v -> {
                    if (onItemClickL != null) {
                        onItemClickL.onItemClick(position);
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (mDatas.size() > 0) {
            onPageShown(0);
        }
        pauseScroll();
        if (autoScroll && mDatas.size() > 1) {
            goOnScroll();
        }
    }

    public void goOnScroll() {
        scrolling = true;
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, 5000);
    }

    public void pauseScroll() {
        scrolling = false;
        handler.removeCallbacks(turn);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pauseScroll();
    }
}
