/*
 * Checks that the timer counts only running time. Repeated start or pause calls change nothing,
 * toggle resumes it and reset restarts it near zero. Format prints hours, minutes and seconds.
 */
package com.dalvavel.telemetry;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ElapsedTimerTest {
    @Test void pausedTimeIsNotCounted() throws InterruptedException {
        ElapsedTimer timer = new ElapsedTimer();
        timer.start();
        Thread.sleep(30);
        timer.start();
        timer.pause();
        timer.pause();
        long paused = timer.millis();
        assertTrue(paused >= 30);
        Thread.sleep(30);
        assertEquals(paused, timer.millis());
        assertFalse(timer.running());
        timer.toggle();
        Thread.sleep(30);
        assertTrue(timer.running());
        assertTrue(timer.millis() >= paused + 30);
        timer.reset();
        assertTrue(timer.millis() < 30);
        // 3,665,999 ms is 3665 whole seconds, which is 1 h 1 min 5 s; the leftover 999 ms is
        // dropped.
        assertEquals("01:01:05", ElapsedTimer.format(3_665_999));
    }
}
