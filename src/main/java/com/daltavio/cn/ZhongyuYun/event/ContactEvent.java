package com.daltavio.cn.ZhongyuYun.event;

import com.daltavio.cn.ZhongyuYun.pojo.ContactBean;
import java.util.ArrayList;

/**
 * The contacts were loaded; a null list means nothing new, so only an empty screen reloads.
 */
public class ContactEvent {

    /**
     * Null is a valid value meaning nothing new, so check it before reading any item.
     */
    private final ArrayList<ContactBean> contactBeanList;

    public ContactEvent(ArrayList<ContactBean> contactBeanList) {
        this.contactBeanList = contactBeanList;
    }

    public ArrayList<ContactBean> getContactBeanList() {
        return contactBeanList;
    }
}
