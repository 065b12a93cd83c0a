/*
 * Collects each app's install outcome into colon-joined id and MD5 strings, then builds a
 * LocalOrder from them plus device data and submits it. AddInstalledInfo is called once per app
 * and sorts it into success, repeat or failure. submitOnlineOrder is called afterwards and reads
 * the accumulated strings. Submission runs on a new thread. If it does not succeed, the order is
 * saved to the local SQLite store. Either way a WorkOrderEvent is posted on EventBus.
 */
package com.daltavio.cn.ZhongyuYun.OrderSqlite;

import android.content.Context;
import android.os.Build;

import com.daltavio.cn.ZhongyuYun.common.AppApplicationLike;
import com.daltavio.cn.ZhongyuYun.event.WorkOrderEvent;
import com.daltavio.cn.ZhongyuYun.js.PhoneInfoUtil;
import com.daltavio.cn.ZhongyuYun.webservice.OrderSubmitTask;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 自动下载安装业务
 * 工单
 */

public class InstallBusiness {
    private boolean isDT = false;

    private String mFailedSofts = null;
    private String mSuccessededSofts = null;
    private String mReapeatSofts = null;

    //md5
    private String SucMd5;
    private String FaildMd5;
    private String RepeatMd5;

    /**
     * Set by submitOnlineOrder and read later by its background thread, so the thread uses
     * whatever this field holds when it runs.
     */
    LocalOrder mOrder;
    /**
     * Package names that count as repeats; when the list is null, no install is classed as a
     * repeat.
     */
    private List<String> mPackageNamelist;
    public InstallBusiness( List<String> packageNamelist){
        mPackageNamelist = packageNamelist;
    }

    /**
     * 添加软件安装记录，用于提交工单
     * @param SoftId
     * @param softMd5
     * @param packageName
     * @param result
     */
    public void AddInstalledInfo(int SoftId,String softMd5, String packageName, boolean result){
       // A successful install whose package is in the list becomes a repeat, otherwise a success;
       // a failed install is recorded as failed whatever its package. Example: ids 7 then 9 both
       // failing give the failed id string "7:9".
       if(result){
           if(mPackageNamelist != null && mPackageNamelist.contains(packageName)){
                  addReapeatSofts(""+ SoftId,softMd5);
           }else{
               addSuccessededSofts(""+ SoftId,softMd5);
           }
       }else{
           addFailedSofts(""+ SoftId,softMd5);
       }
    }

    /**
     * The first entry starts the string and later ones are appended after a colon, so the id and
     * MD5 strings line up position by position.
     */
    private void addFailedSofts(String id,String md5){
        if(id == null)
            return;

        if(mFailedSofts == null)
            mFailedSofts = id;
        else
            mFailedSofts += ":" + id;

        if(FaildMd5 == null)
            FaildMd5 = md5;
        else
            FaildMd5 += ":" + md5;
    }
    /**
     * Same joining rule as the failed list, applied to successes.
     */
    private void addSuccessededSofts(String id,String md5){
        if(id == null)
            return;

        if(mSuccessededSofts == null)
            mSuccessededSofts = id;
        else
            mSuccessededSofts += ":" + id;

        if(SucMd5 == null)
            SucMd5 = md5;
        else
            SucMd5 += ":" + md5;
    }
    /**
     * Same joining rule as the failed list, applied to repeats.
     */
    private void addReapeatSofts(String id,String md5){
        if(id == null)
            return;

        if(mReapeatSofts == null)
            mReapeatSofts = id;
        else
            mReapeatSofts += ":" + id;

        if(RepeatMd5 == null)
            RepeatMd5 = md5;
        else
            RepeatMd5 += ":" + md5;
    }
    /**
     * 提交工单
     */
    public LocalOrder submitOnlineOrder() {
        // Any exception while building the order is printed and swallowed, and then no thread is
        // started; the returned value may be null or the order from an earlier call if the failure
        // comes before a new order is created.
        try{
            Context context = AppApplicationLike.getAppContext().getApplicationContext();
            mOrder = new LocalOrder();

            String IMEI = PhoneInfoUtil.getIMEI();
            String IMSI = PhoneInfoUtil.getIMSI(context);
            String MAC = PhoneInfoUtil.getWifiMac(context);
            String CID = PhoneInfoUtil.getCid();
            PhoneInfoUtil.getSysVersion();

            // IMEI and CID are set only when non-null, while IMSI and MAC are stored exactly as
            // returned.
            if (IMEI != null) {
                mOrder.setIMEI(IMEI);
            }
            if (CID != null) {
                mOrder.setMOBILE_CID(CID);
            }
            mOrder.setIMSI(IMSI);
            mOrder.setMOBILE_MAC_ADDR(MAC);
            mOrder.setCURR_SYSTEM_VERSION(Build.VERSION.RELEASE);
            mOrder.setOPER_USER_ID("000000");
            mOrder.setF03(Build.MODEL);
            mOrder.setF05(Build.BRAND);
            mOrder.setCUST_NAME("demo_customer");
            // Each list is copied only if something was recorded; otherwise the order keeps its
            // empty-string default.
            if (mFailedSofts != null)
                mOrder.setFAIL_APPS(mFailedSofts);
            if (mReapeatSofts != null)
                mOrder.setREPEAT_APPS(mReapeatSofts);
            if (mSuccessededSofts != null)
                mOrder.setSUCCEE_APPS(mSuccessededSofts);

            if(SucMd5 != null)
                mOrder.setSUCCEE_APPS_MD5(SucMd5);
            if(FaildMd5 != null)
                mOrder.setFAIL_APPS_MD5(FaildMd5);
            if(RepeatMd5 != null)
                mOrder.setREPEAT_APPS_MD5(RepeatMd5);

            // The order is returned before this thread finishes, so the caller learns the submit
            // outcome from the posted event, not from the return value.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OrderSubmitTask submitTask = new OrderSubmitTask();
                    submitTask.setOrder(mOrder).execute();
                    // When submission does not succeed, the order is marked with IS_OFFLINE_ORDER
                    // 0 and inserted into the local database.
                    if(!submitTask.isSubmitSuc()){
                        mOrder.setIS_OFFLINE_ORDER(0);
                        OrderSQLiteOperater.GetInstance().InsertOrder(mOrder);
                    }
                    // The prize-task screen hears of the order, with its id once the service gave one.
                    EventBus.getDefault().post(new WorkOrderEvent("TYPE_ACTION_PRIZE_TASK_OTHER",
                            submitTask.isSubmitSuc(), mOrder.getWORK_ORDER_ID(), SucMd5));
                }
            }).start();
       }catch(Exception e){
                e.printStackTrace();
            }

            return mOrder;
    }
}
