package com.daltavio.cn.ZhongyuYun.event;

/**
 * The call log and contacts were synced; the dial tab refreshes its search results.
 */
public class RefreshEvent {
}
