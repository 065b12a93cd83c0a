/*
 * RelativeLayout that copies its pressed state to extra registered views. Each
 * dispatchSetPressed() call passes the same state to every non-null view in the set. The set
 * ignores duplicates and has no way to remove entries.
 */
package com.ss.android.sdk.minusscreen.feed.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.HashSet;

public class FeedRootGroup extends RelativeLayout {
    private HashSet<View> pressedViews = new HashSet<>();

    public FeedRootGroup(Context context) {
        super(context);
    }

    public FeedRootGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedRootGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        for (View view: pressedViews) {
            if (view != null) {
                view.setPressed(pressed);
            }
        }
    }

    public void addPressableView(View view) {
        pressedViews.add(view);
    }
}
