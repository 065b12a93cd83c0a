/*
 * Submits one stored order to the web service and records whether the commit succeeded. A caller
 * sets the order with setOrder, runs execute, then reads isSubmitSuc and getOrder; setOrder and
 * execute both return this so the calls can chain. Submission reuses the order's WORK_ORDER_ID
 * when it has one or else fetches a new one, fills in a missing client MAC and IP, then commits.
 */
package com.daltavio.cn.ZhongyuYun.webservice;

import android.util.Log;

import com.google.gson.Gson;
import com.daltavio.cn.ZhongyuYun.OrderSqlite.LocalOrder;
import com.daltavio.cn.ZhongyuYun.common.AppApplicationLike;
import com.daltavio.cn.ZhongyuYun.util.CommonUtils;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;

public class OrderSubmitTask {

    private WebService mWebServices = new WebService();

    private LocalOrder order;


    /**
     * Starts false and becomes true only when a commit returns 0; execute does not reset it before
     * working.
     */
    private boolean isSubmitSuc = false;



    public OrderSubmitTask  setOrder(LocalOrder order){
        this.order = order;
        return  this;
    }

    public boolean isSubmitSuc(){
        return  isSubmitSuc;
    }

    public LocalOrder getOrder(){
        return  order;
    }

    private void sumbitOrder(){
        if (order != null){
            Log.d("kkk",new Gson().toJson(order));
            // An order kept after a failed commit already has its id and is committed again with it.
            String id = order.getWORK_ORDER_ID();
            if (id == null || id.equals("")){
                id = mWebServices.GetOrderId();
            }
            {
                // If no id could be obtained, nothing is committed and isSubmitSuc keeps its
                // current value, which is false on a new task.
                if (id != null){
                    order.setWORK_ORDER_ID(id);

                    if (order.getCLIENT_MAC() == null || order.getCLIENT_MAC().equals("")){
                        order.setCLIENT_MAC(CommonUtils.getMacAddress(AppApplicationLike.getAppContext()));
                    }
                    if (order.getCLIENT_IP() == null || order.getCLIENT_IP().equals("")){
                        order.setCLIENT_IP(CommonUtils.getLocalIpAddress());
                    }
                    int result = mWebServices.CommitOrder(order);
                    // A result of -1 counts as a failure and raises FAIL_COUNT by one, 0 is
                    // success, and any other code is a failure that leaves FAIL_COUNT unchanged.
                    if ( result == -1){
                        order.setFAIL_COUNT(order.getFAIL_COUNT()+1);
                        isSubmitSuc = false;
                    }else if (result == 0){
                        isSubmitSuc = true;
                        LogUtil.logError("OrderSubmitTask","提交工单成功");
                    }else{
                        isSubmitSuc = false;
                    }
                }
            }
        }else {
            isSubmitSuc = false;
        }
    }

    public OrderSubmitTask execute() {
        sumbitOrder();
        return this;
    }




}
