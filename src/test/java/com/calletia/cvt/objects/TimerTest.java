/*
 * Checks that Timer counts only running time. Each reading is bounded below by the sleeps inside
 * it and above by the wall time measured around it.
 */
package com.calletia.cvt.objects;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class TimerTest {

    /**
     * Gives the milliseconds elapsed since the given System.nanoTime reading.
     */
    private static double ms(long fromNanos) {
        return (System.nanoTime() - fromNanos) / 1000000.0;
    }

    @Test
    public void pausedTimeIsNotCounted() throws InterruptedException {
        // Each reading is bounded by the wall time this test measures around it.
        Timer timer = new Timer();
        long before = System.nanoTime();
        timer.start();
        Thread.sleep(300);
        timer.pause();
        double wall = ms(before);
        double paused = timer.getMilliseconds();
        assertTrue(paused >= 300 && paused <= wall, paused + " in " + wall);

        Thread.sleep(400);
        // While the timer is paused, its readings do not change.
        assertEquals(paused, timer.getMilliseconds());

        before = System.nanoTime();
        timer.resume();
        Thread.sleep(200);
        long beforeRead = System.nanoTime();
        double resumed = timer.getMilliseconds();
        wall = ms(before);
        // Resuming adds at least the 200 ms slept and no more than the wall time since resume.
        assertTrue(resumed >= paused + 200 && resumed <= paused + wall, resumed + " after " + paused + " in " + wall);

        timer.pause();
        wall = ms(beforeRead);
        Thread.sleep(200);
        // Stopping while paused adds nothing after the pause, and the reading stays fixed from
        // then on.
        timer.stop();
        double stopped = timer.getMilliseconds();
        assertTrue(stopped >= resumed && stopped <= resumed + wall, stopped + " after " + resumed + " in " + wall);
        Thread.sleep(100);
        assertEquals(stopped, timer.getMilliseconds());
    }
}
