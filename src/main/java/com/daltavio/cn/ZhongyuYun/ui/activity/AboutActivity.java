/*
 * Shows an about screen: a header titled with the about label and its next-step button hidden, a
 * version line, and a vertical RecyclerView of four menu rows. initUI looks up the views and must
 * run before initData, which builds the row list, binds it through AboutAdapter and routes row
 * clicks to onItemClick. Only a row's position picks its action, so the order of rows in initData
 * and the cases in onItemClick must stay in step.
 */
package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.pojo.AboutBean;
import com.daltavio.cn.ZhongyuYun.ui.adapter.AboutAdapter;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.ui.fragment.UpdateChecker;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import java.util.ArrayList;

// 关于页面
public class AboutActivity extends BaseAppCompatActivity {

    private TextView versionText;
    private RecyclerView aboutRecyclerView;
    private LinearLayoutManager layoutManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_main);

        // initData uses aboutRecyclerView, which is only assigned in initUI, so swapping these two
        // calls would make initData fail on a null field.
        initUI();
        initData();
    }

    /**
     * 实例化页面布局
     */
    private void initUI() {

        // 标题
        TextView titleName = findViewById(R.id.register_title);
        titleName.setText("关于");
        // 下一步
        TextView nextStep = findViewById(R.id.register_next);
        nextStep.setVisibility(View.GONE);
        // 返回
        ImageView com_back = findViewById(R.id.register_goBack);

        com_back.setOnClickListener(v -> this.onBackClick(v));
        // 当前版本
        versionText = findViewById(R.id.ab_versions);
        // The label is a fixed prefix followed directly by the version string from
        // CallDialManager, with no separator between them.
        versionText.setText("蜂云电话" + CallDialManager.getInstance().getVersion());

        // 界面列表
        aboutRecyclerView = findViewById(R.id.about_rv);
        layoutManager = new LinearLayoutManager(this);
        aboutRecyclerView.setLayoutManager(layoutManager);
    }

    // 当返回按钮被点击
    final void onBackClick(View view) {
        finish();
    }

    /**
     * 初始化界面数据
     */
    private void initData() {
        AboutBean checkUpdate = new AboutBean("检查更新");
        AboutBean useGuide = new AboutBean("使用引导");
        AboutBean helpCenter = new AboutBean("帮助中心");
        AboutBean applyService = new AboutBean("服务协议");

        // Row positions follow insertion order: 0 is the update check, 1 the guide, 2 the help
        // center and 3 the service terms, and onItemClick relies on exactly this order.
        ArrayList<AboutBean> aboutList = new ArrayList<>();
        aboutList.add(checkUpdate);
        aboutList.add(useGuide);
        aboutList.add(helpCenter);
        aboutList.add(applyService);
        AboutAdapter aboutAdapter = new AboutAdapter(this, aboutList);
        aboutRecyclerView.setAdapter(aboutAdapter);
        aboutRecyclerView.getAdapter().notifyDataSetChanged();
        aboutAdapter.setOnItemClickListener((v, pos) -> this.onItemClick(v, pos));
    }

    /**
     * 关于菜单被点击
     *
     * @param view
     * @param pos
     */
    final void onItemClick(View view, int pos) {
        Bundle mBundle;
        // Each handled position opens another screen, except position 0, which runs the update
        // check without leaving this activity.
        switch (pos) {
            case 0:
                UpdateChecker.checkUpdate(this);
                break;
            case 1:
                // The guide screen receives a string extra whose key and value are both
                // isOtherActivity.
                mBundle = new Bundle();
                mBundle.putString("isOtherActivity", "isOtherActivity");
                openActivity(GuideActivity.class, mBundle);
                break;
            case 2:
                openActivity(HelpActivity.class);
                break;
            case 3:
                openActivity(ClauseActivity.class);
                break;
            case 4:
                openActivity(UserFeedBackActivity.class);
                break;
        }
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
