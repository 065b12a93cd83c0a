package com.daltavio.cn.ZhongyuYun.event;

/**
 * A contact group was renamed; the value is "2;groupId;name;" as ContactArrayEvent reads it.
 */
public class GroupRenamedEvent {

    /**
     * String.split drops the trailing empty field, so the last ';' adds nothing.
     */
    private final String arrayType;

    public GroupRenamedEvent(String arrayType) {
        this.arrayType = arrayType;
    }

    public String getArrayType() {
        return arrayType;
    }
}
