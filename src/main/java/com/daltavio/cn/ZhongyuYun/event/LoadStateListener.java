package com.daltavio.cn.ZhongyuYun.event;

/**
 * Told the state of a load: 11 loading, 12 loaded, 13 failed.
 */
public interface LoadStateListener {

    void update(int loadState);
}
