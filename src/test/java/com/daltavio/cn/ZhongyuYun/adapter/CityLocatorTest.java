/*
 * Checks CityLocator's number lookups under Robolectric. getCityOfNumber gives the city for
 * mobile, landline and short numbers, adding the operator when its flag is true. lookupPlace
 * returns city and operator and stores the result in CityPlaceCache.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.calls.CityPlaceCache;
import com.daltavio.cn.ZhongyuYun.pojo.CityPlaceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CityLocatorTest {

    @Test
    public void namesTheCityOfMobileLandlineAndShortNumbers() {
        CityLocator locator = new CityLocator();
        assertEquals("北京移动", locator.getCityOfNumber("+86 138 0013 8000", true));
        assertEquals("北京", locator.getCityOfNumber("13800138000", false));
        assertEquals("深圳", locator.getCityOfNumber("0755-8888-6666", false));
        // the three-digit zone 108 is unknown, so the two-digit zone 10 answers
        assertEquals("北京", locator.getCityOfNumber("010-8888-6666", false));
        assertEquals("北京", locator.getCityOfNumber("10086", false));
        // A mobile number that is not known gets the unknown-city text.
        assertEquals("未知城市", locator.getCityOfNumber("13700000000", true));
        // An empty number gives an empty string, not the unknown-city text.
        assertEquals("", locator.getCityOfNumber("", true));
    }

    @Test
    public void keepsLookedUpPlacesInTheDatabase() {
        // The cache is cleared first, so loadPlaces can only find the entry that this lookupPlace
        // wrote.
        CityPlaceCache.getInstance().clearPlaces();
        CityPlaceBean place = new CityLocator().lookupPlace(null, "13900210000", true);
        assertEquals("上海", place.getPlace());
        assertEquals("移动", place.getOperator());
        assertEquals("上海", CityPlaceCache.getInstance().loadPlaces().get("13900210000").getPlace());
    }
}
