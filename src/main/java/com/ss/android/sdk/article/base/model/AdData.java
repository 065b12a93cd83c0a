package com.ss.android.sdk.article.base.model;

import java.util.List;

/**
 * An ad on a detail page, as the article's info gives it: what it shows (image, title, label,
 * description) and what a tap does (adType 1 downloads an app, 2 opens a page).
 */
public class AdData {
    public long id;
    public int adType;
    public String url;
    public String appName;
    public String packageName;
    public String downloadUrl;
    public String openUrl;
    public String webUrl;
    public long groupId;
    public String logExtra;
    public String extraJson;
    public List<String> trackUrls;
    public String imageUrl;
    public int width;
    public int height;
    public ImageInfo imageInfo;
    public String label;
    public String title;
    public String description;

    /**
     * Only the id decides validity: an ad with id 0 or less is invalid whatever else it holds.
     */
    public boolean isValid() {
        return id > 0;
    }
}
