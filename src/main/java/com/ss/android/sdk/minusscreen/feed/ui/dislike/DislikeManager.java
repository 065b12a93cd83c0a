/*
 * Shows at most one dislike popup at a time through this manager for a feed item, and places it
 * next to the view that was tapped. show() closes any popup still held by the weak reference, then
 * builds a new DislikePopup from the item's filter words, key, anchor id and article id, and shows
 * it. positionPopup() reads the anchor's screen position, decides whether the popup fits below or
 * must go above, sets the arrow offset and shows it. The single instance is created lazily and
 * dropped by release(), after which getInstance() builds a new one.
 */
package com.ss.android.sdk.minusscreen.feed.ui.dislike;

import android.content.Context;
import android.view.View;

import com.ss.android.common.util.UIUtils;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.sdk.minusscreen.common.model.CacheItem;
import com.ss.android.sdk.minusscreen.common.settings.SdkBootstrap;

import java.lang.ref.WeakReference;

/**
 * Facade 窄入口
 */
public class DislikeManager{
    /**
     * Set by the first getInstance() call and cleared by release().
     */
    public static DislikeManager instance;
    DislikePopup.ItemClickListener itemClickListener;
    DislikePopup.DismissListener dismissListener;
    /**
     * Weak, so this field alone does not keep a popup reachable; getPopup() returns null once it
     * has been collected.
     */
    WeakReference<DislikePopup> popupRef;
    /**
     * Copied from the animated flag of the most recent show() call.
     */
    boolean dismissable;

    private DislikeManager(){

    }

    public static DislikeManager getInstance(){
        if(instance == null){
            instance = new DislikeManager();
        }
        return instance;
    }

    public void show(Context ctx, View anchorView, CacheItem cacheItem, boolean animated, DislikePopup.ItemClickListener itemListener, DislikePopup.DismissListener dismDisListener){
        // A missing argument makes the call a silent no-op, and any popup already open stays open.
        if(anchorView == null || cacheItem == null || ctx == null || itemListener == null || dismDisListener == null ){
            return;
        }
        if(popupRef != null && popupRef.get() != null){
            popupRef.get().dismiss();
        }

        dismissable = animated;

        // Items without an article pass 0 as the article id.
        DislikePopup popup = new DislikePopup(ctx, cacheItem.filterWords, cacheItem.getItemKey(),
                anchorView.getId(), cacheItem.mArticle != null ? cacheItem.mArticle.mItemId : 0);

        popup.setAnimated(animated);
        popup.setItemClickListener(itemListener);
        popup.setDismissListener(dismDisListener);
        popupRef = new WeakReference<DislikePopup>(popup);

        popup.show();
    }

    public void positionPopup(Context ctx, DislikePopup popup, View anchorView) {
        if (popup == null || anchorView == null || ctx == null) {
            return;
        }

        final int [] anchorPos = new int[2];
        anchorView.getLocationOnScreen(anchorPos);

        int screenWidth = UIUtils.getScreenWidth(ctx);
        int screenHeight = UIUtils.getScreenHeight(ctx);
        int statusHeight = UIUtils.getStatusBarHeight(ctx);

        int startY;
        int offset = SdkBootstrap.popupHorizontalMargin;
        // For the right-hand icon the arrow offset is measured from the right screen edge:
        // screenWidth 1080, getRight 1040, paddingRight 20, margin 30, arrow offset 10 gives 1080
        // - 1040 + 20 - 30 + 10 = 40. Other anchors use the plain horizontal margin.
        if (anchorView.getId() == ResourceHelper.getInstance().getIdentifier("id", "jrtt_right_popicon")) {
            offset = screenWidth - anchorView.getRight() + anchorView.getPaddingRight() - SdkBootstrap.popupHorizontalMargin
                    + SdkBootstrap.popupArrowOffset;
        }
        final int viewHeight = anchorView.getHeight();
        int hRemain = screenHeight - anchorPos[1] - viewHeight - SdkBootstrap.popupVerticalMargin;
        int menuHeight = popup.getMenuHeight();
        // Animated popups need a quarter of the menu height as extra room. For example,
        // screenHeight 1920, anchor y 1200, height 100 and margin 20 leave 600. A 400 px menu then
        // needs more than 500, so it goes below.
        if (hRemain > (popup.isAnimated() ? menuHeight + menuHeight / 4 : menuHeight)) {
            popup.setShowBelow(true);
            // getLocationOnScreen includes the status bar, so its height is subtracted to get the
            // y used by setPosition.
            startY = anchorPos[1] - statusHeight + anchorView.getHeight() - anchorView.getPaddingBottom() +
                    SdkBootstrap.popupVerticalMargin;
            popup.setTopArrowOffset(offset);
        } else {
            popup.setShowBelow(false);
            startY = anchorPos[1] - popup.getMenuHeight() - statusHeight + anchorView.getPaddingTop() -
                    SdkBootstrap.popupVerticalMargin;
            popup.setBottomArrowOffset(offset);
        }

        popup.setAnchorViewId(anchorView.getId());

        // x is always 0; horizontal placement is carried only by the arrow offset set above.
        popup.setPosition(0, startY);

        popup.show();
    }

    public void reset(){

    }

    public void release(){
        // After this the next getInstance() returns a new manager; a popup still open is not
        // dismissed here.
        instance = null;
        itemClickListener = null;
        dismissListener = null;
        popupRef = null;
    }

    public DislikePopup getPopup(){
        return popupRef!= null ? popupRef.get() : null;
    }
}
