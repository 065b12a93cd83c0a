/*
 * Describes one call-log entry (id, contact name, number, date, duration, type, place and lookup
 * key) plus a list of further entries of the same type. It extends Base, from which the selection
 * flag is inherited. Static factories build entries from raw values, and cloneWithoutCallLog
 * copies an entry's own fields without its nested list.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;

public class CallLogBean extends Base {

    private static final long serAbstractViewModelialVersionUID = 1L;
    private int id;
    private String name;
    private String number;
    private Date date;
    private long duration;
    private int type;
    private String place;
    /**
     * Starts as an empty list, so getCallLog returns null only after setCallLog has been given
     * null.
     */
    private ArrayList<CallLogBean> callLog = new ArrayList<>();
    private String lookupKeyIndex;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public ArrayList<CallLogBean> getCallLog() {
        return callLog;
    }

    public void setCallLog(ArrayList<CallLogBean> callLog) {
        this.callLog = callLog;
    }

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

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLookupKeyIndex() {
        return lookupKeyIndex;
    }

    public void setLookupKeyIndex(String lookupKeyIndex) {
        this.lookupKeyIndex = lookupKeyIndex;
    }

    /**
     * The copy gets all scalar fields and the selection flag and shares the same Date object
     * rather than a new one. It keeps its own fresh empty callLog, so adding to the copy's list
     * leaves this entry's list untouched.
     */
    public CallLogBean cloneWithoutCallLog() {
        CallLogBean callLogBean = new CallLogBean();

        callLogBean.setId(this.id);
        callLogBean.setName(this.name);
        callLogBean.setNumber(this.number);
        callLogBean.setDate(this.date);
        callLogBean.setType(this.type);
        callLogBean.setDuration(this.duration);
        callLogBean.setSelected(this.isSelected());
        callLogBean.setPlace(this.place);
        callLogBean.setLookupKeyIndex(this.lookupKeyIndex);

        return callLogBean;
    }

    /**
     * Delegates to the eight-argument version with a null place, so the result's place stays null.
     */
    public static CallLogBean createCallLogBeanAdapter(int id, String name, String number, Date date, int type, long duration) {
        return createCallLogBeanAdapter(id, name, number, date, type, duration, null, false);
    }

    public static CallLogBean createCallLogBeanAdapter(int id, String name, String number, Date date, int type,long duration, String place) {
        return createCallLogBeanAdapter(id, name, number, date, type,duration,  place, false);
    }

    /**
     * Fields are set directly from the arguments; place is copied only when non-empty, so passing
     * "" leaves the place null rather than empty.
     */
    public static CallLogBean createCallLogBeanAdapter(int id, String name, String number, Date date, int type,long duration, String place,
                                                       boolean isSelected) {
        CallLogBean callLogBeanAdapter = new CallLogBean();
        callLogBeanAdapter.setId(id);
        callLogBeanAdapter.setName(name);
        callLogBeanAdapter.setNumber(number);
        callLogBeanAdapter.setDate(date);
        callLogBeanAdapter.setType(type);
        callLogBeanAdapter.setDuration(duration);
        if (!TextUtils.isEmpty(place)) {
            callLogBeanAdapter.setPlace(place);
        }
        return callLogBeanAdapter;
    }

}
