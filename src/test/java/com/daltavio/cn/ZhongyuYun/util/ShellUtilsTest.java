/*
 * Checks that a command printing more than a pipe buffer holds still finishes, exits 0 and returns
 * all of its output.
 */
package com.daltavio.cn.ZhongyuYun.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShellUtilsTest {

    @Test(timeout = 60000)
    public void aCommandWithMoreOutputThanThePipeHoldsEndsWithItsOutput() {
        ShellUtils.CommandResult result = ShellUtils.execCommand("seq 1 100000", false);
        assertEquals(0, result.result);
        // The lines come back joined with no separator, so 99999 and 100000 run together.
        assertTrue(result.output.startsWith("12345") && result.output.endsWith("99999100000"));
    }
}
