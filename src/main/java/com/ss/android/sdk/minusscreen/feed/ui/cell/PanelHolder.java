/*
 * Shows a panel cell as an HTML template in a WebView and then pushes the panel's data into the
 * page through a JavaScript call. initViews must run before bind. bind loads the template only
 * when it differs from the last one loaded; otherwise it pushes the new data straight into the
 * page. The page-finished callback reads the current panelItem, so data set after loading begins
 * is the data delivered. The host has to forward onResume, onPause and onDestroy to the WebView.
 */
package com.ss.android.sdk.minusscreen.feed.ui.cell;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.minusscreen.common.model.CacheItem;
import com.ss.android.sdk.minusscreen.common.model.panel.PanelInfo;

/** A panel cell: its template in a web view, with its data handed to the page's script. */
public class PanelHolder {
    public CacheItem panelItem;
    public int position;
    private final Context context;
    private WebView webView;
    private String loadedTemplate;

    public PanelHolder(Context context) {
        this.context = context;
    }

    /**
     * Must run before bind and the lifecycle methods, all of which use the web view found here.
     */
    public void initViews(View root) {
        webView = (WebView) root.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_panel_web"));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Reads panelItem when the page finishes, not when loading began, so if the holder
                // is rebound during the load the newer item's data is the data sent.
                if (panelItem != null && panelItem.panelInfo != null && panelItem.panelInfo.data != null) {
                    // The check on window.setPanelData means a template that lacks the function is
                    // left alone instead of raising a script error.
                    view.loadUrl("javascript:window.setPanelData && setPanelData(" + panelItem.panelInfo.data + ")");
                }
            }
        });
    }

    /**
     * Changes only the item used by the next page-finished callback; it neither reloads the page
     * nor pushes data.
     */
    public void setPanelItem(CacheItem item) {
        panelItem = item;
    }

    public void bind(CacheItem item, int position) {
        this.panelItem = item;
        this.position = position;
        PanelInfo panel = item.panelInfo;
        // With no panel or an empty template, the web view keeps whatever it showed before.
        if (panel == null || StringUtils.isEmpty(panel.templateHtml)) {
            return;
        }
        // Reloading the same template would throw the page away. Instead, only a new template
        // triggers a load, and its data then follows through onPageFinished.
        if (!panel.templateHtml.equals(loadedTemplate)) {
            loadedTemplate = panel.templateHtml;
            webView.loadDataWithBaseURL(null, panel.templateHtml, "text/html", "utf-8", null);
        } else if (panel.data != null) {
            webView.loadUrl("javascript:window.setPanelData && setPanelData(" + panel.data + ")");
        }
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onDestroy() {
        webView.destroy();
    }
}
