/*
 * Lets the user type or pick a phone number and send an invitation text by SMS, then closes.
 * launch packs the content, link and type into extras, and initData reads them back. initUI builds
 * the message from content plus link, or falls back to a string resource plus a share suffix. A
 * contact chosen in the system picker comes back through onActivityResult, where
 * getPhoneFromCursor looks up its number and fills the input. onSendClick validates the SIM, both
 * fields and an 11-digit mobile number before sendSms splits and sends the text and, for type 21
 * only, fires a request and posts a share event.
 */
package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.event.JsEvent;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.ui.widget.ClearEditText;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.CommonUtils;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;
import com.daltavio.cn.ZhongyuYun.util.NetworkUtil;
import com.daltavio.cn.ZhongyuYun.util.PhoneNumberHelper;
import com.daltavio.cn.ZhongyuYun.util.TextSpans;
import com.daltavio.cn.ZhongyuYun.util.ToastUtils;
import com.daltavio.cn.ZhongyuYun.utils.net.RequestManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @ClassName: InviteFriendSmsActivity
 * @Description: 邀请短信
 */
public class InviteFriendSmsActivity extends BaseAppCompatActivity {

    private static final String EXTRA_CONTENT = "EXTRA_CONTENT";
    private static final String EXTRA_URL = "EXTRA_URL";
    private static final String EXTRA_TYPE = "EXTRA_TYPE";
    private ClearEditText inviteNumberInput;
    private EditText contentInput;
    private Button sendButton;
    private String shareContent;
    private String shareUrl;
    private Context mContext;
    /**
     * The default of 20 matches the fallback in initData, so a launch without a type never takes
     * the type-21 branch in sendSms.
     */
    private int mType = 20;

    /**
     * Does nothing when the caller is null or already finishing; otherwise the three values travel
     * as extras under the keys initData reads.
     */
    public static void launch(BaseAppCompatActivity activity, String shareContent, String url, int type) {
        if (activity == null || activity.isFinishing()) return;
        Bundle data = new Bundle();
        data.putString(EXTRA_CONTENT, shareContent);
        data.putString(EXTRA_URL, url);
        data.putInt(EXTRA_TYPE, type);
        activity.openActivity(InviteFriendSmsActivity.class, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invited_main);
        mContext = this;
        initData();
        initUI();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            shareContent = intent.getStringExtra(EXTRA_CONTENT);
            shareUrl = intent.getStringExtra(EXTRA_URL);
            mType = intent.getIntExtra(EXTRA_TYPE, 20);
        }
    }

    private void initUI() {
        TextView textView = (TextView) findViewById(R.id.register_title);
        textView.setText("邀请好友");
        findViewById(R.id.register_next).setVisibility(View.GONE);
        inviteNumberInput = (ClearEditText) findViewById(R.id.invite_friend_choose_num_et);
        inviteNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hides the keyboard as soon as the input reaches 11 characters, the length
                // onSendClick requires.
                if (s.length() == 11) {
                    TextSpans.hideSoftInput(InviteFriendSmsActivity.this, inviteNumberInput);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ImageView imageView = (ImageView) findViewById(R.id.register_goBack);
        imageView.setOnClickListener(this::onBackClick);
        findViewById(R.id.invite_friend_choose_icon).setOnClickListener(this::onPickContactClick);
        contentInput = (EditText) findViewById(R.id.invite_friend_choose_content_et);
        String defaultContent = getResources().getString(R.string.share_sms_content) +
                CallDialManager.getInstance().getShareSuffix();
        String content;
        // The default text is used when either the content or the link is empty; for example,
        // content "Join" with an empty link still gives the default.
        if (TextUtils.isEmpty(shareContent) | TextUtils.isEmpty(shareUrl)) {
            content = defaultContent;
        } else {
            content = shareContent + shareUrl;
        }
        contentInput.setText(content);
        sendButton = (Button) findViewById(R.id.invite_friend_choose_sent_sms);
        sendButton.setOnClickListener(this::onSendClick);
    }

    final void onBackClick(View v) {
        TextSpans.hideSoftInput(this, inviteNumberInput);
        finish();
    }

    final void onPickContactClick(View v) {
        try {
            // Request code 1 must match the case in onActivityResult; if no app can handle
            // ACTION_PICK the exception is printed and the tap has no effect.
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void onSendClick(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inviteNumberInput.getWindowToken(), 0);

        // Checks run in order (SIM, number present, content present, length, mobile pattern), and
        // the first one that fails shows its toast and returns before anything is sent.
        if (!NetworkUtil.isSimReady()) {
            ToastUtils.showShortToast("当前手机没有Sim卡无法发送短信");
            return;
        }

        if (TextUtils.isEmpty(inviteNumberInput.getText())) {
            ToastUtils.showShortToast("请输入邀请号码");
            return;
        }
        if (TextUtils.isEmpty(contentInput.getText())) {
            ToastUtils.showShortToast("请输入邀请内容");
            return;
        }

        // Length and pattern checks use the value normalizePhoneNumber returns, not the raw input.
        String phone = CallDialManager.normalizePhoneNumber(inviteNumberInput.getText().toString().trim());

        if (phone.length() != 11) {
            ToastUtils.showShortToast("请输入正确的手机号码");
            return;
        }

        if (!PhoneNumberHelper.isMobileNumber(phone)) {
            ToastUtils.showShortToast("请输入正确的手机号码");
            return;
        }

        // sendSms receives the input text as typed; the normalized phone is used only for the
        // checks above.
        sendSms(inviteNumberInput.getText().toString(), contentInput.getText().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 is handled, and a cancelled pick or null data does nothing.
        switch (requestCode) {
            case 1:

                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri result = data.getData();
                    if (result == null) {
                        ToastUtils.showShortToast("获取失败");
                        return;
                    }

                    // A CursorIndexOutOfBoundsException from the query leaves cursor null, which
                    // the check below reports as a failure.
                    Cursor cursor = null;
                    try {
                        cursor = getContentResolver().query(result, null, null, null, null);
                    } catch (CursorIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                    if (cursor == null) {
                        ToastUtils.showShortToast("获取失败");
                        return;
                    }
                    cursor.moveToFirst();
                    // The field is filled only when the contact row exists, and the selection
                    // moves the caret to the end of the inserted number.
                    if (cursor.moveToFirst()) {
                        String userNumber = getPhoneFromCursor(cursor);
                        if (inviteNumberInput != null) {
                            inviteNumberInput.setText(userNumber);
                            inviteNumberInput.setSelection(inviteNumberInput.length());
                        }
                    }
                    CommonUtils.closeCursor(cursor);
                    break;
                }
        }
    }

    /**
     * Reads HAS_PHONE_NUMBER and, if it is positive, queries that contact's phone rows and closes
     * both cursors; otherwise it returns an empty string. The loop visits every row and overwrites
     * phoneNum each time, so a contact with two numbers yields the second one.
     */
    private String getPhoneFromCursor(Cursor cursor) {
        int hasPhone = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
        String phoneNum = "";
        if (hasPhone > 0) {
            //联系人id
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phones = getContentResolver().
                    query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null
                            , ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);

            if (phones.moveToFirst()) {
                for (; !phones.isAfterLast(); phones.moveToNext()) {
                    //拿到手机号码
                    String PhoneNum = phones.getString(phones.getColumnIndex
                            (ContactsContract.CommonDataKinds.Phone.NUMBER));
                    phoneNum = PhoneNum;
                }
            }

            CommonUtils.closeCursor(phones);
            CommonUtils.closeCursor(cursor);
        } else {
            phoneNum = "";
        }
        // Strips the country prefix, dashes and spaces; for example "+86 138-0000-0000" becomes
        // "13800000000".
        phoneNum = phoneNum.replace("+86", "").replace("-", "").replace(" ", "");
        return phoneNum;
    }

    /**
     * divideMessage splits text longer than one SMS into parts, and each part is sent separately
     * to the same number. The null intents mean no sent or delivery callbacks come back, so the
     * success toast follows the send calls rather than any confirmation.
     */
    public void sendSms(String phone, String content) {
        SmsManager smsManager = SmsManager.getDefault();
        List<String> divideContents = smsManager.divideMessage(content);
        for (String text : divideContents) {
            smsManager.sendTextMessage(phone, null, text, null, null);
        }

        // Only type 21 triggers request 1333 and the do_type_share JsEvent; other types just toast
        // and close.
        if (mType == 21) {
            LogUtil.logInfo("activities", "分享__发送短信成功: TYPE_INVITE_DIALOG");
            RequestManager.getInstance().request(1333, false, null);
            EventBus.getDefault().post(new JsEvent("do_type_share", null));
        }

        ToastUtils.showShortToast("邀请短信发送成功");
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
