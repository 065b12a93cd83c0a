package com.daltavio.cn.ZhongyuYun.pojo;

/**
 * One entry of the About screen.
 */
public class AboutBean {

    /**
     * This is set only in the constructor; there is no setter and no no-argument constructor.
     */
    private String name;

    public AboutBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
