package com.ss.android.sdk.minusscreen.feed.pager;

import android.support.v4.view.ViewPager;

/** Notices repeated drags of the first page towards the start, as a hint to the page. */
public class ScrollListener extends ViewPager.SimpleOnPageChangeListener
{
  protected boolean armed = false;
  protected long lastScrollTime = 0L;
  protected long lastSwipeTime = 0L;

  // Repeated drags past the first page call onIdleScroll, at most once every two seconds.
  @Override
  public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
  {
    // Only fires while the first page is dragged toward the start with no pixel offset.
    if ((paramInt1 == 0) && (paramInt2 <= 0))
    {
      long l = System.currentTimeMillis();
      // A gap over 800 ms since the last such event disarms, so only a continuous overscroll
      // counts.
      if (l - this.lastScrollTime > 800L)
        this.armed = false;
      this.lastScrollTime = l;
      if (this.armed)
      {
        // The first event arms; later ones call onIdleScroll at most once every 2000 ms.
        if (l - this.lastSwipeTime > 2000L)
        {
          this.lastSwipeTime = l;
          onIdleScroll();
        }
        return;
      }
      this.armed = true;
      return;
    }
    this.armed = false;
  }

  protected void onIdleScroll()
  {
  }
}
