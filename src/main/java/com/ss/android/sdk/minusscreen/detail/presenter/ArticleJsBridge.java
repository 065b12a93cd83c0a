/*
 * Connects the article detail web page to native code: it routes named calls from page script to
 * the host environment or the detail activity, answers status queries, and pushes login and
 * page-state events back to the page. The comment, native-video and video calls start work in the
 * activity and remember the callback id together with an increasing sequence number. The activity
 * later reports back through sendCommentResult, onVideoSizeChanged or onImageSizeChanged with that
 * token, and only the newest request of each kind is answered. Page-state changes fan out to other
 * ArticleJsBridge instances in the inherited instances collection, and only pages that called
 * addEventListener receive them. The bridge registers as a login listener in the constructor and
 * unregisters in onDestroy.
 */
package com.ss.android.sdk.minusscreen.detail.presenter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.ss.android.common.util.ObjectUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.core.ui.PageHost;
import com.ss.android.sdk.article.base.app.JsBridge;
import com.ss.android.sdk.article.base.spipe.LoginStateListener;
import com.ss.android.sdk.article.base.spipe.SpipeData;
import com.ss.android.sdk.minusscreen.common.app.TabSwitcher;
import com.ss.android.sdk.minusscreen.common.feed.TabItem;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.detail.ui.DetailActivity;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleJsBridge extends JsBridge implements LoginStateListener {
    /**
     * Callback id of the latest comment request. It is cleared when a new request starts and again
     * once the result has been sent.
     */
    private String pendingCommentCallback = null;
    /**
     * Incremented for each comment request and passed to the activity as its token;
     * sendCommentResult accepts only the current value. For example, after two requests the value
     * is 2, so a late result carrying token 1 is dropped.
     */
    private int commentSeq = 0;
    /**
     * Cached login state that onLoginStateChanged compares against, so the page gets a login or
     * logout event only when the state really flips.
     */
    private boolean loggedIn = false;
    /**
     * Set by the page's addEventListener call; until then sendPageState sends nothing to this
     * page.
     */
    private boolean pageStateEnabled = false;
    private JsBridge.ShareData mWebClientListener = null;
    private String pendingVideoCallback = null;
    /**
     * Token counter for playNativeVideo, checked by onVideoSizeChanged the same way commentSeq is
     * checked for comments.
     */
    private int videoSeq = 0;
    private String pendingImageCallback = null;
    /**
     * Token counter for playVideo, checked by onImageSizeChanged.
     */
    private int imageSeq = 0;
    private SpipeData mAccountManager = SpipeData.getInstance();
    protected AppEnvironment mDetailHost;
    /**
     * Held weakly so the bridge does not keep the callback alive; getDetailCallback returns null
     * when it is unset or has been collected.
     */
    private WeakReference<RefreshTipCallback> detailCallbackRef;

    static {
        // Runs once when the class loads, so all instances share this entry in the inherited map.
        hostWhitelist.put("article_impression", true);
    }

    public ArticleJsBridge(AppEnvironment host, Context context) {
        super(host, context);
        // Snapshot taken before registering, so the first login callback can tell whether anything
        // changed.
        loggedIn = mAccountManager.isLogin();
        mDetailHost = host;
        // Balanced by removeLoginListener in onDestroy.
        mAccountManager.addLoginListener(this);
    }

    public RefreshTipCallback getDetailCallback() {
        if(detailCallbackRef != null){
            return detailCallbackRef.get();
        }
        return null;
    }

    @Override
    protected String getAppName() {
        return "NewsArticle";
    }

    @Override
    public void handleUri(Uri uri) {
        // Any exception from parsing or forwarding is swallowed, so a malformed URI never escapes
        // this method.
        try {
            if (uri != null) {
                String host = uri.getHost();
                if ("article_impression".equals(host)) {
                    // Missing or unparseable values fall back to 0. The impression is reported
                    // only when both the subject id and the group id are positive; the item id and
                    // aggr type may stay 0.
                    long groupId = ObjectUtils.parseLong(uri.getQueryParameter("groupid"), 0L);
                    long adId = ObjectUtils.parseLong(uri.getQueryParameter("subjectid"), 0L);
                    long itemId = ObjectUtils.parseLong(uri.getQueryParameter("item_id"), 0L);
                    int aggrType = ObjectUtils.parseInt(uri.getQueryParameter("aggr_type"), 0);
                    if (adId > 0 && groupId > 0) {
                        mDetailHost.onArticleImpression(adId, groupId, itemId, aggrType);
                    }
                } else {
                    super.handleUri(uri);
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    protected void addPublicMethods(List<String> methods) {
        super.addPublicMethods(methods);
        // These two are exposed for any context; the comment and video calls are added only when
        // the page lives in a DetailActivity.
        methods.add("is_visible");
        methods.add("is_login");
        // The context is held by reference and may already be cleared; a null value simply fails
        // the instanceof check.
        Context context = contextRef != null ? contextRef.get() : null;
        if (context instanceof DetailActivity) {
            methods.add("comment");
            methods.add("playNativeVideo");
            methods.add("playVideo");
        }
    }

    @Override
    protected void addProtectedMethods(List<String> methods) {
        super.addProtectedMethods(methods);
        Context context = contextRef != null ? contextRef.get() : null;
        if (context instanceof DetailActivity) {
            // systemShare is limited to the detail activity, while the event-listener and
            // page-state calls are always allowed.
            methods.add("systemShare");
        }
        methods.add("addEventListener");
        methods.add("page_state_change");
    }

    @Override
    protected void addLegacyMethods(List<String> methods) {
        super.addLegacyMethods(methods);
    }

    @Override
    protected boolean dispatchMethod(JsMessage msg, JSONObject response) throws JSONException {
        // Only branches that write a code into response set this to true; the others act and then
        // return false.
        boolean handled = false;
        String token;
        long id;
        Context context = contextRef != null ? contextRef.get() : null;
        if ("comment".equals(msg.func)) {
            openComment(msg.params, msg.callbackId);
        } else if ("media_like".equals(msg.func)) {
            sendLikeStatus(true, msg.params);
        } else if ("media_unlike".equals(msg.func)) {
            sendLikeStatus(false, msg.params);
        } else if ("is_visible".equals(msg.func)) {
            // Visible means the host is an active PageHost; if it is a TabItem inside a
            // TabSwitcher activity, it must also be the current tab.
            boolean visible = false;
            PageHost activatable = hostRef != null ? hostRef.get() : null;
            // Anything that is not PageHost counts as not visible.
            activatable = activatable instanceof PageHost ? (PageHost) activatable : null;
            if (activatable != null && ((PageHost) activatable).isActive()) {
                Activity activity = getActivity();
                if (activatable instanceof TabItem && activity instanceof TabSwitcher) {
                    visible = ((TabSwitcher) activity).isCurrentTab((TabItem) activatable);
                } else {
                    visible = true;
                }
            }
            response.put("code", visible ? 1 : 0);
            handled = true;
        } else if ("is_login".equals(msg.func)) {
            boolean isLoggedIn = false;
            // Reports the cached flag, which onLoginStateChanged keeps current.
            if (loggedIn) {
                isLoggedIn = true;
            }
            response.put("code", isLoggedIn ? 1 : 0);
            handled = true;
        } else if ("addEventListener".equals(msg.func)) {
            pageStateEnabled = true;
            handled = true;
            response.put("code", 1);
        } else if ("page_state_change".equals(msg.func)) {
            handled = true;
            response.put("code", 1);
            if (msg.params != null) {
                token = msg.params.optString("type");
                // Only these three action types are relayed, and they go to every other article
                // bridge, not back to this page.
                if ("pgc_action".equals(token) || "user_action".equals(token) || "forum_action".equals(token)) {
                    notifySiblings(token, msg.params, true);
                }
            }
        } else if ("systemShare".equals(msg.func)) {
            // The response code follows the result of fillAppInfo, but the call is reported as
            // handled in both cases.
            handled = fillAppInfo(msg.params);
            response.put("code", handled ? 1 : 0);
            handled = true;
        } else if ("panelDislike".equals(msg.func)) {
            id = 0;
            if (msg.params != null) {
                id = msg.params.optLong("id");
                token = msg.params.optString("category");
            } else {
                token = null;
            }
            // Forwarded only with a positive id and a non-empty category; true marks a dislike,
            // and the refresh branch below passes false.
            if (id > 0 && !StringUtils.isEmpty(token)) {
                mDetailHost.onPanelAction(id, token, true);
            }
        } else if ("panelRefresh".equals(msg.func)) {
            id = 0;
            if (msg.params != null) {
                id = msg.params.optLong("id");
                token = msg.params.optString("category");
            } else {
                token = null;
            }
            if (id > 0 && !StringUtils.isEmpty(token)) {
                mDetailHost.onPanelAction(id, token, false);
            }
        } else if ("playNativeVideo".equals(msg.func)) {
            playNativeVideo(msg.params, msg.callbackId);
        } else if ("playVideo".equals(msg.func)) {
            playVideo(msg.params, msg.callbackId);
        } else if ("share_update".equals(msg.func)) {
            sendJsMessage(msg.params);
        } else if ("displayRefreshTip".equals(msg.func)) {
            // Shows the page's refresh_tips text through the RefreshTipCallback.
            closePage(msg.params);
        } else if (super.dispatchMethod(msg, response)) {
            handled = true;
        }
        return handled;
    }

    /**
     * Returns silently when params or the activity is missing, when the tip text is empty, or when
     * no callback is set.
     */
    private void closePage(JSONObject params){
        Activity activity = getActivity();
        if (params == null || activity == null) {
            return;
        }
        String refreshTip = params.optString("refresh_tips");
        if (!StringUtils.isEmpty(refreshTip)) {
            RefreshTipCallback callback = getDetailCallback();
            if (null != callback) {
                callback.showTip(refreshTip);
            }
        }
    }

    private void sendJsMessage(JSONObject data) {
        getActivity();
    }

    private void sendLikeStatus(boolean isLike, JSONObject params) {
        // Requires a positive id. The status field is written into the caller's params (1 for
        // like, 0 for unlike) and then relayed as a pgc_action.
        if (params == null || params.optLong("id") <= 0) {
            return;
        }
        try {
            params.put("status", boolToInt(isLike));
            notifySiblings("pgc_action", params, true);
        } catch (JSONException e) {
        }
    }

    private void openComment(JSONObject params, String callbackId) {
        // Cleared first so that a request which never reaches the activity leaves no stale
        // callback behind.
        pendingCommentCallback = null;
        commentSeq++;
        String userName = null;
        String content = null;
        long id = 0;
        try {
            // If params is null, the NullPointerException is caught and the name, text and id keep
            // their null or 0 defaults.
            userName = params.optString("user_name");
            content = params.optString("text");
            id = params.optLong("comment_id");
        } catch (Exception e) {
        }

        Context context = contextRef != null ? contextRef.get() : null;
        if (context instanceof Activity) {
            DetailActivity dh = (DetailActivity) context;
            if (dh != null) {
                dh.openComment(userName, content, id, commentSeq);
                // The callback is stored only after the activity has taken the request.
                pendingCommentCallback = callbackId;
            }
        }
    }

    public void sendCommentResult(int token, long commentId) {
        // Rejects tokens that are not positive or that belong to an older request.
        if (token <= 0 || token != commentSeq) {
            return;
        }
        // Example: token 3 with commentSeq 3 and commentId 42 sends {"code":1,"comment_id":42}. A
        // non-positive comment id keeps the callback pending.
        if (commentId > 0 && !StringUtils.isEmpty(pendingCommentCallback)) {
            JSONObject response = null;
            try {
                response = new JSONObject();
                response.put("code", 1);
                response.put("comment_id", commentId);
                sendCallback(pendingCommentCallback, response);
            } catch (Exception e) {
                // ignore json error
            }
            pendingCommentCallback = null;
        }
    }

    @Override
    public void onLoginStateChanged(boolean mayRefreshUserId, int newState) {
        // The account manager is queried again instead of relying on newState; a change sends a
        // login or logout event with code 1.
        boolean isLoggedIn = mAccountManager.isLogin();
        if (isLoggedIn != loggedIn) {
            loggedIn = isLoggedIn;
            String event = isLoggedIn ? "login" : "logout";
            try {
                JSONObject jo = new JSONObject();
                jo.put("code", 1);
                sendEvent(event, jo);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAccountManager != null) {
            // Stops login callbacks to a bridge that is being torn down.
            mAccountManager.removeLoginListener(this);
        }
    }

    private static int boolToInt(boolean value) {
        return value ? 1 : 0;
    }

    private void sendPageState(String type, long id, int status) {
        // Drops the event when the id is not positive, the type is null, or this page never called
        // addEventListener.
        if (id > 0 && type != null && pageStateEnabled) {
            try {
                JSONObject msg = new JSONObject();
                msg.put("type", type);
                msg.put("id", id);
                msg.put("status", status);
                sendEvent("page_state_change", msg);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    private void notifySiblings(String type, JSONObject params, boolean excludeSelf) {
        // The status must be 0 or 1; a missing status defaults to -1 and is rejected, as is an id
        // that is not positive.
        long id = params != null ? params.optLong("id") : 0;
        int status = params != null ? params.optInt("status", -1) : -1;
        if (id <= 0 || status < 0 || status > 1) {
            return;
        }
        // Entries that are not ArticleJsBridge are skipped, and this bridge is skipped too when
        // excludeSelf is true.
        for (JsBridge bridge : instances) {
            ArticleJsBridge artBridge = null;
            if (bridge instanceof ArticleJsBridge) {
                artBridge = (ArticleJsBridge) bridge;
            }
            if (artBridge != null && (!excludeSelf || artBridge != this)) {
                artBridge.sendPageState(type, id, status);
            }
        }
    }

    @Override
    public boolean isInternalUrl(String url) {
        // Bundled article pages under this asset path count as internal; any other URL is decided
        // by the parent class.
        if (url != null && url.startsWith("file:///android_asset/article/")) {
            return true;
        }
        return super.isInternalUrl(url);
    }

    @Override
    protected boolean isBrowserContext(Context context) {
        // A DetailActivity always counts as a browser context; anything else is decided by the
        // parent class.
        return context instanceof DetailActivity ? true : super.isBrowserContext(context);
    }

    private boolean fillAppInfo(JSONObject params) {
        getActivity();
        return false;
    }

    private void playNativeVideo(JSONObject params, String callbackId) {
        pendingVideoCallback = null;
        // Uses the same token scheme as comments, with its own counter.
        videoSeq++;
        if (params != null) {
            String url = "";
            int sp = 0;
            int width = 0;
            int height = 0;
            int startms = 0;
            try {
                url = params.optString("vid");
                sp = params.optInt("sp");
                // Indexes 2 and 3 of frame hold width and height. If frame is missing, the
                // exception stops the reads, so width, height and startms stay 0 while vid and sp
                // keep the values already read.
                JSONArray frame = params.optJSONArray("frame");
                width = frame.optInt(2);
                height = frame.optInt(3);
                startms = params.optInt("status");
            } catch (Exception e) {
                // ignore
            }
            Context context = contextRef != null ? contextRef.get() : null;
            DetailActivity dh = null;
            if (context instanceof Activity) {
                dh = (DetailActivity) context;
            }
            if (dh != null) {
                // Here the callback is stored before the activity is called.
                pendingVideoCallback = callbackId;
                dh.playNativeVideo(url, sp, width, height, startms, videoSeq);
            }
        }
    }

    public void onVideoSizeChanged(int token, String url, int height) {
        // Answers only the current token and only for a positive height; the reply carries the
        // height and the vid.
        if (token <= 0 || token != videoSeq || height <= 0) {
            return;
        }
        if (!StringUtils.isEmpty(pendingVideoCallback)) {
            JSONObject response = null;
            try {
                response = new JSONObject();
                response.put("code", 1);
                response.put("height", height);
                response.put("vid", url);
                sendCallback(pendingVideoCallback, response);
            } catch (Exception e) {
                // ignore json error
            }
            pendingVideoCallback = null;
        }
    }

    private void playVideo(JSONObject params, String callbackId) {
        pendingImageCallback = null;
        // playVideo keeps its own token counter, which onImageSizeChanged checks.
        imageSeq++;
        if (params != null) {
            String url = "";
            int width = 0;
            int height = 0;
            try {
                url = params.optString("url");
                // Uses the same frame layout as playNativeVideo; a missing frame leaves width and
                // height at 0.
                JSONArray frame = params.optJSONArray("frame");
                width = frame.optInt(2);
                height = frame.optInt(3);
            } catch (Exception e) {
                // ignore
            }
            Context context = contextRef != null ? contextRef.get() : null;
            DetailActivity dh = null;
            if (context instanceof Activity) {
                dh = (DetailActivity) context;
            }
            if (dh != null) {
                pendingImageCallback = callbackId;
                dh.playVideo(url, width, height, imageSeq);
            }
        }
    }

    public void onImageSizeChanged(int token, String url, int height) {
        // Same token and height checks as onVideoSizeChanged; the reply carries the url instead of
        // a vid.
        if (token <= 0 || token != imageSeq || height <= 0) {
            return;
        }
        if (!StringUtils.isEmpty(pendingImageCallback)) {
            JSONObject response = null;
            try {
                response = new JSONObject();
                response.put("code", 1);
                response.put("height", height);
                response.put("url", url);
                sendCallback(pendingImageCallback, response);
            } catch (Exception e) {
                // ignore json error
            }
            pendingImageCallback = null;
        }
    }
}
