package com.ss.android.b.a;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class d_2 extends Thread {
    private final c_2 e;
    private volatile long f;
    private Handler a;
    private long b;
    private volatile int d;
    private Runnable g;
    private long c;

    /**
     * intervalMs is how long the main thread gets to run the tick. It replaces the 5000 ms
     * default.
     */
    public d_2(c_2 callback, long intervalMs) {
        super();
        this.a = new Handler(Looper.getMainLooper());
        this.b = 5000L;
        this.d = 0;
        this.g = new Runnable() {
            @Override
            public void run() {
                // The modulo keeps the counter from going negative. The loop only compares it for
                // equality with an earlier read.
                d_2.this.d = (d_2.this.d + 1) % Integer.MAX_VALUE;
            }
        };
        this.e = callback;
        this.b = intervalMs;
        this.c = this.a();
    }

    @Override
    public void run() {
        super.run();
        this.setName("ANR_FILE_MODIFY");

        while(!this.isInterrupted()) {
            int tickBefore = this.d;
            this.a.post(this.g);
            e_2.a(this.b);
            // The main thread did not run the tick in time
            if (tickBefore == this.d) {
                if (this.b()) {
                    int reports = 0;

                    // While the main thread stays stuck, this loops for up to 42 passes with 500
                    // ms sleeps and reports each new change to traces.txt, at most 3 times.
                    for(int waits = 0; tickBefore == this.d; ++waits) {
                        if (this.c()) {
                            ++reports;
                            this.c = this.a();
                            this.e.a(200, "/data/anr/traces.txt");
                            if (reports >= 3) {
                                break;
                            }
                        } else {
                            e_2.a(500L);
                        }

                        if (waits > 40) {
                            break;
                        }
                    }
                } else {
                    long now = System.currentTimeMillis();
                    // Without a readable traces file, code 100 is reported only if the previous
                    // stall was more than 20 s ago. f is updated on every stall.
                    if (now - this.f > 20000L) {
                        this.e.a(100, null);
                    }

                    this.f = now;
                }
            }
        }

    }

    private long a() {
        File traces = new File("/data/anr/traces.txt");
        return traces.exists() ? traces.lastModified() : 0L;
    }

    private boolean b() {
        File traces = new File("/data/anr/traces.txt");
        return traces.exists() && traces.canRead();
    }

    private boolean c() {
        long modified = this.a();
        // 0 means the file was missing. A change counts when the file exists now and its time
        // differs from the baseline, including a file created since the baseline was taken.
        return modified != 0L && this.c != modified;
    }
}
