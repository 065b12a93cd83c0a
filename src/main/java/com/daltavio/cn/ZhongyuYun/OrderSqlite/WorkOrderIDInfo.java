package com.daltavio.cn.ZhongyuYun.OrderSqlite;

/**
 * The work-order service's answer to getWorkOrderId (read by XStream): the new order's id, with
 * the service's result code and message.
 */
public class WorkOrderIDInfo {

    /**
     * The names match the answer's elements, which XStream maps by name.
     */
    public String ERROR_ID;
    public String ERROR_MESS;
    public String WORK_ORDER_ID;
}
