/*
 * Binds one cell row of a feed card: it sets the title, shows the image when there is one, and
 * opens the cell's link in the in-app browser on a click. The row's views come from
 * BaseCardCellHolder.initViews, which must run before bindCell. The holder is itself the row's
 * click listener. It keeps its card id and position so the click event can be logged, and
 * onRecycle drops the cell and the listener when the row leaves its card.
 */
package com.ss.android.sdk.minusscreen.feed.ui.cell.card;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UIUtils;
import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.article.base.activity.ActivityLauncher;
import com.ss.android.sdk.article.base.activity.BrowserActivity;
import com.ss.android.sdk.article.base.app.AvatarLoader;
import com.ss.android.sdk.article.base.app.ImageLoader;
import com.ss.android.sdk.minusscreen.common.model.card.FeedCardCell;

import java.util.concurrent.atomic.AtomicBoolean;

/** A card's cell: its title and image; a click opens its link in the in-app browser. */
public class CardCellHolder extends BaseCardCellHolder implements View.OnClickListener {
    private final Context context;
    private final String category;
    private final ImageLoader photoLoader;
    private long cardId;
    private int index;
    private FeedCardCell cell;

    /**
     * Stores the context, category, photo loader, card id and index. The remaining arguments are
     * not kept.
     */
    public CardCellHolder(Context context, String category, int memoryLevel, ImageLoader photoLoader, AvatarLoader avatarLoader,
                          long cardId, int index, AtomicBoolean detachedFlag) {
        this.context = context;
        this.category = category;
        this.photoLoader = photoLoader;
        this.cardId = cardId;
        this.index = index;
    }

    /**
     * Lets a reused holder report clicks against its new card and position without being rebuilt.
     */
    public void updateCardInfo(long cardId, int index) {
        this.cardId = cardId;
        this.index = index;
    }

    /**
     * Needs cellViewHolder from initViews. A cell with no image, or a holder with no photo loader,
     * hides the image view.
     */
    public void bindCell(int index, FeedCardCell cell) {
        this.index = index;
        this.cell = cell;
        cellViewHolder.titleView.setText(cell.title);
        if (cell.image != null && photoLoader != null) {
            cellViewHolder.imageView.setVisibility(View.VISIBLE);
            photoLoader.displayImageWithPlaceholder(cellViewHolder.imageView, cell.image, false);
        } else {
            cellViewHolder.imageView.setVisibility(View.GONE);
        }
        // The holder listens to its own row, so onClick sees the cell bound here.
        cellViewHolder.rootView.setOnClickListener(this);
    }

    /** The simple format shows the title alone. */
    public void setSimpleFormat(boolean simple) {
        // Only hides the image. Passing false shows nothing, and the image only comes back with
        // the next bindCell.
        if (simple) {
            UIUtils.setViewVisibility(cellViewHolder.imageView, View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Does nothing after onRecycle has cleared the cell, or when the cell has no link.
        if (cell == null || StringUtils.isEmpty(cell.url)) {
            return;
        }
        // The event label is numbered from one: index 0 logs "click_cell_1".
        EventLogger.onEvent(context, "card", "click_cell_" + (index + 1), cardId, 0);
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.setData(Uri.parse(cell.url));
        intent.putExtra("title", cell.title);
        ActivityLauncher.startActivity(context, intent);
    }

    @Override
    public void onRecycle() {
        // Drops the cell and the row's listener, so a pooled view no longer opens this cell's
        // link.
        cell = null;
        cellViewHolder.rootView.setOnClickListener(null);
    }
}
