/*
 * Lets a logged-in user view and edit a profile: a read-only phone number, an editable nickname,
 * sex and birthday chosen through PickerListener dialogs, and an avatar view that runs its own
 * choose-and-crop flow. initView fills the fields from the login user held by CallDialManager and
 * wires the handlers. onSaveClick validates the fields and hands them to the ProfileManager
 * singleton, which onDestroy releases. Each onResume redraws the avatar from its local file, and
 * onActivityResult forwards results to the avatar view so its picking and cropping can finish.
 */
package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.event.PickerListener;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.ui.widget.AvatarImageView;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.CommonUtils;
import com.daltavio.cn.ZhongyuYun.util.ContactDialogs;
import com.daltavio.cn.ZhongyuYun.util.TextSpans;
import com.daltavio.cn.ZhongyuYun.util.ToastUtils;
import com.daltavio.cn.ZhongyuYun.util.manager.ProfileManager;

import java.lang.ref.WeakReference;

/**
 * 个人资料
 */

public class AccoutDetailsActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private TextView phoneText;
    private EditText nickEdit;
    private TextView sexText;
    private TextView birthdayText;
    private AvatarImageView avatarImage;
    private TextView saveButton;

    /**
     * Holds this activity weakly; its get() is what the two picker listeners receive as their
     * context.
     */
    private WeakReference<Context> contextRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accout_details);
        // 保存页面信息
        contextRef = new WeakReference<>(this);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // 标题
        TextView titleName = findViewById(R.id.register_title);
        titleName.setText("修改资料");
        // 下一步
        saveButton = findViewById(R.id.register_next);
        saveButton.setText("保存");
        // 头像控件
        avatarImage = findViewById(R.id.icon_avatar);
        findViewById(R.id.view_avatar).setOnClickListener(this);
        // 返回
        ImageView com_back = findViewById(R.id.register_goBack);
        com_back.setOnClickListener(v -> this.onCancelClick(v));

        // 手机号，昵称，性别，生日
        phoneText = findViewById(R.id.acd_phone_text);
        nickEdit = findViewById(R.id.acd_nick_edit);
        sexText = findViewById(R.id.acd_sex_text);
        birthdayText = findViewById(R.id.acd_birthday_text);

        // 获取本地的用户信息
        if(CallDialManager.getInstance().getLoginUser() != null){
            // Without a login user this block is skipped, so the fields keep their layout text and
            // the pickers start from that text.
            String phone = getSharedPrenfenceUtil().getString("hitalk_account", "未知");
            // An 11-character value is shown in 3-4-4 groups, e.g. 12345678901 becomes
            // 123-4567-8901; any other value, including the default used when the key is missing,
            // is shown as stored.
            if(phone.length() == 11){
                String first = phone.substring(0, 3);
                String second = phone.substring(3, 7);
                String third = phone.substring(7, 11);
                phoneText.setText(first + "-" + second + "-" + third);
            }else{
                phoneText.setText(phone);
            }
            String nick = CallDialManager.getInstance().getLoginUser().getOutdata().getUSER_NICK_NAME();
            String sex = CallDialManager.getInstance().getLoginUser().getOutdata().getUSER_SEX();
            String birthday = CallDialManager.getInstance().getLoginUser().getOutdata().getUSER_BIRTHDAY();
            nickEdit.setText(nick);
            birthdayText.setText(birthday);
            sexText.setText(sex);
        }
        // 选择性别点击事件
        sexText.setOnClickListener(new PickerListener(sexText, "性别选择", contextRef.get(), sexText.getText().toString()));
        // 选择生日点击事件
        birthdayText.setOnClickListener(new PickerListener(birthdayText, "生日选择", contextRef.get(), birthdayText.getText().toString(), 1900));
        // 点击昵称
        nickEdit.setOnClickListener(v -> this.onNickClick(v));
        // 保存点击事件
        saveButton.setOnClickListener(v -> this.onSaveClick(v));
    }

    // 当返回按钮被点击
    final void onCancelClick(View view) {
        // 隐藏软件盘
        TextSpans.hideSoftInput(this, nickEdit);
        finish();
    }

    // 当昵称输入框被点击
    final void onNickClick(View view){
        // The cursor is only made visible once the nickname field has been tapped.
        nickEdit.setCursorVisible(true);
    }

    // 保存被点击
    final void onSaveClick(View view){
        // 隐藏软件盘
        TextSpans.hideSoftInput(this, nickEdit);
        // Checks run in the order nickname, sex, birthday, and only the first failure is toasted;
        // the trim applies only to this emptiness test, and the untrimmed nickname is what gets
        // saved.
        if(TextUtils.isEmpty(nickEdit.getText().toString().trim())){
            ToastUtils.showShortToast( "请先输入你的名字");
        }else if(TextUtils.isEmpty(sexText.getText().toString())){
            ToastUtils.showShortToast("请先选择你的性别");
        }else if(TextUtils.isEmpty(birthdayText.getText().toString())){
            ToastUtils.showShortToast("请先选择你的生日");
        }else if(CallDialManager.getInstance().getLoginUser() != null){
            ProfileManager.getInstance().updateProfile(this, nickEdit.getText().toString(), birthdayText.getText().toString(), sexText.getText().toString());
        }else{
            // Reached only when every field is filled but no user is logged in.
            ContactDialogs.showTrialLoginPrompt(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume(){
        // Redrawing the avatar on every resume picks up an avatar file written while this screen
        // was in the background.
        super.onResume();
        // 刷新头像
        refreshAvatar();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Pairs with updateProfile, which was given this activity in onSaveClick; release runs on
        // every destroy, whether or not a save happened.
        ProfileManager.getInstance().release();
    }

    /**
     * 刷新头像
     */
    private void refreshAvatar(){
        // 先获取头像
        Bitmap avatar = CommonUtils.decodeBitmapFile(avatarImage.getLocalAvatarPath());
        // Falls back to the default image when nobody is logged in or the local file cannot be
        // decoded, even if a file exists.
        if(CallDialManager.getInstance().getLoginUser() != null && avatar != null){
            avatarImage.setImageBitmap(avatar);
        }else{
            avatarImage.setImageResource(R.mipmap.call_back_head_portraits);
        }
        avatarImage.setTitleColor("#12b7f5");
        avatarImage.setTitleLineColor("#12b7f5");
        avatarImage.setLineColor("#f2f2f2");
        avatarImage.setAfterCropListener(new AvatarCropListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on regardless of its request code, and the avatar view picks out
        // the ones that belong to it.
        if(avatarImage != null){
            avatarImage.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view_avatar:
                // Tapping the avatar area while logged out opens the login screen instead of the
                // avatar dialog.
                if(CallDialManager.getInstance().getLoginUser() == null){
                    openActivity(LoginActivity.class);
                }else{
                    if(avatarImage != null){
                        avatarImage.showAvatarDialog();
                    }
                }
                break;
        }
    }

}
