package com.calletia.cvt.objects;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class TimerTest {

    @Test
    public void pausedTimeIsNotCounted() throws InterruptedException {
        Timer timer = new Timer();
        timer.start();
        Thread.sleep(300);
        timer.pause();
        double paused = timer.getMilliseconds();
        assertTrue(paused >= 300 && paused < 450, "" + paused);

        Thread.sleep(400);
        assertEquals(paused, timer.getMilliseconds());

        timer.resume();
        Thread.sleep(200);
        double resumed = timer.getMilliseconds();
        assertTrue(resumed >= paused + 200 && resumed < paused + 350, "" + resumed);

        timer.pause();
        Thread.sleep(200);
        timer.stop();
        double stopped = timer.getMilliseconds();
        assertTrue(stopped < resumed + 100, "" + stopped);
        Thread.sleep(100);
        assertEquals(stopped, timer.getMilliseconds());
    }
}
