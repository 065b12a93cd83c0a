package com.daltavio.cn.ZhongyuYun.event;

/**
 * Switches the contact list's view: "0" all, "1;region" by region, "2;groupId;name" one group.
 */
public class ContactArrayEvent {

    /**
     * Fields are split on ';'; the first one picks the view.
     */
    private final String arrayType;

    public ContactArrayEvent(String arrayType) {
        this.arrayType = arrayType;
    }

    public String getArrayType() {
        return arrayType;
    }
}
