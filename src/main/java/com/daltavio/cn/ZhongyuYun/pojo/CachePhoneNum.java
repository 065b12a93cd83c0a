/*
 * SQLite row, mapped through afinal's annotations, that pairs a phone number with the local time
 * at which the object was built.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

import java.sql.Date;
import java.text.SimpleDateFormat;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "BMTalkPhoneNum")
public class CachePhoneNum {
    @Id
    public int ID;
    public String PHONE_NUM;
    public String LOCAL_DATE;

    /**
     * Formats the current time in the default time zone as yyyy-MM-dd HH:mm:ss, so a caller that
     * only sets PHONE_NUM still gets a dated row.
     */
    public CachePhoneNum() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = format.format(date);
        setLOCAL_DATE(time);
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getPHONE_NUM() {
        return PHONE_NUM;
    }

    public void setPHONE_NUM(String PHONE_NUM) {
        this.PHONE_NUM = PHONE_NUM;
    }

    public String getLOCAL_DATE() {
        return LOCAL_DATE;
    }

    public void setLOCAL_DATE(String LOCAL_DATE) {
        this.LOCAL_DATE = LOCAL_DATE;
    }
}
