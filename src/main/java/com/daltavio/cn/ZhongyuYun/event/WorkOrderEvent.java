package com.daltavio.cn.ZhongyuYun.event;

/**
 * Result of asking for a work order for an action ("TYPE_ACTION_PRIZE_TASK_OTHER"), with the order id and the app's md5.
 */
public class WorkOrderEvent {

    /**
     * Lets receivers ignore orders that were asked for other actions.
     */
    private final String action;
    private final boolean success;
    /**
     * Kept as given along with md5; neither is checked against success.
     */
    private final String workOrderId;
    private final String md5;

    public WorkOrderEvent(String action, boolean success, String workOrderId, String md5) {
        this.action = action;
        this.success = success;
        this.workOrderId = workOrderId;
        this.md5 = md5;
    }

    public String getAction() {
        return action;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getWorkOrderId() {
        return workOrderId;
    }

    public String getMd5() {
        return md5;
    }
}
