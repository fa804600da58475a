/*
 * Checks a static queue that hands strings between threads, and a parser that keeps only the
 * digits of a string.
 */
package com.dorrobex.live.ui.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class UtilTest {

    @Test
    public void imgBufHolderHandsItemsOnInOrderAndPopWaitsForAPush() throws Exception {
        ImgBufHolder.push("first");
        ImgBufHolder.push("second");
        assertEquals("first", ImgBufHolder.pop());
        assertEquals("second", ImgBufHolder.pop());

        Thread pusher = new Thread(() -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
            ImgBufHolder.push("late");
        });
        pusher.start();
        // The queue is empty here, so pop blocks until the other thread pushes 200 ms later.
        assertEquals("late", ImgBufHolder.pop());
    }

    @Test
    public void getIntForStringKeepsOnlyTheDigits() {
        // The minus sign is dropped too, so a-1b2 gives 12. With no digit at all, the call throws.
        assertEquals(12, StringUtil.getIntForString("a-1b2"));
        assertThrows(NumberFormatException.class, () -> StringUtil.getIntForString("no digits"));
    }
}
