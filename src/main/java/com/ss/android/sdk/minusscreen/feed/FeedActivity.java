/*
 * Hosts a pager of category feeds under an optional tab strip; subclasses supply the layout, root
 * view and pager ids. The categories list is shared with the pager adapter and is refilled from
 * CategoryManager by refreshCategories, which onResume runs when a refresh is pending. Package
 * listener classes call back in: page selections reach trackTabEnter, which logs the entry kind
 * from tabSwitchSource and then resets it, so whoever starts a switch must set that field first.
 * Intents received at creation or later are kept in pendingIntent and applied once on the next
 * resume.
 */
package com.ss.android.sdk.minusscreen.feed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.ss.android.common.util.ActivityTracker;
import com.ss.android.common.util.ItemContainer;
import com.ss.android.common.util.UiHandler;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.article.base.ArticleConfig;
import com.ss.android.sdk.article.base.activity.SSActivity;
import com.ss.android.sdk.article.base.app.ThemeResources;
import com.ss.android.sdk.minusscreen.MinusScreenInitializer;
import com.ss.android.sdk.minusscreen.common.loader.ContentLoader;
import com.ss.android.sdk.minusscreen.common.loader.ContentMonitor;
import com.ss.android.sdk.minusscreen.common.manager.AppEnvironment;
import com.ss.android.sdk.minusscreen.common.manager.CategoryManager;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment.NightModeListener;
import com.ss.android.sdk.minusscreen.common.manager.TabItem;
import com.ss.android.sdk.minusscreen.common.model.CategoryItem;
import com.ss.android.sdk.minusscreen.feed.pager.CategoryPagerAdapter;
import com.ss.android.sdk.minusscreen.feed.view.CategoryTabStrip;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class FeedActivity extends SSActivity implements UiHandler.Callback, CategoryManager.CategoryListener, NightModeListener {
    /**
     * The same list object is given to the pager adapter in onCreate. It is only cleared and
     * refilled, never replaced, and notifyDataSetChanged follows.
     */
    private final List<CategoryItem> categories = new ArrayList<>();
    CategoryManager categoryManager;
    private ContentLoader contentLoader;
    protected CategoryTabStrip categoryTabStrip;
    protected ImageView categoryIcon;
    protected ImageView newCategoryTip;
    /**
     * When true, the next onResume rebuilds categories; refreshCategories clears it.
     */
    private boolean refreshPending = false;
    /**
     * Set by setSwitchCategory and consumed at the end of the next refreshCategories, which
     * switches with source 3.
     */
    private CategoryItem pendingSwitchCategory;
    private boolean firstResume = true;
    /**
     * How the next page change started: 2 logs a click entry, 3 logs nothing, and any other value
     * logs a flip. trackTabEnter resets it to 1, or to 0 for an index out of range.
     */
    int tabSwitchSource = 1;
    private boolean windowFocused = false;
    private AppEnvironment nightModeConfig;
    private boolean nightMode = false;
    /**
     * Runs the delayed FeedResumeTask posted by each onResume.
     */
    private final Handler handler = new UiHandler(this);
    private ItemContainer<TabItem> fragmentCallbacks = new ItemContainer<>();
    private boolean needsTabStripRefresh = false;
    private ActivityTracker tracker;
    /**
     * Latest intent waiting for onResume; only a non-null intent replaces it.
     */
    private Intent pendingIntent = null;
    private CategoryPagerAdapter pagerAdapter;
    protected ViewPager viewPager;
    protected View rootView;
    protected View categoryLayout;

    // Gives the listener classes of this package access to the private handlers.
    static void dispatchTabEnter(FeedActivity activity, int index) {
        activity.trackTabEnter(index);
    }

    static void dispatchFragmentVisibility(FeedActivity activity, boolean isVisible) {
        activity.notifyFragmentVisibility(isVisible);
    }

    /**
     * Does not call setIntent; the intent is only stored so the next onResume can open its
     * category. A null intent leaves any earlier pending one in place.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if(intent != null) {
            this.pendingIntent = intent;
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            // Runs before super.onCreate, so the SDK is set up again before the base class
            // processes the saved state.
            MinusScreenInitializer.reinitialize(this);
        }

        super.onCreate(savedInstanceState);
        this.setContentView(this.getLayoutResId());
        this.nightModeConfig = AppEnvironment.getInstance();
        this.nightMode = this.nightModeConfig.isNightMode();
        this.categoryManager = CategoryManager.getInstance(this);
        this.tracker = new ActivityTracker(this);
        this.contentLoader = new ContentLoader(this, this.tracker);
        View mainView = this.findViewById(this.getRootViewId());
        this.rootView = mainView;
        this.viewPager = (ViewPager)mainView.findViewById(this.getViewPagerId());
        // FeedTabSwitchListener routes the adapter's page selections to trackTabEnter.
        this.pagerAdapter = new CategoryPagerAdapter(this.getSupportFragmentManager(), this.categories, this.viewPager, new FeedTabSwitchListener(this));
        this.viewPager.setAdapter(this.pagerAdapter);
        // With the bar disabled, the strip, icon and tip views stay null, so later code guards on
        // categoryTabStrip or on this same flag.
        if(ArticleConfig.categoryBarEnabled) {
            this.categoryLayout = mainView.findViewById(ResourceHelper.getInstance().getResourceId("id", "jrtt_category_layout"));
            this.categoryTabStrip = (CategoryTabStrip)mainView.findViewById(ResourceHelper.getInstance().getResourceId("id", "jrtt_category_strip"));
            this.categoryIcon = (ImageView)mainView.findViewById(ResourceHelper.getInstance().getResourceId("id", "jrtt_icon_category"));
            this.newCategoryTip = (ImageView)mainView.findViewById(ResourceHelper.getInstance().getResourceId("id", "jrtt_new_category_tip"));
            ViewUtils.setBackgroundResource(this.categoryLayout, ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_category_bar"));
            this.categoryLayout.getLayoutParams().height = this.getResources().getDimensionPixelSize(ResourceHelper.getInstance().getResourceId("dimen", "jrtt_top_category_height"));
            this.categoryTabStrip.setStyle(CategoryTabStrip.Style.Light);
            this.categoryIcon.setImageResource(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_category_expand"));
            this.categoryIcon.setBackgroundResource(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_shadow_addolder_titlebar"));
            // 8 is View.GONE, so the expand icon is hidden from the start.
            this.categoryIcon.setVisibility(8);
            this.newCategoryTip.setImageResource(ThemeResources.getThemedResId(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_new_category_tip"), this.nightMode));
            this.categoryTabStrip.setOnTabClickListener(new CategoryTabClickListener(this));
            this.categoryTabStrip.setViewPager(this.viewPager);
            this.categoryTabStrip.setOnPageChangeListener(new FeedPageChangeListener(this));
        } else {
            this.categoryLayout = mainView.findViewById(ResourceHelper.getInstance().getResourceId("id", "jrtt_category_layout"));
            if(this.categoryLayout != null) {
                this.categoryLayout.setVisibility(8);
            }
        }

        this.categoryManager.addListener(this);
        this.categoryManager.loadCategories();
        // Picks the start page from the "category" extra. A category missing from the list gives
        // -1, which is reset to 0, and index 0 leaves the pager where it is. The intent is also
        // kept as pendingIntent, so onResume later applies its "open_category_name" extra too.
        int firstIndex = 0;
        Intent intent = this.getIntent();
        if(intent != null) {
            this.pendingIntent = intent;
            String pendingCategory = intent.getStringExtra("category");
            CategoryItem item = this.categoryManager.getCategory(pendingCategory);
            if(item != null) {
                firstIndex = this.categories.indexOf(item);
                if(firstIndex < 0) {
                    firstIndex = 0;
                }
            }
        }

        if(firstIndex > 0) {
            this.viewPager.setCurrentItem(firstIndex);
        }

        this.nightModeConfig.addNightModeListener((NightModeListener) this);
    }

    protected abstract int getViewPagerId();

    protected abstract int getRootViewId();

    protected abstract int getLayoutResId();

    protected void onDestroy() {
        super.onDestroy();
        if(this.tracker != null) {
            this.tracker.onDestroy();
        }

        this.handler.removeMessages(11);
    }

    /**
     * Refreshes first so the tip, strip and intent lookups below see the rebuilt list. Night mode
     * is compared again because it can change while the activity is not in front.
     */
    protected void onResume() {
        super.onResume();
        if(this.refreshPending) {
            this.refreshCategories();
        }

        this.tracker.onResume();
        this.updateNewCategoryTip();
        ContentMonitor.getInstance(this).resume();
        if(this.needsTabStripRefresh) {
            if(this.categoryTabStrip != null) {
                this.categoryTabStrip.refresh();
            }

            this.needsTabStripRefresh = false;
        }

        boolean newMode = this.nightModeConfig.isNightMode();
        if(this.nightMode != newMode) {
            this.nightMode = newMode;
            this.onNightModeChanged();
        }

        if(this.firstResume) {
            this.firstResume = false;
        }

        // Applied once and then cleared. It runs after the refresh, so indexOf searches the
        // current categories.
        if(this.pendingIntent != null) {
            this.openCategoryFromIntent(this.pendingIntent);
            this.pendingIntent = null;
        }

        // Each resume posts another task, which saves the strip position again after 3 seconds.
        this.handler.postDelayed(new FeedResumeTask(this), 3000L);
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onPause() {
        super.onPause();
        if(this.categoryTabStrip != null) {
            // Stores one less than the last fully visible tab position, e.g. 5 becomes 4.
            int i = this.categoryTabStrip.getLastFullVisibleChildPosition() - 1;
            this.categoryManager.setLastVisiblePosition(i);
        }

    }

    void trackEvent(String tag, String label) {
        EventLogger.onEvent(this, tag, label);
    }

    /**
     * Does nothing when the adapter or its current fragment is missing.
     */
    private void notifyFragmentVisibility(boolean isVisible) {
        TabItem curFragment = null;
        if(this.pagerAdapter != null) {
            curFragment = this.pagerAdapter.getCurrentFragment();
        }

        if(curFragment != null) {
            curFragment.onVisibilityChanged(isVisible);
        }

    }

    /**
     * Keeps the strip selection in step with the pager; indexes outside the list are ignored.
     */
    public void selectTab(int index) {
        if(index >= 0 && index < this.categories.size()) {
            CategoryItem item = (CategoryItem)this.categories.get(index);
            if(item != null && this.categoryTabStrip != null) {
                this.categoryTabStrip.setSelectedTab(index);
            }
        }

    }

    /**
     * Example: a click (source 2) into "__all__" logs new_tab/enter_click, while a swipe into a
     * category named news logs category/enter_flip_news. Source 3 logs nothing in either case.
     */
    private void trackTabEnter(int index) {
        if(index >= 0 && index < this.categories.size()) {
            CategoryItem item = (CategoryItem)this.categories.get(index);
            if(item.category.equals("__all__")) {
                if(this.tabSwitchSource == 2) {
                    this.trackEvent("new_tab", "enter_click");
                } else if(this.tabSwitchSource != 3) {
                    this.trackEvent("new_tab", "enter_flip");
                }
            } else if(this.tabSwitchSource == 2) {
                this.trackEvent("category", "enter_click_" + item.category);
            } else if(this.tabSwitchSource != 3) {
                this.trackEvent("category", "enter_flip_" + item.category);
            }

            // Reset so later page changes count as flips until a caller sets another source.
            this.tabSwitchSource = 1;
        } else {
            this.tabSwitchSource = 0;
        }

    }

    /**
     * Shows the tip when any new, updated or extra category is still unread. Otherwise 4
     * (View.INVISIBLE) hides it while keeping its space. The strip check stands in for the bar
     * being enabled.
     */
    private void updateNewCategoryTip() {
        boolean notify = this.hasPendingCategory(this.categoryManager.newCategoryMap.keySet()) || this.hasPendingCategory(this.categoryManager.updatedCategoryMap.keySet()) || this.hasPendingCategory(this.categoryManager.extraCategoryMap.keySet());
        if(this.categoryTabStrip != null) {
            ViewUtils.setVisibility(this.newCategoryTip, notify?0:4);
        }

    }

    /**
     * Returns true at the first name the manager has not marked read. Null, empty or all-read
     * collections give false.
     */
    private boolean hasPendingCategory(Collection<String> newCategories) {
        if(newCategories != null && !newCategories.isEmpty()) {
            Iterator<String> iterator = newCategories.iterator();

            String name;
            do {
                if(!iterator.hasNext()) {
                    return false;
                }

                name = iterator.next();
            } while(this.categoryManager.isCategoryRead(name));

            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares the tab after the current one in the old list with the tab now at the current index
     * in the new list. Example: old [__all__, A, B] with A current and new [__all__, B] give B for
     * both, so B, now on the current page, is reloaded if the activity is active.
     */
    private void refreshCategories() {
        if(this.isViewValid() && this.categoryManager != null) {
            ArrayList newCategories = new ArrayList();
            newCategories.addAll(this.categoryManager.categoryMap.values());
            CategoryItem nextTab = null;
            int nextIndex = this.viewPager.getCurrentItem() + 1;
            if(nextIndex >= 0 && nextIndex < this.categories.size()) {
                nextTab = this.categories.get(nextIndex);
            }

            CategoryItem oldTab = null;
            int oldIndex = this.viewPager.getCurrentItem();
            if(oldIndex >= 0 && oldIndex < newCategories.size()) {
                oldTab = (CategoryItem)newCategories.get(oldIndex);
            }

            this.categories.clear();
            this.categories.addAll(newCategories);
            boolean foundAll = false;

            Iterator<CategoryItem> iterator = this.categories.iterator();
            while(iterator.hasNext()) {
                CategoryItem item = iterator.next();
                if("__all__".equals(item.category)) {
                    foundAll = true;
                    break;
                }
            }

            // Puts the manager's all-category at the front when the loaded map lacks "__all__".
            if(!foundAll && this.categoryManager.allCategory != null) {
                this.categories.add(0, this.categoryManager.allCategory);
            }

            if(this.categoryTabStrip != null) {
                this.categoryTabStrip.notifyDataSetChanged();
            }

            this.pagerAdapter.notifyDataSetChanged();
            this.refreshPending = false;
            // A pending switch takes priority over the reload and is consumed once; its source 3
            // keeps trackTabEnter from logging it.
            if(this.pendingSwitchCategory != null) {
                this.switchToCategory(this.pendingSwitchCategory, 3);
                this.pendingSwitchCategory = null;
            } else if(nextTab != null && oldTab != null && StringUtils.equal(nextTab.category, oldTab.category) && this.isActive()) {
                Fragment fragment = this.pagerAdapter.getFragmentAt(this.viewPager.getCurrentItem());
                if(fragment instanceof TabItem) {
                    ((TabItem)fragment).reload();
                }
            }

        }
    }

    /**
     * The background follows AppEnvironment directly, but the bar uses the nightMode field, so
     * callers must update that field first, as onResume does.
     */
    @Override
    protected void onNightModeChanged() {
        super.onNightModeChanged();
        this.rootView.setBackgroundColor(this.getResources().getColor(ThemeResources.getThemedResId(ResourceHelper.getInstance().getResourceId("color", "jrtt_activity_bg_color"), AppEnvironment.getInstance().isNightMode())));
        if(ArticleConfig.categoryBarEnabled) {
            this.categoryTabStrip.setNightMode(this.nightMode);
            ViewUtils.setBackgroundResource(this.categoryLayout, ThemeResources.getThemedResId(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_category_bar"), this.nightMode));
            this.categoryIcon.setImageResource(ThemeResources.getThemedResId(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_category_expand"), this.nightMode));
            this.categoryIcon.setBackgroundResource(ThemeResources.getThemedResId(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_shadow_addolder_titlebar"), this.nightMode));
            this.newCategoryTip.setImageResource(ThemeResources.getThemedResId(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_new_category_tip"), this.nightMode));
        }

    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.windowFocused = hasFocus;
    }

    /**
     * Records the source even when no page change follows, such as for a missing or already
     * current category; the switch has no animation.
     */
    public void switchToCategory(CategoryItem category, int source) {
        this.tabSwitchSource = source;
        if(this.pagerAdapter != null) {
            int index = this.categories.indexOf(category);
            if(index >= 0 && index != this.viewPager.getCurrentItem()) {
                this.viewPager.setCurrentItem(index, false);
            }
        }

    }

    /**
     * Takes effect only at the end of the next refreshCategories.
     */
    public void setSwitchCategory(CategoryItem pendingSwitchCategory) {
        this.pendingSwitchCategory = pendingSwitchCategory;
    }

    /**
     * A missing or empty extra, and any category not in the current list, is ignored.
     */
    private void openCategoryFromIntent(Intent intent) {
        String openCategoryName = intent.getStringExtra("open_category_name");
        if(!StringUtils.isEmpty(openCategoryName)) {
            CategoryManager cateManager = CategoryManager.getInstance(this);
            CategoryItem item = cateManager.getCategory(openCategoryName);
            int pos = this.categories.indexOf(item);
            if(pos >= 0) {
                this.viewPager.setCurrentItem(pos, false);
            }
        }

    }
}
