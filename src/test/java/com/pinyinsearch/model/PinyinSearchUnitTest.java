package com.pinyinsearch.model;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PinyinSearchUnitTest {

    @Test
    public void nameGetsThePinyinOfEachCharacter() {
        List<String[]> pinyins = new PinyinSearchUnit("单吕A三").getPinyins();

        assertEquals(4, pinyins.size());
        assertTrue(Arrays.asList(pinyins.get(0)).contains("shan"));
        assertArrayEquals(new String[]{"lv"}, pinyins.get(1));
        assertArrayEquals(new String[]{"A"}, pinyins.get(2));
        assertArrayEquals(new String[]{"san"}, pinyins.get(3));
    }
}
