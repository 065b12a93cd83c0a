/*
 * Orders pinyin section keys in natural String order, except that "@" is placed ahead of every
 * other key and "#" behind them.
 */
package com.daltavio.cn.ZhongyuYun.util;

import java.util.Comparator;

/**
 * @ClassName: PinyinStringComparator
 * @Description 排序类
 */
public class PinyinStringComparator implements Comparator<String> {
    public int compare(String first, String second) {
        if(first.equals("@")|| second.equals("#")){
            return -1;
        }else if(first.equals("#")|| second.equals("@")){
            return 1;
        }else{
            return first.compareTo(second);
        }
    }
}
