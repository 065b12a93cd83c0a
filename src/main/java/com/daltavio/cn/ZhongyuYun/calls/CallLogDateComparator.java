/*
 * Singleton comparator that orders CallLogBean objects newest first by delegating to
 * ContactCallLogManager.compareCallLogDates; it is a raw Comparator, so a non-CallLogBean argument
 * fails with ClassCastException.
 */
package com.daltavio.cn.ZhongyuYun.calls;

import com.daltavio.cn.ZhongyuYun.pojo.CallLogBean;

import java.util.Comparator;

final class CallLogDateComparator implements Comparator{

    private static final CallLogDateComparator INSTANCE = new CallLogDateComparator();

    private CallLogDateComparator() {
    }

    public static Comparator getComparator() {
        return INSTANCE;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return ContactCallLogManager.compareCallLogDates((CallLogBean) o1, (CallLogBean)o2);
    }
}
