package com.daltavio.cn.ZhongyuYun.js;

/**
 * A web page's share (JS performShareByH5): its long link and, when the page has one, its short
 * link.
 */
public class ShareH5Info {

    private String shareLongUrl;
    /**
     * May stay null, since the page sends it only when it has one.
     */
    private String shareShortUrl;

    public String getShareLongUrl() {
        return shareLongUrl;
    }

    public void setShareLongUrl(String shareLongUrl) {
        this.shareLongUrl = shareLongUrl;
    }

    public String getShareShortUrl() {
        return shareShortUrl;
    }

    public void setShareShortUrl(String shareShortUrl) {
        this.shareShortUrl = shareShortUrl;
    }
}
