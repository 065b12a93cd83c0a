package com.daltavio.cn.ZhongyuYun.ui.widget;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.js.ShareH5Info;
import com.daltavio.cn.ZhongyuYun.ui.activity.InviteFriendSmsActivity;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.ToastUtils;

/**
 * The share channels of an invite: WeChat and QQ (the invite text handed to that app), SMS (the
 * invite SMS screen) and copying the text. The invite page opens it with the app's invite link; a
 * web page's share (JS performShareByH5) with the page's link, and its SMS counts as the page's
 * share (type 21).
 */
public class ShareChooseDialog extends Dialog {

    private final BaseAppCompatActivity activity;
    /** The link shared; null for a web page's share, whose link is read when a channel is picked. */
    private final String url;
    private final int type;

    /**
     * A web page's share, CallDialManager.getShareH5Info().
     */
    public ShareChooseDialog(BaseAppCompatActivity activity) {
        // Type 21 marks the SMS as the web page's share.
        this(activity, null, 21);
    }

    public ShareChooseDialog(BaseAppCompatActivity activity, String url, int type) {
        super(activity, R.style.simpleDialog);
        this.activity = activity;
        this.url = url;
        this.type = type;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = ViewDialog.dp(activity, 16);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(activity);
        title.setText("分享到");
        title.setTextSize(18);
        title.setTextColor(activity.getResources().getColor(R.color.main_black));
        root.addView(title);
        LinearLayout channels = new LinearLayout(activity);
        channels.setPadding(0, pad, 0, pad);
        channels.addView(channel("微信", () -> sendTo("com.tencent.mm", "微信")));
        channels.addView(channel("QQ", () -> sendTo("com.tencent.mobileqq", "QQ")));
        // The SMS screen gets the text and the link apart, plus the type.
        channels.addView(channel("短信", () -> InviteFriendSmsActivity.launch(activity, content(), shareUrl(), type)));
        channels.addView(channel("复制链接", this::copy));
        root.addView(channels);
        TextView cancel = channel("取消", null);
        cancel.setTextColor(activity.getResources().getColor(R.color.main_text_gray_light));
        root.addView(cancel);
        setContentView(root);
    }

    private TextView channel(String name, Runnable action) {
        TextView view = new TextView(getContext());
        view.setText(name);
        view.setTextSize(15);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(getContext().getResources().getColor(R.color.main_blue));
        int pad = ViewDialog.dp(getContext(), 10);
        view.setPadding(pad, pad, pad, pad);
        // Width 0 with weight 1: the channels share the row equally.
        view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        view.setOnClickListener(v -> {
            // The dialog closes before the action runs. The cancel entry has no action and only
            // closes.
            dismiss();
            if (action != null) {
                action.run();
            }
        });
        return view;
    }

    private String content() {
        return getContext().getString(R.string.share_sms_content);
    }

    /**
     * The link given, else the web page's short link, else its long link.
     */
    private String shareUrl() {
        // url is null only for a web page's share.
        if (url != null) {
            return url;
        }
        ShareH5Info share = CallDialManager.getInstance().getShareH5Info();
        if (share == null) {
            // Without share info the link is empty, so the invite text goes alone.
            return "";
        }
        return TextUtils.isEmpty(share.getShareShortUrl()) ? share.getShareLongUrl() : share.getShareShortUrl();
    }

    private void sendTo(String packageName, String appName) {
        // setPackage sends the text to that app only, with the link right after the text.
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, content() + shareUrl())
                .setPackage(packageName);
        // When the app is not installed nothing resolves, so a toast is shown instead of starting
        // the activity.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastUtils.showShortToast("未安装" + appName);
            return;
        }
        activity.startActivity(intent);
    }

    private void copy() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Same text and link as the other channels, labelled "invite".
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", content() + shareUrl()));
        ToastUtils.showShortToast("邀请内容已复制");
    }
}
