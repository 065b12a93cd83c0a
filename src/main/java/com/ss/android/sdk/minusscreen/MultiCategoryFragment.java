package com.ss.android.sdk.minusscreen;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UiHandler;
import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.app.ui.AbsFragment;
import com.ss.android.sdk.article.base.app.AppHelper;
import com.ss.android.sdk.minusscreen.common.feed.CategoryHost;
import com.ss.android.sdk.minusscreen.common.feed.TabItem;
import com.ss.android.sdk.minusscreen.common.model.CategoryItem;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.common.settings.CategoryManager;
import com.ss.android.sdk.minusscreen.feed.FeedPagerCallback;
import com.ss.android.sdk.minusscreen.feed.pager.CategoryPagerAdapter;
import com.ss.android.sdk.minusscreen.feed.ui.CategoryArticleFragment;
import com.ss.android.sdk.minusscreen.feed.view.CategoryTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * The news feed as the host shows it (MinusScreenSdk.createFragment with no category): a strip of
 * category tabs over a pager of the categories' lists. The categories come from the category
 * list, "__all__" (recommended) first; a click on the current tab refreshes its list.
 */
public class MultiCategoryFragment extends AbsFragment implements UiHandler.Callback,
        CategoryManager.CategoryListener, AppEnvironment.NightModeListener, CategoryHost {

    /**
     * Messages and posted runnables run on the UI thread; onDestroyView drops them all.
     */
    final Handler mHandler = new UiHandler(this);
    ViewPager mViewPager;
    CategoryTabStrip categoryListView;
    CategoryManager categoryListAdapter;
    /** How the next page change came: 2 a click on a tab, 3 a switch of the program, else a swipe. */
    int switchSource = 1;
    boolean windowFocused;

    private final List<CategoryItem> categories = new ArrayList<CategoryItem>();
    private CategoryPagerAdapter pagerAdapter;
    private FeedPagerCallback feedCallback;
    private View rootView;
    private View categoryLayout;
    private boolean nightMode;

    public void setSsFeedCallback(FeedPagerCallback feedCallback) {
        this.feedCallback = feedCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ResourceHelper res = ResourceHelper.getInstance();
        // Layout and ids are looked up by name at run time, so these names must match the
        // resources.
        rootView = inflater.inflate(res.getIdentifier("layout", "jrtt_feed_multi_category"), container, false);
        categoryLayout = rootView.findViewById(res.getIdentifier("id", "jrtt_category_layout"));
        categoryListView = (CategoryTabStrip) rootView.findViewById(res.getIdentifier("id", "jrtt_category_strip"));
        mViewPager = (ViewPager) rootView.findViewById(res.getIdentifier("id", "jrtt_view_pager"));
        // the adapter shares the list, so a change of it shows after notifyDataSetChanged
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), categories, mViewPager, new TabSelectListener(this));
        mViewPager.setAdapter(pagerAdapter);
        categoryListView.setOnTabClickListener(new TabStripListener(this));
        categoryListView.setViewPager(mViewPager);
        categoryListView.setOnPageChangeListener(new PageChangeListener(this));
        // Window focus changes come to WindowFocusListener, which sits on the root view's tree
        // observer.
        rootView.getViewTreeObserver().addOnWindowFocusChangeListener(new WindowFocusListener(this));
        categoryListAdapter = CategoryManager.getInstance(getActivity());
        // Added here and removed in onDestroyView, so a destroyed view hears no list changes.
        categoryListAdapter.addListener(this);
        AppEnvironment settings = AppEnvironment.getInstance();
        settings.addNightModeListener(this);
        // The mode drawn now, kept to compare in onResume.
        nightMode = settings.isNightMode();
        applyTheme();
        // Loads the list only after the listener is added, so its result reaches this fragment.
        categoryListAdapter.loadCategories();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The theme is drawn again only when the mode differs from the one last drawn.
        boolean night = AppEnvironment.getInstance().isNightMode();
        if (night != nightMode) {
            nightMode = night;
            applyTheme();
        }
        // the tabs in view once the strip has settled count as seen
        mHandler.postDelayed(new ScrollCheckTask(this), 3000L);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null before onCreateView.
        if (categoryListView != null) {
            // Keeps one less than the last fully visible tab: a last full tab at 5 is kept as 4.
            categoryListAdapter.setLastVisiblePosition(categoryListView.getLastFullVisibleChildPosition() - 1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending runnables such as ScrollCheckTask, so none runs after the views are gone.
        mHandler.removeCallbacksAndMessages(null);
        if (categoryListAdapter != null) {
            categoryListAdapter.removeListener(this);
        }
        AppEnvironment.getInstance().removeNightModeListener(this);
    }

    /** The runnables it posts need no messages of their own. */
    @Override
    public void handleMessage(Message msg) {
    }

    /** Takes the categories in hand: "__all__" first, then the list's order. */
    @Override
    public void onCategoryListRefreshed(boolean changed) {
        // Nothing to fill before onCreateView has made the pager.
        if (mViewPager == null) {
            return;
        }
        // The current page is kept by its category name, since its index can change with the new
        // list.
        String current = null;
        int index = mViewPager.getCurrentItem();
        if (index >= 0 && index < categories.size()) {
            current = categories.get(index).category;
        }
        categories.clear();
        // allCategory is put first only when the map lacks it; when the map has it, it keeps its
        // place in the map's order.
        if (!categoryListAdapter.categoryMap.containsKey(categoryListAdapter.allCategory.category)) {
            categories.add(categoryListAdapter.allCategory);
        }
        categories.addAll(categoryListAdapter.categoryMap.values());
        // The pager learns of the new list before the strip builds its tabs, so both show the same
        // pages.
        pagerAdapter.notifyDataSetChanged();
        categoryListView.populateTabs();
        // the page shown stays the one it was when its category is still there
        for (int i = 0; i < categories.size(); i++) {
            if (StringUtils.equal(categories.get(i).category, current) && i != mViewPager.getCurrentItem()) {
                // 3 keeps onCategoryPageSelected from logging this change as an entry by the user.
                switchSource = 3;
                // False: the jump is not animated.
                mViewPager.setCurrentItem(i, false);
            }
        }
    }

    /** The pager came to a page: its tab no longer shows the new-category dot. */
    void onPageSelected(int position) {
        if (position >= 0 && position < categories.size()) {
            CategoryItem item = categories.get(position);
            // Cleared on the item and in newCategoryMap, so the dot does not come back at the next
            // list refresh.
            item.isNew = false;
            categoryListAdapter.newCategoryMap.remove(item.category);
            categoryListView.refreshTab(position);
        }
    }

    /** Logs how the user came to a category: a click on its tab, or a swipe. */
    void onCategoryPageSelected(int position) {
        if (position >= 0 && position < categories.size()) {
            CategoryItem item = categories.get(position);
            // "__all__" is logged under "new_tab": "enter_click" after a tab click, "enter_flip"
            // after a swipe; a switch of the program (3) logs nothing.
            if ("__all__".equals(item.category)) {
                if (switchSource == 2) {
                    EventLogger.onEvent(getActivity(), "new_tab", "enter_click");
                } else if (switchSource != 3) {
                    EventLogger.onEvent(getActivity(), "new_tab", "enter_flip");
                }
            } else if (switchSource == 2) {
                // A click on category x logs "enter_click_x"; a swipe to it logs "enter_flip_x".
                EventLogger.onEvent(getActivity(), "category", "enter_click_" + item.category);
            } else if (switchSource != 3) {
                EventLogger.onEvent(getActivity(), "category", "enter_flip_" + item.category);
            }
            // Back to 1, so the next change counts as a swipe unless a click or a switch sets it
            // first.
            switchSource = 1;
        } else {
            // A position outside the list sets 0, which the next change also counts as a swipe.
            switchSource = 0;
        }
    }

    /** The list shown refreshes: after a click on its tab, or on the host's refresh button. */
    public void refreshList(boolean fromTabClick) {
        // No page to refresh before onCreateView or while none is current.
        TabItem tab = pagerAdapter != null ? pagerAdapter.getCurrentFragment() : null;
        if (tab != null) {
            tab.onRefreshTriggered(fromTabClick);
        }
    }

    /** A page of the pager is there: it reports to the host's callback too. */
    @Override
    public void register(TabItem tab) {
        // Only a CategoryArticleFragment takes the callback; other tab types get none.
        if (tab instanceof CategoryArticleFragment) {
            ((CategoryArticleFragment) tab).setFeedCallback(feedCallback);
        }
    }

    @Override
    public boolean isPrimary(TabItem tab) {
        // False before onCreateView has made the adapter.
        return pagerAdapter != null && pagerAdapter.isCurrent(tab);
    }

    /** A page started or ended loading: its tab is drawn again. */
    @Override
    public void onTabStateChanged(TabItem tab) {
        // Redraws every tab whose category matches, and none when nothing does.
        for (int i = 0; i < categories.size(); i++) {
            if (StringUtils.equal(categories.get(i).category, tab.getCategory())) {
                categoryListView.refreshTab(i);
            }
        }
    }

    @Override
    public void onVisibleRange(int first, int last) {
        // Call only after onCreateView: pagerAdapter is used here without a check.
        TabItem tab = pagerAdapter.getCurrentFragment();
        // The label is "visible_" with the current category, or "visible_" alone when no page is
        // current; first and last are logged too.
        EventLogger.onEvent(getActivity(), "category", "visible_" + (tab != null ? tab.getCategory() : ""), first, last);
    }

    @Override
    public void onNightModeChanged() {
        nightMode = AppEnvironment.getInstance().isNightMode();
        applyTheme();
    }

    private void applyTheme() {
        // Nothing to draw before the views exist or once the fragment is detached; onResume draws
        // again when the mode has changed.
        if (rootView == null || getActivity() == null) {
            return;
        }
        ResourceHelper res = ResourceHelper.getInstance();
        Resources resources = getResources();
        // AppHelper picks the resource for the current mode from the day one's id.
        rootView.setBackgroundColor(resources.getColor(AppHelper.getThemedResId(res.getIdentifier("color", "jrtt_activity_bg_color"), nightMode)));
        categoryLayout.setBackgroundResource(AppHelper.getThemedResId(res.getIdentifier("drawable", "jrtt_bg_category_bar"), nightMode));
        categoryListView.setNightMode(nightMode);
    }
}
