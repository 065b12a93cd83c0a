/*
 * Builds the pull-to-refresh loading view that FeedSdk installs, choosing among the library's
 * rotate and flip layouts and the SDK's own header layout by the animation-style attribute read
 * from the styled attributes.
 */
package com.ss.android.sdk.minusscreen.feed;

import android.content.Context;
import android.content.res.TypedArray;

import com.ss.android.common.util.ResourceHelper;
import com.ss.android.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ss.android.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.ss.android.sdk.minusscreen.common.ui.view.PullToRefreshHeaderLayout;

class AnimationStyleFactory
  implements PullToRefreshBase.LoadingLayoutFactory
{
  final FeedSdk outer;

  AnimationStyleFactory(FeedSdk paramFeedSdk)
  {
    this.outer = paramFeedSdk;
  }

  @Override
  public LoadingLayout createLoadingLayout(Context paramContext, PullToRefreshBase.Mode paramA, PullToRefreshBase.Orientation paramJ, TypedArray paramTypedArray)
  {
    // Style 2 is the default when no attributes are given or the attribute is absent, so it falls
    // to the header layout; any value other than 0 or 1 does the same.
    int i = 2;
    if (paramTypedArray != null)
      i = paramTypedArray.getInteger(ResourceHelper.getInstance().getStyleableIdentifier("styleable", "JRTT_PullToRefresh_jrtt_ptrAnimationStyle"), 2);
    switch (i)
    {
    case 0:
      return PullToRefreshBase.AnimationStyle.ROTATE.createLoadingLayout(paramContext, paramA, paramJ, paramTypedArray);
    case 1:
      return PullToRefreshBase.AnimationStyle.FLIP.createLoadingLayout(paramContext, paramA, paramJ, paramTypedArray);
    default:
      return new PullToRefreshHeaderLayout(paramContext, paramA, paramJ, paramTypedArray);
    }
  }
}
