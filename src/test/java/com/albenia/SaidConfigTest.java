/*
 * Drives the ad SDK's SaidConfig entry points under Robolectric against a local AdServer. setUp
 * points the static AdConfig.serverUrl at that server, marks ads as cached, clears the services
 * recorded so far and serves an asset PNG as /ad.png. Each test puts ad JSON built by ad(), calls
 * init or a show method with a listener that appends result codes to heard, then polls with
 * waitFor. It then checks the codes, the request paths the server logged, the activity and service
 * intents the application recorded, and the views of the SDK activities it builds from those
 * intents.
 */
package com.albenia;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.albenia.activity.AdManager;
import com.albenia.activity.SdBrActivity;
import com.albenia.activity.SdSpActivity;
import com.albenia.activity.SdWbActivity;
import com.albenia.common.AdConfig;
import com.albenia.service.SystemService;
import com.albenia.tools.ImageLoader;
import com.albenia.tools.InterAdListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import server.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad SDK as a host calls it, SaidConfig first, against the ad server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SaidConfigTest {
    /**
     * The channel appears literally in the expected query strings, such as channel=FYDH_06, so
     * changing it means changing those literals too.
     */
    private static final String CHANNEL = "FYDH_06";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A copy-on-write list lets the test thread read heard while the SDK appends codes from
     * whichever thread it calls back on, with no locking.
     */
    private final List<Integer> heard = new CopyOnWriteArrayList<>();
    /**
     * Each callback's int code is boxed and appended in order, so tests can assert both which
     * codes arrived and that exactly one did.
     */
    private final InterAdListener listener = heard::add;
    private AdServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = AdServer.start();
        // The static URL must be set before any SDK call. ad() and the expected "/ad.png" path
        // append straight onto getBaseUrl, so the base URL ends in a slash.
        AdConfig.serverUrl = server.getBaseUrl();
        // As after init: the show tests fetch their own ads.
        AdConfig.isCached = true;
        // the SDK's service, which the application's SaidConfig.init started
        shadowOf(app).clearStartedServices();
        // A real image is served so that ads from ad() point at a bitmap that decodes.
        // try-with-resources closes the asset stream.
        try (InputStream in = app.getAssets().open("sd_sp_back.png")) {
            server.putFile("/ad.png", in.readAllBytes());
        }
        // A fully set-up plain Activity that the show calls launch from.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Ad JSON with the image at the server's /ad.png, a landing URL, the given deep link (empty in
     * most tests) and one third-party click URL on the server. deepLink is pasted in unescaped, so
     * it must hold no quote or backslash.
     */
    private String ad(String deepLink) {
        return "{\"img\":\"" + server.getBaseUrl() + "ad.png\",\"imgclick\":\"http://landing.example/\","
                + "\"deeplink\":\"" + deepLink + "\",\"imgthclkurl\":[\"" + server.getBaseUrl() + "thclk?id=1\"]}";
    }

    /** Runs the main looper until the condition holds, or fails after 5 s. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep plus idling the main looper, about 5 s. The condition
        // is checked again after the loop so that a timeout fails through assertTrue.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Lets the given time pass on the wall clock, running the main looper. */
    private static void pass(long millis) throws InterruptedException {
        // Unlike idleFor, this lets real time pass, so network work on other threads can progress.
        // The main looper is idled every 10 ms so that its posted results run; pass(3500) loops
        // until 3.5 s of wall time have gone by.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Takes the next recorded activity intent off the application's shadow, or null if none. Tests
     * use null to prove that nothing was launched.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static ViewGroup content(Activity activity) {
        // The root view the activity set as its content. Tests index its children by position, so
        // the SDK layouts' child order matters.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void initCachesAdsOnceAndStartsItsService() throws Exception {
        // Undoes setUp's flag so that init performs its start-up fetch.
        AdConfig.isCached = false;
        server.putAd(AdManager.TYPE_SPLASH, ad(""));
        server.putAd(AdManager.TYPE_BANNER, ad(""));
        SaidConfig.init(app, CHANNEL);
        // A second init must not fetch again: the request list below holds exactly two ad
        // requests.
        SaidConfig.init(app, CHANNEL);

        assertEquals(CHANNEL, SaidConfig.getChannelid());
        assertEquals(SystemService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        String image = server.getBaseUrl() + "ad.png";
        // Waits until the image is in ImageLoader's cache and both ad requests have been made.
        waitFor(() -> ImageLoader.getInstance().getCachedBitmap(image) != null
                && server.getRequests().stream().filter(r -> r.startsWith("/ad?")).count() == 2);
        // Gives any extra, unwanted request time to arrive before the exact list is compared.
        Thread.sleep(100);
        // The shows take the cached ads, with no request of their own.
        assertNotNull(AdManager.getInstance().getAd(AdManager.TYPE_SPLASH, false));
        assertNotNull(AdManager.getInstance().getAd(AdManager.TYPE_BANNER, false));
        // Splash (type 4), its image, then banner (type 2). The banner's ad names the same image,
        // which is requested only once.
        assertEquals(Arrays.asList("/ad?type=4&channel=FYDH_06&test=false", "/ad.png",
                "/ad?type=2&channel=FYDH_06&test=false"), server.getRequests());
    }

    @Test
    public void splashAdShowsCountsDownAndOpensItsLandingPage() throws Exception {
        server.putAd(AdManager.TYPE_SPLASH, ad(""));
        SaidConfig.showSplashAd(host, CHANNEL, listener);
        waitFor(() -> !heard.isEmpty());
        assertEquals(Collections.singletonList(InterAdListener.AD_SHOWN), heard);
        // The show made its own request, since setUp marked ads cached without putting any in the
        // cache.
        assertTrue(server.getRequests().contains("/ad?type=4&channel=FYDH_06&test=false"));

        Intent shown = nextStarted();
        assertEquals(SdSpActivity.class.getName(), shown.getComponent().getClassName());
        // Built from the intent the SDK launched, so the activity gets the extras that describe
        // the ad.
        SdSpActivity splash = Robolectric.buildActivity(SdSpActivity.class, shown).setup().get();
        ImageView image = (ImageView) content(splash).getChildAt(0);
        Button skip = (Button) content(splash).getChildAt(1);
        // assertSame proves the view shows the very bitmap held in ImageLoader's cache.
        assertSame(ImageLoader.getInstance().getCachedBitmap(server.getBaseUrl() + "ad.png"),
                ((BitmapDrawable) image.getDrawable()).getBitmap());
        assertEquals("5秒,跳过", skip.getText().toString());
        // The main looper runs paused, so one second of idleFor ticks the countdown exactly once:
        // the label goes from 5 to 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("4秒,跳过", skip.getText().toString());

        // Tapping the image finishes the splash and opens the web activity, whose WebView is child
        // 1 and loads the ad's imgclick URL.
        image.performClick();
        assertTrue(splash.isFinishing());
        Intent landing = nextStarted();
        assertEquals(SdWbActivity.class.getName(), landing.getComponent().getClassName());
        SdWbActivity web = Robolectric.buildActivity(SdWbActivity.class, landing).setup().get();
        WebView webView = (WebView) content(web).getChildAt(1);
        assertEquals("http://landing.example/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void splashCountdownClosesTheAdAfterSixSeconds() {
        // An empty intent: the countdown runs with no ad data. Still open at 5.9 s and finished at
        // 6.1 s, so it closes between the two.
        SdSpActivity splash = Robolectric.buildActivity(SdSpActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashAdInTheHostsLayoutShowsForSixSeconds() throws Exception {
        server.putAd(AdManager.TYPE_SPLASH, ad(""));
        FrameLayout layout = new FrameLayout(host);
        host.setContentView(layout);
        // With a layout argument the ad goes into the host's own FrameLayout. No activity is
        // started, and after 6 s the layout is empty again.
        SaidConfig.showSplashAd(host, CHANNEL, layout, listener);
        waitFor(() -> !heard.isEmpty());
        assertEquals(Collections.singletonList(InterAdListener.AD_SHOWN), heard);
        ImageView image = (ImageView) layout.getChildAt(0);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void noAdIsHeardOnceAndNothingShows() throws Exception {
        SaidConfig.showSplashAd(host, CHANNEL, listener);
        waitFor(() -> !heard.isEmpty());
        // With no ad put, NO_AD comes once. Waiting past the timeout checks that no TIME_OUT
        // follows it.
        pass(3500); // past the timeout
        assertEquals(Collections.singletonList(InterAdListener.NO_AD), heard);
        assertNull(nextStarted());

        // An ad whose image can't be had is no ad either.
        heard.clear();
        // Points the image at a path the server does not serve.
        server.putAd(AdManager.TYPE_SPLASH, ad("").replace("ad.png", "gone.png"));
        SaidConfig.showSplashAd(host, CHANNEL, listener);
        waitFor(() -> !heard.isEmpty());
        assertEquals(Collections.singletonList(InterAdListener.NO_AD), heard);
        assertNull(nextStarted());

        // So is an ad server that can't be reached.
        heard.clear();
        server.stop();
        SaidConfig.showSplashAd(host, CHANNEL, listener);
        waitFor(() -> !heard.isEmpty());
        assertEquals(Collections.singletonList(InterAdListener.NO_AD), heard);
        assertNull(nextStarted());
    }

    @Test
    public void slowAdServerTimesOutOnceAndTheLateAdIsNotShown() throws Exception {
        server.putAd(AdManager.TYPE_SPLASH, ad(""));
        // A 4000 ms delay outlasts the show's timeout, so TIME_OUT is heard first.
        server.setDelay(4000);
        SaidConfig.showSplashAd(host, CHANNEL, listener);
        waitFor(() -> !heard.isEmpty());
        assertEquals(Collections.singletonList(InterAdListener.TIME_OUT), heard);
        // The late ad still arrives and its image is requested. The 200 ms pass lets that work
        // finish before checking that no second code and no activity followed.
        waitFor(() -> server.getRequests().contains("/ad.png"));
        pass(200);
        assertEquals(Collections.singletonList(InterAdListener.TIME_OUT), heard);
        assertNull(nextStarted());
    }

    @Test
    public void bannerAdShowsWithACancelButton() throws Exception {
        server.putAd(AdManager.TYPE_BANNER, ad(""));
        SaidConfig.showBannerAd(host, CHANNEL, listener);
        waitFor(() -> !heard.isEmpty());
        assertEquals(Collections.singletonList(InterAdListener.AD_SHOWN), heard);

        Intent shown = nextStarted();
        assertEquals(SdBrActivity.class.getName(), shown.getComponent().getClassName());
        SdBrActivity banner = Robolectric.buildActivity(SdBrActivity.class, shown).setup().get();
        ImageView image = (ImageView) content(banner).getChildAt(0);
        ImageView cancel = (ImageView) content(banner).getChildAt(1);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        // The cancel button's image must have decoded too, not only the ad's.
        assertNotNull(((BitmapDrawable) cancel.getDrawable()).getBitmap());
        cancel.performClick();
        assertTrue(banner.isFinishing());
        // Cancel only finishes the banner; it opens nothing.
        assertNull(nextStarted());
    }

    @Test
    public void clickOpensAnInstalledDeepLinkAndReportsTheThirdPartyUrls() throws Exception {
        Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse("shop://item/7"));
        // The deep link has to resolve to an installed activity for the banner to open it instead
        // of the landing page.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(deepLink, resolveInfo());
        // The extras use the keys the banner activity reads, so no show call and no server ad are
        // needed.
        Intent shown = new Intent(app, SdBrActivity.class)
                .putExtra("bannerimgclick", "http://landing.example/")
                .putExtra("bannerdeeplink", "shop://item/7")
                .putStringArrayListExtra("bannerimgthclkurl",
                        new java.util.ArrayList<>(Collections.singletonList(server.getBaseUrl() + "thclk?id=1")));
        SdBrActivity banner = Robolectric.buildActivity(SdBrActivity.class, shown).setup().get();
        content(banner).getChildAt(0).performClick();

        // The click started the deep link's intent.
        assertEquals(Uri.parse("shop://item/7"), nextStarted().getData());
        Intent report = shadowOf(app).getNextStartedService();
        // The click reported the third-party URLs through a SystemService intent. Running that
        // service's start command makes the request that waitFor expects the server to log.
        Robolectric.buildService(SystemService.class, report).create().startCommand(0, 1);
        waitFor(() -> server.getRequests().contains("/thclk?id=1"));
    }

    @Test
    public void webPageOpensNonHttpLinksOutside() {
        Intent dial = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:10086"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(dial, resolveInfo());
        SdWbActivity web = Robolectric.buildActivity(SdWbActivity.class,
                new Intent().putExtra("weburlpath", "http://landing.example/")).setup().get();
        WebView webView = (WebView) content(web).getChildAt(1);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // http and https links stay in the WebView (false) and start nothing.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://landing.example/next"));
        assertNull(nextStarted());
        // A non-http link that resolves is handled (true) and opened by an outside activity.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:10086"));
        assertEquals(Uri.parse("tel:10086"), nextStarted().getData());
        // A link that nothing here opens is dropped.
        assertTrue(client.shouldOverrideUrlLoading(webView, "nosuchapp://x"));
        assertNull(nextStarted());
    }

    /**
     * Just enough package and class data for the shadow PackageManager to resolve an intent to an
     * activity.
     */
    private static ResolveInfo resolveInfo() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "some.app";
        info.activityInfo.name = "some.app.Main";
        return info;
    }
}
