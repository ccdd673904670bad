/*
 * Measures foreground time in whole seconds from onResume to onStop. Each stop adds the elapsed
 * time to in-memory totals and writes the session total to KvStore. It also writes today's total
 * when a stored day string matches the current date, and the recent total when a stored timestamp
 * is less than a day old.
 */
package analytics.sdk.core;

import com.ghzjsg.DeviceInfoHelper;

import app.assets.zip.KvStore;
import app.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 类名: SessionTimer
 * 描述: 使用计时:持久化
 */
public class SessionTimer {

    /**
     * Zero until the first onResume, so an earlier saveDuration does nothing.
     */
    public long startTime;
    /**
     * These totals start at zero in each new instance, and saveDuration writes their in-memory
     * sums.
     */
    public long sessionDuration;
    public long todayDuration;
    public long totalDuration;
    public long recentDuration;

    public SessionTimer() {
    }

    public void onCreate() {

    }

    public void onResume() {
        startTime = DeviceInfoHelper.getElapsedRealtime();
    }

    public void onStop() {
        saveDuration();
    }

    public void onDestroy() {

    }

    public void saveDuration() {
        if (startTime > 0) {
            // Integer division drops the fraction. For example, 2500 ms gives 2 seconds, and the
            // 500 ms left over is lost.
            long duration = (DeviceInfoHelper.getElapsedRealtime() - startTime) / TimeUtils.SECOND_MILLIS;
            if (duration > 0) {
                totalDuration += duration;
                sessionDuration = sessionDuration + duration;
                KvStore.putLong(analytics.security.text.codec.runtime.StringDecoder.decode(new byte[]{}, 209), sessionDuration);
                if (isToday()) {
                    todayDuration += duration;
                    KvStore.putLong(analytics.security.text.codec.runtime.StringDecoder.decode(new byte[]{}, 46), todayDuration);
                }
                if (isRecent()) {
                    recentDuration += duration;
                    KvStore.putLong(analytics.security.text.codec.runtime.StringCipher.decode(new byte[]{}, 77), recentDuration);
                }
            }
            // Restarting the clock keeps the next save from counting the same span twice.
            startTime = DeviceInfoHelper.getElapsedRealtime();
        }
    }

    public boolean isToday() {
        // An empty default never matches a formatted date, so with no stored day the check returns
        // false.
        String preDay = KvStore.getString(analytics.security.text.codec.runtime.StringCipher.decode(new byte[]{}, 91), "");
        return preDay.equals(getTodayDate());
    }

    public final String getTodayDate() {
        SimpleDateFormat sdf = new SimpleDateFormat(analytics.security.text.codec.runtime.StringDecoder.decode(new byte[]{}, 117), Locale.CHINA);
        long time = System.currentTimeMillis();
        return sdf.format(new Date(time));
    }

    public boolean isRecent() {
        // A missing timestamp reads as 0 and gives a gap far above one day, so the check returns
        // false. A future timestamp gives a negative gap, which also returns false.
        long duration = System.currentTimeMillis() - KvStore.getLong(analytics.security.text.codec.runtime.StringDecoder.decode(new byte[]{}, 205), 0);
        return duration > 0 && duration <= TimeUtils.DAY_MILLIS;
    }

}
