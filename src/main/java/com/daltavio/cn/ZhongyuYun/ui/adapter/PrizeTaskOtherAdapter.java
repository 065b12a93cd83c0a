package com.daltavio.cn.ZhongyuYun.ui.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.OrderSqlite.InstallBusiness;
import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.common.TaskDatabase;
import com.daltavio.cn.ZhongyuYun.event.DownloadProgressEvent;
import com.daltavio.cn.ZhongyuYun.event.DownloadStateEvent;
import com.daltavio.cn.ZhongyuYun.event.PrizeTaskActionEvent;
import com.daltavio.cn.ZhongyuYun.pojo.APPBean;
import com.daltavio.cn.ZhongyuYun.pojo.ActivitiesListWithStateResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.AppDownloadInfoResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.PrizeTaskOtherInfo;
import com.daltavio.cn.ZhongyuYun.request.TaskInfo;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.ui.widget.DownloadPrizeTaskProgressButton;
import com.daltavio.cn.ZhongyuYun.util.DownloadManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The prize-task screen's "other tasks": each an app to install, with its reward and a button
 * that follows the app (download through DownloadManager, install, reward). Once the app is installed, its install is
 * reported as a work order (InstallBusiness); the screen claims the reward with the order's id.
 */
public class PrizeTaskOtherAdapter extends RecyclerView.Adapter<PrizeTaskOtherAdapter.Holder> {

    private final BaseAppCompatActivity mActivity;
    private ArrayList<PrizeTaskOtherInfo> mInfos;
    private ActivitiesListWithStateResultBean.DatasBean mTask;
    /** The packages whose install this list has reported. */
    private final Set<String> mReported = new HashSet<>();

    public PrizeTaskOtherAdapter(BaseAppCompatActivity activity, ArrayList<PrizeTaskOtherInfo> infos,
                                 ActivitiesListWithStateResultBean.DatasBean task) {
        mActivity = activity;
        mInfos = infos;
        mTask = task;
    }

    public void setData(ArrayList<PrizeTaskOtherInfo> infos, ActivitiesListWithStateResultBean.DatasBean task) {
        mInfos = infos;
        mTask = task;
    }

    /** Tells the screen of an app installed (DownloadStateEvent, state 8), while the list is shown. */
    private final BroadcastReceiver mInstallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The package name is the scheme-specific part of the "package:" data URI, so an
            // intent without data is ignored.
            if (intent.getData() != null) {
                EventBus.getDefault().post(new DownloadStateEvent(intent.getData().getSchemeSpecificPart(), 8));
            }
        }
    };

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // ACTION_PACKAGE_ADDED intents carry a package: URI. A filter with no data scheme would
        // not match them.
        filter.addDataScheme("package");
        mActivity.registerReceiver(mInstallReceiver, filter);
        EventBus.getDefault().register(this);
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // registered already, with the adapter
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The listener removes itself so the receiver and the bus registration are undone
                // once.
                v.removeOnAttachStateChangeListener(this);
                mActivity.unregisterReceiver(mInstallReceiver);
                EventBus.getDefault().unregister(PrizeTaskOtherAdapter.this);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mInfos.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mActivity).inflate(R.layout.adapter_prize_task_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final PrizeTaskOtherInfo info = mInfos.get(position);
        AppDownloadInfoResultBean.ListBean app = info.getAppInfo();
        holder.name.setText(app.getName());
        holder.content.setText("下载安装" + app.getName());
        holder.reward.setText("+" + app.getSendValue() + "分钟");
        holder.button.setMainColor(0xFFFF9800);
        holder.button.setDoneColor(0xFF9E9E9E);
        // The button draws the row's stored state and percentage. Clicks read the state at click
        // time through info, not at bind time.
        holder.button.applyButtonState(info.getState(), info.getProgress());
        holder.button.setOnClickListener(v -> onButtonClick(info));
    }

    private void onButtonClick(PrizeTaskOtherInfo info) {
        switch (info.getState()) {
            // States 0, 6 and 7 all start the download again. Any other state, such as 4 while
            // downloading or 9, ignores the click.
            case 0:
            case 6:
            case 7:
                // The row goes to 4 and is redrawn before the download is queued, so the button
                // changes at once.
                info.setState(4);
                notifyDataSetChanged();
                DownloadManager.enqueueDownload(mActivity, toAppBean(info.getAppInfo()), TaskDatabase.getInstance(mActivity));
                break;
            case 8:
                reportInstall(info.getAppInfo());
                break;
            default:
                break;
        }
    }

    /** The app as the download manager takes it (with no file named, it asks the app store for it). */
    private static APPBean.APPListBean toAppBean(AppDownloadInfoResultBean.ListBean app) {
        APPBean.APPListBean bean = new APPBean.APPListBean();
        // An id that is not a decimal integer makes parseInt throw NumberFormatException.
        bean.setId(Integer.parseInt(app.getId()));
        bean.setAppId(app.getAppId());
        bean.setAppIdMark(app.getAppIdMark());
        bean.setName(app.getName());
        bean.setHalfUrl(app.getHalfUrl());
        bean.setMd5(app.getMd5());
        bean.setVersionCode(app.getVersionCode());
        return bean;
    }

    /**
     * Reports the app's install as a work order; the screen waits for the order (WorkOrderEvent)
     * with its loading dialog.
     */
    private void reportInstall(AppDownloadInfoResultBean.ListBean app) {
        // The dialog is shown before the order is submitted, so it is up while the order is
        // pending.
        EventBus.getDefault().post(new PrizeTaskActionEvent("PRIZE_TASK_DIALOG_SHOW", null));
        InstallBusiness business = new InstallBusiness(null);
        business.AddInstalledInfo(app.getAppId(), app.getMd5(), app.getAppIdMark(), true);
        business.submitOnlineOrder();
    }

    /**
     * A change of an app's download or install (by its package): the row's button follows it, and
     * an app just installed is reported.
     */
    public void onDownloadStateChanged(DownloadStateEvent event) {
        for (PrizeTaskOtherInfo info : mInfos) {
            // A row already in state 9 keeps it, whatever the event says.
            if (TextUtils.equals(info.getAppInfo().getAppIdMark(), event.getAppIdMark()) && info.getState() != 9) {
                info.setState(event.getState());
                // once for each install heard of (the list may already show the app installed)
                if (event.getState() == 8 && mReported.add(event.getAppIdMark())) {
                    reportInstall(info.getAppInfo());
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A download's progress: the row shows its percentage; at its end (no bytes) the row offers to
     * install the file, or to try again when the download failed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadProgressEvent event) {
        for (PrizeTaskOtherInfo info : mInfos) {
            // Rows already at 8 or above ignore progress events.
            if (!TextUtils.equals(info.getAppInfo().getAppIdMark(), event.getAppIdMark()) || info.getState() >= 8) {
                continue;
            }
            if (event.getTotalBytes() != 0) {
                // a size not known (-1, a file sent in chunks) shows 0% until the download ends
                info.setState(4);
                // The multiplication is done in long before the division, e.g. 512 of 2048 bytes
                // gives 25. A size of 0 never reaches this division.
                info.setProgress(event.getTotalBytes() > 0 ? (int) (event.getSoFarBytes() * 100L / event.getTotalBytes()) : 0);
            } else {
                TaskInfo download = TaskDatabase.getInstance(mActivity).getTaskByPackage(event.getAppIdMark());
                // With the stored download at status 2 the row goes to 7. With no stored download,
                // or any other status, it goes to 6.
                info.setState(download != null && download.getStatus() == 2 ? 7 : 6);
            }
        }
        notifyDataSetChanged();
    }

    /** The app of this list whose file has this md5, or null. */
    public AppDownloadInfoResultBean.ListBean getAppInfoByMd5(String md5) {
        // The first row whose md5 matches wins. A null md5 matches a row whose md5 is null too.
        for (PrizeTaskOtherInfo info : mInfos) {
            if (TextUtils.equals(info.getAppInfo().getMd5(), md5)) {
                return info.getAppInfo();
            }
        }
        return null;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView content;
        final TextView reward;
        final DownloadPrizeTaskProgressButton button;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            content = (TextView) view.findViewById(R.id.content);
            reward = (TextView) view.findViewById(R.id.reward);
            button = (DownloadPrizeTaskProgressButton) view.findViewById(R.id.btn);
        }
    }
}
