package com.daltavio.cn.ZhongyuYun.pojo;

/**
 * The location handed to web pages as JSON.
 */
public class BaiduGPSInfoBean {

    /**
     * The JSON handed to the page carries this one key, city.
     */
    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
