package com.ss.android.sdk.article.base.model;

/** The result of fetching a URL: the status (or an error code), the final URL, the body and its type. */
public class HttpResponse {
    public final String url;
    public int statusCode;
    /**
     * url is the address asked for and never changes; finalUrl is set after the fetch.
     */
    public String finalUrl;
    public byte[] body;
    public String contentType;

    public HttpResponse(String url) {
        this.url = url;
    }
}
