/*
 * Keeps a local FinalDb table of call records saved through saveCallRecord, turns those rows into
 * CallLogBean objects, and deletes them by phone number. Saving writes one row and then posts a
 * CallRecordCacheEvent on the default EventBus so listeners can show the record at once. Lookups
 * and deletes match numbers by suffix with SQL LIKE '%number', doubling any single quote so the
 * number stays inside the string literal. The class holds no fields; each method opens its own
 * FinalDb from the application context.
 */
package com.daltavio.cn.ZhongyuYun.calls;

import android.database.sqlite.SQLiteFullException;
import android.text.TextUtils;

import com.daltavio.cn.ZhongyuYun.adapter.CallLogLoader;
import com.daltavio.cn.ZhongyuYun.adapter.CityLocator;
import com.daltavio.cn.ZhongyuYun.common.AppApplicationLike;
import com.daltavio.cn.ZhongyuYun.event.CallRecordCacheEvent;
import com.daltavio.cn.ZhongyuYun.pojo.CallLogBean;
import com.daltavio.cn.ZhongyuYun.pojo.CallRecordCacheBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.greenrobot.eventbus.EventBus;

/**
 * 缓存的记录 
 */
public class CallRecordCacheManager {
    /**
     * The row gets the current time, duration 0, type 21 and the city CityLocator reports for the
     * number. A full disk only logs the SQLiteFullException: the event is still posted, built from
     * the bean's fields, even though no row was stored.
     */
    public static void saveCallRecord(String name, String number) {
        FinalDb db = FinalDb.create(AppApplicationLike.getAppContext());

        CallRecordCacheBean bean = new CallRecordCacheBean();
        bean.setName(name);
        bean.setNumber(number);
        bean.setDate(System.currentTimeMillis());
        bean.setDuration(0L);
        bean.setType(21);
        bean.setPlace(new CityLocator().getCityOfNumber(number, true));
        try {
            db.save(bean);
        } catch (SQLiteFullException e) {
            e.printStackTrace();
        }

        CallLogBean callLogBean = CallLogBean.createCallLogBeanAdapter(bean.getId(),
                name, number, new Date(bean.getDate()),
                bean.getType(), bean.getDuration(), bean.getPlace(), true);
        EventBus.getDefault().post(new CallRecordCacheEvent(11, callLogBean));
    }

    private static List<CallRecordCacheBean> findAllCallRecords() {
        FinalDb db = FinalDb.create(AppApplicationLike.getAppContext());
        return db.findAll(CallRecordCacheBean.class);
    }

    /**
     * Returns null when numbers is null, otherwise the concatenated matches of one query per
     * number. Because matching is by suffix, a stored "+8610086" matches "10086", and a row that
     * ends with two of the given numbers is added once for each.
     */
    private static List<CallRecordCacheBean> findCallRecordsByNumbers(ArrayList<String> numbers) {
        List<CallRecordCacheBean> cacheRecords = null;
        if (numbers != null) {
            FinalDb db = FinalDb.create(AppApplicationLike.getAppContext());

            cacheRecords = new ArrayList<CallRecordCacheBean>();
            for (String number : numbers) {

                // String.valueOf turns a null element into the text "null" instead of throwing.
                cacheRecords.addAll(db.findAllByWhere(CallRecordCacheBean.class, "number like '%" + String.valueOf(number).replace("'", "''") + "'"));
            }
        }
        return cacheRecords;
    }

    /**
     * Reads every cached row and resolves each name through the caller's contactNames map. Returns
     * null, not an empty list, when the table has no rows.
     */
    public static List<CallLogBean> getCallLogsFromCache(HashMap<String, String> contactNames) {
        List<CallLogBean> callLogs = null;
        List<CallRecordCacheBean> callRecords = findAllCallRecords();
        for (CallRecordCacheBean item : callRecords) {
            if (callLogs == null) {
                callLogs = new ArrayList<CallLogBean>();
            }

            String number = item.getNumber();
            String name = CallLogLoader.lookupName(contactNames, number, false);
            CallLogBean callLogBean = CallLogBean.createCallLogBeanAdapter(item.getId(),
                    name, number, new Date(item.getDate()),
                    item.getType(), item.getDuration(), item.getPlace());
            callLogs.add(callLogBean);
        }
        return callLogs;
    }

    /**
     * numbers must be non-null: findCallRecordsByNumbers returns null for null input, and the loop
     * below iterates that result. Names come from CallLogLoader.lookupNameByNumber, one lookup per
     * row; returns null when no row matches.
     */
    public static List<CallLogBean> getCachedCallLogs(ArrayList<String> numbers) {
        List<CallLogBean> callLogs = null;
        List<CallRecordCacheBean> callRecords = findCallRecordsByNumbers(numbers);
        for (CallRecordCacheBean item : callRecords) {
            if (callLogs == null) {
                callLogs = new ArrayList<CallLogBean>();
            }
            String name = CallLogLoader.lookupNameByNumber(item.getNumber());
            CallLogBean callLogBean = CallLogBean.createCallLogBeanAdapter(item.getId(),
                    name, item.getNumber(), new Date(item.getDate()), item.getType(), item.getDuration(), item.getPlace());
            callLogs.add(callLogBean);
        }
        return callLogs;
    }

    /**
     * Joins one suffix clause per number with OR; for ["10086", "a'b"] the clause is "number like
     * '%10086' or number like '%a''b'". The rows are counted first so the method returns true only
     * when at least one cached row matched before the delete ran.
     */
    public static boolean deleteCallRecordsByNumbers(ArrayList<String> numbers) {
        String where = "";
        if (numbers != null) {
            for (String number : numbers) {
                String escapedNumber = String.valueOf(number).replace("'", "''");
                if (TextUtils.isEmpty(where)) {
                    where = where + "number like '%" + escapedNumber + "'";
                } else {
                    where = where + " or number like '%" + escapedNumber + "'";
                }
            }

            // where stays empty only when the list is empty, because even a null element adds a
            // clause ("null").
            if (!TextUtils.isEmpty(where)) {
                FinalDb db = FinalDb.create(AppApplicationLike.getAppContext());
                List<CallRecordCacheBean> matchCacheRecords = db.findAllByWhere(CallRecordCacheBean.class, where);
                if (matchCacheRecords != null && matchCacheRecords.size() > 0) {
                    db.deleteByWhere(CallRecordCacheBean.class, where);
                    return true;
                }
            }
        }
        return false;
    }
}
