/*
 * Abstract, Serializable base for searchable list items. It keeps a selection flag, a search type
 * code, a buffer of matched keywords and a name PinyinSearchUnit, all set and read by callers.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

import com.pinyinsearch.model.PinyinSearchUnit;

import java.io.Serializable;

public abstract class Base implements Serializable {
    public static final String NODE_ROOT = "DhTalk";
    public static final String UTF8 = "UTF-8";

    private boolean isSelected;
    /**
     * Starts at 91 until setSearchType replaces it.
     */
    private int mSearchType = 91;

    private StringBuffer mMatchKeywords;

    private PinyinSearchUnit mNamePinyinSearchUnit;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getSearchType() {
        return mSearchType;
    }

    public void setSearchType(int searchType) {
        mSearchType = searchType;
    }

    /**
     * Creates the buffer on first use, even after a null was set, so it never returns null and
     * later calls return that same buffer.
     */
    public StringBuffer getMatchKeywords() {
        if (mMatchKeywords == null) {
            mMatchKeywords = new StringBuffer();
        }
        return mMatchKeywords;
    }

    public void setMatchKeywords(StringBuffer matchKeywords) {
        mMatchKeywords = matchKeywords;
    }

    /**
     * Clears and refills the existing buffer instead of replacing it, so a buffer fetched earlier
     * sees the new text. With the buffer holding "ab", passing "zh" leaves "zh".
     */
    public void setMatchKeywords(String matchKeywords) {
        if (mMatchKeywords == null) {
            mMatchKeywords = new StringBuffer();
        }
        mMatchKeywords.delete(0, mMatchKeywords.length());
        mMatchKeywords.append(matchKeywords);
    }

    public void clearMatchKeywords() {
        if (mMatchKeywords == null) {
            mMatchKeywords = new StringBuffer();
        }
        mMatchKeywords.delete(0, mMatchKeywords.length());
    }

    public PinyinSearchUnit getNamePinyinSearchUnit() {
        return mNamePinyinSearchUnit;
    }

    public void setNamePinyinSearchUnit(final PinyinSearchUnit namePinyinSearchUnit) {
        mNamePinyinSearchUnit = namePinyinSearchUnit;
    }
}
