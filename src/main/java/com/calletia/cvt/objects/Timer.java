package com.calletia.cvt.objects;

/**
 * Provides methods to set and get the elapsed time.
 */

public class Timer {

    private boolean running = false;
    private boolean paused = false;
    private long startTime = 0;
    private long stopTime = 0;
    private long pauseTime = 0;
    private long pauseStartTime;

    public double getHours() {
        // Returns elapsed hours
        return (getNanoseconds() / 3600000000000.0);
    }

    public double getMinutes() {
        // Returns elapsed minutes
        return (getNanoseconds() / 60000000000.0);
    }

    public double getSeconds() {
        // Returns elapsed seconds
        return (getNanoseconds() / 1000000000.0);
    }

    public double getMilliseconds() {
        // Returns elapsed milliseconds
        return (getNanoseconds() / 1000000.0);
    }

    public double getMicroseconds() {
        // Returns elapsed microseconds
        return (getNanoseconds() / 1000.0);
    }

    /**
     * The value is frozen at stop() until start() runs again. During a pause it holds the time at
     * which pause() ran, since the open pause is only added to pauseTime on resume() or stop().
     * Example: 5 s running with 2 s paused gives 3e9 ns, or 3.0 seconds.
     */
    public double getNanoseconds() {
        // Returns elapsed nanoseconds
        return (running ? ((paused ? pauseStartTime : System.nanoTime()) - startTime - pauseTime) : (stopTime - startTime - pauseTime));
    }

    public void start() {
        // Starts timer
        if (!running) {
            running = true;
            paused = false;
            startTime = System.nanoTime();
            pauseTime = 0;
        }
    }

    public void pause() {
        // Temporarily pauses timer
        if (running && !paused) {
            paused = true;
            pauseStartTime = System.nanoTime();
        }
    }

    public void resume() {
        // Resumes timer from pause state
        if (running && paused) {
            paused = false;
            pauseTime += System.nanoTime() - pauseStartTime;
        }
    }

    public void restart() {
        // Restarts timer
        this.stop();
        this.start();
    }

    public void stop(){
        // Stops timer
        if (running) {
            running = false;
            // A pause still open at stop is folded into pauseTime.
            if (paused)
                pauseTime += System.nanoTime() - pauseStartTime;
            stopTime = System.nanoTime();
        }
    }
}
