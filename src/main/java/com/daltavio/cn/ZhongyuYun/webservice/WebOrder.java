/*
 * Flat holder for an order as it is sent to the web service; XMLTool.LocalOrderToXml writes it
 * under a ROOT element with each field name as a tag. Several fields start with fixed values
 * (service, model, operating system, client type), and APP_INSTALL_INFO starts as a new object
 * rather than null.
 */
package com.daltavio.cn.ZhongyuYun.webservice;

import com.daltavio.cn.ZhongyuYun.OrderSqlite.APP_INSTALL_INFO;

public class WebOrder {

    public String  SERVICE_ID = "3";
    public String MODEL_ID =  "187";
    public String PROD_RUN_VERSION;
    public String RUN_OPER_SYSTEM  = "android";
    public String  CLIENT_IP;
    public String MOBILE_MAC_ADDR;
    public String CLIENT_MAC;
    public String MOBILE_INST_ID;
    public String IMSI;
    public String  CLIENT_TYPE = "19";
    public String DOWNLOAD_APPS;
    public String DOWNLOAD_APPRPS;
    public String WORK_ORDER_ID;
    public String  CURR_SYSTEM_VERSION;
    public String CUST_NO;
    public String CUST_NAME;
    public String MOBILE_NUM;
    public String PAY_NO;
    public String REMARK;
    public String SUB_OPER_USER_ID;
    public String OPER_USER_ID;
    /**
     * Kept off the wire: LocalOrderToXml cuts the <ID>…</ID> element out of the generated XML.
     */
    public Long ID;
    public int IS_LOCAL_DATE_ERROR;
    public String LOCAL_DATE;
    public String LEV_CHANNEL_ID;
    public String MOBILE_CID;
    public int IS_OFFLINE_ORDER;
    public int IS_MONTH_CYCLE;
    public String IMEI;
    public String PAY_METHOD;
    public int PAY_RATE;
    public String F03;
    public String F04;
    public String F05;
    public APP_INSTALL_INFO APP_INSTALL_INFO = new APP_INSTALL_INFO();
}
