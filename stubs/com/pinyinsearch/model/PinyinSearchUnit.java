/*
 * Replacement of the PinyinSearch library's class com.pinyinsearch.model.PinyinSearchUnit, which no
 * registry serves. Written from its callers in this app, with only the members they use; its pinyin
 * is filled in by com.pinyinsearch.util.PinyinUtil.parse.
 */
package com.pinyinsearch.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A text to search by pinyin, such as a contact's name: the pinyin of each of its characters, and
 * the part of the text that the last search matched.
 */
public class PinyinSearchUnit implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String mBaseData;
    private final ArrayList<String[]> mPinyins = new ArrayList<>();
    private final StringBuffer mMatchKeyword = new StringBuffer();

    public PinyinSearchUnit(String baseData) {
        mBaseData = baseData;
    }

    /**
     * The text itself.
     */
    public String getBaseData() {
        return mBaseData;
    }

    /**
     * After PinyinUtil.parse, one entry for each character of the text, in order: the character's
     * readings, the most common first (a surname such as "单" also has "shan"); a character that is
     * not Chinese stands for itself. Empty before parsing.
     */
    public List<String[]> getPinyins() {
        return mPinyins;
    }

    /**
     * The part of the text that the last search matched; a search fills it in place.
     */
    public StringBuffer getMatchKeyword() {
        return mMatchKeyword;
    }
}
