/*
 * Holds one stored call's name, number, date, duration, type and place as plain fields with
 * getters and setters. No units, codes or checks are fixed here.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

/**
 * A call kept in the app's own database (FinalDb table of this class) besides the system call log.
 */
public class CallRecordCacheBean {

    private int id;
    private String name;
    private String number;
    /**
     * date and duration are longs, so values past int's 2,147,483,647 fit; the class stores
     * whatever the caller sets, with no conversion.
     */
    private long date;
    private long duration;
    private int type;
    private String place;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }
}
