/*
 * Receives the refresh-tip text that the article bridge takes from web pages.
 */
package com.ss.android.sdk.minusscreen.detail.presenter;

public interface RefreshTipCallback {
    /**
     * @param refreshTip 刷新提示语
     */
    void showTip(String refreshTip);
}
