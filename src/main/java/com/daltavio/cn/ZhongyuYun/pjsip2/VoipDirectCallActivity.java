/*
 * Places an outgoing VoIP call and shows its progress until it ends. onCreate reads the name and
 * number, fills the views, resets the mic and speaker, then asks VoipCallApplier for the call and
 * starts a 60-second timeout. The VoipCallApplyEvent either dials at once, when CallDialManager
 * reports registration, or runs doVoipRegister, whose VoipRegisterEvent then dials. Call state
 * arrives as message 2 on the handler published through static handler_, and updateCallState turns
 * pjsip invite states into status text, a duration timer and the jump to VoipEndCallActivity. A
 * network receiver polls connectivity and ends the call after about 30 seconds without a fast
 * network.
 */
package com.daltavio.cn.ZhongyuYun.pjsip2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.calls.CallRecordCacheManager;
import com.daltavio.cn.ZhongyuYun.event.HangupEvent;
import com.daltavio.cn.ZhongyuYun.event.VoipCallApplyEvent;
import com.daltavio.cn.ZhongyuYun.event.VoipRegisterEvent;
import com.daltavio.cn.ZhongyuYun.ui.activity.VoipEndCallActivity;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.DeviceUtils;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;
import com.daltavio.cn.ZhongyuYun.util.NetworkUtil;
import com.daltavio.cn.ZhongyuYun.util.ToastUtils;
import com.daltavio.cn.ZhongyuYun.util.voip.CallStateManager;
import com.daltavio.cn.ZhongyuYun.util.voip.VoipCallApplier;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_role_e;
import org.pjsip.pjsua2.pjsip_status_code;

/**
 * Implements Handler.Callback so that the handler field delivers timer ticks and call-state
 * messages to handleMessage.
 */
public class VoipDirectCallActivity extends BaseAppCompatActivity implements Handler.Callback, View.OnClickListener{

    private ImageView animationIV;
    private AVLoadingIndicatorView  animationUser, animationFengYun;
    private AnimationDrawable animationDrawable;
    /**
     * 拨打的用户姓名
     */
    protected String mCallName;

    /**
     * 拨打的电话号码
     */
    protected String mCallNumber;
    private LinearLayout llCallingTime;
    private TextView tvCallingMin,tvCallingSecond;
    private TextView callupTelNum,callupName;
    /**
     * 更新通话时间
     */
    private final static int STATE_CALL_TIME_COUNT  = 10000;

    /**
     * Sent once, when the timer in startTimeOutCounter fires after 60 seconds. handleMessage ends
     * the call only if no call state has been seen by then.
     */
    private final static int STATE_TIME_OUT_COUNT = 20000;
    /**
     * Public and static, so it can be reached without an instance. It is set in handleCallSate and
     * cleared in hangupCall, and updateCallTips posts only while it is non-null.
     */
    public static Handler handler_ = null;

    /**
     * Created while the activity is constructed, so handleMessage runs on that thread. The Timer
     * threads send messages here instead of touching views themselves.
     */
    final Handler handler = new Handler(this);

    /**
     * Time of the last back press that only showed the toast. Starting at 0 makes the first press
     * always show the toast.
     */
    private long exitTime = 0;

    /**
     * True means the speaker is off and the next tap turns it on.
     */
    private boolean isHandFree = true;
    /**
     * True means the microphone is live and the next tap mutes it.
     */
    private boolean isSoundOff = true;

    /**
     * Result of initAccountConfig in doVoipRegister. It is read when the VoipRegisterEvent
     * arrives.
     */
    private boolean isInitAccount = false;
    /**
     * Cleared once the call is dialed, so any later VoipRegisterEvent is ignored.
     */
    private boolean isFirstRegister = true;
    /**
     * Stops a second duration timer from starting if CONFIRMED is reported more than once.
     */
    private boolean isStartTime = false;

    private int mMin = 0;
    private int mSecond = 0;

    /**
     * Static, so it outlives this instance. handleCallSate falls back to it when no current call
     * exists.
     */
    private static CallInfo lastCallInfo = null;

    TextView tvCallStatus;
    String call_state = "";
    /**
     * Stays -1 until updateCallState first runs. The timeout check treats any negative value as a
     * call that never progressed.
     */
    private int CallStateValue = -1;
    private String notifyTitle;
    private String notifyText;

    public static final String EXTRA_CALL_NAME = "VoIP_CALL_NAME";
    public static final String EXTRA_CALL_NUMBER = "VoIP_CALL_NUMBER";

    /**
     * Handed to VoipEndCallActivity. It must hold its final value before enterEndCall runs.
     */
    boolean isNormalHangup = true;//是否正常挂机
    private TextView tvSoundOff,tvHandFree;
    private ImageView ivCallinMute,ivCallinHandfree;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "CALL_VOIP_CLICK");
        setContentView(R.layout.activity_direct_call);

        //EventBus注册
        EventBus.getDefault().register(this);

        //检查参数
        mCallName = getIntent().getStringExtra(EXTRA_CALL_NAME);
        // A missing name becomes "", so later code can rely on TextUtils.isEmpty rather than a
        // null check.
        if(TextUtils.isEmpty(mCallName)){
            mCallName = "";
        }
        mCallNumber = getIntent().getStringExtra(EXTRA_CALL_NUMBER);

        // initUI has to run first, because iniData and initCallSetting write into the views it
        // looks up.
        initUI();
        iniData();
        initCallSetting();
        applyVoipCall();
        registerNetWorkReceiver();
    }

    private void initUI(){
        animationUser = (AVLoadingIndicatorView) findViewById(R.id.animation_user);
        animationFengYun = (AVLoadingIndicatorView) findViewById(R.id.animation_fengyun);
        animationIV = (ImageView) findViewById(R.id.iv_connecting_animation);
        callupTelNum= (TextView) findViewById(R.id.callup_telNum);
        callupName= (TextView) findViewById(R.id.callup_Name);
        tvCallStatus  = (TextView) findViewById(R.id.tv_voip_call_status);
        tvSoundOff  = (TextView) findViewById(R.id.tv_sound_off);
        tvHandFree  = (TextView) findViewById(R.id.tv_handfree);

        ivCallinMute  = (ImageView) findViewById(R.id.iv_callin_mute);
        ivCallinHandfree  = (ImageView) findViewById(R.id.iv_callin_handfree);

        llCallingTime = (LinearLayout)findViewById(R.id.ll_calling_time);
        // Hidden until the first duration tick makes the row visible.
        llCallingTime.setVisibility(View.INVISIBLE);
        tvCallingMin = (TextView)findViewById(R.id.tv_calling_min);
        tvCallingSecond = (TextView)findViewById(R.id.tv_calling_second);
        // The wave indicators stay hidden until the call reaches CONFIRMED.
        animationUser.setVisibility(View.INVISIBLE);
        animationFengYun.setVisibility(View.INVISIBLE);
        findViewById(R.id.rl_return_back).setOnClickListener(this);
        findViewById(R.id.rl_callin_mute).setOnClickListener(this);
        findViewById(R.id.rl_callin_handfree).setOnClickListener(this);
        findViewById(R.id.callup_overCall).setOnClickListener(this);
    }

    /**
     * With no name, the number fills the name slot and becomes the notification title. Otherwise
     * the name is the title and the number shows underneath.
     */
    private void iniData() {
        //清除CallStateManager中的数据以防万一
        CallStateManager.getInstance().clearData();
        if(TextUtils.isEmpty(mCallName)){
            callupTelNum.setVisibility(View.GONE);
            callupName.setVisibility(View.VISIBLE);
            callupName.setText(mCallNumber);
            notifyTitle = mCallNumber;
        }else{
            callupTelNum.setVisibility(View.VISIBLE);
            callupName.setVisibility(View.VISIBLE);
            callupName.setText(mCallName);
            callupTelNum.setText(mCallNumber);
            notifyTitle = mCallName;
        }

        //保存记录
        tvCallStatus.postDelayed(() -> CallRecordCacheManager.saveCallRecord(mCallName, mCallNumber), 200);

        // A non-empty number starts the connecting animation and the notification. A null or empty
        // number only shows a toast, and onCreate still goes on to applyVoipCall.
        if (mCallNumber != null && !"".equals(mCallNumber)) {
            if (TextUtils.isEmpty(mCallNumber)) {
                ToastUtils.showShortToast("\u547c\u53eb\u53f7\u7801\u9519\u8bef");
                isNormalHangup = false;
                enterEndCall();
                return;
            }
            startCallConnectAnimation();

            DeviceUtils.showNotification(this, VoipDirectCallActivity.class, notifyTitle, "\u6b63\u5728\u547c\u53eb...");
        } else {
            ToastUtils.showShortToast("\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a");
        }


    }
    /**
     * Forces a known starting point, mic live and speaker off, with labels and icons that match
     * isSoundOff and isHandFree both being true.
     */
    private void initCallSetting() {
        isSoundOff = true;
        setMicrophoneMute(false);
        tvSoundOff.setText(getString(R.string.voip_set_soundoff));
        ivCallinMute.setBackgroundResource(R.mipmap.ic_sound_off);
        isHandFree = true;
        setSpeekModle(false);
        tvHandFree.setText(getString(R.string.voip_set_handfree));
        ivCallinHandfree.setBackgroundResource(R.mipmap.ic_hands_free);

    }

    private void applyVoipCall(){
        // The timeout starts before the request, so the 60 seconds also cover the apply and
        // registration steps.
        startTimeOutCounter();
        isFirstRegister = true;
        VoipCallApplier.getInstance().applyCall(this, mCallNumber);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VoipCallApplyEvent event){
        LogUtil.logError("llllll","VoipCallApplyEvent: " + event.isSuccess());
        if(event != null){
            if(event.isSuccess()){
                if(CallDialManager.getInstance().isServiceregister()){
                    doVoipCall();
                    handleCallSate();
                    isFirstRegister = false;
                }else{
                    doVoipRegister();
                }
            }else{
                isNormalHangup = false;
                enterEndCall();
            }
        }else{
            isNormalHangup = false;
            enterEndCall();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VoipRegisterEvent event){
        LogUtil.logError("llllll","VoipRegisterEvent: " + event.isSuccess());
        if(isFirstRegister){
            if(event != null){
                if(event.isSuccess()){
                    CallDialManager.getInstance().setServiceregister(true);
                    LogUtil.logError("lllllll","isInitAccount:"+isInitAccount);
                    if(isInitAccount){
                        doVoipCall();
                        handleCallSate();
                        isFirstRegister = false;
                    }else{
                        isNormalHangup = false;
                        enterEndCall();
                        LogUtil.logError("llllll","11111111111");
                    }
                }else{
                    isNormalHangup = false;
                    enterEndCall();
                    LogUtil.logError("llllll","222222222222");
                }
            }else{
                isNormalHangup = false;
                enterEndCall();
                LogUtil.logError("llllll","3333333333");
            }
        }
    }

    /**
     * 挂断事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HangupEvent event){
        // Hangs up and closes this screen without opening VoipEndCallActivity.
        if(event != null && event.isHangup()){
            hangupCall();
            finish();
        }
    }

    /**
     * Any Throwable from helper setup leaves isInitAccount false, so the following register event
     * ends the call.
     */
    public void doVoipRegister(){
        try {
            PJSIPCallHelper.getInstance().init(this);
            isInitAccount = PJSIPCallHelper.getInstance().initAccountConfig(this);
        }catch (Throwable e){
            e.printStackTrace();
            isInitAccount = false;
        }
    }

    /**
     * If makeCall throws, the call ends as abnormal and no state handling runs.
     */
    private void doVoipCall(){
        try {
            PJSIPCallHelper.getInstance().makeCall(mCallNumber,mCallName);
        }catch (Throwable e){
            e.printStackTrace();
            isNormalHangup = false;
            enterEndCall();
        }
    }

    /**
     * Publishes the handler so that state messages and updateCallTips have a target. It then reads
     * the state of an already created call right away instead of waiting for the first message.
     */
    private void handleCallSate() {
        handler_ = handler;
        //call已经创建
        if (PJSIPCallHelper.currentCall != null) {
            try {
                lastCallInfo = PJSIPCallHelper.currentCall.getInfo();
                updateCallState(lastCallInfo);
            }catch (Throwable e){
                e.printStackTrace();
            }
        } else {
            updateCallState(lastCallInfo);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Code 2 carries a CallInfo in obj, and code 5 is accepted and ignored. Returning false
        // for unknown codes lets the Handler handle them itself.
        switch (msg.what) {
            case 2: //通话状态更改
                lastCallInfo = (CallInfo) msg.obj;
                updateCallState(lastCallInfo);
                break;
            case 5:
                break;
            // Each one-second tick shows the row, advances the clock by one second and redraws it.
            case STATE_CALL_TIME_COUNT:
                llCallingTime.setVisibility(View.VISIBLE);
                computeTime();
                updateCallingTime();
                break;
            case STATE_TIME_OUT_COUNT:
                LogUtil.logError("llllllll","CallStateValue:"+CallStateValue);
                // A value still at -1 means no call state was reported within 60 seconds.
                if (CallStateValue < 0) {
                    isNormalHangup = false;
                    enterEndCall();
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Pads each field to two digits. For example, 5 minutes 7 seconds shows "05" and "07", and 12
     * shows "12".
     */
    private void updateCallingTime() {
        if(mMin < 10){
            tvCallingMin.setText("0"+mMin);
        }else{
            tvCallingMin.setText(""+mMin);
        }
        if(mSecond < 10){
            tvCallingSecond.setText("0"+mSecond);
        }else{
            tvCallingSecond.setText(""+mSecond);
        }
    }

    /**
     * Stores the state's swig value so the timeout check can see it. States before CONFIRMED show
     * a waiting text. CONFIRMED shows the waves, starts the timer once, marks success and updates
     * the notification. DISCONNECTED ends the screen. Any other later state leaves call_state
     * empty.
     */
    private void updateCallState(CallInfo info) {
        CallStateValue = info.getState().swigValue();
        call_state = "";
        int code = 0;
        if (info.getRole() == pjsip_role_e.PJSIP_ROLE_UAC) {
        }
        if (info.getState().swigValue() < pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED.swigValue()) {
            LogUtil.logError("llll","<<<<"+pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED.swigValue());
            // The UAS role means this side is answering rather than dialing.
            if (info.getRole() == pjsip_role_e.PJSIP_ROLE_UAS) {
                call_state = "Incoming call..";
            } else {
                call_state = "\u7b49\u5f85\u5bf9\u65b9\u63a5\u542c";
            }
        } else if (info.getState().swigValue() >= pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED.swigValue()) {//大于该状态包括挂机
            LogUtil.logError("llll",">>>=="+pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED.swigValue());
            if (info.getState() == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
                //接通通话中
                call_state = "\u901a\u8bdd\u4e2d";
                animationUser.setVisibility(View.VISIBLE);
                animationFengYun.setVisibility(View.VISIBLE);
                if(!isStartTime){
                    startCallTimerCounter();
                }
                CallStateManager.getInstance().setCallSuccess(true);

                DeviceUtils.showNotification(this, VoipDirectCallActivity.class, notifyTitle, "\u901a\u8bdd\u4e2d...");
            } else if (info.getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                //断开连接
                call_state = info.getLastReason();

                // If the status code cannot be read, code stays 0, so the end counts as abnormal.
                try {
                    code = info.getLastStatusCode().swigValue();
                }catch (Throwable e){
                    e.printStackTrace();
                }
                LogUtil.logError("updateCallState>>>>>","code:"+code+"=====reason:"+call_state);
                call_state = "\u547c\u53eb\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01";
                stopCallTimerCounter();
                // Only a final status of 200 counts as a normal end.
                if(code != 200){
                    isNormalHangup = false;
                }else{
                    isNormalHangup = true;
                }

                // The vibration preference defaults to on when it has never been set.
                if(getSharedPrenfenceUtil().getBoolean("SHARED_HANGUP_SHAKE", true)){
                    DeviceUtils.vibrate(this, 300);
                }
                //关闭即可
                enterEndCall();
                // Returns before updateCallTips, since the screen is closing.
                return;
            }
        }
        LogUtil.logError("llll",info.getRemoteUri());
        LogUtil.logError("llll","call_state_tip>>>:"+call_state);
        updateCallTips();
    }

    /**
     * Posts through handler_, so it may be called from any thread. Once hangupCall has cleared
     * handler_, updates are dropped. call_state is read when the runnable runs, not when it is
     * posted.
     */
    public void updateCallTips() {
        if (handler_ != null) {
            handler_.post(new Runnable() {
                public void run() {
                    tvCallStatus.setText(call_state);
                }
            });
        }
    }

    /**
     * Rolls over at 60 seconds. For example, 0:59 becomes 1:00 with mSecond reset to 0.
     */
    private void computeTime() {
        mSecond++;
        if (mSecond > 59) {

            mMin++;
            mSecond = 0;
        }
    }

    /**
     * timer1 drives the call duration and timer2 drives the one-shot connection timeout.
     */
    private Timer timer1;
    private Timer timer2;
    /**
     * Resets the clock on each start. The first tick has no delay and computeTime runs before the
     * redraw, so the display first shows 00:01.
     */
    private void startCallTimerCounter() {
        isStartTime = true;
        mMin = 0;mSecond = 0;
        timer1 = new Timer();
        timer1.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(STATE_CALL_TIME_COUNT);
            }
        }, 0, 1000);
    }

    /**
     * The null check lets hangupCall, disconnection and onDestroy each call this without harm.
     */
    public void stopCallTimerCounter() {
        isStartTime = false;
        if (timer1 != null) {
            timer1.cancel();
            timer1.purge();
            timer1 = null;
        }

    }

    /**
     * The first run comes after 60000 ms, and the task cancels its own timer right after sending,
     * so the message goes out once.
     */
    private void startTimeOutCounter(){
        timer2 = new Timer();
        timer2.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(STATE_TIME_OUT_COUNT);
                stopTimerOutCounter();
            }
        }, 60000, 1);
    }

    public void stopTimerOutCounter(){
        if(timer2 != null){
            timer2.cancel();
            timer2.purge();
            timer2 = null;
        }
    }

    /**
     * Stops both timers and clears handler_ before touching the call, so no late tick or tip
     * reaches the views. The call stack is used only when PJSIPCallHelper has a current call.
     */
    public void hangupCall() {

        stopCallTimerCounter();
        stopTimerOutCounter();
        handler_ = null;
        //释放通话资源
        if (PJSIPCallHelper.currentCall != null) {
            CallOpParam prm = new CallOpParam();
            prm.setStatusCode(pjsip_status_code.PJSIP_SC_DECLINE);
            try {
                // Errors here are only logged, and the rest of the teardown still goes ahead.
                MyApp.ep.hangupAllCalls();
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens VoipEndCallActivity with the name, the number, type 1 and the current isNormalHangup,
     * then finishes.
     */
    public void enterEndCall(){
        //挂机日志记录
        LogUtil.writeLogFile("activities_call", "\u8bdd\u52a1\u7c7b\u578b___\u76f4\u62d4\u7ed3\u675f");
        VoipEndCallActivity.start(this, mCallName, mCallNumber, 1, isNormalHangup);
        finish();
    }

    private void registerNetWorkReceiver(){
        // 注册网络变化的系统广播事件
        IntentFilter filter = new IntentFilter();
        // Wi-Fi state, network state and connectivity changes all lead to the same speed check in
        // the receiver.
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkBroadcastReceiver, filter);
    }

    private void unRegisterNetWorkReceiver(){
        // Pairs with registerNetWorkReceiver from onCreate and is called in onDestroy.
        unregisterReceiver(netWorkBroadcastReceiver);
    }

    /**
     * Each broadcast that finds no fast network starts a polling loop on mHandler. The
     * isMaybeWifyClose flag keeps repeated broadcasts from starting a second loop.
     */
    private BroadcastReceiver netWorkBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!NetworkUtil.isFastNetwork(VoipDirectCallActivity.this)) {
                noWifyCloseCalling();
            }
        }

        // True while no polling loop is running.
        boolean isMaybeWifyClose = true;

        // Resets the counter and runs the first check right away rather than after a delay.
        private void noWifyCloseCalling() {

            LogUtil.logInfo("xxxx",
                    "noWifyCloseCalling______isMaybeWifyClose: " + isMaybeWifyClose);

            if (isMaybeWifyClose) {
                isMaybeWifyClose = false;
                maybeWifyCloseCount = 0;
                mHandler.post(maybeWifyCloseRunnable);
            }
        }

        /**
         * 网络断开计数，每次检查加2
         */
        int maybeWifyCloseCount = 0;

        /**
         * 每2秒检查一次网络，恢复后停止
         */
        Runnable maybeWifyCloseRunnable = new Runnable() {
            @Override
            public void run() {

                // The counter goes 0, 2, 4 … and reaches 30 on the fifteenth delayed run, about 30
                // seconds after the drop. At that point the call is hung up.
                if (!NetworkUtil.isFastNetwork(VoipDirectCallActivity.this)) {

                    LogUtil.logInfo("xxxx", "maybeWifyCloseCount: " + maybeWifyCloseCount
                            + ", isMaybeWifyClose: " + isMaybeWifyClose);

                    if (maybeWifyCloseCount == 30) {// 约30秒无网络
                        // Skipped when the screen is already closing, so the end screen is not
                        // opened twice.
                        if (!VoipDirectCallActivity.this.isFinishing()) {
                            ToastUtils.postToast("\u8bf7\u68c0\u67e5\u624b\u673a\u7f51\u7edc\u72b6\u6001");
                            hangupCall();
                            // A long network outage is reported to the end screen as a normal end.
                            isNormalHangup = true;
                            enterEndCall();
                            mHandler.removeCallbacks(maybeWifyCloseRunnable);
                        }
                    } else {
                        maybeWifyCloseCount += 2;
                        mHandler.postDelayed(maybeWifyCloseRunnable, 2000);// 2s循环一次
                    }
                } else {

                    LogUtil.logInfo("xxxx", "maybeWifyCloseCount: " + maybeWifyCloseCount
                            + ", isMaybeWifyClose: " + isMaybeWifyClose);
                    // Once the network recovers, the flag is reset so a later drop starts a new
                    // 30-second count.
                    isMaybeWifyClose = true;
                    mHandler.removeCallbacks(maybeWifyCloseRunnable);
                }
            }
        };
    };

    /**
     * Sets MODE_IN_CALL on every call. Turning the speaker on raises voice-call volume to its
     * maximum. A request that matches the current speaker state changes nothing beyond the mode.
     */
    public void setSpeekModle(boolean is_speeking) {
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        int currVolume = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        am.setMode(AudioManager.MODE_IN_CALL);
        if (!am.isSpeakerphoneOn() && true == is_speeking) {
            am.setSpeakerphoneOn(true);
            am.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                    am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
        } else {
            if (am.isSpeakerphoneOn() && !is_speeking) {
                am.setSpeakerphoneOn(false);
                am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, currVolume, 0);
            }
        }

    }
    /**
     * Also sets MODE_IN_CALL, so muting works even before setSpeekModle has run.
     */
    public void setMicrophoneMute(boolean on) {
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        am.setMode(AudioManager.MODE_IN_CALL);
        am.setMicrophoneMute(on);
    }
    /**
     * The resource must be an animation-list drawable, since getDrawable is cast to
     * AnimationDrawable.
     */
    public void startCallConnectAnimation(){
        animationIV.setImageResource(R.drawable.connect_anim_1);

        animationDrawable = (AnimationDrawable)animationIV.getDrawable();

        animationDrawable.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_callin_mute:
                // isSoundOff true means the mic is live, so this tap mutes it and switches to the
                // cancel label and pressed icon.
                if (isSoundOff) {
                    setMicrophoneMute(true);
                    isSoundOff = false;
                    tvSoundOff.setText(getString(R.string.voip_cancel_soundoff));
                    ivCallinMute.setBackgroundResource(R.mipmap.ic_sound_off_press);
                } else {
                    setMicrophoneMute(false);
                    isSoundOff = true;
                    tvSoundOff.setText(getString(R.string.voip_set_soundoff));
                    ivCallinMute.setBackgroundResource(R.mipmap.ic_sound_off);
                }
                break;
            case R.id.callup_overCall:
                // A button hangup vibrates if that is enabled and counts as a normal end.
                if(getSharedPrenfenceUtil().getBoolean("SHARED_HANGUP_SHAKE", true)){
                    DeviceUtils.vibrate(this, 300);
                }
                hangupCall();
                isNormalHangup = true;
                enterEndCall();
                break;
            case R.id.rl_return_back:
                // Passes the name and number to CallDialManager.startReturnCall. The current call
                // is not hung up here.
                CallDialManager.getInstance().startReturnCall(
                        VoipDirectCallActivity.this, mCallName, mCallNumber, true, false);
                break;
            case R.id.rl_callin_handfree:
                //免提打开情况
                if (isHandFree) {
                    //要求打开免提
                    setSpeekModle(true);
                    isHandFree = false;
                    tvHandFree.setText(getString(R.string.voip_cancel_handfree));
                    ivCallinHandfree.setBackgroundResource(R.mipmap.ic_hands_free_press);
                } else {
                    //要求关闭免提
                    setSpeekModle(false);
                    isHandFree = true;
                    tvHandFree.setText(getString(R.string.voip_set_handfree));
                    ivCallinHandfree.setBackgroundResource(R.mipmap.ic_hands_free);
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LogUtil.logError("lllllllll","onDestroy");

        // Cleanup runs however the screen closed, including the paths through enterEndCall that
        // skipped hangupCall.
        unRegisterNetWorkReceiver();
        EventBus.getDefault().unregister(this);
        hangupCall();
        DeviceUtils.cancelNotification();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two presses within 2000 ms hang up. For example, presses at 10000 and 11500 differ by
        // 1500, so the call ends. Returning true keeps back from closing the screen by default.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // 两次按返回键间隔不超过2秒才挂断电话
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtils.showShortToast("\u518d\u6309\u4e00\u6b21\u8fd4\u56de\u952e\u6302\u65ad\u7535\u8bdd");
                exitTime = System.currentTimeMillis();
            } else {
                hangupCall();
                isNormalHangup = true;
                enterEndCall();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
