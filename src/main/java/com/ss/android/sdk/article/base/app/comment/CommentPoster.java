/*
 * Shows an AlertDialog with a text field for a comment. On confirm, it posts the text, with an
 * optional reply id, to the post-message URL on a new thread. The comment the server returns is
 * parsed with CommentLoadTask.parseComment and handed to the listener on the main thread; a
 * failure shows a send-fail toast instead. The dialog field holds only the latest box, and
 * isShowing and dismiss act on that one.
 */
package com.ss.android.sdk.article.base.app.comment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.sdk.article.base.model.UrlItem;
import com.ss.android.sdk.article.base.spipe.SpipeData;
import com.ss.android.sdk.article.base.spipe.item.SpipeItem;

import org.json.JSONObject;

/**
 * The box for writing a comment on an item (or a repost of another comment). What is sent is
 * posted to the server; the new comment goes to the listener.
 */
public class CommentPoster {

    /** Hears each comment that was posted. */
    public interface CommentPosterListener {
        void onCommentAdded(UrlItem comment);
    }

    public final Activity activity;
    /**
     * Bound to the main looper, so results posted from the worker thread run on the UI thread,
     * where the toast and the listener can touch views.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    CommentPosterListener listener;
    AlertDialog dialog;

    public CommentPoster(Activity activity) {
        this.activity = activity;
    }

    public void setPostListener(CommentPosterListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** Opens the box for a comment on item, with text to start from and the comment replied to. */
    public void post(final SpipeItem item, String text, final long replyId) {
        // A null item or a finishing activity opens nothing, so no dialog is shown on an activity
        // that is going away.
        if (item == null || activity.isFinishing()) {
            return;
        }
        final EditText input = new EditText(activity);
        if (!StringUtils.isEmpty(text)) {
            input.setText(text);
            // The cursor goes to the start of the prefilled text.
            input.setSelection(0);
        }
        ResourceHelper res = ResourceHelper.getInstance();
        // Each call replaces the stored dialog without closing an earlier one.
        dialog = new AlertDialog.Builder(activity)
                .setView(input)
                .setNegativeButton(res.getIdentifier("string", "jrtt_label_cancel"), null)
                .setPositiveButton(res.getIdentifier("string", "jrtt_label_confirm"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The text is read when confirm is tapped, not when the box was opened.
                        send(item, input.getText().toString(), replyId);
                    }
                })
                .show();
    }

    void send(final SpipeItem item, final String text, final long replyId) {
        // Blank or whitespace-only text sends nothing and gives no feedback.
        if (StringUtils.isEmpty(text.trim())) {
            return;
        }
        new Thread("CommentPoster") {
            @Override
            public void run() {
                UrlItem comment = null;
                try {
                    UrlBuilder params = new UrlBuilder(SpipeData.POST_MESSAGE_URL);
                    params.addParam("group_id", item.groupId);
                    params.addParam("item_id", item.mItemId);
                    params.addParam("aggr_type", item.aggrType);
                    params.addParam("text", text);
                    if (replyId > 0) {
                        params.addParam("reply_id", replyId);
                    }
                    JSONObject json = new JSONObject(NetworkUtils.executePost(-1, params.getUrl(), params.getParams()));
                    JSONObject data = json.optJSONObject("data");
                    // Success needs both the message "success" and a data object. Anything else,
                    // including a thrown exception, leaves comment null, which leads to the
                    // failure toast.
                    if ("success".equals(json.optString("message")) && data != null) {
                        comment = CommentLoadTask.parseComment(data);
                    }
                } catch (Throwable t) {
                    comment = null;
                }
                final UrlItem posted = comment;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the result is delivered, so one set after
                        // sending still hears it; with no listener set, a success is dropped
                        // silently.
                        if (posted == null) {
                            ToastUtils.showToast(activity, ResourceHelper.getInstance().getIdentifier("string", "jrtt_ss_send_fail"));
                        } else if (listener != null) {
                            listener.onCommentAdded(posted);
                        }
                    }
                });
            }
        }.start();
    }

    // detail page
    /** Closes the box if it is open. */
    public void dismiss() {
        // Does nothing when no box was opened or the box is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
