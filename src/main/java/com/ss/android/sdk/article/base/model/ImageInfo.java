package com.ss.android.sdk.article.base.model;

import com.ss.android.common.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An image as the server describes it: its uri (the cache key), the JSON list of URLs it can be
 * downloaded from, and its size. A plain URL works as an image with no list.
 */
public class ImageInfo {
    /** The image's uri or URL; images are cached under its key. */
    public final String url;
    /** What the downloader logs the image as, and falls back to when the list is empty. */
    public final String primaryTag;
    /** The JSON array of download URLs ("url_list"). */
    public final String secondaryTag;
    public int mWidth;
    public int mHeight;
    public boolean mIsLarge;
    public boolean allowLocal;
    public boolean allowRemote;

    /**
     * An image without a known size carries 0 by 0.
     */
    public ImageInfo(String url, String urlList) {
        this(url, urlList, 0, 0);
    }

    public ImageInfo(String url, String urlList, int width, int height) {
        this.url = url;
        // primaryTag is always the same string as url.
        this.primaryTag = url;
        this.secondaryTag = urlList;
        this.mWidth = width;
        this.mHeight = height;
    }

    /**
     * Only the url decides validity; a URL list alone is not enough.
     */
    public boolean isValid() {
        return !StringUtils.isEmpty(url);
    }

    /** Reads {"uri", "url_list", "width", "height"}; null without a uri. */
    public static ImageInfo fromJson(JSONObject json, boolean isLarge) {
        if (json == null) {
            return null;
        }
        // optString returns "" for a missing key, so one empty check covers both a missing and an
        // empty uri.
        String uri = json.optString("uri");
        if (StringUtils.isEmpty(uri)) {
            return null;
        }
        JSONArray list = json.optJSONArray("url_list");
        // The list is kept as JSON text for parseImageUrls to read back. A missing width or height
        // reads as 0.
        ImageInfo info = new ImageInfo(uri, list != null ? list.toString() : null,
                json.optInt("width"), json.optInt("height"));
        info.mIsLarge = isLarge;
        return info;
    }

    /**
     * Gives null for empty or unparsable JSON, or for JSON without a uri.
     */
    public static ImageInfo fromJsonString(String json) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return fromJson(new JSONObject(json), false);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Entries that are not objects or have no uri are skipped. A null array gives an empty list,
     * never null.
     */
    public static List<ImageInfo> parseList(JSONArray array, boolean isLarge) {
        List<ImageInfo> list = new ArrayList<ImageInfo>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                ImageInfo info = fromJson(array.optJSONObject(i), isLarge);
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    /**
     * The URLs to try for an image: those of its JSON list (objects with "url", or plain
     * strings), else the image's own name when that is a URL.
     */
    public static List<ImageUrl> parseImageUrls(String name, String urlList) {
        List<ImageUrl> urls = new ArrayList<ImageUrl>();
        if (!StringUtils.isEmpty(urlList)) {
            try {
                JSONArray array = new JSONArray(urlList);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    // An entry may be an object with "url" or a bare string. An object without
                    // "url" gives "" and is skipped.
                    String u = obj != null ? obj.optString("url") : array.optString(i);
                    if (!StringUtils.isEmpty(u)) {
                        urls.add(new ImageUrl(u));
                    }
                }
            } catch (Exception e) {
                // a bad list leaves only the name to try
            }
        }
        if (urls.isEmpty() && name != null && (name.startsWith("http://") || name.startsWith("https://"))) {
            urls.add(new ImageUrl(name));
        }
        return urls;
    }
}
