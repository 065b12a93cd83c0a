/*
 * Holds one work order: device data, install outcome lists and client details, mapped by the
 * afinal annotations to the SQLite table myOrder. Construction stamps the local time and the app's
 * version name and puts the OS release into RUN_OPER_SYSTEM. InstallBusiness fills the order
 * through setters and hands it to OrderSubmitTask, then stores it through OrderSQLiteOperater when
 * submission fails. Most fields are public and also have plain getter and setter pairs. F03 to F05
 * and the MD5 lists are private and reachable only through their accessors.
 */
package com.daltavio.cn.ZhongyuYun.OrderSqlite;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.daltavio.cn.ZhongyuYun.common.AppApplicationLike;
import com.daltavio.cn.ZhongyuYun.webservice.CryptoUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 *
 * 自动下载安装业务
 */
@Table(name="myOrder")
public class LocalOrder {
    /**
     * afinal's primary key for the table; it stays 0 on a new object and, per its comment, is
     * filled by auto-increment when the row is stored.
     */
    @Id
    public int ID;//自增长

    public String WORK_ORDER_ID;//工单的编号
    public String CUST_NO;//客户的编号
    public String CUST_NAME;//客户的名称
    public String PAY_NO;//支付的账号
    /**
     * SERVICE_ID, MODEL_ID and CLIENT_TYPE start with fixed defaults that each order carries
     * unless a setter replaces them.
     */
    public String SERVICE_ID="3";
    public String MODEL_ID="303";
    public String PAY_METHOD;//缴费方式
    /**
     * PAY_RATE, IS_MONTH_CYCLE and the other int fields default to 0 when never set.
     */
    public int PAY_RATE;//缴费的费率
    public int IS_MONTH_CYCLE;//是否连续包月
    public String REMARK;//工单备注
    public String OPER_USER_ID;//操作用户id

    public String IMEI;//IMEI
    public String CURR_SYSTEM_VERSION;//当前系统版本
    public String RUN_OPER_SYSTEM="android";//系统
    /**
     * InstallBusiness sets this to Build.MODEL and F05 to Build.BRAND, while it leaves F04 unset.
     */
    private String F03;//手机型号
    private String F04;
    private String F05;//手机品牌
    /**
     * InstallBusiness sets 0 here just before storing an order whose submission did not succeed.
     */
    public int IS_OFFLINE_ORDER;//离线工单
    /**
     * Filled by the constructor, so it records when the object was built, not when it was
     * submitted or stored.
     */
    public String LOCAL_DATE;//客户端日期
    public int IS_LOCAL_DATE_ERROR;//本地日期是否出错
    /**
     * Each list is replaced whole by its setter, and InstallBusiness calls the setter only when it
     * has entries, so an empty outcome stays "" rather than null.
     */
    public String SUCCEE_APPS="";//安装成功的软件ID集合，以冒号（:）分隔。
    public String FAIL_APPS="";//安装失败的软件ID集合，以冒号（:）分隔。
    public String REPEAT_APPS="";//重复安装的软件ID集合，以冒号（:）分隔。
    public String SUB_OPER_USER_ID;//处理工号
    public String MOBILE_INST_ID;//手机安装ID
    public String CLIENT_TYPE="52";
    public String MOBILE_MAC_ADDR;//移动设备MAC（手机）(硬)
    public String MOBILE_CID;//移动设备CID
    public String LEV_CHANNEL_ID;//渠道一级
    public String IMSI;//用户ＩＭＳＩ号码
    public String MOBILE_NUM;//用户的手机号
    public String CLIENT_IP;//移动IP
    public String CLIENT_MAC;//移动MAC(软)
    public String PROD_RUN_VERSION;//客户端版本号

    public String COMMIT_LOCAL_DATE;//提交日期
    public int FAIL_COUNT;//失败数

    //MD5
    private String SUCCEE_APPS_MD5="";//安装成功软件MD5，以冒号（:）分隔。
    private String FAIL_APPS_MD5="";//安装失败软件MD5，以冒号（:）分隔。
    private String REPEAT_APPS_MD5="";//重复安装软件MD5，以冒号（:）分隔。

    public LocalOrder(){
        // SimpleDateFormat uses the default locale and time zone; the pattern gives a four-digit
        // year, two-digit month and day, and a 24-hour clock with seconds.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // java.sql.Date extends java.util.Date, so the formatter still prints hours, minutes and
        // seconds from the millisecond value.
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        setLOCAL_DATE(str);

        try {
            PackageManager manager;
            PackageInfo MainPackageInfo;
            // Looks up this app's own package; if it is not found, the exception is printed and
            // PROD_RUN_VERSION stays null.
            manager = AppApplicationLike.getAppContext().getApplicationContext().getPackageManager();
            MainPackageInfo = manager.getPackageInfo(AppApplicationLike.getAppContext().getApplicationContext().getPackageName(), 0);

            if(MainPackageInfo != null){
                // getVersionName repeats the lookup itself, so the value stored here is the
                // package's version name or "unknown".
                setPROD_RUN_VERSION(getVersionName());
            }

        }catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }

        // Replaces the "android" field default with the OS release string, so that is what
        // RUN_OPER_SYSTEM holds after construction.
        RUN_OPER_SYSTEM = Build.VERSION.RELEASE;
    }
    public String getVersionName() {
        // Any failure, including a missing package, is swallowed and leaves "unknown" as the
        // result.
        String version = "unknown";
        try {
            String packageName = AppApplicationLike.getAppContext().getApplicationContext().getPackageName();
            PackageManager pm = AppApplicationLike.getAppContext().getApplicationContext().getPackageManager();
            version = pm.getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
        }

        return version;
    }

    //自增长
    public int getID(){
        return this.ID;
    }
    public void setID(int ID){
        this.ID = ID;
    }

    /**
     * InstallBusiness reads this after submission to put it in the WorkOrderEvent, but never sets
     * it itself, so it is null unless set elsewhere.
     */
    public String getWORK_ORDER_ID(){
        return this.WORK_ORDER_ID;
    }
    public void setWORK_ORDER_ID(String WORK_ORDER_ID){
        this.WORK_ORDER_ID = WORK_ORDER_ID;
    }

    public String getCUST_NO(){
        return this.CUST_NO;
    }
    public void setCUST_NO(String CUST_NO){
        this.CUST_NO = CUST_NO;
    }

    public String getCUST_NAME(){
        return this.CUST_NAME;
    }
    public void setCUST_NAME(String CUST_NAME){
        this.CUST_NAME = CUST_NAME;
    }

    public String getPAY_NO(){
        return this.PAY_NO;
    }
    public void setPAY_NO(String PAY_NO){
        this.PAY_NO = PAY_NO;
    }

    public String getSERVICE_ID(){
        return this.SERVICE_ID;
    }
    public void setSERVICE_ID(String SERVICE_ID){
        this.SERVICE_ID = SERVICE_ID;
    }

    public String getPAY_METHOD(){
        return this.PAY_METHOD;
    }
    public void setPAY_METHOD(String PAY_METHOD){
        this.PAY_METHOD = PAY_METHOD;
    }

    public int getPAY_RATE(){
        return this.PAY_RATE;
    }
    public void setPAY_RATE(int PAY_RATE){
        this.PAY_RATE = PAY_RATE;
    }

    public int getIS_MONTH_CYCLE(){
        return this.IS_MONTH_CYCLE;
    }
    public void setIS_MONTH_CYCLE(int IS_MONTH_CYCLE){
        this.IS_MONTH_CYCLE = IS_MONTH_CYCLE;
    }

    public String getREMARK(){
        return this.REMARK;
    }
    public void setREMARK(String REMARK){
        this.REMARK = REMARK;
    }

    public String getOPER_USER_ID(){
        return this.OPER_USER_ID;
    }
    public void setOPER_USER_ID(String OPER_USER_ID){
        this.OPER_USER_ID = OPER_USER_ID;
    }

    public String getMODEL_ID(){
        return this.MODEL_ID;
    }
    public void setMODEL_ID(String MODEL_ID){
        this.MODEL_ID = MODEL_ID;
    }

    public String getIMEI(){
        return this.IMEI;
    }
    public void setIMEI(String IMEI){
        this.IMEI = IMEI;
    }

    public String getCURR_SYSTEM_VERSION(){
        return this.CURR_SYSTEM_VERSION;
    }
    public void setCURR_SYSTEM_VERSION(String CURR_SYSTEM_VERSION){
        this.CURR_SYSTEM_VERSION = Build.VERSION.RELEASE;
    }

    public String getRUN_OPER_SYSTEM(){
        return this.RUN_OPER_SYSTEM;
    }
    public void setRUN_OPER_SYSTEM(String RUN_OPER_SYSTEM){
        this.RUN_OPER_SYSTEM = RUN_OPER_SYSTEM;
    }

    public int getIS_OFFLINE_ORDER(){
        return this.IS_OFFLINE_ORDER;
    }
    public void setIS_OFFLINE_ORDER(int IS_OFFLINE_ORDER){
        this.IS_OFFLINE_ORDER = IS_OFFLINE_ORDER;
    }

    public String getLOCAL_DATE(){
        return this.LOCAL_DATE;
    }
    public void setLOCAL_DATE(String LOCAL_DATE){
        this.LOCAL_DATE = LOCAL_DATE;
    }

    public int getIS_LOCAL_DATE_ERROR(){
        return this.IS_LOCAL_DATE_ERROR;
    }
    public void setIS_LOCAL_DATE_ERROR(int IS_LOCAL_DATE_ERROR){
        this.IS_LOCAL_DATE_ERROR = IS_LOCAL_DATE_ERROR;
    }

    public String getSUB_OPER_USER_ID(){
        return this.SUB_OPER_USER_ID;
    }
    public void setSUB_OPER_USER_ID(String SUB_OPER_USER_ID){
        this.SUB_OPER_USER_ID = SUB_OPER_USER_ID;
    }

    public String getCLIENT_TYPE(){
        return this.CLIENT_TYPE;
    }
    public void setCLIENT_TYPE(String CLIENT_TYPE){
        this.CLIENT_TYPE = CLIENT_TYPE;
    }

    public String getMOBILE_MAC_ADDR(){
        return this.MOBILE_MAC_ADDR;
    }
    public void setMOBILE_MAC_ADDR(String MOBILE_MAC_ADDR){
        this.MOBILE_MAC_ADDR = MOBILE_MAC_ADDR;
    }

    public String getMOBILE_INST_ID(){
        return this.MOBILE_INST_ID;
    }
    public void setMOBILE_INST_ID(String MOBILE_INST_ID){
        this.MOBILE_INST_ID = MOBILE_INST_ID;
    }

    public String getLEV_CHANNEL_ID(){
        return this.LEV_CHANNEL_ID;
    }
    public void setLEV_CHANNEL_ID(String LEV_CHANNEL_ID){
        this.LEV_CHANNEL_ID = LEV_CHANNEL_ID;
    }

    public String getIMSI(){
        return this.IMSI;
    }
    public void setIMSI(String IMSI){
        this.IMSI = IMSI;
    }

    public String getMOBILE_NUM(){
        return this.MOBILE_NUM;
    }
    public void setMOBILE_NUM(String MOBILE_NUM){
        this.MOBILE_NUM = MOBILE_NUM;
    }

    public String getCLIENT_IP(){
        return this.CLIENT_IP;
    }
    public void setCLIENT_IP(String CLIENT_IP){
        this.CLIENT_IP = CLIENT_IP;
    }

    public String getCLIENT_MAC(){
        return this.CLIENT_MAC;
    }
    public void setCLIENT_MAC(String CLIENT_MAC){
        this.CLIENT_MAC = CLIENT_MAC;
    }

    public String getPROD_RUN_VERSION(){
        return this.PROD_RUN_VERSION;
    }
    public void setPROD_RUN_VERSION(String PROD_RUN_VERSION){
        this.PROD_RUN_VERSION = PROD_RUN_VERSION;
    }

    /**
     * Returns the colon-joined ids, for example "3:8" after successes for ids 3 and 8, or the ""
     * default when never set.
     */
    public String getSUCCEE_APPS(){
        return this.SUCCEE_APPS;
    }
    public void setSUCCEE_APPS(String SUCCEE_APPS){
        this.SUCCEE_APPS = SUCCEE_APPS;
    }

    public String getFAIL_APPS(){
        return this.FAIL_APPS;
    }
    public void setFAIL_APPS(String FAIL_APPS){
        this.FAIL_APPS = FAIL_APPS;
    }

    public String getREPEAT_APPS(){
        return this.REPEAT_APPS;
    }
    public void setREPEAT_APPS(String REPEAT_APPS){
        this.REPEAT_APPS = REPEAT_APPS;
    }

    public String getCOMMIT_LOCAL_DATE(){
        return this.COMMIT_LOCAL_DATE;
    }
    public void setCOMMIT_LOCAL_DATE(String COMMIT_LOCAL_DATE){
        this.COMMIT_LOCAL_DATE = COMMIT_LOCAL_DATE;
    }

    public String getMOBILE_CID(){
        return this.MOBILE_CID;
    }
    public void setMOBILE_CID(String MOBILE_CID){
        this.MOBILE_CID = MOBILE_CID;
    }

    public int getFAIL_COUNT(){
        return this.FAIL_COUNT;
    }
    public void setFAIL_COUNT(int FAIL_COUNT){
        this.FAIL_COUNT = FAIL_COUNT;
    }

    private String encode(String unenStr){
        String str = unenStr;
        try {
            str = CryptoUtil.cryptStringByDES(CryptoUtil.ENCRYPT_MODE, unenStr, CryptoUtil.deskeyS,
                    CryptoUtil.desIvS);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return str;
    }
    private String decode(String enStr){
        String str = enStr;
        try {
            str = CryptoUtil.cryptStringByDES(CryptoUtil.DECRYPT_MODE, enStr, CryptoUtil.deskeyS,
                    CryptoUtil.desIvS);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * The MD5 fields are private, so code outside this class must go through these accessors.
     */
    public String getSUCCEE_APPS_MD5(){
        return this.SUCCEE_APPS_MD5;
    }
    public void setSUCCEE_APPS_MD5(String SUCCEE_APPS_MD5){
        this.SUCCEE_APPS_MD5 = SUCCEE_APPS_MD5;
    }

    public String getFAIL_APPS_MD5(){
        return this.FAIL_APPS_MD5;
    }
    public void setFAIL_APPS_MD5(String FAIL_APPS_MD5){
        this.FAIL_APPS_MD5 = FAIL_APPS_MD5;
    }

    public String getREPEAT_APPS_MD5(){
        return this.REPEAT_APPS_MD5;
    }
    public void setREPEAT_APPS_MD5(String REPEAT_APPS_MD5){
        this.REPEAT_APPS_MD5 = REPEAT_APPS_MD5;
    }

    public String getF03(){
        return F03;
    }
    public void setF03(String F03){
        this.F03 = F03;
    }

    public String getF05(){
        return F05;
    }
    public void setF05(String F05){
        this.F05 = F05;
    }


    public String getF04(){
        return F04;
    }
    public void setF04(String F04){
        this.F04 = F04;
    }
}
