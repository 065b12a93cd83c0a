/*
 * Shows the share link that CallDialManager keeps as the share suffix. If none is stored, onCreate
 * starts NetworkUtil.getShortUrl. onResume and each tap on the share button read the suffix again,
 * so a link that arrives later appears when the screen comes back or when sharing starts. The
 * ranking link opens InviteFriendsLastRankingActivity.
 */
package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.ui.widget.ShareChooseDialog;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.ContactDialogs;
import com.daltavio.cn.ZhongyuYun.util.NetworkUtil;

/**
 * 邀请好友: the invite text with the user's invite link, the share channels for it (WeChat, QQ,
 * SMS, copy) and last week's invite ranking. A logged-in user's link is asked for at the first
 * visit; a trial user has none.
 */
public class InviteFriendsActivity extends BaseAppCompatActivity {

    private TextView shareUrlText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        ((TextView) findViewById(R.id.register_title)).setText("邀请好友");
        findViewById(R.id.register_next).setVisibility(View.GONE);
        findViewById(R.id.register_goBack).setOnClickListener(v -> finish());
        shareUrlText = (TextView) findViewById(R.id.tv_share_url);
        findViewById(R.id.btn_invite_share).setOnClickListener(this::onShareClick);
        findViewById(R.id.tv_last_ranking).setOnClickListener(
                v -> openActivity(InviteFriendsLastRankingActivity.class));
        // The link is requested only while the stored suffix is empty, so later visits reuse it.
        if (TextUtils.isEmpty(CallDialManager.getInstance().getShareSuffix())) {
            NetworkUtil.getShortUrl();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showShareUrl();
    }

    private void showShareUrl() {
        String url = CallDialManager.getInstance().getShareSuffix();
        // The link view is hidden while there is no suffix, as for a trial user.
        shareUrlText.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        shareUrlText.setText(url);
    }

    final void onShareClick(View v) {
        showShareUrl();
        // The dialog is built with the suffix just read, so it shares the same link the screen now
        // shows.
        ContactDialogs.showDialogIfActive(
                new ShareChooseDialog(this, CallDialManager.getInstance().getShareSuffix(), 20), this);
    }
}
