package com.daltavio.cn.ZhongyuYun.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.event.LoginStateEvent;
import com.daltavio.cn.ZhongyuYun.event.TimeRemainingEvent;
import com.daltavio.cn.ZhongyuYun.pojo.MyCenterGridViewBean;
import com.daltavio.cn.ZhongyuYun.ui.activity.AboutActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.FlowRechargeActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.InviteFriendsActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.MemberSignInActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.MyCenterSettingActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.RechargeActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.RechargeTimeInformationActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.RechargeTimeOnlineActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.UserFeedBackActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.WebViewCommonActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.WebViewWithJsActivity;
import com.daltavio.cn.ZhongyuYun.ui.adapter.MyCenterGridAdapter;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseFragment;
import com.daltavio.cn.ZhongyuYun.ui.widget.AvatarImageView;
import com.daltavio.cn.ZhongyuYun.ui.widget.MaterialRippleLayout;
import com.daltavio.cn.ZhongyuYun.ui.widget.NoGridView;
import com.daltavio.cn.ZhongyuYun.util.AvatarPopupMenu;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.CommonUtils;
import com.daltavio.cn.ZhongyuYun.util.ContactDialogs;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;
import com.daltavio.cn.ZhongyuYun.util.PreferenceHelper;
import com.daltavio.cn.ZhongyuYun.util.manager.DataLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
public class TabMyCenterFragment extends BaseFragment implements View.OnClickListener{

    private View rootView;
    private View headerView, contentView, zoomView, remainingTimeItem, commonProblemItem, feedbackItem, aboutItem;
    private TextView headerTitle, phoneNumView, timeRemainingView, remainingRedDot, commonProblemTitle, feedbackTitle, aboutTitle, headerRedDot;
    private ImageView headerLeftIcon, headerRightIcon;
    private AvatarImageView avatarView;
    private MyCenterGridAdapter gridAdapter;
    private NoGridView gridView;
    private PullToZoomScrollViewEx scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. While the fragment exists, login and remaining-time
        // events update the views even when the tab is hidden.
        EventBus.getDefault().register(this);
        MobclickAgent.onEvent(activity,"PERSONAL_ENTRY_CLICK");
        LogUtil.logError("topic","onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout params of the layout's root element are not
        // applied.
        rootView = inflater.inflate(R.layout.mycenter_activity,null);
        initView();
        LogUtil.logError("topic","onCreateView");
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.logError("topic","onActivityCreated");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.logError("topic","onHiddenChanged");
        if (!hidden) {
            // Only showing the tab schedules a refresh, 200 ms later on the grid view's queue.
            // Hiding it schedules nothing.
            gridView.postDelayed(new RefreshRunnable(this), 200);
        }
    }

    private void refreshOnResume(){
        DataLoader.getInstance(activity).loadData();
    }

    /**
     * 初始化view
     */
    private void initView() {

        // The order matters. initScrollView inflates contentView, and the avatar, phone and entry
        // lookups search inside contentView. initData goes last because it attaches listeners to
        // views found by the earlier steps.
        initHeaderBar();

        initScrollView();

        initAvatarAndPhone();

        initEntryItems();

        initGridMenu();

        initData();
    }

    private void initScrollView() {
        scrollView = (PullToZoomScrollViewEx) rootView.findViewById(R.id.mycenter_scrollview);
        // Parallax is off and zoom is on, so pulling down stretches zoomView itself.
        scrollView.setParallax(false);
        scrollView.setZoomEnabled(true);
        //放大时的布局
        zoomView = LayoutInflater.from(activity).inflate(R.layout.mycenter_header_zoom_view, null, false);
        //主体布局
        contentView = LayoutInflater.from(activity).inflate(R.layout.mycenter_content_view, null);
        scrollView.setZoomView(zoomView);
        //空白头部
        scrollView.setHeaderView(new LinearLayout(activity));
        scrollView.setScrollContentView(contentView);
    }

    private void initHeaderBar() {

        //头部分割线
        rootView.findViewById(R.id.common_line).setVisibility(View.GONE);

        headerView = rootView.findViewById(R.id.common_header_view);

        //头部背景
        headerView.setBackgroundResource(R.mipmap.bg_mycenter_title_bar);

        //标题
        headerTitle = (TextView) headerView.findViewById(R.id.common_header_title);
        headerTitle.setText("我的");
        headerTitle.setTextColor(activity.getResources().getColor(R.color.main_white));

        //左侧图标
        headerLeftIcon = (ImageView) headerView.findViewById(R.id.common_header_left);
        // INVISIBLE rather than GONE keeps the left icon's space in the header layout.
        headerLeftIcon.setVisibility(View.INVISIBLE);

        //右侧图标
        headerRightIcon = (ImageView) headerView.findViewById(R.id.common_header_right);
        headerRightIcon.setImageResource(R.mipmap.btn_setting);
        // Tapping the right icon goes through onClick and opens the settings screen.
        headerRightIcon.setOnClickListener(this);

        headerRedDot = (TextView) headerView.findViewById(R.id.red_dot);
    }

    private void initAvatarAndPhone() {

        //头像
        avatarView = (AvatarImageView) contentView.findViewById(R.id.icon_avatar);

        //手机号
        phoneNumView = (TextView) contentView.findViewById(R.id.phone_num);

    }

    /**
     * 剩余时间，常见问题，意见反馈，关于toolbar
     */
    private void initEntryItems() {

        //剩余时间
        timeRemainingView = (TextView) contentView.findViewById(R.id.time_remaining);
        remainingTimeItem = contentView.findViewById(R.id.remaining_time_item);
        remainingRedDot = (TextView) contentView.findViewById(R.id.remaining_red_dot);
        PreferenceHelper preferenceHelper = new PreferenceHelper(activity);
        // The dot is shown by default until the remaining-time item is tapped once, which stores
        // false.
        boolean isRemainingRedDotVisible = preferenceHelper.getBoolean("SHARED_REMAINING_RED_DOT", true);
        if (isRemainingRedDotVisible) {
            remainingRedDot.setVisibility(View.VISIBLE);
        }
        else {
            remainingRedDot.setVisibility(View.GONE);
        }

        //常见问题
        commonProblemItem = contentView.findViewById(R.id.common_problem);
        commonProblemTitle = (TextView) commonProblemItem.findViewById(R.id.title);
        commonProblemTitle.setText(R.string.common_problem);

        //意见反馈
        feedbackItem = contentView.findViewById(R.id.feedback);
        feedbackTitle = (TextView) feedbackItem.findViewById(R.id.title);
        feedbackTitle.setText(R.string.feedback);
        TextView feedbackHint = (TextView) feedbackItem.findViewById(R.id.hint);
        feedbackHint.setVisibility(View.VISIBLE);

        //关于
        aboutItem = contentView.findViewById(R.id.about);
        aboutTitle = (TextView) aboutItem.findViewById(R.id.title);
        aboutTitle.setText(R.string.about);

        //水波纹
        MaterialRippleLayout.setMaterialRipple(remainingTimeItem);
        MaterialRippleLayout.setMaterialRipple(commonProblemItem);
        MaterialRippleLayout.setMaterialRipple(feedbackItem);
        MaterialRippleLayout.setMaterialRipple(aboutItem);

    }

    /**初始化九宫格数据*/
    private void initGridMenu(){
        MyCenterGridViewBean timeInquiry = new MyCenterGridViewBean(R.mipmap.icon_mycenter_time, R.string.mycenter_time, false, false, RechargeTimeOnlineActivity.class, false);
        MyCenterGridViewBean signIn = new MyCenterGridViewBean(R.mipmap.icon_mycenter_sign, R.string.mycenter_sign, false, false, MemberSignInActivity.class, true);
        MyCenterGridViewBean inviteFriends = new MyCenterGridViewBean(R.mipmap.icon_mycenter_invite, R.string.mycenter_invite, true, false, InviteFriendsActivity.class, false);
        MyCenterGridViewBean activityHall = new MyCenterGridViewBean(R.mipmap.icon_mycenter_hall, R.string.mycenter_event, false, true, WebViewWithJsActivity.class, false);
        MyCenterGridViewBean rechargeableCard = new MyCenterGridViewBean(R.mipmap.icon_mycenter_rechargeable_card, R.string.mycenter_rechargeable_card, false, false, RechargeActivity.class, true);
        MyCenterGridViewBean flowRecharge = new MyCenterGridViewBean(R.mipmap.icon_mycenter_flow, R.string.mycenter_flow, false, false, FlowRechargeActivity.class, false);
        MyCenterGridViewBean lifePayment = new MyCenterGridViewBean(R.mipmap.icon_mycenter_life_payment, R.string.mycenter_life_payment, false, true, WebViewWithJsActivity.class, false);
        // Its activity class is null and the analytics switch has no case for it, so tapping this
        // cell does nothing.
        MyCenterGridViewBean empty = new MyCenterGridViewBean(R.drawable.white_drawable, R.string.mycenter_empty, false, false, null, false);

        // List order is grid order. Position indexing in onGridItemClick and the child indexes 1
        // and 6 in showHighlightGuide both depend on it. The empty entry fills the eighth cell.
        ArrayList<MyCenterGridViewBean> gridViewData = new ArrayList<>();
        gridViewData.add(timeInquiry);
        gridViewData.add(signIn);
        gridViewData.add(inviteFriends);
        gridViewData.add(activityHall);
        gridViewData.add(rechargeableCard);
        gridViewData.add(flowRecharge);
        gridViewData.add(lifePayment);
        gridViewData.add(empty);

        gridView = (NoGridView) rootView.findViewById(R.id.gridview);
        // The listener and the adapter share the same list, so a click position maps straight to
        // its bean.
        gridView.setOnItemClickListener(GridItemListenerFactory.create(this, gridViewData));
        gridAdapter = new MyCenterGridAdapter(activity, gridViewData);
        gridView.setAdapter(gridAdapter);
    }

    final void onGridItemClick(ArrayList gridViewData, AdapterView<?> parent, View view, int position, long id){
        MyCenterGridViewBean data = (MyCenterGridViewBean) gridViewData.get(position);
        if(data.getActivityClass() != null){
            // The red-dot flags are cleared before the login check. A tap clears the dot even when
            // the login prompt opens instead of the page.
            if (data.getTextResource() == R.string.mycenter_event) {
                //点击了活动大厅
                new PreferenceHelper(activity).putBoolean("SHARED_MYCENTER_EVENT_RED_DOT", false).commit();
                gridAdapter.notifyDataSetChanged();
            }
            else if (data.getTextResource() == R.string.mycenter_life_payment) {
                //点击了生活缴费
                new PreferenceHelper(activity).putBoolean("SHARED_LIFE_PAYMENT_RED_DOT", false).commit();
                gridAdapter.notifyDataSetChanged();
            }
            // For beans that report isMustLogin, a user who is not logged in gets the trial login
            // prompt and no page opens.
            if(data.isMustLogin() && CallDialManager.getInstance().getLoginUser() == null) {
                ContactDialogs.showTrialLoginPrompt(activity);
            } else if (data.getTextResource() == R.string.mycenter_event) {
                WebViewWithJsActivity.startActivity(activity, "", "https://www.portal.example/activity/center/");
                LogUtil.logError("TabMyCenterFragment", "活动大厅url：https://www.portal.example/activity/center/");
            }
            else if (data.getTextResource() == R.string.mycenter_life_payment) {
                WebViewWithJsActivity.startActivity(activity, "", "https://s.portal.example/pay/live/android/");
                LogUtil.logError("TabMyCenterFragment", "水电煤url：https://s.portal.example/pay/live/android/");
            }
            else {
                openActivity(data.getActivityClass());
            }
        }
        // The analytics event is sent on every tap, including taps that only showed the login
        // prompt.
        switch (data.getTextResource()){
            case R.string.mycenter_time:
                MobclickAgent.onEvent(activity,"PERSONAL_CARD_RECHARGE_CLICK");
                break;
            case R.string.mycenter_sign:
                MobclickAgent.onEvent(activity,"PERSONAL_SIGN_IN_CLICK");
                break;
            case R.string.mycenter_invite:
                MobclickAgent.onEvent(activity,"PERSONAL_INVITE_FRIENDS_CLICK");
                break;
            case R.string.mycenter_event:
                MobclickAgent.onEvent(activity, "PERSONAL_ACTIVITIES_HALL_CLICK");
                break;
            case R.string.mycenter_rechargeable_card:
                MobclickAgent.onEvent(activity,"PERSONAL_INVITE_CARD_EXCHANGE_CLICK");
                break;
            case R.string.mycenter_flow:
                MobclickAgent.onEvent(activity,"PERSONAL_FLOW_PAY_CLICK");
                break;
            case R.string.mycenter_life_payment:
                MobclickAgent.onEvent(activity, "PERSONAL_LIFE_PAYMENT_CLICK");
                break;
        }
    }

    private void initData() {

        refreshUserInfo();

        //设置监听器
        remainingTimeItem.setOnClickListener(this);
        commonProblemItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
        phoneNumView.setOnClickListener(this);
        contentView.findViewById(R.id.view_avatar).setOnClickListener(this);
    }

    /** 刷新登录用户信息 */
    private void refreshUserInfo() {
        //设置手机号
        updatePhoneText();
        //剩余时间
        updateRemainingTime();
    }

    private void updatePhoneText() {
        if (CallDialManager.getInstance().getLoginUser() != null) {
            String phoneNum = CallDialManager.getInstance().getLoginUser().getPhoneNum();
            // An 11-digit number is shown as 3-4-4, for example 13812345678 becomes 138-1234-5678.
            // Any other length is shown unchanged.
            if (phoneNum.length() == 11) {
                phoneNumView.setText(phoneNum.substring(0, 3) + "-" + phoneNum.substring(3, 7) + "-" + phoneNum.substring(7, 11));
                phoneNumView.setTextColor(getResources().getColor(R.color.main_black));
            }
            else {
                phoneNumView.setText(phoneNum);
                phoneNumView.setTextColor(getResources().getColor(R.color.main_black));
            }
        }
        else {
            // With no login user, placeholder text is shown in blue instead of a number.
            phoneNumView.setText(R.string.mycenter_header_phone_num_text_experience);
            phoneNumView.setTextColor(getResources().getColor(R.color.main_blue));
        }
    }

    /** 更新剩余时间 */
    private void updateRemainingTime() {
        if (CallDialManager.getInstance().getLoginUser() != null) {
            // The stored value defaults to "0" and may carry the minutes suffix, which is
            // stripped. For example, "30分钟" becomes "30" and "-5" is shown as "0".
            String timeStr = activity.getSharedPrenfenceUtil().getString("time_remaining", "0");
            if (timeStr.contains("分钟")) {
                timeStr = timeStr.replace("分钟", "");
            }
            if(Integer.parseInt(timeStr)<0)
                timeRemainingView.setText("0");
            else

                timeRemainingView.setText(timeStr);
        }
        else {
            timeRemainingView.setText("0");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_avatar:
            case R.id.phone_num: //头像或手机号
                // The avatar and the phone number open the same popup menu.
                AvatarPopupMenu popupMenu = AvatarPopupMenu.show(activity, v);
                popupMenu.setListener(new PhonePopupListener(this));
                break;

            case R.id.common_header_right: //右侧小标
                // Only the dot in the header is hidden here. It is not persisted, so a new view
                // shows it again.
                if (headerRedDot != null) {
                    headerRedDot.setVisibility(View.INVISIBLE);
                }
                openActivity(MyCenterSettingActivity.class);
                MobclickAgent.onEvent(activity, "PERSONAL_SETTING_CLICK");
                break;

            case R.id.remaining_time_item: //剩余时间点击
                openActivity(RechargeTimeInformationActivity.class);
                MobclickAgent.onEvent(activity, "PERSONAL_TIME_INFORMATION");
                remainingRedDot.setVisibility(View.GONE);
                // Persisted so the dot stays hidden the next time this view is created.
                new PreferenceHelper(activity).putBoolean("SHARED_REMAINING_RED_DOT", false).commit();
                break;

            case R.id.common_problem://常见问题
                WebViewCommonActivity.startActivity(activity, "常见问题", "https://www.portal.example/help/problems.html");
                MobclickAgent.onEvent(activity, "PERSONAL_COMMON_PROBLEM_CLICK");
                break;
            case R.id.feedback:
                openActivity(UserFeedBackActivity.class);
                MobclickAgent.onEvent(activity, "PERSONAL_FEED_BACK_CLICK");
                break;
            case R.id.about:
                openActivity(AboutActivity.class);
                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logError("topic","onResume");
        // Data is reloaded and the avatar file re-read on every resume, so a crop saved elsewhere
        // shows up on return.
        refreshOnResume();
        refreshAvatar();
    }

    private void refreshAvatar(){
        if(avatarView != null){
            avatarView.init(); //设置头像获取、保存路径
            // Must follow init, since the local path is read from the view.
            Bitmap bitmap = CommonUtils.decodeBitmapFile(avatarView.getLocalAvatarPath());
            // The default avatar is shown when logged out even if a saved file exists.
            if (CallDialManager.getInstance().getLoginUser() == null || bitmap == null) {
                //没有登录或 没有保存图片,展示默认头像
                avatarView.setImageResource(R.mipmap.call_back_head_portraits);
            } else {
                avatarView.setImageBitmap(bitmap);
            }

            avatarView.setTitleColor("#12b7f5");
            avatarView.setTitleLineColor("#12b7f5");
            avatarView.setLineColor("#f2f2f2");
            avatarView.setAfterCropListener(AvatarCropListenerFactory.create(this));
        }
    }

    /** 设置图片，保存图片*/
    final void setAvatarBitmap(Bitmap bitmap){
        // A null bitmap is ignored, with no save and no toast.
        if(bitmap != null){
            avatarView.saveCroppedBitmap(bitmap);
            Toast.makeText(activity, "设置头像成功", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the default bus keeps a reference to this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN mode is required because the handlers change views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent e) {
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread (TimeRemainingEvent trEvent) {
        updateRemainingTime();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //头像
        super.onActivityResult(requestCode, resultCode, data);
        if (avatarView != null) {
            // Every result is forwarded whatever its request code, and nothing is forwarded before
            // the view exists.
            avatarView.onActivityResult(requestCode, resultCode, data);
        }

    }

    public void showHighlightGuide() {
        // Children 1 and 6 are the sign-in and life-payment cells, following the list order in
        // initGridMenu. getChildAt gives null until the grid has laid out its children, and then
        // no guide is shown at all.
        View firstItem = gridView.getChildAt(1);
        if (firstItem != null) {
            View icon1 = firstItem.findViewById(R.id.icon);
            View secondItem = gridView.getChildAt(6);
            if (secondItem != null) {
                View icon2 = secondItem.findViewById(R.id.icon);
                highlightGuide = new zhy.com.highlight.HighLight(activity)
                        .addHighLight(remainingTimeItem, R.layout.highlight_tips1, new zhy.com.highlight.position.OnBottomPosCallback(30.0F), new zhy.com.highlight.shape.OvalLightShape())
                        .addHighLight(icon1, R.layout.highlight_tips2, new zhy.com.highlight.position.OnLeftPosCallback(), new zhy.com.highlight.shape.CircleLightShape())
                        .addHighLight(icon2, R.layout.highlight_tips3, new zhy.com.highlight.position.OnBottomPosCallback(10.0F), new zhy.com.highlight.shape.CircleLightShape())
                        .autoRemove(false)
                        .enableNext()
                        .setOnRemoveCallback(new HighlightDismissListener(this));
                highlightGuide.show();
            }
        }
    }

    zhy.com.highlight.HighLight highlightGuide;
}
