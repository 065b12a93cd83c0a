/*
 * Fragment base that shows a loading animation until content is ready and then shows either the
 * content or an empty view. onCreateView inflates R.layout.fragment_progress. setupViews looks up
 * its progress, content and empty views the first time any method needs them, and starts in the
 * loading state. setContentShown and setContentShownNoAnimation switch between the loading
 * container and the content container, and setContentEmpty switches between the placed content
 * view and the empty view. onDestroyView drops the view references so that a recreated view is
 * looked up again.
 */
package com.daltavio.cn.ZhongyuYun.ui.base;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;

import java.lang.reflect.Field;

/**
 * @describe（描述）:　　<p>仅为Progress Fragment封装的基类。<p/>
 * <p>为BaseFragment子类复写setContentView(int resourceId)方法，以便子类可以非覆写onCreateView创建View;<p/>
 */
public class ProgressFragment extends BaseFragment {


    /**
     * Found through R.id.progress_container. When this and contentContainer are both non-null,
     * setupViews treats the views as already set up.
     */
    private View progressContainer;
    /**
     * 内容的容器
     */
    private View contentContainer;
    /**
     * The subclass view placed by setContentView. While it is null, setupViews forces the loading
     * state.
     */
    private View mContentView;
    /**
     * 显示当前界面内容是否为空
     */
    private View emptyView;
    /**
     * 显示当前界面是在加载数据还是加载完成数据展示的标志
     */
    private boolean isContentShown;
    /**
     * emptyView显示的文字
     */
    private TextView emptyText;
    /**
     * 数据加载出来之前的动画类
     */
    private AnimationDrawable loadingDrawable;
    /**
     * 加载时的动画图片
     */
    private ImageView loadingAnim;
    /**
     * 加载时的动画文字
     */
    private TextView loadingText;

    /**
     * 当前显示内容是否是空内容的标志
     */
    private boolean isContentEmpty;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A subclass normally adds its own view into this layout's content container through
        // setContentView, not by overriding this method.
        return inflater.inflate(R.layout.fragment_progress, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews is called here because getView only returns non-null after onCreateView has
        // returned.
        setupViews();
    }

    @Override
    public void onDestroyView() {
        // Clears the flags and the container references so that the next onViewCreated looks
        // everything up in the new hierarchy.
        isContentShown = false;
        isContentEmpty = false;
        emptyView = null;
        mContentView = null;
        contentContainer = null;
        progressContainer = null;
        super.onDestroyView();
    }

    /**
     * View内容的初始化操作
     *
     * @return 当内容界面初始化成功时返回true，否则返回false
     */
    private boolean setupViews() {
        // Returns true at once after the first successful lookup, so any public method can call it
        // first. Returns false only while the fragment has no view, and throws when the layout
        // lacks either container id.
        if (contentContainer != null && progressContainer != null) {
            return true;
        } else {
            View rootView = getView();
            if (null == rootView) {
                return false;
            }
            progressContainer = rootView.findViewById(R.id.progress_container);
            loadingAnim = (ImageView) rootView.findViewById(R.id.loading_anim);
            // The loading image's background must be an AnimationDrawable; applyContentShown
            // starts and stops it.
            loadingDrawable = (AnimationDrawable) loadingAnim
                    .getBackground();
            loadingText = (TextView) rootView
                    .findViewById(R.id.loading_anim_text);
            loadingText.setText("正在加载...");

            if (progressContainer == null) {
                throw new RuntimeException(
                        "Your content must have a ViewGroup whose id attribute is 'R.id.progress_container'");
            }

            contentContainer = rootView.findViewById(R.id.content_container);
            if (contentContainer == null) {
                throw new RuntimeException(
                        "Your content must have a ViewGroup whose id attribute is 'R.id.content_container'");
            }

            emptyView = rootView.findViewById(android.R.id.empty);
            emptyText = (TextView) rootView.findViewById(R.id.empty_tv);
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }

            // The flag is set to true first so that applyContentShown(false, false) sees a change
            // and really switches to loading. The flag starts false, so without this the call
            // would be skipped.
            isContentShown = true;

            if (mContentView == null) {
                // This re-enters setupViews, which now returns true at once because both
                // containers are set.
                applyContentShown(false, false);
            }
            return true;
        }
    }



    public void setContentView(int resourceId) {
        if (null != mContext) {
            // Nothing happens while mContext is null. Inflating with a null parent ignores the
            // root view's layout_* attributes.
            View contentView = LayoutInflater.from(mContext).inflate(resourceId, null);
            setContentView(contentView);
        }
    }

    public void setContentView(View view) {

        // When the fragment has no view yet, the view is not added. A later call replaces the
        // earlier content view at the same child index. Example: with children [header, old,
        // footer], old is removed from index 1 and the new view goes in at index 1.
        if (setupViews()) {
            if (view == null) {
                throw new IllegalArgumentException("Content view can't be null");
            }
            if (contentContainer instanceof ViewGroup) {
                ViewGroup contentViewGroup = (ViewGroup) contentContainer;
                if (mContentView == null) {
                    contentViewGroup.addView(view);
                } else {
                    int index = contentViewGroup.indexOfChild(mContentView);
                    contentViewGroup.removeView(mContentView);
                    contentViewGroup.addView(view, index);
                }

                mContentView = view;
            } else {
                // The container is found only as a View, so a container that is not a ViewGroup
                // cannot hold the content and is rejected.
                throw new IllegalStateException(
                        "Can't be used with a custom content view");
            }
        }


    }

    public void setEmptyText(int resId) {
        setEmptyText(getString(resId));
    }

    public void setEmptyText(CharSequence text) {
        // Runs the lookup first so emptyText is found if the view exists. If emptyText is still
        // null, the text is not kept anywhere.
        setupViews();
        if (emptyText != null) {
            emptyText.setText(text);
        }
    }

    /**
     * 当前显示是在加载数据还是加载完成数据展示的标志
     *
     * @param shown true——显示已经加载好了的数据，false——正在加载数据
     */
    public void setContentShown(boolean shown) {
        applyContentShown(shown, true);
    }

    public void setContentShownNoAnimation(boolean shown) {
        applyContentShown(shown, false);
    }

    /**
     * 设置当前界面显示时是显示正在加载的view，还是已经加载好了的内容
     *
     * @param shown   true——显示加载好了的数据
     * @param animate 设置当前界面切换是是否有动画效果
     */
    private void applyContentShown(boolean shown, boolean animate) {
        // Nothing happens unless the views are ready and the state actually changes, so repeated
        // calls with the same value do not restart the fades. In the branches without animation,
        // clearAnimation stops any fade still running from an earlier animated switch.
        if (setupViews() && isContentShown != shown) {
            isContentShown = shown;
            if (shown) {

                if (animate) {
                    progressContainer.startAnimation(AnimationUtils
                            .loadAnimation(mContext, android.R.anim.fade_out));
                    contentContainer.startAnimation(AnimationUtils
                            .loadAnimation(mContext, android.R.anim.fade_in));
                } else {
                    progressContainer.clearAnimation();
                    contentContainer.clearAnimation();
                }
                loadingDrawable.stop();
                progressContainer.setVisibility(View.GONE);
                contentContainer.setVisibility(View.VISIBLE);

            } else {
                if (animate) {
                    progressContainer.startAnimation(AnimationUtils
                            .loadAnimation(mContext, android.R.anim.fade_in));
                    contentContainer.startAnimation(AnimationUtils
                            .loadAnimation(mContext, android.R.anim.fade_out));
                } else {
                    progressContainer.clearAnimation();
                    contentContainer.clearAnimation();
                }
                // Returning to loading restarts the frame animation and resets the loading text.
                loadingDrawable.start();
                progressContainer.setVisibility(View.VISIBLE);
                if (loadingText != null) {
                    loadingText.setText("正在加载...");
                }
                contentContainer.setVisibility(View.GONE);

            }
        }
    }

    /**
     * 设置当前界面数据内容是否为空
     *
     * @param isContentEmpty true——没数据内容，false——有数据内容
     */
    public void setContentEmpty(boolean isContentEmpty) {
        setupViews();
        // Has no effect until setContentView has placed a view. emptyView, from
        // android.R.id.empty, is used here without a null check, so the layout needs that id.
        if (mContentView != null) {
            if (isContentEmpty) {
                emptyView.setVisibility(View.VISIBLE);
                mContentView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                mContentView.setVisibility(View.VISIBLE);
            }
            this.isContentEmpty = isContentEmpty;
        }


    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // After the superclass detach, the support Fragment's private mChildFragmentManager
            // field is set to null by reflection. A missing field or denied access is rethrown as
            // a RuntimeException from onDetach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
