/*
 * Click listener that forwards every click to its DiggBuryHelper owner's handleClick with false.
 */
package com.ss.android.sdk.article.base.app;

import android.view.View;

class ViewClickHandler implements View.OnClickListener {

    final DiggBuryHelper owner;


    ViewClickHandler(DiggBuryHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.handleClick(false);
    }
}
