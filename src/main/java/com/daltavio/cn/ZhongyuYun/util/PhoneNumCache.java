/*
 * Keeps phone numbers in a local FinalDb table of CachePhoneNum rows without duplicates, and reads
 * them back as PhoneNumItems for lists. Each call opens the database through the application
 * context and loads every row. Saving first checks the loaded rows for a match. Reading copies
 * each stored number into a new item.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.database.sqlite.SQLiteFullException;

import com.daltavio.cn.ZhongyuYun.common.AppApplicationLike;
import com.daltavio.cn.ZhongyuYun.pojo.CachePhoneNum;
import com.daltavio.cn.ZhongyuYun.pojo.CachePhoneNumBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 电话号码缓存
 */
public class PhoneNumCache {

    public static void savePhoneNumber(String phoneNumber) {

        FinalDb db = FinalDb.create(AppApplicationLike.getAppContext());
        List<CachePhoneNum> items = db.findAll(CachePhoneNum.class);
        // A null or empty table skips the duplicate check and saves the number straight away.
        if(items != null && items.size() > 0){
            //判断是否已存在
            if (!containsPhoneNumber(items, phoneNumber)) {
                CachePhoneNum cachePhoneNum = new CachePhoneNum();
                cachePhoneNum.setPHONE_NUM(phoneNumber);

                // A full database only logs the error, so the number just goes uncached and the
                // caller is not told.
                try {
                    db.save(cachePhoneNum);
                } catch (SQLiteFullException e) {
                    e.printStackTrace();
                }
            }
        }else{
            CachePhoneNum cachePhoneNum = new CachePhoneNum();
            cachePhoneNum.setPHONE_NUM(phoneNumber);
            try {
                db.save(cachePhoneNum);
            } catch (SQLiteFullException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * This is a linear scan over all loaded rows, and rows with a null number are skipped. A null
     * phoneNumber never matches, because equals on a non-null String returns false for null.
     */
    private static boolean containsPhoneNumber(List<CachePhoneNum> items, String phoneNumber) {
        boolean flag = false;
        for (CachePhoneNum item : items) {
            String num = item.getPHONE_NUM();
            if (null != num && num.equals(phoneNumber)) {
                flag = true;
                break;
            }
        }

        return flag;
    }

    public static List<CachePhoneNumBean.PhoneNumItems> getCachePhoneNumList(){
        List<CachePhoneNumBean.PhoneNumItems> cacheItems = new ArrayList<>();

        FinalDb db = FinalDb.create(AppApplicationLike.getAppContext());
        List<CachePhoneNum> items = db.findAll(CachePhoneNum.class);
        // With no rows, the fresh empty list is returned rather than null.
        if(items != null && items.size() > 0){
            for(CachePhoneNum cachePhoneNum : items){
                CachePhoneNumBean.PhoneNumItems temp = new CachePhoneNumBean.PhoneNumItems();
                temp.setNum(cachePhoneNum.getPHONE_NUM());
                cacheItems.add(temp);
            }
        }

        return cacheItems;
    }

}
