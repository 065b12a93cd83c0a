package com.daltavio.cn.ZhongyuYun.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import com.daltavio.cn.ZhongyuYun.ui.widget.tab.TabAnimaBase;

import java.util.ArrayList;

/**
 * A TabHost whose tabs are fragments. A fragment, once made, stays added: switching tabs hides
 * the old one and shows the new one, so each tab keeps its state and hears onHiddenChanged.
 * The host keeps its tabs itself: each tab's button goes into the tab widget, whose clicks come
 * back through {@link #setCurrentTab(int)}; TabHost's own content views are not used, the
 * fragments live in the container.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    /**
     * Tabs in the order added; an index here is also the index of the tab's button in the tab
     * widget.
     */
    private final ArrayList<TabInfo> tabs = new ArrayList<>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    private OnTabChangeListener onTabChangeListener;
    /**
     * The tab whose fragment the last transaction showed. While detached it can lag behind
     * currentTab until refreshTabs catches up.
     */
    private TabInfo lastTab;
    /**
     * -1 means no tab yet. The first addTab sets it to 0.
     */
    private int currentTab = -1;
    private boolean attached;

    static final class TabInfo {
        final String tag;
        final Class<?> cls;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> cls, Bundle args) {
            this.tag = tag;
            this.cls = cls;
            this.args = args;
        }
    }

    public FragmentTabHost(Context context) {
        super(context, null);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        // TabHost.setup finds the tab widget and hands its clicks to setCurrentTab.
        super.setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener listener) {
        onTabChangeListener = listener;
    }

    /**
     * Adds a tab: its button (the indicator view) goes into the tab widget, its fragment is made
     * when the tab is first shown. The first tab becomes the current one.
     */
    public void addTab(TabSpec tabSpec, View indicator, Class<?> cls, Bundle args) {
        TabInfo info = new TabInfo(tabSpec.getTag(), cls, args);
        // A fragment kept by the manager (after a restart) is taken over and hidden.
        info.fragment = fragmentManager.findFragmentByTag(info.tag);
        if (info.fragment != null && !info.fragment.isHidden()) {
            fragmentManager.beginTransaction().hide(info.fragment).commit();
        }
        tabs.add(info);
        getTabWidget().addView(indicator);
        // Only the first tab added becomes current. While detached this only sets the index and
        // tells the listener.
        if (currentTab == -1) {
            setCurrentTab(0);
        }
    }

    @Override
    public void setCurrentTab(int index) {
        // Out-of-range indexes and the current tab are ignored, so choosing the same tab again
        // does not reach the listener.
        if (index < 0 || index >= tabs.size() || index == currentTab) {
            return;
        }
        currentTab = index;
        getTabWidget().focusCurrentTab(index);
        onTabChanged(tabs.get(index).tag);
    }

    @Override
    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    public String getCurrentTabTag() {
        return currentTab >= 0 ? tabs.get(currentTab).tag : null;
    }

    @Override
    public View getCurrentTabView() {
        return currentTab >= 0 ? getTabWidget().getChildTabViewAt(currentTab) : null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        refreshTabs();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    /**
     * Brings the fragments in line with the current tab: its fragment is made (or shown), the
     * others are hidden. This waits until the host is in its window, when the activity can hold
     * the fragments' views (tabs chosen before, as in onCreate or a restore, only set the tab).
     */
    public void refreshTabs() {
        if (!attached) {
            return;
        }
        FragmentTransaction ft = switchTo(getCurrentTabTag(), null);
        if (ft != null) {
            ft.commit();
            // Runs the commit now, so the fragment is added or shown (isAdded is true) before the
            // next switch compares against it.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        // While detached only the listener hears the change; the fragments follow in refreshTabs
        // once attached.
        if (attached) {
            FragmentTransaction ft = switchTo(tabId, null);
            if (ft != null) {
                ft.commit();
                fragmentManager.executePendingTransactions();
            }
            TabAnimaBase.startTabAnimation(this);
        }
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChanged(tabId);
        }
    }

    private FragmentTransaction switchTo(String tabId, FragmentTransaction ft) {
        TabInfo newTab = null;
        // There is no break, so with duplicate tags the last tab wins.
        for (TabInfo tab : tabs) {
            if (tab.tag.equals(tabId)) {
                newTab = tab;
            }
        }
        // Returns ft unchanged (possibly null) for an unknown tag, or when this tab's fragment is
        // already added and was the last shown.
        if (newTab == null || (lastTab == newTab && newTab.fragment != null && newTab.fragment.isAdded())) {
            return ft;
        }
        if (ft == null) {
            ft = fragmentManager.beginTransaction();
        }
        if (lastTab != null && lastTab.fragment != null) {
            ft.hide(lastTab.fragment);
        }
        // Made on first show, with the tab's args.
        if (newTab.fragment == null) {
            newTab.fragment = Fragment.instantiate(context, newTab.cls.getName(), newTab.args);
            ft.add(containerId, newTab.fragment, newTab.tag);
        } else {
            ft.show(newTab.fragment);
        }
        lastTab = newTab;
        return ft;
    }
}
