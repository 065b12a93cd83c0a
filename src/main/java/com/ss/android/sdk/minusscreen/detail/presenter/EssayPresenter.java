package com.ss.android.sdk.minusscreen.detail.presenter;

import android.app.Activity;
import android.os.Message;
import android.view.Menu;

import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UiHandler;
import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.article.base.app.AccountProvider;
import com.ss.android.sdk.article.base.app.DiggBuryHelper;
import com.ss.android.sdk.article.base.app.comment.CommentPoster;
import com.ss.android.sdk.article.base.model.UrlItem;
import com.ss.android.sdk.article.base.spipe.ArticleCallback;
import com.ss.android.sdk.article.base.spipe.SpipeData;
import com.ss.android.sdk.article.base.spipe.item.SpipeItem;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.detail.article.ArticlePresenter;

/**
 * The comment bar of a detail page (an article's or an essay's): it opens the comment box on the
 * page's item, as a new comment or as a reply, keeps the draft, says which bar buttons show, and
 * repost goes to the host's presenter. Posted comments go to the host when it hears them.
 */
public class EssayPresenter {

    /** The page the bar belongs to: the item comments are written on. */
    public interface Host {
        SpipeItem getArticleItem();
    }

    /** A view whose comment actions can be locked while it is busy. */
    public interface PresenterView {
        State getState();
    }

    public static class State {
        public boolean locked;
    }

    /** Item action state bits that computeActionState gives. */
    public static final int ACTION_DIGG = 1;
    /**
     * The bits are distinct powers of two, so a state can hold any mix. For example, digg and bury
     * together give 3.
     */
    public static final int ACTION_BURY = 2;
    public static final int ACTION_REPIN = 4;

    private static String sPlatformName;
    private static ArticlePresenter sArticlePresenter;

    final Host host;
    final ArticleCallback itemType;
    final UiHandler handler;
    final DiggBuryHelper favorSender;
    final String page;
    final AppEnvironment appSettings = AppEnvironment.getInstance();
    CommentPoster commentPoster;
    String draft;
    long draftReplyId;
    boolean showRepost;

    public EssayPresenter(Host host, ArticleCallback itemType, UiHandler handler, DiggBuryHelper favorSender, String page) {
        this.host = host;
        this.itemType = itemType;
        this.handler = handler;
        this.favorSender = favorSender;
        this.page = page;
    }

    public static void setPlatformName(String platformName) {
        sPlatformName = platformName;
    }

    public static void setAccountProvider(AccountProvider provider) {
        SpipeData.setAccountProvider(provider);
    }

    public static void setArticlePresenter(ArticlePresenter presenter) {
        sArticlePresenter = presenter;
    }

    /** Makes the comment box; a host that hears posted comments is told of each. */
    public void init() {
        // Made only once, and only when the host is an activity. Otherwise commentPoster stays
        // null, and every call that would open the box does nothing.
        if (commentPoster == null && host instanceof Activity) {
            commentPoster = new CommentPoster((Activity) host);
            if (host instanceof CommentPoster.CommentPosterListener) {
                commentPoster.setPostListener((CommentPoster.CommentPosterListener) host);
            }
        }
    }

    public void onCreate() {
        init();
    }

    /** The essay page binds its views after the presenter is made. */
    public void onInitViews() {
        // Calling init again does nothing once the box exists.
        init();
    }

    /** Closes the comment box. */
    public void release() {
        if (commentPoster != null && commentPoster.isShowing()) {
            commentPoster.dismiss();
        }
    }

    /** After another screen: a draft kept from a box closed meanwhile stays for the next one. */
    public void refresh() {
        // Only closes the box. The draft and its reply id are kept.
        release();
    }

    /** The comment box takes the day or night theme when it opens; an open one is closed. */
    public void refreshTheme() {
        release();
    }

    /** The bar has no messages of its own; the page handles them all. */
    public boolean handleMessage(Message msg) {
        // Returning false leaves every message to the caller.
        return false;
    }

    public boolean handleMsg(Message msg) {
        return handleMessage(msg);
    }

    /** The detail pages have no options menu items of the bar's. */
    public void createOptionsMenu(Menu menu) {
    }

    /** Binds the item the bar writes comments on; the draft of another item is dropped. */
    public void bindArticle(SpipeItem item, String text) {
        // This is an identity check, so another instance of the same article also drops the draft,
        // as does a null item.
        if (item == null || host.getArticleItem() != item) {
            draft = null;
            draftReplyId = 0;
        }
        // An empty text leaves the draft as it is, which is null when it was just dropped.
        if (!StringUtils.isEmpty(text)) {
            draft = text;
        }
    }

    /** The item's action state as bits: dugg, buried, favorited. */
    public int computeActionState(SpipeItem item) {
        int state = 0;
        if (item != null) {
            if (item.userDigg) {
                state |= ACTION_DIGG;
            }
            if (item.userBury) {
                state |= ACTION_BURY;
            }
            if (item.userRepin) {
                state |= ACTION_REPIN;
            }
        }
        return state;
    }

    public void setShowRepost(boolean showRepost) {
        this.showRepost = showRepost;
    }

    /**
     * Opens the comment box as a reply to the comment; with withName the box starts with the
     * repost text of the comment, "//@author: text".
     */
    public void showReplyDialog(UrlItem comment, long replyId, boolean withName) {
        SpipeItem item = host.getArticleItem();
        // Without an item or a box there is nothing to reply in, and no event is logged.
        if (item == null || commentPoster == null) {
            return;
        }
        String text = null;
        // A comment with no text gives no starting text, but replyId still sets the target.
        if (comment != null && withName && !StringUtils.isEmpty(comment.text)) {
            text = comment.buildRepostText(SpipeData.getInstance());
        }
        EventLogger.onEvent(commentPoster.activity, page, "reply_comment");
        commentPoster.post(item, text, replyId);
    }

    /** A tap on the bar's comment field: the comment box opens with the draft. */
    public void onViewClicked() {
        // The draft opens with its reply target, so an unfinished reply goes on as a reply.
        updateDraft(draft, draftReplyId, true);
    }

    public boolean isFavorVisible() {
        return appSettings.isFavoriteEnabled();
    }

    public boolean isCommentVisible() {
        return appSettings.isCommentEnabled();
    }

    public void onFavored(SpipeItem item) {
        if (item != null) {
            // Stored in ms; onUnfavored sets it back to 0.
            item.userRepinTime = System.currentTimeMillis();
        }
    }

    public void onUnfavored(SpipeItem item) {
        if (item != null) {
            item.userRepinTime = 0;
        }
    }

    /** Keeps the draft and its reply target; with show the comment box opens with it. */
    public void updateDraft(String text, long replyId, boolean show) {
        draft = text;
        draftReplyId = replyId;
        if (show && commentPoster != null && host.getArticleItem() != null) {
            commentPoster.post(host.getArticleItem(), draft, draftReplyId);
        }
    }

    /** A repost goes to the host's presenter, which shares the item its own way. */
    public boolean repost(Activity activity) {
        SpipeItem item = host.getArticleItem();
        // All three are needed: a registered presenter, a bound item, and repost shown. False
        // tells the caller nothing was done.
        if (sArticlePresenter == null || item == null || !showRepost) {
            return false;
        }
        sArticlePresenter.onRepost(activity, item);
        return true;
    }
}
