package com.daltavio.cn.ZhongyuYun.event;

/**
 * Asks the dial tab to refresh what depends on the loaded activities (its floating button).
 */
public class CallLogRefreshEvent {
}
