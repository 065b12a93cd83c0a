/*
 * Gives callers one shared Comparator for sorting CallLogBean values, so no new comparator is
 * allocated per sort. The private constructor means the static instance is the only one, and
 * getInstance() always returns it.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.CallLogBean;

import java.util.Comparator;

final class CallLogComparator implements Comparator<CallLogBean> {

  private final static CallLogComparator instance = new CallLogComparator();

  private CallLogComparator() {
  }

  public static Comparator<CallLogBean> getInstance() {
    return instance;
  }

  @Override
  public int compare(CallLogBean lhs, CallLogBean rhs) {
    // Ordering is defined entirely by CallLogLoader.compareByDate.
    return CallLogLoader.compareByDate(lhs, rhs);
  }
}
