/*
 * Reads the current hour, minute and second once a second on a java.util.Timer thread and pushes
 * them into a ClockView, while start and stop control that schedule.
 */
package com.cydenia.library;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class ClockTicker extends TimerTask {
    private Timer timer;
    private ClockView clockView;

    public ClockTicker(ClockView clockView){
        this.clockView = clockView;
    }

    public void start(){
        // A TimerTask can be scheduled only once, so each start schedules a new task that runs
        // this one.
        stop();
        this.timer = new Timer();
        this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ClockTicker.this.run();
            }
        }, 0, 1000);
    }

    /**
     * Cancelling leaves the timer field set, and start relies on this call to halt any earlier
     * timer before it makes a new one.
     */
    public void stop(){
        if(this.timer != null){
            this.timer.cancel();
        }
    }

    @Override
    public void run() {
        if(this.clockView != null){
            Calendar calendar = Calendar.getInstance();
            // HOUR_OF_DAY gives a value from 0 to 23, so 3 PM arrives as 15.
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int min = calendar.get(Calendar.MINUTE);
            int sec = calendar.get(Calendar.SECOND);
            this.clockView.setTime(hour, min, sec);
        }
    }
}
