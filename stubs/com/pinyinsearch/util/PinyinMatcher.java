/*
 * Replacement of the PinyinSearch library's matcher (called as PinyinMatcher.matches and
 * PinyinSearchHelper.match in this app), which no registry serves. Written from its callers, with
 * only the member they use.
 */
package com.pinyinsearch.util;

import com.pinyinsearch.model.PinyinSearchUnit;

import java.util.List;
import java.util.Locale;

/**
 * Finds a typed keyword in a parsed search unit's text by pinyin.
 */
public class PinyinMatcher {

    /**
     * True when the keyword, ignoring case, spells a run of the text's characters, each written as
     * one of its pinyin readings in full or as its initial letter, or as the character itself; the
     * last character may also be spelt in part. "zs", "zhangsan", "zhangs", "san" and "张" each
     * match "张三". A keyword of digits only is read as typed on a phone's keypad (T9): each letter
     * of a spelling stands for its key, so "97" and "9426" match "张三" too. On a match the unit's
     * match keyword holds the matched run of the text, else it is emptied. A null unit or an empty
     * keyword never matches.
     */
    public static boolean matches(PinyinSearchUnit unit, String keyword) {
        if (unit == null) {
            return false;
        }
        StringBuffer matchKeyword = unit.getMatchKeyword();
        matchKeyword.setLength(0);
        if (keyword == null || keyword.isEmpty()) {
            return false;
        }
        String key = keyword.toLowerCase(Locale.ENGLISH);
        boolean keypad = key.matches("[0-9]+");
        List<String[]> pinyins = unit.getPinyins();
        String text = unit.getBaseData();
        String[] characters = new String[pinyins.size()];
        for (int i = 0, offset = 0; i < characters.length; i++) {
            int next = text.offsetByCodePoints(offset, 1);
            characters[i] = text.substring(offset, next).toLowerCase(Locale.ENGLISH);
            offset = next;
        }
        for (int start = 0; start < pinyins.size(); start++) {
            int end = matchFrom(pinyins, characters, start, key, 0, keypad);
            if (end > start) {
                int from = text.offsetByCodePoints(0, start);
                matchKeyword.append(text, from, text.offsetByCodePoints(from, end - start));
                return true;
            }
        }
        return false;
    }

    /**
     * Matches key from position k against the characters from index i on. Returns the index after
     * the last character used, or -1.
     */
    private static int matchFrom(List<String[]> pinyins, String[] characters, int i, String key,
                                 int k, boolean keypad) {
        if (k == key.length()) {
            return i;
        }
        if (i == pinyins.size()) {
            return -1;
        }
        if (key.startsWith(characters[i], k)) {
            int end = matchFrom(pinyins, characters, i + 1, key, k + characters[i].length(), keypad);
            if (end >= 0) {
                return end;
            }
        }
        for (String reading : pinyins.get(i)) {
            String spelling = keypad ? toKeys(reading) : reading.toLowerCase(Locale.ENGLISH);
            if (key.startsWith(spelling, k)) {
                int end = matchFrom(pinyins, characters, i + 1, key, k + spelling.length(), keypad);
                if (end >= 0) {
                    return end;
                }
            } else if (spelling.startsWith(key.substring(k))) {
                // the keyword ends inside this character's spelling
                return i + 1;
            }
            if (spelling.length() > 1 && key.charAt(k) == spelling.charAt(0)) {
                int end = matchFrom(pinyins, characters, i + 1, key, k + 1, keypad);
                if (end >= 0) {
                    return end;
                }
            }
        }
        return -1;
    }

    /** A spelling as typed on the keypad: abc 2, def 3, ghi 4, jkl 5, mno 6, pqrs 7, tuv 8, wxyz 9. */
    private static String toKeys(String spelling) {
        StringBuilder keys = new StringBuilder();
        for (char c : spelling.toLowerCase(Locale.ENGLISH).toCharArray()) {
            keys.append(c >= 'a' && c <= 'z' ? "22233344455566677778889999".charAt(c - 'a') : c);
        }
        return keys.toString();
    }
}
