/*
 * Wraps a list of phone number items, each holding one number string.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

import java.util.ArrayList;
import java.util.List;

public class CachePhoneNumBean {
    private List<PhoneNumItems> phoneNum ;

    public void setPhoneNum(List<PhoneNumItems> phoneNum) {
        this.phoneNum = phoneNum;
    }

    /**
     * Never returns null: a missing list, including one cleared by passing null to the setter, is
     * replaced by a new empty list that is kept.
     */
    public List<PhoneNumItems> getPhoneNum() {
        if (phoneNum == null){
            phoneNum = new ArrayList<>();
        }
        return phoneNum;
    }

    public static class PhoneNumItems{
        private String num;

        public void setNum(String num) {
            this.num = num;
        }

        public String getNum() {
            return num;
        }
    }
}
