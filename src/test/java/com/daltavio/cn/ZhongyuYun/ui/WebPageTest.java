/*
 * Robolectric tests that open the web pages carrying the JS bridge and act as each page's script.
 * A static local HTTP server serves the portal for the whole class, and its address goes into
 * HostConfig.portalUrl before any test runs, so the hall page that the app opens points at it. All
 * but one test go through openHall, which starts the main screen, clicks through to the hall entry
 * and builds the page activity that was started. They then call ask to send a request to the
 * bridge on its own thread, and callback to read the javascript: URL that the app answers with.
 * Screens and dialogs that the page starts are driven by hand, and their results are handed back
 * to the page.
 */
package com.daltavio.cn.ZhongyuYun.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Binder;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.android.internal.telephony.ISms;
import com.daltavio.cn.ZhongyuYun.adapter.SystemProviders;
import com.daltavio.cn.ZhongyuYun.js.DownloadReceiver;
import com.daltavio.cn.ZhongyuYun.pojo.LoginResultBean;
import com.daltavio.cn.ZhongyuYun.ui.activity.InviteFriendSmsActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.LoginActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.QRCodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.js.JavaScriptInterface;
import com.daltavio.cn.ZhongyuYun.network.HostConfig;
import com.daltavio.cn.ZhongyuYun.ui.activity.MainActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.WebViewWithJsActivity;
import com.daltavio.cn.ZhongyuYun.ui.widget.FragmentTabHost;
import com.ss.android.sdk.article.base.activity.BrowserActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web pages with the JS bridge, as the "me" tab opens them (活动大厅): the page's script asks the
 * app through the bridge that the web view registers as "JsManager", and the app answers in the
 * page's callback. Robolectric's WebView runs no script, so the test plays the page's script: it
 * calls the registered bridge with the page's request, and reads the answer from the
 * "javascript:" URL that the web view is told to load.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends MainScreenTestBase {

    /** The portal that the test serves itself: the activity hall's page and an APK it links. */
    static HttpServer portal;
    static String portalUrl;

    @BeforeClass
    public static void startPortal() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below; backlog 0 takes the
        // default.
        portal = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One handler serves every path. A path ending in .apk gets a 9-byte body with the APK
        // MIME type, which the download test later copies to disk. Any other path gets a page
        // whose script would ask the bridge for user info, though Robolectric never runs it.
        portal.createContext("/", exchange -> {
            boolean apk = exchange.getRequestURI().getPath().endsWith(".apk");
            byte[] body = (apk ? "PK-an-apk" : "<html><body><script>JsManager.doSomethingByH5("
                    + "'{\"request_type\":\"do_type_user_info\",\"request_callback_method\":\"cb\","
                    + "\"request_callback_have_param\":true}')</script></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", apk ? "application/vnd.android.package-archive" : "text/html");
            // The body length is sent up front, so the response has a fixed length rather than
            // being chunked.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        portal.start();
        portalUrl = "http://127.0.0.1:" + portal.getAddress().getPort() + "/";
        // Set before any activity starts, so the app builds the hall's URL from this server;
        // openHall checks that it loaded portalUrl + "activity/center/".
        HostConfig.portalUrl = portalUrl;
    }

    @AfterClass
    public static void stopPortal() {
        // Delay 0 stops at once; the server is shared by all tests of the class, so it stops only
        // after the last one.
        portal.stop(0);
    }

    /**
     * Set by openHall; the login test drives this controller's life cycle to play the return from
     * the login screen.
     */
    ActivityController<WebViewWithJsActivity> pageScreen;
    WebViewWithJsActivity page;
    /**
     * The web view found inside the page, whose shadow gives ask, callback and several tests the
     * bridge, the last loaded URL and the clients.
     */
    WebView web;

    /** From the start to the "me" tab's 活动大厅, its page loaded in the web view. */
    void openHall() {
        MainActivity main = start();
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().dismiss();
        }
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
        settle();
        GridView grid = main.getSupportFragmentManager().findFragmentByTag("tab4").getView().findViewById(R.id.gridview);
        // A cell is matched by its whole text in the form texts() returns it, the label followed
        // by "|"; its position is passed as both position and row id.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).equals("活动大厅|")) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        // The click only records the start; the page screen is built from that recorded intent, so
        // it is created with the same extras.
        Intent opened = awaitStarted(main);
        assertEquals(WebViewWithJsActivity.class.getName(), opened.getComponent().getClassName());
        pageScreen = Robolectric.buildActivity(WebViewWithJsActivity.class, opened).setup();
        page = pageScreen.get();
        // The view under R.id.webView_content may be the WebView itself or a group that holds one,
        // so it is searched.
        web = systemWebView(page.findViewById(R.id.webView_content));
        assertEquals(portalUrl + "activity/center/", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Depth-first search that returns the first WebView at or below view, in child order, or null
     * when there is none; a view that is neither a WebView nor a group ends the loop at once.
     */
    private static WebView systemWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = systemWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The page's script sends this request through the bridge; the bridge's direct answer (null: it failed). */
    String ask(String type, String data) {
        // When data is given, request_data is sent as a JSON string holding the data's JSON text.
        // For data {"k":"v"} the quotes are escaped, the result is wrapped in quotes, and Gson
        // parses it and prints it back as "{\"k\":\"v\"}". With null data the field is left out.
        String request = "{\"request_type\":\"" + type + "\",\"request_callback_method\":\"cb\","
                + "\"request_callback_have_param\":true"
                + (data == null ? "" : ",\"request_data\":" + com.google.gson.JsonParser.parseString("\"" + data.replace("\"", "\\\"") + "\"")) + "}";
        // as a web view does, on its own thread
        JavaScriptInterface bridge = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("JsManager");
        // A one-slot array, because the lambda cannot assign a local variable; it stays null if
        // the bridge call throws.
        String[] answer = new String[1];
        Thread script = new Thread(() -> answer[0] = bridge.doSomethingByH5(request), "JavaBridge");
        script.start();
        // Waiting for the thread to end makes answer[0] visible here; settle then runs the work
        // the bridge posted to the main thread, such as loading the callback URL, before the test
        // reads it.
        waitFor(() -> !script.isAlive());
        settle();
        return answer[0];
    }

    /** The answer that the page's callback got last. */
    String callback() {
        // The app answers the page by loading "javascript:cb('...')", cb being the callback named
        // in every request; while nothing has been answered, this is still the page's own http
        // URL.
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void aTrialUserGetsNoUserInfoButTheAppAndThePhone() {
        // No logIn here, so the user info request answers SUCCESS with a message rather than user
        // data, and the callback gets an empty string.
        openHall();
        String answer = ask("do_type_user_info", null);
        assertTrue(answer, answer.contains("\"result\":\"SUCCESS\"") && answer.contains("没有用户信息"));
        assertEquals("javascript:cb('')", callback());

        ask("do_type_app_info", null);
        // App info comes back as a JSON object whose last fields are the client version id and the
        // package name.
        assertTrue(callback(), callback().startsWith("javascript:cb('{\"versionName\":")
                && callback().contains("\"clientVersionId\":\"52\",\"packageName\":\"com.daltavio.cn.ZhongyuYun\"}')"));
        ask("do_type_phone_info", null);
        assertTrue(callback(), callback().startsWith("javascript:cb('{\"sysVersion\":\"Android ")
                && callback().contains("\"model\":\"" + android.os.Build.MODEL + "\""));
        // getClientInfo is called directly, with no callback; with nobody logged in, the phone
        // number is empty.
        String client = ((JavaScriptInterface) shadowOf(web).getJavascriptInterface("JsManager")).getClientInfo();
        assertTrue(client, client.startsWith("{\"phoneNum\":\"\",") && client.contains("\"clientVersionId\":\"52\""));
    }

    @Test
    public void aLoggedInUserGetsItsInfoAndTheDatabaseKeepsWhatThePageSaves() {
        // Logging in before the page opens makes the user info callback carry this number and the
        // token from the login result.
        LoginResultBean user = logIn("13800000021");
        openHall();
        ask("do_type_user_info", null);
        assertTrue(callback(), callback().startsWith("javascript:cb('{\"phoneNum\":\"13800000021\",\"token\":\""
                + user.getOutdata().getTOKEN() + "\""));

        // The same key is saved twice; the load after the second save must return the last value,
        // "two".
        String saved = ask("do_type_database", "{\"type\":\"save\",\"key\":\"it's\",\"value\":\"one\"}");
        assertTrue(saved, saved.contains("\"result\":\"SUCCESS\""));
        ask("do_type_database", "{\"type\":\"save\",\"key\":\"it's\",\"value\":\"two\"}");
        ask("do_type_database", "{\"type\":\"load\",\"key\":\"it's\"}");
        // The apostrophe in the key comes back escaped as \' because the answer sits inside the
        // single-quoted cb('...') call.
        assertTrue(callback(), callback().endsWith("\"type\":\"load\",\"key\":\"it\\'s\",\"value\":\"two\"}')"));
        ask("do_type_database", "{\"type\":\"load\",\"key\":\"other\"}");
        // A key that was never saved loads with no value field: the callback's object ends at the
        // key.
        assertTrue(callback(), callback().endsWith(",\"type\":\"load\",\"key\":\"other\"}')"));
    }

    @Test
    public void aKeyThePageSavesKeepsOtherKeysThatEndLikeIt() {
        openHall();
        // "name" is a suffix of "username"; saving it must leave the earlier key's value "a" as it
        // was.
        ask("do_type_database", "{\"type\":\"save\",\"key\":\"username\",\"value\":\"a\"}");
        ask("do_type_database", "{\"type\":\"save\",\"key\":\"name\",\"value\":\"b\"}");
        ask("do_type_database", "{\"type\":\"load\",\"key\":\"username\"}");
        assertTrue(callback(), callback().endsWith("\"type\":\"load\",\"key\":\"username\",\"value\":\"a\"}')"));
    }

    @Test
    public void aNewsPageTurnedWithTheDeviceIsStillShownAndBackGoesBackInIt() {
        // as the news feed opens a web article: its URL as the intent's data
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(app, BrowserActivity.class).setData(Uri.parse(portalUrl + "news"))).setup();
        // recreate destroys and rebuilds the activity, as turning the device does, so the web view
        // is looked up again on the new instance.
        browser.recreate();
        settle();
        WebView shown = systemWebView(browser.get().findViewById(android.R.id.content));
        assertTrue("no page shown", shown != null);
        // a link followed in the page (Robolectric's web view keeps no history of its own)
        shadowOf(shown).pushEntryToHistory(portalUrl + "news");
        shadowOf(shown).pushEntryToHistory(portalUrl + "news/2");
        // With two history entries the web view can go back, so back moves one page back instead
        // of finishing, and the shadow counts one goBack call.
        browser.get().onBackPressed();
        assertFalse(browser.get().isFinishing());
        assertEquals(1, shadowOf(shown).getGoBackInvocations());
    }

    @Test
    public void thePagePicksAContactAndCallsANumber() {
        // The contact is stored with dashes; the callback must get the number without them,
        // 13912345678.
        int id = SystemProviders.addContact("李四", "139-1234-5678");
        openHall();
        assertTrue(ask("do_type_choose_contact", null).contains("\"result\":\"SUCCESS\""));
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        // receiveResult below routes the result through this recorded request, so the page gets it
        // with this request code.
        assertEquals(52611, pick.requestCode);
        // The picked contact comes back as a content URI built from its id, in the form a contacts
        // picker returns.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id)));
        settle();
        assertEquals("javascript:cb('{\"phoneNum\":\"13912345678\"}')", callback());

        assertTrue(ask("do_type_call", "{\"phoneNum\":\"10086\"}").contains("\"result\":\"SUCCESS\""));
        Intent call = shadowOf(page).getNextStartedActivity();
        // ACTION_CALL places the call directly instead of opening the dialer with the number.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }

    @Test
    public void thePageOpensTheLoginShowsAToastCountsAndCloses() {
        openHall();
        assertTrue(ask("do_type_jump_login", null).contains("\"result\":\"SUCCESS\""));
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Kept so the check below shows that no callback was loaded while the login screen was in
        // front; it is still the page's http URL.
        String before = callback();
        // back from the login screen, the page's callback is answered
        pageScreen.pause().stop().restart().start().resume();
        settle();
        assertEquals("javascript:cb('')", callback());
        assertTrue(before, before.startsWith("http"));
        // Duration 0 is accepted and its text is shown; the duration 7 below gets an ERROR answer
        // instead.
        ask("do_type_show_toast", "{\"duration\":0,\"showString\":\"你好\"}");
        assertEquals("你好|", toast());
        assertTrue(ask("do_type_show_toast", "{\"duration\":7,\"showString\":\"x\"}").contains("\"result\":\"ERROR\""));
        assertTrue(ask("do_type_umeng_count", "{\"eventId\":\"hall\"}").contains("\"result\":\"SUCCESS\""));
        assertTrue(ask("do_type_get_gps", null).contains("没有定位数据"));
        // Finishing comes last, since the page activity is finishing after it.
        assertTrue(ask("do_type_finish_activity", null).contains("\"result\":\"SUCCESS\""));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aQrCodeThatTheCameraTakesIsReadForThePage() throws Exception {
        openHall();
        // The page's request starts the scanner screen for a result, and the test builds that
        // screen from the recorded intent.
        ask("do_type_qr_code", null);
        ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(1220, scan.requestCode);
        QRCodeActivity scanner = Robolectric.buildActivity(QRCodeActivity.class, scan.intent).setup().get();
        // The scanner asks the camera for a picture as soon as it is set up; the camera's result
        // is delivered by hand below.
        ShadowActivity.IntentForResult camera = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // ZXing encodes the URL into a 120 by 120 matrix, which is copied pixel by pixel into a
        // bitmap: black where a module is set, white elsewhere.
        BitMatrix code = new QRCodeWriter().encode(portalUrl + "prize", BarcodeFormat.QR_CODE, 120, 120);
        Bitmap picture = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 120; y++) {
                picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // ACTION_IMAGE_CAPTURE without an output URI returns a small bitmap in the "data" extra,
        // so the picture is handed over there.
        shadowOf(scanner).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        assertTrue(scanner.isFinishing());
        // The scanner's result code and intent are passed on to the page, which answers its
        // callback with the decoded URL.
        shadowOf(page).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        settle();
        assertEquals("javascript:cb('{\"qr_code_url\":\"" + portalUrl + "prize\"}')", callback());
    }

    @Test
    public void aShareGoesThroughTheShareDialogAndItsSmsAnswersThePage() {
        openHall();
        // The share carries both a long and a short URL; the SMS sent later must end with the
        // short one.
        ask("do_type_share", "{\"shareLongUrl\":\"" + portalUrl + "long\",\"shareShortUrl\":\"" + portalUrl + "s\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Choosing the SMS entry in the dialog starts the invite screen.
        click(dialog.getWindow().getDecorView(), "短信");
        Intent sms = shadowOf(page).getNextStartedActivity();
        assertEquals(InviteFriendSmsActivity.class.getName(), sms.getComponent().getClassName());
        // SmsManager sends through the "isms" binder service, so a dynamic proxy of ISms is
        // registered under that name: asBinder returns a new Binder, methods returning boolean
        // give false, methods returning int give 1, and all others give null.
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(
                ISms.class.getClassLoader(), new Class<?>[]{ISms.class}, (proxy, method, args) ->
                        method.getName().equals("asBinder") ? new Binder()
                                : method.getReturnType() == boolean.class ? false
                                : method.getReturnType() == int.class ? 1 : null));
        InviteFriendSmsActivity screen = Robolectric.buildActivity(InviteFriendSmsActivity.class, sms).setup().get();
        ((EditText) screen.findViewById(R.id.invite_friend_choose_num_et)).setText("13900000009");
        // The send button sends the text to the number typed above, and the shadow SmsManager
        // records the last text sent.
        screen.findViewById(R.id.invite_friend_choose_sent_sms).performClick();
        settle();
        assertTrue(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText().endsWith(portalUrl + "s"));
        // After the SMS is sent, the page's callback is answered with an empty string.
        assertEquals("javascript:cb('')", callback());
    }

    @Test
    public void aPagesAlipayLinkWithoutAlipayAndItsImageInputShowTheirDialogs() throws Exception {
        openHall();
        // With activity checks on, starting an intent that no activity resolves throws, so the
        // scheme link cannot be opened; the client then returns true and shows the dialog whose
        // text is checked below.
        shadowOf(app).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startapp"));
        // Checks go off again at once, so later starts in this test are only recorded.
        shadowOf(app).checkActivities(false);
        Dialog alipay = ShadowDialog.getLatestDialog();
        assertTrue(alipay != null && alipay.isShowing());
        assertTrue(texts(alipay.getWindow().getDecorView()), texts(alipay.getWindow().getDecorView()).contains("未检测到支付宝客户端"));
        alipay.dismiss();

        // a file input that takes images: the chooser of camera or album
        // (the X5 client that hands it on is not public)
        java.lang.reflect.Method open = shadowOf(web).getWebChromeClient().getClass()
                .getMethod("openFileChooser", android.webkit.ValueCallback.class, String.class, String.class);
        open.setAccessible(true);
        open.invoke(shadowOf(web).getWebChromeClient(), (android.webkit.ValueCallback<Uri>) uri -> { }, "image/*", "");
        Dialog chooser = ShadowDialog.getLatestDialog();
        // A new dialog, not the one dismissed above, must be showing.
        assertTrue(chooser != alipay && chooser.isShowing());
    }

    @Test
    public void anApkLinkOfThePageIsDownloadedAndInstalled() throws Exception {
        openHall();
        // no browser on this device to hand the link to: the app downloads it
        shadowOf(app).checkActivities(true);
        // The arguments are URL, user agent, content disposition, MIME type and length; 9 is the
        // byte count of the portal's APK body.
        shadowOf(web).getDownloadListener().onDownloadStart(portalUrl + "app.apk", "ua", "", "application/vnd.android.package-archive", 9);
        assertEquals("开始下载...|", toast());
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The test takes the first key of DownloadReceiver.downloadMap as this download's id.
        long id = DownloadReceiver.downloadMap.keySet().iterator().next();
        // the platform's download service, played by the test: it fetches the link into the file asked for
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        Uri link = shadowOf(request).getUri();
        // The destination is a file URI; its folders are made, and the body fetched from the
        // portal is written to that file.
        File file = new File(shadowOf(request).getDestination().getPath());
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(link.toString()).openStream()) {
            Files.copy(in, file.toPath());
        }
        // Checks go off before the broadcast, so starting the install screen is recorded instead
        // of throwing.
        shadowOf(app).checkActivities(false);
        // The completion broadcast carries the download id, by which the app finds the file to
        // install.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        settle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("file://" + file.getPath(), install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
