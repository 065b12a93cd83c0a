package com.ss.android.common.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects a URL and its parameters, in the order they are added. build() gives the URL with the
 * parameters as an encoded query; getParams() gives them for a POST body.
 */
public class UrlBuilder {

    private String mUrl;
    /**
     * Keeps insertion order; adding a name again replaces its value but keeps its first position.
     */
    private final Map<String, String> mParams = new LinkedHashMap<String, String>();

    public UrlBuilder() {
    }

    public UrlBuilder(String url) {
        mUrl = url;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public Map<String, String> getParams() {
        // The live map, not a copy: changes show in later build() calls.
        return mParams;
    }

    public void addParam(String name, String value) {
        mParams.put(name, value);
    }

    public void addParam(String name, int value) {
        mParams.put(name, String.valueOf(value));
    }

    public void addParam(String name, long value) {
        mParams.put(name, String.valueOf(value));
    }

    public void addParam(String name, double value) {
        mParams.put(name, String.valueOf(value));
    }

    /** The URL with the parameters appended after '?' (or '&' when it already has a query). */
    public String build() {
        if (mParams.isEmpty()) {
            // With no params the URL comes back as it is, null included.
            return mUrl;
        }
        StringBuilder sb = new StringBuilder(mUrl == null ? "" : mUrl);
        boolean first = mUrl == null || mUrl.indexOf('?') < 0;
        for (Map.Entry<String, String> e : mParams.entrySet()) {
            sb.append(first ? '?' : '&');
            first = false;
            sb.append(StringUtils.encodeUrl(e.getKey())).append('=');
            // A null value gives "name=" with nothing after it.
            if (e.getValue() != null) {
                sb.append(StringUtils.encodeUrl(e.getValue()));
            }
        }
        return sb.toString();
    }

    public String buildUrl() {
        return build();
    }

    @Override
    public String toString() {
        return build();
    }
}
