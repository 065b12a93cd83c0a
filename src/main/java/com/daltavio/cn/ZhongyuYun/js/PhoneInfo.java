/*
 * Holds eight device strings that can only be written: every field has a setter and none has a
 * getter. A field whose setter never runs stays null rather than empty.
 */
package com.daltavio.cn.ZhongyuYun.js;

/**
 * The device as a web page gets it (do_type_phone_info).
 */
public class PhoneInfo {

    private String sysVersion;
    private String model;
    private String brand;
    private String imei;
    private String imsi;
    private String cid;
    private String mac;
    /**
     * ip is kept as a plain string, and nothing here checks its form.
     */
    private String ip;

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
