package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.common.AppConfig;
import com.daltavio.cn.ZhongyuYun.common.TaskDatabase;
import com.daltavio.cn.ZhongyuYun.event.DownloadProgressEvent;
import com.daltavio.cn.ZhongyuYun.network.HostConfig;
import com.daltavio.cn.ZhongyuYun.pojo.APPBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.NecessaryAppParamsBean;
import com.daltavio.cn.ZhongyuYun.request.AppListRequest;
import com.daltavio.cn.ZhongyuYun.request.TaskInfo;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.ui.widget.BtnProgressBar;
import com.daltavio.cn.ZhongyuYun.util.ApkUtils;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.DownloadManager;
import com.daltavio.cn.ZhongyuYun.util.SubscriptionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用推荐: the apps of one list of the app store (extra "id": "1402" necessary apps, "1501" hot
 * games), a page at a time (NecessaryAppTask through AppListRequest), each row with its download
 * button. A tap downloads the app through DownloadManager (at most three at once, the rest wait),
 * installs a downloaded one or opens an installed one; the rows' states come from DownloadManager's
 * queues and the download rows of TaskDatabase, read again when a download changed them
 * (AppConfig.isReGetDataFromDb).
 */
public class NecessaryAppActivity extends BaseAppCompatActivity {

    /** Apps a page, as the server pages them. */
    private static final int PAGE_SIZE = 10;
    /** TaskDatabase's status of a completed download; BtnProgressBar's states beside them. */
    private static final int STATUS_COMPLETED = 2;
    /**
     * These are BtnProgressBar's states. stateOf returns a TaskDatabase status as the button state
     * unchanged, so the two sets must share numbers: STATUS_COMPLETED and STATE_INSTALL are both
     * 2, so a completed download shows as install.
     */
    private static final int STATE_DOWNLOAD = 0, STATE_INSTALL = 2, STATE_OPEN = 3, STATE_PROGRESS = 4,
            STATE_WAITING = 5;

    private final SubscriptionManager subscriptions = new SubscriptionManager(this);
    private final List<APPBean.APPListBean> apps = new ArrayList<>();
    /**
     * Download rows keyed by app id. This map is always replaced whole from TaskDatabase and never
     * edited in place.
     */
    private Map<Integer, TaskInfo> tasks = new HashMap<>();
    private AppListRequest appRequest;
    private String listId;
    /**
     * onScroll fires many times while the last row stays shown. loading keeps it to one request at
     * a time, and lastPage stops requests once a short or failed page came.
     */
    private boolean loading, lastPage;
    private AppRowAdapter adapter;
    private TextView emptyView;
    private View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_necessary_app);
        ((TextView) findViewById(R.id.register_title)).setText("应用推荐");
        findViewById(R.id.register_goBack).setOnClickListener(v -> finish());
        listId = getIntent().getStringExtra("id");
        emptyView = (TextView) findViewById(R.id.empty_tv);
        progressView = findViewById(R.id.progress);
        ListView list = (ListView) findViewById(R.id.lv_necessary_app);
        adapter = new AppRowAdapter();
        list.setAdapter(adapter);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // the last row shown: the next page
                if (total > 0 && first + visible >= total) {
                    // This also fires on the first layout, once rows fill the list, which asks for
                    // more pages until the screen is full or lastPage is set.
                    loadPage();
                }
            }
        });
        EventBus.getDefault().register(this);
        // Read before the first page, so the first rows already show their download states.
        tasks = TaskDatabase.getInstance(this).getAllTasks();
        loadPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // an app installed meanwhile opens now
        adapter.notifyDataSetChanged();
    }

    /** Asks the server for the page after the apps shown. */
    private void loadPage() {
        // Without a list id no request is ever made, and the screen keeps its progress view.
        if (loading || lastPage || TextUtils.isEmpty(listId)) {
            return;
        }
        loading = true;
        NecessaryAppParamsBean params = new NecessaryAppParamsBean();
        params.setChannel("PUB_CHANNEL");
        params.setClientVersionId(CallDialManager.getVersionCode(this) + "");
        params.setId(listId);
        params.setModelId("303");
        params.setRegion("01");
        // The offset is the number of apps already shown. For example, after two full pages it is
        // "20".
        params.setOffSet(String.valueOf(apps.size()));
        appRequest = new AppListRequest().setParams(params);
        subscriptions.subscribe(appRequest.observe(), this::showPage);
        appRequest.load();
    }

    final void showPage(APPBean page) {
        loading = false;
        progressView.setVisibility(View.GONE);
        if (page == null || page.getList() == null) {
            // A failed answer also ends paging, so a later scroll never retries. The message shows
            // only when nothing was shown before.
            lastPage = true;
            if (apps.isEmpty()) {
                emptyView.setText("加载失败");
                emptyView.setVisibility(View.VISIBLE);
            }
            return;
        }
        // A page shorter than PAGE_SIZE is the last. 7 apps end paging. Exactly 10 asks once more,
        // and an empty page ends it.
        lastPage = page.getList().size() < PAGE_SIZE;
        for (APPBean.APPListBean bean : page.getList()) {
            // the row that its download's progress events name
            bean.setSeat(apps.size());
            apps.add(bean);
        }
        emptyView.setText("暂无应用");
        emptyView.setVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /** A download's progress, or its end (no bytes): the row shows it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadProgressEvent event) {
        // Events may name a seat from another list or one not loaded yet. Those are dropped.
        if (event.getSeat() < 0 || event.getSeat() >= apps.size()) {
            return;
        }
        APPBean.APPListBean bean = apps.get(event.getSeat());
        // The seat alone is not trusted: the app mark must match too, or a different list's
        // download would move this row.
        if (!TextUtils.equals(bean.getAppIdMark(), event.getAppIdMark())) {
            return;
        }
        bean.setSoFarBytes(event.getSoFarBytes());
        bean.setTotalBytes(event.getTotalBytes());
        // totalBytes 0 marks the end event. Only then is the database read again, not on every
        // progress tick.
        if (event.getTotalBytes() == 0) {
            // the download ended (done, failed or paused): its row in the database tells how
            tasks = TaskDatabase.getInstance(this).getAllTasks();
        }
        adapter.notifyDataSetChanged();
    }

    /** The button's state of an app: queued, downloading, downloaded, installed or not yet. */
    private int stateOf(APPBean.APPListBean bean) {
        // The flag is global and cleared by the first row that sees it, so the database is read
        // once, not once a row.
        if (AppConfig.isReGetDataFromDb) {
            AppConfig.isReGetDataFromDb = false;
            tasks = TaskDatabase.getInstance(this).getAllTasks();
        }
        // The queue checks come first, so an app being downloaded again shows progress even if an
        // older version is installed.
        if (DownloadManager.isWaiting(bean.getId())) {
            return STATE_WAITING;
        }
        if (DownloadManager.isDownloading(bean.getId())) {
            return STATE_PROGRESS;
        }
        if (!TextUtils.isEmpty(bean.getAppIdMark()) && ApkUtils.isPackageInstalled(this, bean.getAppIdMark())) {
            return STATE_OPEN;
        }
        TaskInfo task = tasks.get(bean.getId());
        if (task == null) {
            return STATE_DOWNLOAD;
        }
        // a completed download whose file is gone downloads again
        if (task.getStatus() == STATUS_COMPLETED && !ApkUtils.isFileMd5Matched(task.getPath(), task.getMd5())) {
            return STATE_DOWNLOAD;
        }
        // Any other stored status is passed to the button as it is. A completed row with a
        // matching file is 2, STATE_INSTALL.
        return task.getStatus();
    }

    private void onButtonClick(APPBean.APPListBean bean) {
        int state = stateOf(bean);
        if (state == STATE_OPEN) {
            ApkUtils.openApp(this, bean.getAppIdMark());
        } else if (state == STATE_INSTALL) {
            // STATE_INSTALL only comes from a stored task, so tasks holds this app's row here.
            ApkUtils.installApk(this, tasks.get(bean.getId()).getPath());
        } else if (state != STATE_WAITING) {
            DownloadManager.enqueueDownload(this, bean, TaskDatabase.getInstance(this));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // This is unregistered before the request is cancelled, so no progress event reaches the
        // destroyed screen.
        EventBus.getDefault().unregister(this);
        if (appRequest != null) {
            appRequest.cancel();
            appRequest.dispose();
        }
        super.onDestroy();
    }

    /** The rows: icon, name, kind, and the download button with its state. */
    private final class AppRowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public APPBean.APPListBean getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused. Everything shown, the click listener included, is set again on
            // every bind.
            View row = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_necessary_app, parent, false);
            APPBean.APPListBean bean = getItem(position);
            Glide.with(NecessaryAppActivity.this).load(HostConfig.imageUrl + "xfolder" + bean.getUrl())
                    .placeholder(R.mipmap.ic_load_default).into((ImageView) row.findViewById(R.id.iv_icon));
            ((TextView) row.findViewById(R.id.tv_name)).setText(bean.getName());
            ((TextView) row.findViewById(R.id.tv_type)).setText(bean.getTreePathName());
            BtnProgressBar button = (BtnProgressBar) row.findViewById(R.id.btn_download);
            int state = stateOf(bean);
            button.setIsInstalled(state);
            if (state == STATE_PROGRESS) {
                // a size not known (-1, a file sent in chunks) shows 0% until the download ends
                boolean sized = bean.getTotalBytes() > 0;
                // With total 1 and progress 0 the bar shows 0%. For a known size, e.g. 300 of 1200
                // bytes, it shows 25%.
                button.setTotalProgress(sized ? bean.getTotalBytes() : 1);
                button.setProgress(sized ? bean.getSoFarBytes() : 0);
            }
            button.setOnClickListener(v -> onButtonClick(bean));
            return row;
        }
    }
}
