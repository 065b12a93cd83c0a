package com.daltavio.cn.ZhongyuYun.event;

/**
 * Told the state of a load: 11 loading, 12 failed with nothing to show, 13 done.
 */
public interface LoadStateListener {

    /**
     * Only 12 means a failure with nothing on screen worth keeping.
     */
    void update(int loadState);
}
