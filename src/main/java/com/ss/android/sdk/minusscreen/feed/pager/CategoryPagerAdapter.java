/*
 * Feeds a ViewPager one page per CategoryItem in a list it holds without copying: article
 * fragments for types 1, 3 and 4, and a browser fragment for type 5 with a URL. Each category name
 * keeps a stable item id, and getItemPosition maps a TabItem page back to its category's current
 * index. setPrimaryItem tracks the current page in a weak reference and notifies TabItem pages and
 * the PageSelectListener on each change; isCurrent and getCurrentFragment read that state.
 */
package com.ss.android.sdk.minusscreen.feed.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.ss.android.common.app.BaseFragmentPagerAdapter;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.article.base.app.BrowserFragment;
import com.ss.android.sdk.minusscreen.common.feed.TabItem;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.common.model.CategoryItem;
import com.ss.android.sdk.minusscreen.feed.ui.CategoryArticleFragment;
import com.ss.android.sdk.minusscreen.feed.view.CategoryTabStrip;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

public class CategoryPagerAdapter extends BaseFragmentPagerAdapter
  implements CategoryTabStrip.TabInfoProvider
{
  private List<CategoryItem> categories;
  /**
   * Weak so the adapter does not keep a replaced page alive; compared by identity to detect a
   * change of primary page.
   */
  WeakReference<Object> currentRef;
  private Field curTransactionField = null;
  private FragmentCallback fragmentListener;
  private int nextId = 1;
  private PageSelectListener pageListener;
  int primaryPosition = -1;
  private AppEnvironment settings;
  private ViewPager viewPager;

  /**
   * Category name to assigned item id; entries are never removed.
   */
  private HashMap<String, Integer> categoryIds = new HashMap();

  public CategoryPagerAdapter(FragmentManager paramX, List<CategoryItem> paramList, ViewPager paramViewPager, PageSelectListener paramPageSelectListener)
  {
    super(paramX);
    this.categories = paramList;
    this.settings = AppEnvironment.getInstance();
    this.viewPager = paramViewPager;
    this.pageListener = paramPageSelectListener;
    // A failed reflective lookup is only logged, and the field stays null.
    try
    {
      this.curTransactionField = BaseFragmentPagerAdapter.class.getDeclaredField("mCurTransaction");
      this.curTransactionField.setAccessible(true);
    }
    catch (Exception localException)
    {
      Logger.w("CateAdapter", "get mCurTransaction Field exception: " + localException);
    }
  }

  @Override
  protected String getPageName(int paramInt)
  {
    if ((paramInt >= 0) && (paramInt < this.categories.size()))
      return "cate_" + ((CategoryItem)this.categories.get(paramInt)).category;
    return super.getPageName(paramInt);
  }

  @Override
  public int getCount()
  {
    return this.categories.size();
  }

  public Fragment getFragmentAt(int paramInt)
  {
    // Looks the fragment up by the tag makeFragmentName builds from the pager id and the given
    // number; null when the manager holds none.
    return this.fragmentManager.findFragmentByTag(makeFragmentName(this.viewPager.getId(), paramInt));
  }

  @Override
  public Fragment getItem(int paramInt)
  {
    CategoryItem localCategoryItem = (CategoryItem)this.categories.get(paramInt);
    Logger.v("CateAdapter", "getItem " + localCategoryItem.category);
    Bundle localBundle = new Bundle();
    localBundle.putString("category", localCategoryItem.category);
    localBundle.putInt("categorytype", localCategoryItem.type);
    localBundle.putBoolean("use_info_structure", true);
    Fragment localObject = null;
    // Types 4, 3 and 1 get the same article fragment; the type travels in the bundle.
    if (localCategoryItem.type == 4)
    {
      localObject = new CategoryArticleFragment();
    }
    else if (localCategoryItem.type == 3)
    {
      localObject = new CategoryArticleFragment();
    }
    else if (localCategoryItem.type == 1)
    {
      localObject = new CategoryArticleFragment();
    }
    else if ((localCategoryItem.type == 5) && (!StringUtils.isEmpty(localCategoryItem.url)))
    {
      // web categories carry the current day/night mode in the URL fragment
      int i = this.settings.isNightMode() ? 0 : 1;
      // A '#' after the first character means the URL already has a fragment, so the mode is
      // appended with '&': "a/b" becomes "a/b#tt_daymode=1" in day mode, and "a/b#k=v" becomes
      // "a/b#k=v&tt_daymode=1"; night mode writes 0.
      String str = localCategoryItem.url;
      StringBuilder localStringBuilder = new StringBuilder(str);
      if ((str != null) && (str.indexOf('#') > 0))
        localStringBuilder.append("&");
      else
        localStringBuilder.append("#");
      localStringBuilder.append("tt_daymode=").append(i);
      String url = localStringBuilder.toString();
      boolean supportJs = localCategoryItem.supportsJs();
      // JS support is forced on for the worldcup_subject category and otherwise taken from the
      // item.
      localBundle.putBoolean("support_js", "worldcup_subject".equals(localCategoryItem.category) ? true : supportJs);
      localBundle.putString("bundle_url", url);
      localBundle.putBoolean("bundle_no_hw_acceleration", true);
      localObject = new BrowserFragment();
    }
    // Any other type, or type 5 without a URL, yields null, and the listener is still told, with
    // that null fragment.
    if (localObject != null)
      localObject.setArguments(localBundle);
    if (this.fragmentListener != null)
      this.fragmentListener.onFragmentCreated(localObject, localCategoryItem.type);
    return localObject;
  }

  @Override
  public CharSequence getPageTitle(int paramInt)
  {
    return getPageTitleText(paramInt);
  }

  @Override
  public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
  {
    // After the base handling, a fragment is also removed in the open transaction when there is
    // one; any failure is logged and ignored.
    super.destroyItem(paramViewGroup, paramInt, paramObject);
    if ((paramObject instanceof Fragment))
    {
      try
      {
        Fragment localFragment = (Fragment)paramObject;
        if (this.mCurTransaction != null)
          this.mCurTransaction.remove(localFragment);
      }
      catch (Exception localException)
      {
        Logger.w("CateAdapter", "destroyItem remove fragment exception: " + localException);
      }
    }
  }

  @Override
  public int getItemPosition(Object paramObject)
  {
    // A TabItem page maps to its category's index in the current list; anything else returns -2,
    // ViewPager's POSITION_NONE, which makes the pager destroy that page.
    if ((paramObject instanceof TabItem))
    {
      String str = ((TabItem)paramObject).getCategory();
      if (!StringUtils.isEmpty(str))
      {
        int i = 0;
        for (CategoryItem localCategoryItem : this.categories)
        {
          if (str.equals(localCategoryItem.category))
            return i;
          i++;
        }
      }
    }
    return -2;
  }

  @Override
  public long getItemId(int paramInt)
  {
    if ((paramInt < 0) || (paramInt >= this.categories.size()))
      return paramInt;
    CategoryItem localCategoryItem = (CategoryItem)this.categories.get(paramInt);
    // "__all__" is always 0; other categories get ids from nextId, starting at 1, on first request
    // and keep them, e.g. with [__all__, news, sports] positions 1 and 2 get 1 and 2, and after
    // reordering to [__all__, sports, news] position 1 returns 2.
    if ("__all__".equals(localCategoryItem.category))
      return 0L;
    Object localObject = (Integer)this.categoryIds.get(localCategoryItem.category);
    if (localObject != null)
    {
      paramInt = ((Integer)localObject).intValue();
      return paramInt;
    }
    paramInt = this.nextId;
    this.categoryIds.put(localCategoryItem.category, Integer.valueOf(this.nextId));
    this.nextId += 1;
    return paramInt;
  }

  @Override
  public void setPrimaryItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
  {
    Object localObject = null;
    // Logs only when the position changes, since ViewPager calls this repeatedly for the same
    // page.
    if (this.primaryPosition != paramInt)
      Logger.v("CateAdapter", "setPrimaryItem " + paramInt);
    // Any Throwable from the base call or the callbacks is swallowed; a failing base call leaves
    // primaryPosition and currentRef as they were.
    try
    {
      super.setPrimaryItem(paramViewGroup, paramInt, paramObject);
      this.primaryPosition = paramInt;
      if (paramObject != null)
      {
        if (this.currentRef != null)
          localObject = this.currentRef.get();
        // Callbacks fire only when the object differs from the weakly held one: the old TabItem is
        // unset first, then the listener and the new TabItem are notified.
        if ((localObject != paramObject) && ((localObject instanceof TabItem)))
          ((TabItem)localObject).onUnsetPrimaryPage();
        if (localObject != paramObject)
        {
          if (this.pageListener != null)
            this.pageListener.onPageSelected(paramInt);
          this.currentRef = new WeakReference<Object>(paramObject);
          if ((paramObject instanceof TabItem))
            ((TabItem)paramObject).onSetAsPrimaryPage();
        }
      }
      else
      {
        // A null object clears the current page without calling onUnsetPrimaryPage on the old one.
        this.currentRef = null;
      }
    }
    catch (Throwable localThrowable)
    {
    }
  }

  public boolean isCurrent(TabItem paramTabItem)
  {
    boolean bool2 = false;
    boolean bool1 = bool2;
    if (paramTabItem != null)
    {
      bool1 = bool2;
      if (this.currentRef != null)
      {
        bool1 = bool2;
        if (paramTabItem == this.currentRef.get())
          bool1 = true;
      }
    }
    // When the reference does not match, a CategoryArticleFragment still counts as current if its
    // category equals the one at the pager's current item.
    if ((!bool1) && (this.viewPager != null) && ((paramTabItem instanceof CategoryArticleFragment)))
    {
      String str = ((CategoryArticleFragment)paramTabItem).getCategory();
      int i = this.viewPager.getCurrentItem();
      if ((i >= 0) && (i < this.categories.size()) && (str != null) && (str.equals(((CategoryItem)this.categories.get(i)).category)))
        bool1 = true;
    }
    return bool1;
  }

  public TabItem getCurrentFragment()
  {
    if (this.currentRef != null)
    {
      Object localObject = this.currentRef.get();
      if ((localObject instanceof TabItem))
        return (TabItem)localObject;
    }
    return null;
  }

  public String getPageTitleText(int paramInt)
  {
    if ((paramInt >= 0) && (paramInt < this.categories.size()))
      return ((CategoryItem)this.categories.get(paramInt)).getDisplayName();
    return "";
  }

  @Override
  public CategoryItem getTabInfo(int paramInt)
  {
    if ((paramInt >= 0) && (paramInt < this.categories.size()))
      return (CategoryItem)this.categories.get(paramInt);
    return null;
  }

  public void setFragmentListener(FragmentCallback paramFragmentCallback)
  {
    this.fragmentListener = paramFragmentCallback;
  }

  public static abstract interface FragmentCallback
  {
    public abstract void onFragmentCreated(Fragment paramFragment, int paramInt);
  }

  public static abstract interface PageSelectListener
  {
    public abstract void onPageSelected(int paramInt);
  }
}
