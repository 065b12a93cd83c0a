/*
 * Forwards each click on the digg view to the owning helper's handleClick with true, meaning digg.
 */
package com.ss.android.sdk.article.base.app;

import android.view.View;

class DiggClickListener
  implements View.OnClickListener
{
  final DiggBuryHelper mOwner;

  DiggClickListener(DiggBuryHelper paramDiggBuryHelper)
  {
    this.mOwner = paramDiggBuryHelper;
  }

  @Override
  public void onClick(View paramView)
  {
    this.mOwner.handleClick(true);
  }
}
