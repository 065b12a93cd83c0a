package com.ss.android.sdk.minusscreen.common.model.panel;

import com.ss.android.common.util.StringUtils;

import org.json.JSONObject;

/**
 * A panel cell (cell type 25): a small web view drawn from an HTML template and its data, both
 * fetched from their URLs and kept with the cell; either is fetched again once stale.
 */
public class PanelInfo {
    public long id;
    public String dataUrl;
    public String templateUrl;
    public String templateHtml;
    public String templateMd5;
    public JSONObject data;
    public boolean dataFlag;
    public long lastTimestamp;
    public boolean dataStale;
    public boolean templateStale;
    /** How long fetched data stays fresh, in seconds. */
    public long refreshInterval;

    public boolean isValid() {
        // A panel needs a positive id and a data URL to be fetched; without either it is not
        // shown.
        return id > 0 && !StringUtils.isEmpty(dataUrl);
    }

    /** The template must be fetched again before the data. */
    public boolean needRefresh() {
        return templateStale || StringUtils.isEmpty(templateHtml);
    }

    public boolean isExpired() {
        // refreshInterval is in seconds and lastTimestamp in milliseconds: with 60, the data goes
        // stale 60000 ms after the last fetch. dataStale forces staleness earlier.
        return dataStale || System.currentTimeMillis() - lastTimestamp > refreshInterval * 1000L;
    }
}
