/*
 * Checks that PinyinUtil.parse fills a search unit with one array of readings for each character
 * of its name.
 */
package com.pinyinsearch.model;

import com.pinyinsearch.util.PinyinUtil;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PinyinSearchUnitTest {

    @Test
    public void nameGetsThePinyinOfEachCharacter() {
        PinyinSearchUnit unit = new PinyinSearchUnit("单吕A三");
        PinyinUtil.parse(unit);
        List<String[]> pinyins = unit.getPinyins();

        assertEquals(4, pinyins.size());
        // The first character has several readings, so only "shan" being among them is checked;
        // "lv" writes its vowel with v, and the Latin letter is kept as itself.
        assertTrue(Arrays.asList(pinyins.get(0)).contains("shan"));
        assertArrayEquals(new String[]{"lv"}, pinyins.get(1));
        assertArrayEquals(new String[]{"A"}, pinyins.get(2));
        assertArrayEquals(new String[]{"san"}, pinyins.get(3));
    }
}
