package com.daltavio.cn.ZhongyuYun.event;

/**
 * The remaining talk time changed; screens that show it read it again.
 */
public class TimeRemainingEvent {
}
