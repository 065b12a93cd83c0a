package com.daltavio.cn.ZhongyuYun.util;

import java.util.Comparator;

/**
 * @ClassName: PinyinStringComparator
 * @Description 排序类
 */
public class PinyinStringComparator implements Comparator<String> {
    public int compare(String str1, String str2) {
        // Same ordering as ContactComparator: "@" first, "#" last, the rest in String order.
        if(str1.equals("@")|| str2.equals("#")){
            return -1;
        }else if(str1.equals("#")|| str2.equals("@")){
            return 1;
        }else{
            return str1.compareTo(str2);
        }
    }
}
