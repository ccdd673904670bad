/*
 * Keeps at most one repeating upload job: scheduleTask cancels any earlier timer, then starts a
 * daemon timer that calls RecordUploader.upload; both methods lock the shared instance.
 */
package app.analytics.core;

import java.util.Timer;
import java.util.TimerTask;

import app.data.db.RecordUploader;
import app.net.Config;

/**
 * Uploads the stored events every Config.getTimeout() seconds.
 */
public class TimerManager {
    private static TimerManager instance;
    private Timer timer;

    public static synchronized TimerManager getInstance() {
        if (instance == null) {
            instance = new TimerManager();
        }
        return instance;
    }

    public synchronized void scheduleTask() {
        cancelTimer();
        // A timeout below 1 becomes 1, so the period is at least 1000 ms; a timeout of 30 gives
        // 30000 ms, which is also the first delay.
        long period = Math.max(1, Config.getInstance().getTimeout()) * 1000L;
        timer = new Timer("event-upload", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                RecordUploader.getInstance().upload();
            }
        }, period, period);
    }

    public synchronized void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
