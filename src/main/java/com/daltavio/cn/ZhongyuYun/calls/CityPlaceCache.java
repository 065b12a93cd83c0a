/*
 * Keeps phone-number-to-place records in one process-wide map backed by a FinalDb table of
 * CityPlaceBean rows. The map is built from the table on the first getPlace call and reused
 * afterwards. cachePlace writes to both the map and the table. clearPlaces empties the table and
 * drops the map, so the next lookup rebuilds it.
 */
package com.daltavio.cn.ZhongyuYun.calls;

import android.database.sqlite.SQLiteFullException;
import android.text.TextUtils;

import com.daltavio.cn.ZhongyuYun.common.AppApplicationLike;
import com.daltavio.cn.ZhongyuYun.pojo.CityPlaceBean;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 归属地数据缓存
 */
public class CityPlaceCache {

    private static CityPlaceCache instance;

    /**
     * Static, so every caller shares it; it stays null until the first getPlace, and again after
     * clearPlaces.
     */
    private static HashMap<String ,CityPlaceBean> placeMap;

    private CityPlaceCache() {
    }

    public static CityPlaceCache getInstance() {
        if (instance == null) {
            instance = new CityPlaceCache();
        }
        return instance;
    }

    /**
     * 取得归属地数据
     */
    public CityPlaceBean getPlace(String number) {
        if (placeMap == null){
            placeMap = loadPlaces();
        }
        return placeMap.get(number);
    }

    /**
     * 加入归属地数据
     */
    public void cachePlace(String number, CityPlaceBean bean) {
        // Does nothing until getPlace has loaded the map. bean must be non-null because its place
        // is read here. A number that is already present is replaced in the map, and savePlace is
        // still called for it.
        if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(bean.getPlace()) && placeMap != null ) {
            placeMap.put(number, bean);
            savePlace(bean);
        }
    }

    /**
     * 清除归属地
     */
    public void clearPlaces() {
        if (finalDb == null) {
            finalDb = FinalDb.create(AppApplicationLike.getAppContext());
        }
        finalDb.deleteAll(CityPlaceBean.class);
        if (placeMap != null) {
            placeMap.clear();
            // Setting the map to null makes the next getPlace reload it from the now empty table.
            placeMap = null;
        }
    }

    private FinalDb finalDb;
    public void savePlace(CityPlaceBean bean) {
        if (bean == null) {
            return;
        }
        if (finalDb == null) {
            finalDb = FinalDb.create(AppApplicationLike.getAppContext());
        }
        try {
            finalDb.save(bean);
        } catch (SQLiteFullException e) {
            e.printStackTrace();
        }
    }

    public synchronized HashMap<String ,CityPlaceBean> loadPlaces() {
        if (finalDb == null) {
            finalDb = FinalDb.create(AppApplicationLike.getAppContext());
        }
        HashMap<String ,CityPlaceBean> map = new HashMap<>();
        List<CityPlaceBean> list =  finalDb.findAll(CityPlaceBean.class);
        if (list == null || list.size() == 0) {
            return map;
        }
        // When several rows share a number, the one that comes later in the result list wins.
        for (CityPlaceBean bean : list) {
            map.put(bean.getNumber(),bean);
        }
        return map;
    }

}
