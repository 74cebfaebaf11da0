/*
 * Watches the main thread from a background thread. Each round posts a counter increment to the
 * main looper, sleeps one interval, and treats an unchanged counter as a stall. On a stall the
 * callback gets code 200 and the traces file path whenever that file's modification time moves, or
 * code 100 and no path when the file can't be read and no other stall came in the 20 s before.
 * tick is volatile because the main thread writes it and this thread reads it. tracesModifiedMs is
 * the baseline for the change check, taken at construction and after each report. The loop runs
 * until the thread is interrupted.
 */
package com.ss.android.b.a;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class AnrWatchdog extends Thread {
    private final AnrCallback callback;
    private volatile long lastStallMs;
    private Handler mainHandler;
    private long intervalMs;
    private volatile int tick;
    private Runnable tickRunnable;
    private long tracesModifiedMs;

    /**
     * intervalMs is how long the main thread gets to run the tick. It replaces the 5000 ms
     * default.
     */
    public AnrWatchdog(AnrCallback callback, long intervalMs) {
        super();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.intervalMs = 5000L;
        this.tick = 0;
        this.tickRunnable = new Runnable() {
            @Override
            public void run() {
                // The modulo keeps the counter from going negative. The loop only compares it for
                // equality with an earlier read.
                AnrWatchdog.this.tick = (AnrWatchdog.this.tick + 1) % Integer.MAX_VALUE;
            }
        };
        this.callback = callback;
        this.intervalMs = intervalMs;
        // The baseline is taken now, so a traces file written before the watchdog starts is not
        // reported as a change.
        this.tracesModifiedMs = this.tracesLastModified();
    }

    @Override
    public void run() {
        super.run();
        this.setName("ANR_FILE_MODIFY");

        while(!this.isInterrupted()) {
            int tickBefore = this.tick;
            // The tick joins the back of the main queue, so it runs only once the main thread has
            // finished the work queued before it.
            this.mainHandler.post(this.tickRunnable);
            ThreadUtils.sleep(this.intervalMs);
            // The main thread did not run the tick in time
            if (tickBefore == this.tick) {
                if (this.tracesReadable()) {
                    int reports = 0;

                    // While the main thread stays stuck, this loops for up to 42 passes with 500
                    // ms sleeps and reports each new change to traces.txt, at most 3 times.
                    for(int waits = 0; tickBefore == this.tick; ++waits) {
                        if (this.tracesChanged()) {
                            ++reports;
                            // Moving the baseline right after a report makes the next pass wait
                            // for a newer write.
                            this.tracesModifiedMs = this.tracesLastModified();
                            this.callback.onAnr(200, "/data/anr/traces.txt");
                            if (reports >= 3) {
                                break;
                            }
                        } else {
                            ThreadUtils.sleep(500L);
                        }

                        if (waits > 40) {
                            break;
                        }
                    }
                } else {
                    long now = System.currentTimeMillis();
                    // Without a readable traces file, code 100 is reported only if the previous
                    // stall was more than 20 s ago. lastStallMs is updated on every stall.
                    if (now - this.lastStallMs > 20000L) {
                        this.callback.onAnr(100, null);
                    }

                    this.lastStallMs = now;
                }
            }
        }

    }

    private long tracesLastModified() {
        File traces = new File("/data/anr/traces.txt");
        // File.lastModified also gives 0 when the time can't be read, which tracesChanged treats
        // the same as a missing file.
        return traces.exists() ? traces.lastModified() : 0L;
    }

    private boolean tracesReadable() {
        File traces = new File("/data/anr/traces.txt");
        return traces.exists() && traces.canRead();
    }

    private boolean tracesChanged() {
        long modified = this.tracesLastModified();
        // 0 means the file was missing. A change counts when the file exists now and its time
        // differs from the baseline, including a file created since the baseline was taken.
        return modified != 0L && this.tracesModifiedMs != modified;
    }
}
