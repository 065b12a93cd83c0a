package com.daltavio.cn.ZhongyuYun.network;

/**
 * Base URLs of the app's servers beside the JSON server (ApiClient): the image store that app
 * icons come from, the dialer's site (activity logos, the app's guide page) and the portal's two
 * sites (activity hall, help; life payment), and the short-link service that shortens share links.
 * The hosts are placeholders; each base URL is one setting, which the tests and the start point at
 * a server on this machine.
 */
public class HostConfig {

    /**
     * These fields are volatile, so a value set on one thread is seen by the others. Each ends in
     * "/" as written, but no setter adds the slash the way ApiClient.setBaseUrl does.
     */
    public static volatile String imageUrl = "https://images.example/";
    public static volatile String dialerUrl = "https://www.dialer.example/";
    public static volatile String portalUrl = "https://www.portal.example/";
    public static volatile String paymentPortalUrl = "https://s.portal.example/";
    public static volatile String shortUrlApiUrl = "https://api.weibo.example/";

    // prize
    /** The work-order SOAP service (webservice.WebService). */
    public static volatile String workOrderServiceUrl = "https://www.service.example/WebServicePro/services/SampOutWebService";

    // apps
    /** The app store's server: app matching (download half URL and MD5), the APK files, the patch check. */
    public static volatile String appStoreUrl = "https://www.appserver.example/";
    /** The download host that a download task's record names. */
    public static volatile String appDownloadUrl = "https://downloads.example/";
}
