/*
 * Draws the sign-in calendar entirely from the server's answer and lets the server decide whether
 * today can still be signed. onCreate requires a logged-in user and starts loadRecord. showRecord
 * builds one state per day of the server's current month and sets the button from today's state.
 * signIn disables the button and sends the request; onSignIn reports the outcome and always calls
 * loadRecord again, so the button and calendar are refreshed from the server after every answer.
 */
package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.pojo.LoginResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.SignInParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.SignInRecordParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.SignInRecordResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.SignInResultBean;
import com.daltavio.cn.ZhongyuYun.request.SignInRecordTask;
import com.daltavio.cn.ZhongyuYun.request.SignInTask;
import com.daltavio.cn.ZhongyuYun.ui.adapter.SignCalendarAdapter;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.ui.widget.SignInMessageDialog;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.CommonUtils;
import com.daltavio.cn.ZhongyuYun.util.ContactDialogs;
import com.daltavio.cn.ZhongyuYun.util.SignUtils;
import com.daltavio.cn.ZhongyuYun.util.ToastUtils;
import com.daltavio.cn.ZhongyuYun.util.manager.DataLoader;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 签到有礼: this month's calendar from the server's sign-in record (signed, missed, today, days to
 * come), the run of days signed in, and today's sign-in, once a day; its result is told in a
 * dialog and the calendar read again.
 */
public class MemberSignInActivity extends BaseAppCompatActivity {

    private TextView monthText;
    private TextView recordText;
    private GridView calendarGrid;
    private Button signInButton;
    /**
     * Read once in onCreate; every request here uses its token.
     */
    private LoginResultBean user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_sign_in);
        ((TextView) findViewById(R.id.register_title)).setText("签到有礼");
        findViewById(R.id.register_next).setVisibility(View.GONE);
        findViewById(R.id.register_goBack).setOnClickListener(v -> finish());
        monthText = (TextView) findViewById(R.id.tv_month);
        recordText = (TextView) findViewById(R.id.tv_sign_record);
        calendarGrid = (GridView) findViewById(R.id.gv_calendar);
        signInButton = (Button) findViewById(R.id.btn_sign_in);
        signInButton.setOnClickListener(v -> signIn());
        // The button stays disabled until a record shows today as not yet signed.
        signInButton.setEnabled(false);
        user = CallDialManager.getInstance().getLoginUser();
        // Without a login user there is no token, so the screen closes before any request is made.
        if (user == null) {
            ToastUtils.showShortToast("登录后才能签到");
            finish();
            return;
        }
        loadRecord();
    }

    private void loadRecord() {
        SignInRecordParamsBean params = new SignInRecordParamsBean();
        params.setTime(SignUtils.getCurTime());
        params.setToken(user.getOutdata().getTOKEN());
        SignInRecordTask task = new SignInRecordTask().setParams(params);
        task.getResult().observeOn(AndroidSchedulers.mainThread()).subscribe(
                this::showRecord, e -> ToastUtils.showShortToast("签到记录获取失败，请检查网络"));
        task.execute();
    }

    private void showRecord(SignInRecordResultBean record) {
        SignInRecordResultBean.OutparamBean outparam = record.getOutparam();
        // A missing outparam or a RESULT other than "SUCCESS" leaves the calendar and button
        // untouched.
        if (outparam == null || !"SUCCESS".equals(outparam.getRESULT())) {
            ToastUtils.showShortToast(outparam == null ? "签到记录获取失败" : outparam.getRESULT_DESC());
            return;
        }
        // the month of the server's today: its days "2" (to come) until the record says signed
        // ("1") or not ("0")
        String now = outparam.getNOW_DATE();
        // The day number of the server's current date, from 1, used as the list index plus one.
        int today = Integer.parseInt(CommonUtils.parseDayOfMonth(now, "yyyy-MM-dd"));
        ArrayList<String> signStates = new ArrayList<>();
        // One "2" per day of that month is added, so a 30-day month gives 30 entries at indexes 0
        // to 29.
        for (int day = CommonUtils.getDaysInMonth(now, "yyyy-MM-dd"); day > 0; day--) {
            signStates.add("2");
        }
        if (record.getFront_outdata() != null) {
            for (SignInRecordResultBean.FrontOutdataBean item : record.getFront_outdata()) {
                int day = Integer.parseInt(CommonUtils.parseDayOfMonth(item.getSIGN_DATE(), "yyyy-MM-dd"));
                // Each record entry overwrites its own day. For example, an entry on day 3 with
                // flag "1" sets index 2 to "1".
                signStates.set(day - 1, item.getSIGNIN_FLAG());
            }
        }
        SignCalendarAdapter adapter = new SignCalendarAdapter(this, signStates,
                CommonUtils.getWeekdayIndex(now.substring(0, 8) + "01 00:00:00"));
        adapter.setCurrentDay(today);
        calendarGrid.setAdapter(adapter);
        // Characters 5 to 7 are the month digits; parseInt drops a leading zero, so "03" shows as
        // 3.
        monthText.setText(now.substring(0, 4) + "年" + Integer.parseInt(now.substring(5, 7)) + "月");
        recordText.setText("已连续签到" + outparam.getCONTINUE_DAY() + "天，累计签到" + outparam.getSIGNIN_TOTAL_NUM()
                + "天，每天签到送" + outparam.getSEND_MINUTES() + "分钟");
        // Only today's flag "1" counts as signed. Any other state, including "2" when no record
        // entry exists, leaves the button enabled.
        boolean signed = "1".equals(signStates.get(today - 1));
        signInButton.setText(signed ? "今日已签到" : "立即签到");
        signInButton.setEnabled(!signed);
    }

    private void signIn() {
        // The button is disabled while the request runs so a second tap cannot send another.
        signInButton.setEnabled(false);
        SignInParamsBean params = new SignInParamsBean();
        params.setTime(SignUtils.getCurTime());
        params.setToken(user.getOutdata().getTOKEN());
        SignInTask task = new SignInTask().setParams(params);
        task.getResult().observeOn(AndroidSchedulers.mainThread()).subscribe(this::onSignIn, e -> {
            // Only a transport error re-enables the button here; after a server answer, loadRecord
            // sets it again.
            signInButton.setEnabled(true);
            ToastUtils.showShortToast("签到失败，请检查网络");
        });
        task.execute();
    }

    private void onSignIn(SignInResultBean result) {
        SignInResultBean.OutdataBean outdata = result.getOutdata();
        if (outdata != null && "SUCCESS".equals(outdata.getRESULT())) {
            // After a successful sign-in, DataLoader is asked to load again.
            DataLoader.getInstance(this).loadData();
            ContactDialogs.showDialogIfActive(new SignInMessageDialog(this,
                    "签到成功，获得" + outdata.getAMOUNT_MINUTES() + "分钟通话时长"), this);
        } else {
            ToastUtils.showShortToast(outdata == null ? "签到失败" : outdata.getRESULT_DESC());
        }
        // The record is read again after success and refusal alike, so the calendar and button
        // follow the server's state.
        loadRecord();
    }
}
