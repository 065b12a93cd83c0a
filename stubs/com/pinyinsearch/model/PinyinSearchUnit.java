/*
 * Replacement of the PinyinSearch library's class com.pinyinsearch.model.PinyinSearchUnit, which no
 * registry serves. Written from its callers in this app, with only the members they use; the
 * pinyin itself comes from pinyin4j.
 */
package com.pinyinsearch.model;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * A text to search by pinyin, such as a contact's name: the pinyin of each of its characters, and
 * the part of the text that the last search matched.
 */
public class PinyinSearchUnit implements Serializable {

    private static final long serialVersionUID = 1L;

    // lower case, no tone, "ü" written as "v", as typed on a keyboard
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private final ArrayList<String[]> mPinyins = new ArrayList<>();
    private final StringBuffer mMatchKeyword = new StringBuffer();

    /**
     * Works out the pinyin of every character of the text.
     */
    public PinyinSearchUnit(String baseData) {
        for (int i = 0; i < baseData.length(); ) {
            int codePoint = baseData.codePointAt(i);
            String character = new String(Character.toChars(codePoint));
            String[] readings = null;
            if (Character.isBmpCodePoint(codePoint)) {
                try {
                    readings = PinyinHelper.toHanyuPinyinStringArray((char) codePoint, FORMAT);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    throw new IllegalStateException(e);
                }
            }
            if (readings == null || readings.length == 0) {
                mPinyins.add(new String[]{character});
            } else {
                // readings that differ only in their tone become one
                mPinyins.add(new LinkedHashSet<>(Arrays.asList(readings)).toArray(new String[0]));
            }
            i += Character.charCount(codePoint);
        }
    }

    /**
     * One entry for each character of the text, in order: the character's readings, the most common
     * first (a surname such as "单" also has "shan"); a character that is not Chinese stands for
     * itself.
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
