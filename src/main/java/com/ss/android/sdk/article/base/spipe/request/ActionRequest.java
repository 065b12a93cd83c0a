/*
 * Runs one account-server call on a background thread and posts one message to the handler. The
 * constructor used sets share, and run() takes one of two paths: runStates GETs
 * SpipeData.USER_INFO_URL and builds an ActionResult from its "data" through parseResult, while
 * runShare POSTs the platform, the text and an optional url and extra. A reply whose "message" is
 * not "success" is thrown as an exception, so it takes the same failure message as a network
 * error. Call execute() once per instance, since a Thread can be started only once.
 */
package com.ss.android.sdk.article.base.spipe.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.sdk.article.base.spipe.SpipeData;
import com.ss.android.sdk.article.base.spipe.model.PlatformItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A request of the account server, on its own thread: the user's state (who is logged in, which
 * platforms are bound) or a share to a platform. The reply goes to SpipeData's handler as
 * 1001 (state, obj ActionResult) / 1002 (state failed, arg1 error code), 1007 (shared, obj user
 * name) / 1008 (share failed, arg1 text id, obj the text).
 */
public class ActionRequest extends Thread {

    /** The user's state as the server reports it; userId 0 means no session. */
    public static class ActionResult {
        public long userId;
        public String userName;
        public String screenName;
        public int gender;
        public String description;
        public String avatarUrl;
        public boolean verified;
        public String pgcAvatarUrl;
        public String pgcName;
        public long pgcMediaId;
        public boolean sessionValid;
        public final Map<String, PlatformItem> platformMap = new HashMap<String, PlatformItem>();
    }

    final Context context;
    final Handler handler;
    final int seq;
    final boolean share;
    String platform;
    String text;
    String actionUrl;
    String extra;
    int platformFlag;

    /** A state request. */
    public ActionRequest(Context context, Handler handler, int seq, int mode) {
        // Only the application context is kept, so a request still running does not hold on to the
        // caller's activity.
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.seq = seq;
        this.share = false;
    }

    /** A share of text (and a link) to a platform. */
    public ActionRequest(Context context, Handler handler, int seq, String platform, String text,
                         String actionUrl, String extra, int platformFlag) {
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.seq = seq;
        this.share = true;
        this.platform = platform;
        this.text = text;
        this.actionUrl = actionUrl;
        this.extra = extra;
        this.platformFlag = platformFlag;
    }

    /**
     * Starts the thread; a second call throws IllegalThreadStateException, as for any Thread.
     */
    public void execute() {
        start();
    }

    @Override
    public void run() {
        if (share) {
            runShare();
        } else {
            runStates();
        }
    }

    private void runStates() {
        Message msg;
        try {
            JSONObject json = new JSONObject(NetworkUtils.executeGet(-1, SpipeData.USER_INFO_URL));
            // A refusal becomes an exception, so it ends in 1002 like a network failure; the
            // server's message survives only as the exception text.
            if (!"success".equals(json.optString("message"))) {
                throw new IllegalStateException(json.optString("message"));
            }
            msg = handler.obtainMessage(1001, parseResult(json.optJSONObject("data")));
        } catch (Throwable t) {
            msg = handler.obtainMessage(1002);
            msg.arg1 = NetworkUtils.getErrorCode(t, null);
        }
        // arg2 carries seq on both 1001 and 1002, so the receiver can match a reply to its state
        // request; the share path sets no arg2.
        msg.arg2 = seq;
        handler.sendMessage(msg);
    }

    static ActionResult parseResult(JSONObject data) {
        ActionResult result = new ActionResult();
        // Null data yields an empty result: userId 0 and sessionValid false.
        if (data == null) {
            return result;
        }
        result.userId = data.optLong("user_id");
        result.userName = data.optString("name");
        result.screenName = data.optString("screen_name");
        result.gender = data.optInt("gender");
        result.description = data.optString("description");
        result.avatarUrl = data.optString("avatar_url");
        result.verified = data.optBoolean("user_verified");
        // Without "session_valid" the session counts as valid only for a positive id: user_id 123
        // gives true, a missing user_id (0) gives false.
        result.sessionValid = data.optBoolean("session_valid", result.userId > 0);
        JSONArray connects = data.optJSONArray("connects");
        if (connects != null) {
            for (int i = 0; i < connects.length(); i++) {
                JSONObject c = connects.optJSONObject(i);
                // Entries that are not objects, or whose platform is empty or missing (optString
                // gives ""), are skipped.
                if (c == null || StringUtils.isEmpty(c.optString("platform"))) {
                    continue;
                }
                // Each bound platform gets its own PlatformItem with displayNameRes 0, apart from
                // PlatformItem.DEFAULT_PLATFORM.
                PlatformItem item = new PlatformItem(c.optString("platform"), 0);
                item.nickname = c.optString("platform_screen_name");
                item.avatarUrl = c.optString("profile_image_url");
                item.platformUid = c.optString("platform_uid");
                item.expireAt = c.optLong("expired_time");
                item.expiresIn = c.optLong("expires_in");
                // Keyed by platform name, so a later entry with the same name replaces the earlier
                // one.
                result.platformMap.put(item.name, item);
            }
        }
        return result;
    }

    private void runShare() {
        Message msg;
        try {
            UrlBuilder params = new UrlBuilder(SpipeData.SHARE_MESSAGE_URL);
            params.addParam("platform", platform);
            params.addParam("text", text);
            // url and extra are sent only when non-empty.
            if (!StringUtils.isEmpty(actionUrl)) {
                params.addParam("url", actionUrl);
            }
            if (!StringUtils.isEmpty(extra)) {
                params.addParam("extra", extra);
            }
            JSONObject json = new JSONObject(NetworkUtils.executePost(-1, params.getUrl(), params.getParams()));
            if (!"success".equals(json.optString("message"))) {
                throw new IllegalStateException(json.optString("message"));
            }
            JSONObject data = json.optJSONObject("data");
            // obj is data's "name", or null when the reply has no data object.
            msg = handler.obtainMessage(1007, data != null ? data.optString("name") : null);
        } catch (Throwable t) {
            // On failure obj is the text that was to be shared and arg1 is the id of the failure
            // string, looked up by name through ResourceHelper.
            msg = handler.obtainMessage(1008, text);
            msg.arg1 = ResourceHelper.getInstance().getIdentifier("string", "jrtt_ss_send_fail");
        }
        handler.sendMessage(msg);
    }
}
