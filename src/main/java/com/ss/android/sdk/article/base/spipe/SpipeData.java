/*
 * Keeps the signed-in account's state as a single shared instance: user profile fields,
 * per-platform binding and selection flags, and the sequence numbers that decide whether a server
 * reply still applies. Replies to ActionRequest calls reach handleMessage on the main thread
 * through mHandler. There, login results update the fields, are written to SharedPreferences when
 * something changed, and are passed on to the host and the registered listeners. init must run
 * before getInstance, and loadFromPrefs restores the saved state once per instance. The class also
 * builds the endpoint URL constants, maps action names to numeric indexes and both ways, and can
 * show a dialog for expired platform bindings.
 */
package com.ss.android.sdk.article.base.spipe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ss.android.common.util.CallbackList;
import com.ss.android.common.util.UiHandler;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.PrefsUtils;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.sdk.article.base.ArticleConfig;
import com.ss.android.sdk.article.base.app.AccountProvider;
import com.ss.android.sdk.article.base.spipe.request.ActionRequest;
import com.ss.android.sdk.article.base.spipe.item.SpipeItem;
import com.ss.android.sdk.article.base.spipe.model.PlatformItem;
import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.analytics.event.UserStats;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SpipeData implements UiHandler.Callback {
    /**
     * Joins the host prefix and the path by plain concatenation, with no separator added, so every
     * path passed in starts with a slash.
     */
    private static String buildIbUrl(String append) {
        return "https://ib.api.example" + append;
    }
    
    private static String buildIsubUrl(String append) {
        return "https://isub.api.example" + append;
    }
    
    private static final String LOGIN_PATH = "/2/auth/login/v2/";
    private static final String LOGOUT_PATH = "/2/auth/logout/";
    private static final String SSO_CALLBACK_PATH = "/2/auth/sso_callback/v2/";
    private static final String USER_INFO_PATH = "/2/user/info/";
    private static final String USER_LOGOUT_PATH = "/2/user/logout/";
    private static final String USER_UPDATE_PATH = "/2/user/update/v2/";
    private static final String MODIFY_GENDER_PATH = "/2/essay/zone/modify_gender/";
    private static final String USER_PROFILE_PATH = "/2/user/profile/v2/";
    private static final String UPLOAD_PHOTO_PATH = "/2/user/upload_photo/";
    private static final String BLOCK_LIST_PATH = "/user/block/list/";
    private static final String FOLLOWED_LIST_PATH = "/user/followed/";
    private static final String FOLLOWING_LIST_PATH = "/user/following/";
    private static final String SUGGEST_USERS_PATH = "/2/relation/suggest_users/";
    private static final String PLATFORM_FRIENDS_PATH = "/2/relation/platform_friends/";
    private static final String RELATION_COUNTS_PATH = "/2/relation/counts/v2/";
    private static final String BLOCK_CREATE_PATH = "/user/block/create/";
    private static final String BLOCK_CANCEL_PATH = "/user/block/cancel/";
    private static final String FOLLOW_PATH = "/2/relation/follow/";
    private static final String UNFOLLOW_PATH = "/2/relation/unfollow/";
    private static final String INVITE_PATH = "/2/relation/invite/";
    private static final String GET_FAVORITES_PATH = "/2/data/get_favorites/";
    private static final String GET_COMMENTS_PATH = "/2/data/v4/get_comments/";
    private static final String GET_ESSAY_COMMENTS_PATH = "/2/data/get_essay_comments/";
    private static final String ALL_COMMENTS_PATH = "/2/article/v3/all_comments/";
    private static final String NEW_COMMENTS_PATH = "/2/data/v1/get_new_comments/";
    private static final String TAB_COMMENTS_PATH = "/article/v1/tab_comments/";
    private static final String POST_MESSAGE_PATH = "/2/data/post_message/";
    private static final String SHARE_MESSAGE_PATH = "/2/data/share_message/";
    private static final String ITEM_ACTION_PATH = "/2/data/item_action/";
    private static final String BATCH_USER_ACTION_PATH = "/user_data/batch_action/";
    private static final String BATCH_ITEM_ACTION_PATH = "/2/data/batch_item_action/";
    private static final String COMMENT_ACTION_PATH = "/2/data/comment_action/";
    private static final String GET_UPDATES_PATH = "/2/data/get_updates/";
    private static final String APP_SHARE_PATH = "/2/data/v2/app_share/";
    private static final String DELETE_COMMENT_PATH = "/2/data/delete_comment/";
    private static final String RECENT_UPDATES_PATH = "/10/update/recent/";
    private static final String UPDATE_COUNT_PATH = "/10/update/count/";
    private static final String USER_UPDATES_PATH = "/13/update/user/";
	private static final String USER_UPDATES_COUNT_PATH = "/13/update/user/count/";
	private static final String NOTIFICATIONS_PATH = "/2/update/notifications/";
	private static final String DELETE_NOTIFICATION_PATH = "/2/update/delete_notification/";
    private static final String ESSAY_DELETE_PATH = "/2/essay/ugc/delete/";
    private static final String ESSAY_PROFILE_PATH = "/2/essay/profile/";
    private static final String ESSAY_USER_PROFILE_PATH = "/2/essay/zone/user/profile/";


    /**
     * The PATH values are compile-time string constants, so they already hold their text while
     * these static initializers run in declaration order; a path that was not a constant and was
     * declared below its URL would still be null here.
     */
    public static final String LOGIN_URL = buildIsubUrl(LOGIN_PATH);
    public static final String LOGOUT_URL = buildIsubUrl(LOGOUT_PATH);
    public static final String SSO_CALLBACK_URL = buildIsubUrl(SSO_CALLBACK_PATH);
    public static final String USER_INFO_URL = buildIsubUrl(USER_INFO_PATH);
    public static final String USER_LOGOUT_URL = buildIsubUrl(USER_LOGOUT_PATH);
    public static final String USER_UPDATE_URL = buildIsubUrl(USER_UPDATE_PATH);
    public static final String MODIFY_GENDER_URL = buildIbUrl(MODIFY_GENDER_PATH);
    public static final String USER_PROFILE_URL = buildIsubUrl(USER_PROFILE_PATH);
    public static final String UPLOAD_PHOTO_URL = buildIsubUrl(UPLOAD_PHOTO_PATH);
    public static final String BLOCK_LIST_URL = buildIbUrl(BLOCK_LIST_PATH);
    public static final String FOLLOWED_LIST_URL = buildIbUrl(FOLLOWED_LIST_PATH);
    public static final String FOLLOWING_LIST_URL = buildIbUrl(FOLLOWING_LIST_PATH);
    public static final String SUGGEST_USERS_URL = buildIsubUrl(SUGGEST_USERS_PATH);
    public static final String PLATFORM_FRIENDS_URL = buildIsubUrl(PLATFORM_FRIENDS_PATH);
    public static final String RELATION_COUNTS_URL = buildIsubUrl(RELATION_COUNTS_PATH);
    public static final String BLOCK_CREATE_URL = buildIbUrl(BLOCK_CREATE_PATH);
    public static final String BLOCK_CANCEL_URL = buildIbUrl(BLOCK_CANCEL_PATH);
    public static final String FOLLOW_URL = buildIsubUrl(FOLLOW_PATH);
    public static final String UNFOLLOW_URL = buildIsubUrl(UNFOLLOW_PATH);
    public static final String INVITE_URL = buildIsubUrl(INVITE_PATH);
    public static final String GET_FAVORITES_URL = buildIsubUrl(GET_FAVORITES_PATH);
    public static final String GET_COMMENTS_URL = buildIsubUrl(GET_COMMENTS_PATH);
    public static final String GET_ESSAY_COMMENTS_URL = buildIsubUrl(GET_ESSAY_COMMENTS_PATH);
    public static final String ALL_COMMENTS_URL = buildIbUrl(ALL_COMMENTS_PATH);
    public static final String NEW_COMMENTS_URL = buildIsubUrl(NEW_COMMENTS_PATH);
    public static final String TAB_COMMENTS_URL = buildIsubUrl(TAB_COMMENTS_PATH);
    public static final String POST_MESSAGE_URL = buildIsubUrl(POST_MESSAGE_PATH);
    public static final String SHARE_MESSAGE_URL = buildIsubUrl(SHARE_MESSAGE_PATH);
    public static final String ITEM_ACTION_URL = buildIsubUrl(ITEM_ACTION_PATH);
    public static final String BATCH_USER_ACTION_URL = buildIsubUrl(BATCH_USER_ACTION_PATH);
    public static final String BATCH_ITEM_ACTION_URL = buildIsubUrl(BATCH_ITEM_ACTION_PATH);
    public static final String COMMENT_ACTION_URL = buildIsubUrl(COMMENT_ACTION_PATH);
    public static final String GET_UPDATES_URL = buildIsubUrl(GET_UPDATES_PATH);
    public static final String APP_SHARE_URL = buildIsubUrl(APP_SHARE_PATH);
    public static final String DELETE_COMMENT_URL = buildIsubUrl(DELETE_COMMENT_PATH);
    public static final String RECENT_UPDATES_URL = buildIsubUrl(RECENT_UPDATES_PATH);
    public static final String UPDATE_COUNT_URL = buildIsubUrl(UPDATE_COUNT_PATH);
    public static final String USER_UPDATES_URL = buildIsubUrl(USER_UPDATES_PATH);
    public static final String USER_UPDATES_COUNT_URL = buildIsubUrl(USER_UPDATES_COUNT_PATH);
    public static final String NOTIFICATIONS_URL = buildIsubUrl(NOTIFICATIONS_PATH);
    public static final String DELETE_NOTIFICATION_URL = buildIsubUrl(DELETE_NOTIFICATION_PATH);
    public static final String ESSAY_DELETE_URL = buildIbUrl(ESSAY_DELETE_PATH);
    public static final String ESSAY_PROFILE_URL = buildIbUrl(ESSAY_PROFILE_PATH);
    public static final String ESSAY_USER_PROFILE_URL = buildIbUrl(ESSAY_USER_PROFILE_PATH);
    /**
     * The array position is the numeric action index. Slots 0, 14 and 16 are null, so those
     * indexes have no name and can never come back from getActionIndex.
     */
    private final static String[] ACTION_NAMES = new String[] {
            null, "digg", "bury", "download", "repin", "unrepin",
            "play", "share", "comment", "dislike", "undislike", "share_weixin",
            "share_wx_moments", "share_system", null, "share_qq", null, "share_qzone",
            "like", "unlike",
    };
    /**
     * Reverse lookup from action name to array position, filled once by the static block below.
     */
    private final static ConcurrentHashMap<String, Integer> ACTION_INDEXES = 
            new ConcurrentHashMap<String, Integer>();
    static {
        // Starts at 1 and skips empty slots, so a lookup never yields index 0 or a null name. For
        // example, "digg" maps to 1 and "like" maps to 18.
        for (int i = 1, n = ACTION_NAMES.length; i < n; i++) {
            if (!StringUtils.isEmpty(ACTION_NAMES[i])) {
                ACTION_INDEXES.put(ACTION_NAMES[i], i);
            }
        }
    }
    
    /**
     * Any index outside 1..19 gives null, and so do 14 and 16. For example, getActionName(7)
     * returns "share" and getActionName(0) returns null.
     */
    public static String getActionName(int index) {
        String result = index > 0 && index < ACTION_NAMES.length ? ACTION_NAMES[index] : null;
        return result;
    }
    
    /**
     * Returns 0 for null or unknown names, so callers can treat 0 as "no action". For example,
     * "share_qzone" gives 17 and "foo" gives 0.
     */
    public static int getActionIndex(String action) {
        int result = 0;
        if (action != null) {
            Integer i = ACTION_INDEXES.get(action);
            if (i != null && (result = i) > 0 && result < ACTION_NAMES.length) {
                return result;
            }
        }
        return 0;
    }

    
    /**
     * The what codes that handleMessage switches on; arg1 and arg2 carry the text resource id or
     * error code and the request sequence.
     */
    protected static final int MSG_LOGIN = 1000;
    protected static final int MSG_LOGIN_SUCCESS = 1001;
    protected static final int MSG_LOGIN_ERROR = 1002;
    
    protected static final int MSG_SHARE_SUCCESS = 1007;
    protected static final int MSG_SHARE_ERROR = 1008;
    
    public static final int MSG_LOGOUT = 1017;
    public static final int MSG_LOGOUT_ERROR = 1018;

    /**
     * Holds each of 0 through 5 exactly once, the same count as PLATFORM_KEYS.
     */
    public final static int[] PLATFORM_ORDER = {4, 0, 1, 2, 3, 5};
    public final static String[] PLATFORM_KEYS = {
            "sina_weibo", "qq_weibo",  "renren_sns",  "kaixin_sns",  "qzone_sns", "weixin" };
    public final static int[] emptyIndexesA = {};
    public final static int[] emptyIndexesB = {};
    
    
    /**
     * Raised on each session clear and on each prefs load. Requests take their sequence from it,
     * so a reply to a request made before the change can be told apart.
     */
    private int mStateSeq;
    /**
     * The sequence the next state reply must carry in arg2 to be accepted. It becomes -1 once a
     * reply is handled, so later replies with the older number are dropped.
     */
    private int mRequestSeq=0;
    /**
     * Set equal to mStateSeq after a successful reply, after a session clear and after a
     * session-expired error.
     */
    private int mRefreshSeq=0;
    private long mLastRequestTime = 0;

    private boolean mInited;
    /**
     * The last platform that checkExpiredPlatforms decided to prompt for; the dialog's button
     * listeners are built with this instance.
     */
    PlatformItem mPendingExpirePlatform = null;

    /**
     * Each platform array holds the same single PlatformItem.DEFAULT_PLATFORM object. A flag set
     * through mLoadedPlatforms, such as loggedIn, is therefore visible through mPlatforms and
     * mAllPlatforms too.
     */
    private final PlatformItem[] mLoadedPlatforms;
    private final PlatformItem[] mPlatformsAlias;
    private final PlatformItem[] mPlatformsCopy;
    
    private final PlatformItem[] mPlatforms;
    private final PlatformItem[] mAllPlatforms;

    /**
     * The application context rather than the caller's, so the singleton does not keep an Activity
     * alive.
     */
    final Context mAppContext;

    final ArticleConfig mHost;
    
    
    /**
     * Private so that only init creates the instance. It starts un-inited with sequence 0 until
     * loadFromPrefs runs.
     */
    private SpipeData(Context context, ArticleConfig host) {
        mAppContext = context.getApplicationContext();
        mHost = host;
        
        mInited = false;
        mStateSeq = 0;
        
        mLoadedPlatforms = new PlatformItem[] {
            PlatformItem.DEFAULT_PLATFORM
        };
        mPlatformsAlias = mLoadedPlatforms;
        mPlatformsCopy = new PlatformItem[] { 
                PlatformItem.DEFAULT_PLATFORM
        };
        mPlatforms = mPlatformsCopy;
        mAllPlatforms = new PlatformItem[] {
                PlatformItem.DEFAULT_PLATFORM
        };

    }
    
    private static SpipeData sInstance; 
    /**
     * Only the first call creates the instance; later calls with another context or host leave the
     * existing one unchanged and only log.
     */
    public static void init(Context context, ArticleConfig host) {
        if (sInstance == null) sInstance = new SpipeData(context, host);
        
        if (Logger.debug()) {
            Logger.d("Process", " SpipeData = "+ sInstance.toString() + " pid = " + android.os.Process.myPid());
        }
    }

    /**
     * Throws IllegalStateException until init has been called at least once.
     */
    public static SpipeData getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("SpipeData not inited");
        }
        return sInstance;
    }
    
    private CallbackList<LoginStateListener> mLoginListeners =
    		new CallbackList<LoginStateListener>();
    
    /**
     * Static and shared by all instances. When set, it supplies the avatar URL and user name in
     * place of the locally stored fields.
     */
    private static AccountProvider sAccountProvider;
    
    public static void setAccountProvider(AccountProvider provider) {
        sAccountProvider = provider;
    }

    public void addLoginListener(LoginStateListener loginListener) {
        mLoginListeners.add(loginListener);
    }

    public void removeLoginListener(LoginStateListener loginListener) {
        mLoginListeners.remove(loginListener);
    }
    
    public PlatformItem[] getPlatforms() {
        return mPlatforms;
    }
    
    /**
     * Returns a new list each call, empty when logged out, holding the entries of mPlatforms whose
     * loggedIn flag is set.
     */
    public List<PlatformItem> getSelectedPlatforms() {
        ArrayList<PlatformItem> selectedItem = new ArrayList<PlatformItem>();
        if (mIsLogin) {
            for (PlatformItem platform : mPlatforms) {
                if (platform.loggedIn) 
                        selectedItem.add(platform);
            }
        }
        return selectedItem;
    }
    
    /**
     * When logged out, returns a new empty array. With selectedOnly false it returns the
     * mAllPlatforms field itself, not a copy.
     */
    public PlatformItem[] getAvailablePlatforms(boolean selectedOnly) {
        if (!mIsLogin)
            return new PlatformItem[0];
        
        if (selectedOnly) {
            ArrayList<PlatformItem> selected = new ArrayList<PlatformItem>();
            for (PlatformItem platform : mAllPlatforms)
                if (platform.loggedIn)
                    selected.add(platform);
            return selected.toArray(new PlatformItem[selected.size()]);
        } else
            return mAllPlatforms;
    }
    

    /**
     * Held weakly so the registered item can be garbage-collected; getShareCallback then returns
     * null.
     */
    protected WeakReference<SpipeItem> mCallbackRef;
    
    public void setShareCallback(SpipeItem callback) {
        if (callback == null)
            mCallbackRef = null;
        else
            mCallbackRef = new WeakReference<SpipeItem>(callback);
    }

    public SpipeItem getShareCallback() {
        return mCallbackRef != null ? mCallbackRef.get() : null;
    }
    
    /**
     * Bit 0x80 marks a valid flag and the low four bits carry the platform position. For example,
     * position 0 gives 0x80 (128) and position 3 gives 0x83 (131).
     */
    protected static final int FLAG_VALID = 0x80;
    protected static final byte FLAG_CHANNEL_MASK = 0xf;
    
    // Encodes the index of the matching platform in the low bits, marked valid; 0 if none matches.
    int getPlatformFlag(boolean shareToPlatform, String platform) {
        if (shareToPlatform && !StringUtils.isEmpty(platform)) {
            int index = -1;
            for (int i = 0; i < mPlatforms.length; i++) {
                // Matches an exact name or a longer string that begins with a platform name, so
                // "sina_weibo_x" would pick the entry named "sina_weibo". The first match in array
                // order wins.
                if (mPlatforms[i].name.equals(platform) || 
                        platform.startsWith(mPlatforms[i].name)) {
                    index = i;
                    break;
                }
            }
            return index >= 0 ? FLAG_VALID | (index & FLAG_CHANNEL_MASK) : 0;
        } else {
            return 0;
        }
    }
    

    
    public void sendShareMessage(Context context, String platform, String text, String actionUrl,String extra) {
        // A platform name that matches no entry gives flag 0. The request is built with the
        // current mStateSeq and with mHandler, whose share codes handleMessage routes to the share
        // listeners.
        int platformFlag = getPlatformFlag(true, platform);
        final ActionRequest request = 
                new ActionRequest(context, mHandler, mStateSeq, platform, text, actionUrl, extra, platformFlag);
        request.execute();
    }

    public void fetchStates(Context context) {
        // Passes the current mRequestSeq and mode 0. If that is -1 after an earlier reply, the
        // reply to this request must also carry -1 in arg2 to be accepted.
        startStatesRequest(context, mRequestSeq, 0);
    }
    
    public boolean isLogin() {
        return mIsLogin;
    }
    
    /**
     * Prefers the provider's value whenever a provider is set, even if the local field was filled
     * by a state reply.
     */
    public String getAvatarUrl() {
        return sAccountProvider != null ? sAccountProvider.getAvatarUrl() : mAvatarUrl;
    }
    
    public String getUserName() {
        	return  sAccountProvider != null ? sAccountProvider.getUserName() : mUserName;
    }

    public long getUserId() {
        return mUserId;
    }
    
    public void logout() {
        clearSession(true);
    }
    
    /**
     * Resets the profile only when logged in, but posts MSG_LOGIN whenever notify is true. That
     * message carries arg1 = 0, so listeners see success = true with text id 0.
     */
    void clearSession(boolean notify) {
        if (mIsLogin) {
            mIsLogin = false;
            mUserId = 0L;
            UserStats.setUserId(mUserId);
            mUserName = "";
            mUserGender = 0;
            mScreenName = "";
            mUserDescription = "";
            mUserScore = 0;
            mUserVerified = false;
            // Raising the sequence and aligning the request and refresh sequences with it makes
            // replies to requests started before the logout fail the arg2 check in handleMessage.
            mStateSeq++;
            mRequestSeq = mStateSeq;
            mRefreshSeq = mStateSeq;
            
            for (PlatformItem platform : mPlatforms) {
                platform.loggedIn = false;
            }
            // Persists the logged-out state. Because loggedIn is now false everywhere, the saved
            // platform and publish lists become empty strings.
            saveToPrefs(mAppContext);
        }

        if (notify) {
            mHandler.sendEmptyMessage(MSG_LOGIN);
        }
    }
    
    

    private void startStatesRequest(Context context, int seq, int mode) {
        // The timestamp is recorded before the request runs, so it marks when the request was
        // started, not when it was answered.
        mLastRequestTime = System.currentTimeMillis();
        final ActionRequest r = new ActionRequest(context, mHandler, seq, mode);
        r.execute();
    }
    
    @Override
    public void handleMessage(Message msg) {
        // mHandler is bound to the main looper, so every case below runs on the main thread.
        switch (msg.what) {
            case MSG_LOGIN:                
                // A positive arg1 is a failure text resource id; 0, as sent by clearSession's
                // empty message, reports success with no text.
                if (msg.arg1 > 0) {
                    notifyLoginStateChanged(false, msg.arg1);
                } else {
                    notifyLoginStateChanged(true, 0);
                }
                break;
                
            case MSG_LOGIN_SUCCESS: {
                // A reply to a request started before a logout (arg2, its number) is stale.
                if (msg.arg2 != mRequestSeq)
                    break;
                // Accepting a reply closes the request window: mRequestSeq becomes -1, so a
                // duplicate reply with the same old number is ignored.
                mRefreshSeq = mStateSeq;
                mRequestSeq = -1;
                handleLoginResult(msg);
                break;
            }
            
            case MSG_LOGIN_ERROR: {
                if (msg.arg2 != mRequestSeq)
                    break;
                mRequestSeq = -1;
                handleStatesError(msg);
                break;
            }

            case MSG_SHARE_SUCCESS: {
                // A String payload overwrites both the user name and the screen name in memory
                // only; nothing is saved to prefs here.
                if (msg.obj instanceof String)
                    mScreenName = mUserName = (String)msg.obj;
                this.notifyActionResult(true, 0, null);
                break;
            }
            
            case MSG_SHARE_ERROR: {
                // The third argument of notifyActionResult gets the message's String payload, or
                // null if the payload is not a String.
                String shareText = msg.obj instanceof String ? (String)msg.obj : null;
                this.notifyActionResult(false, msg.arg1, shareText);
                break;
            }
                        
            case MSG_LOGOUT:
                logout();
                break;
        
            case MSG_LOGOUT_ERROR: {
                handleLogoutError(msg.arg1);
                break;
            }
            default:
                break;
        }
            
    }
    
    /**
     * Maps error 12, 14 and 15 to the no-connection, timeout and network-error strings; any other
     * code gets the unknown-failure string. The result is always reported as a failure.
     */
    void handleLogoutError(int error) {
        int textId;
        switch(error) {
            case 12:
                textId = ResourceHelper.getInstance().getIdentifier("string", "jrtt_ss_logout_fail_no_connection");
                break;
            
            case 14:
                textId = ResourceHelper.getInstance().getIdentifier("string", "jrtt_ss_logout_fail_network_timeout");
                break;
            
            case 15:
                textId = ResourceHelper.getInstance().getIdentifier("string", "jrtt_ss_logout_fail_network_error");
                break;
            
            default:
                textId = ResourceHelper.getInstance().getIdentifier("string", "jrtt_ss_logout_fail_unknown");
                break;
        }
        notifyLoginStateChanged(false, textId);
    }
    
    private String mUserName = "";
    private String mScreenName = "";
    private String mUserDescription = "";
    private int mUserGender;
    private int mUserScore = 0;
    private String mAvatarUrl;
    private long mUserId = 0;
    private boolean mUserVerified;
    private boolean mIsLogin = false;
    private boolean mRemoteSessionValid;
 
    public void handleLoginResult(Message msg) {
        // The text defaults to the unknown-failure string and success to false, so a message whose
        // obj is not an ActionResult is reported as a failed state fetch.
        mLastStateTime = System.currentTimeMillis();
        
        int textId = ResourceHelper.getInstance().getIdentifier("string", "jrtt_ss_states_fail_unknown");
        
        boolean success = false;
        boolean stateChanged = false;
        if (msg.obj instanceof ActionRequest.ActionResult) {
            final ActionRequest.ActionResult o = (ActionRequest.ActionResult) msg.obj;
            
            // A non-positive user id means the server sees no logged-in user. Profile fields are
            // cleared only if the local state still said logged in; otherwise nothing changes and
            // no prefs write happens.
            if (o.userId <= 0) {
                if (mIsLogin) {
                    mIsLogin = false;
                    mUserId = 0L;
                    mUserName = "";
                    mUserGender = 0;
                    mScreenName = "";
                    mAvatarUrl = "";
                    mUserDescription = "";
                    mUserScore = 0;
                    mUserVerified = false;
                    success = false;
                    stateChanged = true;
                }
            } else {
                success = true;
                
                // Captured before mIsLogin is set so the platform loop below can tell a fresh
                // login from a refresh of an existing one.
                final boolean wasLogin = mIsLogin;
                if (!mIsLogin) {
                    mIsLogin = true;
                    stateChanged = true;
                    // Any error from the cookie sync is swallowed so that it cannot abort the
                    // state update.
                    try {
                        CookieSyncManager.getInstance().sync();
                    } catch (Throwable t) { }
                    
                }
                
                // Each field is compared before it is assigned, so stateChanged is true only if
                // something differs and prefs are written only then.
                if (mUserId != o.userId) {
                    mUserId = o.userId;
                    UserStats.setUserId(mUserId);
                    stateChanged = true;
                }
                
                if (!StringUtils.equal(mUserName, o.userName)) {
                    mUserName = o.userName;
                    stateChanged = true;
                }
                
                if (!StringUtils.equal(mScreenName, o.screenName)) {
                    mScreenName = o.screenName;
                    stateChanged = true;
                }

                if (mUserGender != o.gender) {
                    mUserGender = o.gender;
                    stateChanged = true;
                }
                
                if (!StringUtils.equal(mUserDescription, o.description)) {
                    mUserDescription = o.description;
                    stateChanged = true;
                }
                
                if (!StringUtils.equal(mAvatarUrl, o.avatarUrl)) {
                    mAvatarUrl = o.avatarUrl;
                    stateChanged = true;
                }
                
                if (mUserVerified != o.verified) {
                    mUserVerified = o.verified;
                    stateChanged = true;
                }
                
                if (!StringUtils.equal(mPgcAvatarUrl, o.pgcAvatarUrl)) {
                    mPgcAvatarUrl = o.pgcAvatarUrl;
                    stateChanged = true;                    
                }
                
                if (!StringUtils.equal(mPgcName, o.pgcName)) {
                    mPgcName = o.pgcName;
                    stateChanged = true;                    
                }
                
                if (mPgcMediaId != o.pgcMediaId) {
                    mPgcMediaId = o.pgcMediaId;
                    stateChanged = true;                    
                }
                
                // Stored without setting stateChanged, and it is not written to prefs.
                mRemoteSessionValid = o.sessionValid;
                
                // Every loaded platform is first marked unbound and then re-bound only if the
                // reply's platformMap has an entry under its name. A platform missing from a reply
                // therefore loses its binding.
                for (PlatformItem platform : mLoadedPlatforms) {
                    platform.loggedIn = false;
                    
                    if (!wasLogin) {
                        if (platform.selected || platform.publishSelected) {
                            stateChanged = true;
                        }
                        platform.selected = false;
                        platform.publishSelected = false;
                    }
                    
                    final PlatformItem branch = o.platformMap.get(platform.name);
                    if (branch != null) {
                        platform.loggedIn = true;
                        platform.expireAt = branch.expireAt;
                        platform.expiresIn = branch.expiresIn;

                        platform.nickname = branch.nickname;
                        platform.avatarUrl = branch.avatarUrl;
                        platform.platformUid = branch.platformUid;
                        

                        // On a fresh login each bound platform becomes selected for both lists,
                        // except "qzone_sns", which stays unselected. On a refresh the user's
                        // existing choices are kept.
                        if (!wasLogin) {
                            if (!platform.selected || !platform.publishSelected) {
                                stateChanged = true;
                            }
                            if (!"qzone_sns".equals(platform.name)){
                                platform.selected = true;
                                platform.publishSelected = true;
                            }
                        }
                        
                        // Resets the tip timestamp to -1, the "never tipped" value that
                        // checkExpiredPlatforms prompts on; saveToPrefs leaves non-positive values
                        // out of the saved JSON.
                        platform.expireTipTime = -1;
                    }
                }
                
                // On success, the text id reported to listeners is whatever the sender put in
                // arg1.
                textId = msg.arg1;
                mIsLogin = true;
            }
        }
        
        // Also reached with stateChanged false and success false, in which case listeners are
        // notified but nothing is saved.
        if (stateChanged) {
            saveToPrefs(mAppContext);
        }
        this.notifyLoginStateChanged(success, textId);
    }
    
    /**
     * The host is told first, an analytics event is logged, and then each non-null listener is
     * called with the same arguments.
     */
    void notifyLoginStateChanged(boolean success, final int textId) {
    	mHost.onLoginStateChanged(success, textId);
        EventLogger.onEvent(mAppContext, ArticleConfig.STAT_TAG, ArticleConfig.STAT_TAG);
        for (LoginStateListener listener : mLoginListeners) {
            if (listener != null)
                listener.onLoginStateChanged(success, textId);
        }
    }
    

    /**
     * Null entries in the listener list are skipped, not removed.
     */
    void notifyActionResult(boolean success, int textId, String platform) {
        for (ActionResultListener listener : mShareListeners) {
            if (listener != null)
                listener.onActionResult(success, textId, platform);
        }
    }
    
    /**
     * Starts from the unknown-failure string, so codes not listed below, as well as 18, keep that
     * text.
     */
    protected void handleStatesError(Message msg) {
        final int error = msg.arg1;
        
        int textId = ResourceHelper.getInstance().getIdentifier("string", "jrtt_ss_states_fail_unknown");
        switch (error)
        {
        case 12:
            textId = ResourceHelper.getInstance().getIdentifier("string", "jrtt_ss_states_fail_no_connection");
            break;
            
        case 14:
            textId = ResourceHelper.getInstance().getIdentifier("string", "jrtt_ss_states_fail_network_timeout");
            break;
            
        case 15:
            textId = ResourceHelper.getInstance().getIdentifier("string", "jrtt_ss_states_fail_network_error");
            break;
            
        case 18:
            textId = ResourceHelper.getInstance().getIdentifier("string", "jrtt_ss_states_fail_unknown");
            break;
            
        case 111:
            textId = ResourceHelper.getInstance().getIdentifier("string", "jrtt_ss_states_fail_bind_account");
            break;
            
        // Session expired: the local session is cleared without notify, because the single
        // notification below already reports the failure with the session-expired text.
        case 105:
            mRefreshSeq = mStateSeq;
            textId = ResourceHelper.getInstance().getIdentifier("string", "jrtt_ss_states_fail_session_expire");
            this.clearSession(false);
            break;
        }

        notifyLoginStateChanged(false, textId);
    }
    
    /**
     * Scans mLoadedPlatforms and needs an exact name match; it is always false while logged out or
     * for an empty key.
     */
    public boolean isPlatformBound(String platformKey) {
        boolean platformBind = false;
        if (mIsLogin && !StringUtils.isEmpty(platformKey)) {
            for (PlatformItem p : mLoadedPlatforms) {
                if (p.loggedIn && p.name.equals(platformKey)) {
                    platformBind = true;
                    break;
                }
            }
        }
        return platformBind;
    }
    
    /**
     * True only when logged in and at least one entry of mPlatforms has loggedIn set.
     */
    public boolean isAnyPlatformBound() {
        boolean losted = false;
        if (mIsLogin) {
            for (PlatformItem p : mPlatforms) {
                if (p.loggedIn) {
                    losted = true;
                    break;
                }
            }
        }
        return losted;
    }
    
    /**
     * Runs its body only once per instance because of mInited, so a second call cannot overwrite
     * in-memory state that changed since the first load.
     */
    public void loadFromPrefs(Context context) {
        if (mInited) {
            return;
        }
        mInited = true;
        final SharedPreferences sp = context.getSharedPreferences(
                "com.ss.spipe_setting", Context.MODE_PRIVATE);
        
        mIsLogin = sp.getBoolean("is_login", false);
        mUserId = sp.getLong("user_id", 0);
        mUserName = sp.getString("user_name", "");
        mUserGender = sp.getInt("user_gender", 0);
        mScreenName = sp.getString("screen_name", "");
        mUserVerified = sp.getBoolean("user_verified", false);
        mAvatarUrl = sp.getString("avatar_url", "");
        mUserDescription = sp.getString("user_description", "");
        mUserScore = sp.getInt("user_score", 0);
        
        // Makes the saved pair consistent. Logged in with no positive id becomes logged out, and
        // logged out with a leftover id drops the id.
        if (mIsLogin && mUserId <= 0) {
            mIsLogin = false;
            mUserId = 0;
        } else if (!mIsLogin && mUserId > 0) {
            mUserId = 0;
        }
        // Raised so that any reply to a request made before this load is treated as stale.
        mStateSeq ++;
        
        try {
            HashMap<String, String> loaded = new HashMap<String, String>();
            final String bked = sp.getString("platforms", null);
            final String selected = sp.getString("publish_selected_platforms", null);
            final String expires = sp.getString("expire_platforms", null);
            // A malformed expire_platforms string throws here, before any flag is set. The catch
            // below then skips both the selected and the publish lists, while the showed list is
            // still read.
            JSONObject expireTime = StringUtils.isEmpty(expires) ? new JSONObject() : new JSONObject(expires);

            if (!StringUtils.isEmpty(bked)) {
                final String[] arr = bked.split(",");
                if (arr != null && arr.length > 0) {
                    for (String pk : arr) {
                        loaded.put(pk, pk);
                    }
                    // Flags are only ever set to true here, never cleared. For example, a saved
                    // value "sina_weibo,qq_weibo" marks just the entries with those names as
                    // selected.
                    for (PlatformItem p : mPlatforms) {
                        if (loaded.containsKey(p.name)) {
                            p.selected = true;
                        }
                        if (!expireTime.isNull(p.name)) {
                            p.expireTipTime = expireTime.optLong(p.name, -1);
                        }
                    }
                }
            }
            
            loaded.clear();
            if (!StringUtils.isEmpty(selected)) {
                final String[] arr = selected.split(",");
                if (arr != null && arr.length > 0) {
                    for (String pk : arr) {
                        loaded.put(pk, pk);
                    }
                    for (PlatformItem p : mPlatforms) {
                        if (loaded.containsKey(p.name)) {
                            p.publishSelected = true;
                        }
                    }
                }
            }
            
        } catch (Exception e) {
            Logger.d("spipe", "load selection exception: " + e);
        }
        
        // Read in its own try block so a failure here cannot undo the selection flags loaded
        // above.
        try {
            HashMap<String, String> loaded = new HashMap<String, String>();
            final String showed = sp.getString("showed_platforms", null);
            if (!StringUtils.isEmpty(showed)) {
                final String[] arr = showed.split(",");
                if (arr != null && arr.length > 0) {
                    for (String pk : arr) {
                        loaded.put(pk, null);
                    }
                    for (PlatformItem p : mPlatforms) {
                        if (loaded.containsKey(p.name)) {
                            p.showed = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.d("spipe", "load showed platform exception: " + e);
        }
        
        // Bindings are never restored from prefs; every platform starts unbound until a state
        // reply marks it loggedIn.
        for (int i = 0; i < mLoadedPlatforms.length; i++) {
            mLoadedPlatforms[i].loggedIn = false;
        }
        
        final String session = sp.getString("session", null);
        Logger.d("spipe", "loadSession: " + (StringUtils.isEmpty(session) ? "none" : "present"));
        if (!StringUtils.isEmpty(session)) {
            // Move a legacy stored session into the WebView cookie store, then drop it from prefs.
            CookieManager cookieman = CookieManager.getInstance();
            // Cookie expiry format in US locale and GMT, so the weekday and month names do not
            // depend on the device language.
            SimpleDateFormat df =  new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US);
            df.setTimeZone(TimeZone.getTimeZone("GMT"));
            // 30 × 24 × 60 × 60 = 2,592,000 seconds; the long literal 1000l makes the millisecond
            // product 2,592,000,000 a long, which is past Integer.MAX_VALUE.
            java.util.Date date = new java.util.Date(System.currentTimeMillis() + 30 * 24 * 60 * 60 * 1000l);
            StringBuilder sb = new StringBuilder();
            sb.append("sessionid=").append(session);
            sb.append("; Domain=").append(".api.example");
            sb.append("; expires=").append(df.format(date));
            // 2,591,999 seconds is one second under the 30 days used for the expires date above.
            sb.append("; Max-Age=").append(2591999);
            sb.append("; Path=/");
            cookieman.setCookie("https://i.api.example/", sb.toString());
            
            final SharedPreferences.Editor editor = sp.edit();
            // Removing the key means the copy into the cookie happens only once; later loads find
            // no session.
            editor.remove("session");
            PrefsUtils.apply(editor);
        }
        
        // Only a positive id is passed on; after the consistency check above that means a
        // logged-in user.
        if (mUserId > 0) {
            UserStats.setUserId(mUserId);
        }
    }

    /**
     * Each platform list is stored as comma-joined names. For example, two bound entries that are
     * both selected give "sina_weibo,qq_weibo". An empty list is stored as an empty string, not
     * removed.
     */
    public void saveToPrefs(Context context) {
        StringBuilder sb;
        
        sb = new StringBuilder();
        boolean first = true;
        for (PlatformItem p : mPlatforms) {
            if (p.loggedIn && p.selected) {
                if (!first) sb.append(",");
                sb.append(p.name);
                first = false;
            }
        }
        final String bked = sb.toString();
        
        sb = new StringBuilder();
        first = true;
        for (PlatformItem p : mPlatforms) {
            if (p.loggedIn && p.publishSelected) {
                if (!first) sb.append(",");
                sb.append(p.name);
                first = false;
            }
        }
        final String selected = sb.toString();
        
        sb = new StringBuilder();
        first = true;
        for (PlatformItem p : mPlatforms) {
            if (p.showed) {
                if (!first) sb.append(",");
                sb.append(p.name);
                first = false;
            }
        }
        final String showed = sb.toString();
        // Only positive tip timestamps are written, so -1 ("never tipped") is simply absent and
        // loads back as the default.
        JSONObject expireJson = new JSONObject();
        for (PlatformItem p : mPlatforms) {
            if (p.expireTipTime > 0) {
                try {
                    expireJson.put(p.name, p.expireTipTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        
        final SharedPreferences sp = context.getSharedPreferences(
                "com.ss.spipe_setting", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putString("platforms", bked);
        editor.putString("publish_selected_platforms", selected);
        editor.putString("expire_platforms", expireJson.toString());
        editor.putString("showed_platforms", showed);
        // Clears any session string still in prefs on every save.
        editor.remove("session");
        editor.putBoolean("is_login", mIsLogin);
        editor.putLong("user_id", mUserId);
        editor.putString("user_name", mUserName);
        editor.putInt("user_gender", mUserGender);
        editor.putString("screen_name", mScreenName);
        editor.putBoolean("user_verified", mUserVerified);
        editor.putString("avatar_url", mAvatarUrl);
        editor.putString("user_description", mUserDescription);
        editor.putInt("user_score", mUserScore);
        editor.putLong("pgc_mediaid", mPgcMediaId);
        editor.putString("pgc_avatar_url", mPgcAvatarUrl);
        editor.putString("pgc_name", mPgcName);
        PrefsUtils.apply(editor);
    }
    
    /**
     * Returns quietly for an empty list or a null context. Otherwise it shows at most one dialog,
     * for the first platform in mPlatforms order that is listed in expirePlatform and due a
     * prompt.
     */
    public void checkExpiredPlatforms(String expirePlatform, Context activity){
    	if(StringUtils.isEmpty(expirePlatform) || activity == null){
    		return;
    	}
    	boolean signExpire = false;
    	String[] keys = expirePlatform.split(",");
    	if(keys == null){
    		return;
    	}
    	for(PlatformItem pi:mPlatforms){
    		signExpire = false;
    		for(String key : keys){
    			if(pi.name.equals(key)){
    				// Prompt when never tipped, for sina_weibo always, or after 15 days.
    				if(pi.expireTipTime  == -1 || "sina_weibo".equals(pi.name) || (System.currentTimeMillis() - pi.expireTipTime) > 1296000000l){
    					// For example, a tip shown 16 days ago is 1,382,400,000 ms old, which
    					// exceeds 1,296,000,000 ms (15 days), so the prompt is due; at 10 days it
    					// is not, unless the platform is sina_weibo.
    					signExpire = true;
    					mPendingExpirePlatform = pi;
    				}
    				if(signExpire){
    					break;
    				}
    			}
    		}
    		// The display name is read through the application context, while the message template
    		// is read through the caller's context and filled in with String.format.
    		if(signExpire && mAppContext != null){
    			String text = mAppContext.getString(pi.displayNameRes);
	    		AlertDialog.Builder builder = mHost.createDialogBuilder(activity);
	    		builder.setPositiveButton(ResourceHelper.getInstance().getIdentifier("string", "jrtt_expire_platform_dlg_ok"),
	    		        new ExpirePlatformOkListener(this));
	    		builder.setNegativeButton(ResourceHelper.getInstance().getIdentifier("string", "jrtt_expire_platform_dlg_cancel"),
	    		        new ExpirePlatformCancelListener(this));
	    		builder.setMessage(String.format(
                        activity.getString(ResourceHelper.getInstance().getIdentifier("string", "jrtt_expire_platform_dlg_content")), text));
	    		builder.show();
	    		// Stops after the first dialog, so other expired platforms wait for a later call.
	    		break;
    		}
    	}
    }
    
    /**
     * Set at the start of each handleLoginResult call.
     */
    long mLastStateTime = 0;
    /**
     * Field initializers run before the constructor body wherever they are declared, so the
     * handler exists before any method can post to it.
     */
    protected final UiHandler mHandler = new UiHandler(Looper.getMainLooper(), this);
    
    /**
     * Updated from login replies and written by saveToPrefs.
     */
    private String mPgcAvatarUrl = "";
    private String mPgcName = "";
    private long mPgcMediaId = 0;
    
    /**
     * Receives the results of share actions through notifyActionResult.
     */
    private CallbackList<ActionResultListener> mShareListeners =
    		new CallbackList<ActionResultListener>();
}
