/*
 * A dialog that lists dislike reasons as toggleable rows and a confirm button whose label counts
 * the ticked reasons. Callers set position, arrow side, arrow offset and animation before showing
 * it, because onCreate reads them once when the dialog is first created. Ticking a row flips the
 * FilterWord object itself, so the caller's list holds the choices. Confirming sets a flag, logs
 * an event, tells the item listener and dismisses. The dismiss listener then hears whether the
 * close came from confirming.
 */
package com.ss.android.sdk.minusscreen.feed.ui.dislike;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.common.util.ResourceHelper;
import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.article.base.app.AppHelper;
import com.ss.android.sdk.minusscreen.common.model.cell.FilterWord;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The dislike menu of a cell that has reasons: each reason can be ticked, and the confirm button
 * (which names how many are ticked) tells the item listener. It shows below or above the cell's
 * icon, its arrow at the icon.
 */
public class DislikePopup extends Dialog {

    /** Hears the user confirm the dislike. */
    public interface ItemClickListener {
        void onDislikeConfirmed();
    }

    /** Hears the menu close, confirmed or not. */
    public interface DismissListener {
        void onDismissed(boolean confirmed);
    }

    private final List<FilterWord> mWords;
    private final long mGroupId;
    private final long mItemId;
    private int mAnchorViewId;
    private boolean mAnimated;
    /**
     * Defaults to opening below the icon, which uses the top arrow.
     */
    private boolean mShowBelow = true;
    /**
     * Shared by both arrow-offset setters, so whichever setter was called last wins.
     */
    private int mArrowOffset;
    private int mX;
    private int mY;
    /**
     * Set only by setPosition. Without it the window keeps the dialog's default placement.
     */
    private boolean mPositioned;
    /**
     * Set only by the confirm button, so a close by touching outside, by back, or by any other
     * dismiss reports false.
     */
    private boolean mConfirmed;
    private ItemClickListener mItemClickListener;
    private DismissListener mDismissListener;
    private TextView mConfirmView;
    private final List<TextView> mWordViews = new ArrayList<TextView>();

    public DislikePopup(Context context, List<FilterWord> words, long groupId, int anchorViewId, long itemId) {
        super(context, ResourceHelper.getInstance().getIdentifier("style", "jrtt_dislike_tip_dialog"));
        // A null reason list becomes empty, leaving only the confirm row.
        mWords = words != null ? words : new ArrayList<FilterWord>();
        mGroupId = groupId;
        mAnchorViewId = anchorViewId;
        mItemId = itemId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs once, when the dialog is first shown or created, so setters called after that do
        // not change the layout.
        super.onCreate(savedInstanceState);
        ResourceHelper res = ResourceHelper.getInstance();
        setContentView(res.getIdentifier("layout", "jrtt_dislike_popup"));
        // Touching outside dismisses without confirming, so the dismiss listener gets false.
        setCanceledOnTouchOutside(true);
        boolean night = AppEnvironment.getInstance().isNightMode();
        findViewById(res.getIdentifier("id", "jrtt_dislike_popup_root")).setBackgroundResource(
                AppHelper.getThemedResId(res.getIdentifier("drawable", "jrtt_newsbg_listpage"), night));
        LinearLayout wordsLayout = (LinearLayout) findViewById(res.getIdentifier("id", "jrtt_dislike_words"));
        // Each reason gets its own row, drawn with the reason's current selection.
        for (final FilterWord word : mWords) {
            TextView view = (TextView) getLayoutInflater().inflate(res.getIdentifier("layout", "jrtt_dislike_word_item"), wordsLayout, false);
            view.setText(word.name);
            view.setSelected(word.selected);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the caller's FilterWord, not a copy, so the ticks survive the dialog
                    // and the label count stays in step with them.
                    word.selected = !word.selected;
                    v.setSelected(word.selected);
                    updateConfirm();
                }
            });
            wordsLayout.addView(view);
            mWordViews.add(view);
        }
        mConfirmView = (TextView) findViewById(res.getIdentifier("id", "jrtt_dislike_confirm"));
        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismiss() so the dismiss listener, which runs during dismiss, sees
                // true.
                mConfirmed = true;
                EventLogger.onEvent(getContext(), "dislike", "confirm_with_reason", mGroupId, mItemId);
                if (mItemClickListener != null) {
                    mItemClickListener.onDislikeConfirmed();
                }
                dismiss();
            }
        });
        // Sets the label from the selections the words arrived with, before any row is touched.
        updateConfirm();
        // the arrow points at the cell's icon, from the side the menu opens on
        View arrow = findViewById(res.getIdentifier("id", mShowBelow ? "jrtt_dislike_arrow_top" : "jrtt_dislike_arrow_bottom"));
        arrow.setVisibility(View.VISIBLE);
        ((LinearLayout.LayoutParams) arrow.getLayoutParams()).leftMargin = mArrowOffset;
        Window window = getWindow();
        // Anchors the window's top-left corner at the stored coordinates.
        if (window != null && mPositioned) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.x = mX;
            params.y = mY;
            window.setAttributes(params);
        }
        if (window != null) {
            // Animations apply only when setAnimated(true) was called before creation.
            if (mAnimated) {
                window.setWindowAnimations(res.getIdentifier("style", "jrtt_dislike_tip_dialog"));
            }
        }
        // Registered here rather than in the constructor, so it is in place before the first
        // dismiss can happen.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface dialog) {
                if (mDismissListener != null) {
                    mDismissListener.onDismissed(mConfirmed);
                }
            }
        });
    }

    /** "不感兴趣", or with reasons ticked "确定（n）". */
    private void updateConfirm() {
        // Counts the ticked reasons across all words; for example, two ticked out of four gives 2.
        int ticked = 0;
        for (FilterWord word : mWords) {
            if (word.selected) {
                ticked++;
            }
        }
        ResourceHelper res = ResourceHelper.getInstance();
        // With 2 reasons ticked, the count string is formatted with 2. With none ticked, the plain
        // no-interest string is used.
        mConfirmView.setText(ticked > 0
                ? getContext().getString(res.getIdentifier("string", "jrtt_dislike_confirm_count"), ticked)
                : getContext().getString(res.getIdentifier("string", "jrtt_dislike_no_interest")));
    }

    public void setAnimated(boolean animated) {
        mAnimated = animated;
    }

    public boolean isAnimated() {
        return mAnimated;
    }

    public void setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setDismissListener(DismissListener listener) {
        mDismissListener = listener;
    }

    /** The height the menu takes: its reasons and its confirm button. */
    public int getMenuHeight() {
        // One row for each reason plus one for the confirm button; for example, 3 reasons with a
        // 40 px row give 160 px.
        Context context = getContext();
        ResourceHelper res = ResourceHelper.getInstance();
        int row = context.getResources().getDimensionPixelSize(res.getIdentifier("dimen", "jrtt_dislike_item_height"));
        return row * (mWords.size() + 1);
    }

    /**
     * Read in onCreate to choose which arrow shows, so it must be set before the first show.
     */
    public void setShowBelow(boolean showBelow) {
        mShowBelow = showBelow;
    }

    /**
     * Writes the same field as setBottomArrowOffset.
     */
    public void setTopArrowOffset(int offset) {
        mArrowOffset = offset;
    }

    public void setBottomArrowOffset(int offset) {
        mArrowOffset = offset;
    }

    /**
     * Only stores the id; the layout code here does not read it.
     */
    public void setAnchorViewId(int anchorViewId) {
        mAnchorViewId = anchorViewId;
    }

    /** Where the menu shows; without one it shows in the middle of the screen. */
    public void setPosition(int x, int y) {
        // Must come before the first show; onCreate applies these coordinates with top-left
        // gravity.
        mX = x;
        mY = y;
        mPositioned = true;
    }
}
