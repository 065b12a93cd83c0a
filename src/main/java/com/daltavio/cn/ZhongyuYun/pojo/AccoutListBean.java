/*
 * Holds one list entry's values: a title, money and sendMoney amounts, an image id and several
 * string codes. Each sits behind a plain get/set pair that stores or returns the field as is, with
 * no checks or derived values.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

public class AccoutListBean {
    private String title;
    /**
     * Kept as text, as is sendMoney below; nothing here parses or checks either value as a number.
     */
    private String money;
    /**
     * An int, so it reads 0 until setImgRes is called, while every String field here reads null
     * until set.
     */
    private int imgRes;
    private String rechargeType;
    private String taocanId;
    private String memo;
    private String taocanType;

    public String getZouqi() {
        return zouqi;
    }

    public void setZouqi(String zouqi) {
        this.zouqi = zouqi;
    }

    private String zouqi;

    public String getTaocanType() {
        return taocanType;
    }

    public void setTaocanType(String taocanType) {
        this.taocanType = taocanType;
    }



    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getTaocanId() {
        return taocanId;
    }

    public void setTaocanId(String taocanId) {
        this.taocanId = taocanId;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getSendMoney() {
        return sendMoney;
    }

    public void setSendMoney(String sendMoney) {
        this.sendMoney = sendMoney;
    }

    private String sendMoney;



    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
