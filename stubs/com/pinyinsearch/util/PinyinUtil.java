/*
 * Replacement of the PinyinSearch library's class com.pinyinsearch.util.PinyinUtil, which no
 * registry serves. Written from its callers in this app, with only the members they use; the
 * pinyin itself comes from pinyin4j.
 */
package com.pinyinsearch.util;

import com.pinyinsearch.model.PinyinSearchUnit;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Works out the pinyin of a search unit's text, and its sort key.
 */
public class PinyinUtil {

    // lower case, no tone, "ü" written as "v", as typed on a keyboard
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * Fills in the pinyin of every character of the unit's text (PinyinSearchUnit.getPinyins).
     */
    public static void parse(PinyinSearchUnit unit) {
        List<String[]> pinyins = unit.getPinyins();
        pinyins.clear();
        String text = unit.getBaseData();
        if (text == null) {
            return;
        }
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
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
                pinyins.add(new String[]{character});
            } else {
                // readings that differ only in their tone become one
                pinyins.add(new LinkedHashSet<>(Arrays.asList(readings)).toArray(new String[0]));
            }
            i += Character.charCount(codePoint);
        }
    }

    /**
     * The text spelt for sorting: each Chinese character as its first reading, the other
     * characters as they are, words apart by a space ("张三" gives "zhang san", "Tom 李" gives
     * "Tom li"). The unit must have been parsed.
     */
    public static String getSortKey(PinyinSearchUnit unit) {
        StringBuilder key = new StringBuilder();
        String text = unit.getBaseData();
        boolean inWord = false;
        int offset = 0;
        for (String[] readings : unit.getPinyins()) {
            int codePoint = text.codePointAt(offset);
            offset += Character.charCount(codePoint);
            if (Character.isWhitespace(codePoint)) {
                inWord = false;
                continue;
            }
            // a character that is not Chinese stands for itself
            boolean chinese = !readings[0].equals(new String(Character.toChars(codePoint)));
            if (key.length() > 0 && (chinese || !inWord)) {
                key.append(' ');
            }
            key.append(readings[0]);
            inWord = !chinese;
        }
        return key.toString();
    }
}
