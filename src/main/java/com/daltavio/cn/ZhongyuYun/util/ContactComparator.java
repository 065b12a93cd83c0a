/*
 * Orders ContactBean objects by their pinyin key so that contact lists can be sorted. The raw
 * compare entry point casts both arguments and hands them to compareContacts.
 */
package com.daltavio.cn.ZhongyuYun.util;

import com.daltavio.cn.ZhongyuYun.pojo.ContactBean;

import java.util.Comparator;

public class ContactComparator implements Comparator {
    @Override
    public int compare(Object object1, Object object2) {
        // The comparator is raw, so an element that is not a ContactBean throws ClassCastException
        // here. A null pinyin throws NullPointerException in compareContacts.
        ContactBean contactBean1 = (ContactBean) object1;
        ContactBean contactBean2 = (ContactBean) object2;
        return compareContacts(contactBean1, contactBean2);
    }


    public int compareContacts(ContactBean contactBean1, ContactBean contactBean2) {
        // "@" sorts before everything and "#" after everything; two equal keys compare as 0.
        if(contactBean1.getPinyin().equals(contactBean2.getPinyin())){
            return 0;
        }else if(contactBean1.getPinyin().equals("@")|| contactBean2.getPinyin().equals("#")){
            return -1;
        }else if(contactBean1.getPinyin().equals("#")|| contactBean2.getPinyin().equals("@")){
            return 1;
        }else{
            // Any other pair falls back to String order, so "A" against "B" gives a negative
            // value.
            return contactBean1.getPinyin().compareTo(contactBean2.getPinyin());
        }
    }
}
