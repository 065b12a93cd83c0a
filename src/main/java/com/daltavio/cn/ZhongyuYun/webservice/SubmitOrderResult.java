/*
 * Holds the fields read from the order-commit reply by XMLTool.XmlToSubmitOrderResult.
 */
package com.daltavio.cn.ZhongyuYun.webservice;

public class SubmitOrderResult {
    public String ERROR_ID;
    public String ERROR_MESS;
    public String WORK_ORDER_ID;
    public String WORK_ORDER_CODE;
}
