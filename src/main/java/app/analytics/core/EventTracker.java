/*
 * Collects analytics events, screens them, adds shared fields and stores them for batched upload.
 * It also turns the time between the start and stop of activities that implement IBase into a
 * duration report. A single shared instance holds the application context and the session
 * timestamps. init must run first, because it prepares the config, clock, upload database and
 * caches that the other methods use. trackEvent is the main path: shouldDropEvent screens the
 * event, fillCommonFields adds shared fields, ReportCache sees the event, and RecordUploader
 * stores it and uploads once 30 records are pending.
 */
package app.analytics.core;

import android.app.Activity;
import android.content.Context;

import com.qq.e.base.IBase;

import app.assets.zip.Log2;
import app.assets.zip.ServerClock;
import app.assets.zip.KvStore;
import app.data.db.RecordUploader;
import app.net.Config;
import app.support.text.codec.strings.StringDecoder;
import app.support.text.codec.strings.StringDecoder2;
import app.sdk.analytics.core.DeviceInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class EventTracker {
    // 单例模式
    public static EventTracker instance;
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public Context appContext;
    /**
     * Zero means no session is open; both timestamps are millisecond values from ServerClock.
     */
    public long sessionStartTime = 0;
    public long lastActiveTime = 0;

    /**
     * All steps share one try block, so a throwable at any step skips every step after it and is
     * only logged. For example, a failure in the clock sync leaves the upload database unopened.
     */
    public void init(Context context) {
        Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 18));
        this.appContext = context;
        try {
            Config.getInstance().putInt(StringDecoder.decode(new byte[]{}, 97), 0);
            RemoteConfig.getInstance().refreshInBackground();
            ServerClock.getInstance().sync();
            RecordUploader.getInstance().initDb(appContext);
            Config.getInstance().loadCache();
            DeviceInfo.getInstance().loadDeviceInfo();
            ReportCache.getInstance().restore();
            TimerManager.getInstance().scheduleTask();
            Config.getInstance().loadSettings();
            Config.getInstance().markFirstLaunch();
        } catch (Throwable e) {
            e.printStackTrace();
            Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 216), StringDecoder2.decode(new byte[]{}, 40) + e);
        }
    }

    public void setUserId(String userId) {
        Config.getInstance().setUserId(userId);
    }

    public void saveUserSetting(String s) {
        KvStore.putString(StringDecoder.decode(new byte[]{}, 101), s);
    }

    public void markFirstLaunch() {
        if (KvStore.getLong(StringDecoder.decode(new byte[]{}, 55), 0) == 0) {
            KvStore.putLong(StringDecoder.decode(new byte[]{}, 17),
                    ServerClock.getInstance().getNow().getTime());
        }
    }

    public void flushUploads() {
        Config.getInstance().flush();
    }

    public void reportEventMap(Map<String, Object> events) {
        Config.getInstance().reportMap(events);
    }

    // Returns true when the event must not be stored for upload (disabled, filtered out, or only counted)
    public boolean shouldDropEvent(String type, Map<String, Object> map) {
        // The checks run in order, and the first match drops the event. A status of 0 drops every
        // event before any filtering is done.
        if (Config.getInstance().getStatus() == 0) {
            Log2.debugLogged(StringDecoder.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 146));
            return true;
        }

        String filterType = KvStore.getString(StringDecoder.decode(new byte[]{}, 174), "");
        // Filtering applies only when the stored filter type equals one specific value; then only
        // types in the remote rule list get through.
        if (StringDecoder.decode(new byte[]{}, 57).equals(filterType) && !RemoteConfig.getInstance().isInRuleList(type)) {
            Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 128), type + StringDecoder2.decode(new byte[]{}, 113) + filterType + StringDecoder.decode(new byte[]{}, 179));
            return true;
        }

        // -1 means a normal event. Any other value is a frequency bucket: the event is counted in
        // RemoteConfig but never stored.
        int frequency = RemoteConfig.getInstance().classifyHost(type);
        if (frequency != -1) {
            Log2.debugLogged(StringDecoder.decode(new byte[]{}, 17), StringDecoder2.decode(new byte[]{}, 210) + type + StringDecoder.decode(new byte[]{}, 8) + map);
            RemoteConfig.getInstance().countEvent(frequency, type, map);
            return true;
        }

        return false;
    }

    /**
     * Synchronized, so the insert and the record-count check that follows cannot interleave
     * between threads.
     */
    public synchronized void trackEvent(String type, Map<String, Object> map) {
        try {
            if (shouldDropEvent(type, map)) {
                return;
            }

            // The null check comes after screening, so shouldDropEvent may receive a null map.
            if (map == null) {
                map = new HashMap<>();
            }
            // Config fields for these two types are merged first, so fillCommonFields overwrites
            // any keys they share.
            if (StringDecoder2.decode(new byte[]{}, 207).equals(type) || StringDecoder2.decode(new byte[]{}, 218).equals(type)) {
                map.putAll(Config.getInstance().getEventMap(type, 0));
            }

            fillCommonFields(type, map);
            ReportCache.getInstance().handleEvent(type, map);

            RecordUploader.getInstance().insertRecord(type, new JSONObject(map).toString());
            // With 29 records stored, inserting the 30th gives a count of 30 and starts an upload.
            if (RecordUploader.getInstance().countRecords() >= 30) {
                RecordUploader.getInstance().upload();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes into the caller's map and overwrites caller keys with the same names. A fresh random
     * UUID gives each event its own id, and both config integers default to 1. Extras are put
     * last, so they override every common field with the same key.
     */
    public void fillCommonFields(String type, Map<String, Object> map) {
        map.put(StringDecoder2.decode(new byte[]{}, 119), type);
        map.put(StringDecoder2.decode(new byte[]{}, 0), ServerClock.getInstance().getNow().getTime());
        map.put(StringDecoder.decode(new byte[]{}, 141), UUID.randomUUID().toString());
        map.put(StringDecoder.decode(new byte[]{}, 74), Config.getInstance().getInt(StringDecoder2.decode(new byte[]{}, 170), 1));
        map.put(StringDecoder2.decode(new byte[]{}, 144), Config.getInstance().getInt(StringDecoder2.decode(new byte[]{}, 13), 1));

        map.put(StringDecoder.decode(new byte[]{}, 248), ServerClock.getInstance().synced ? 1 : 0);
        map.put(StringDecoder.decode(new byte[]{}, 0), ServerClock.getInstance().getServerTime());
        HashMap extras = Config.getInstance().stateValues;
        if (extras != null && extras.size() > 0) {
            Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 111) + extras);
            map.putAll(extras);
        }
    }

    public void onActivityStarted(Activity activity) {
        Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 32), StringDecoder2.decode(new byte[]{}, 125) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            // Only the first start opens the session; starts that follow while it is open keep the
            // earlier time.
            if (sessionStartTime == 0) {
                sessionStartTime = ServerClock.getInstance().getNow().getTime();
            }
        }
    }

    public void onActivityStopped(Activity activity) {
        Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 153) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            Log2.debugLogged(StringDecoder.decode(new byte[]{}, 248), StringDecoder2.decode(new byte[]{}, 103) + sessionStartTime);
            // Locks the same monitor as trackEvent, so the read, reset and report of the session
            // are not split between threads.
            synchronized (this) {
                if (sessionStartTime > 0) {
                    int duration = (int) (ServerClock.getInstance().getNow().getTime() - sessionStartTime);
                    // Resetting before reporting means a second stop without a new start reports
                    // nothing. A session from 10,000 to 100,000 ms reports 90000.
                    sessionStartTime = 0;
                    if (duration > 0) {
                        ReportCache.getInstance().report(duration);
                    }
                }
            }

            // Runs after every stop of an IBase activity, even when no duration was reported.
            RecordUploader.getInstance().upload();
        }
    }

    public void touchSession() {
        // Always refreshes the last-active time, and opens a session only if none is open.
        lastActiveTime = ServerClock.getInstance().getNow().getTime();
        if (sessionStartTime == 0) {
            sessionStartTime = ServerClock.getInstance().getNow().getTime();
        }
    }

    public String getDailyTag() {
        // 24*60*60*1000 is 86,400,000 ms. A missing stored value reads as 0, so the difference is
        // huge and the first tag is returned.
        if (ServerClock.getInstance().getNow().getTime() - KvStore.getLong(StringDecoder.decode(new byte[]{}, 42), 0) >= 24 * 60 * 60 * 1000) {
            return StringDecoder2.decode(new byte[]{}, 30);
        }
        return StringDecoder.decode(new byte[]{}, 184);
    }

    public void reportStringEvent(String type, HashMap<String, String> map) {
        Config.getInstance().reportEvent(type, map);
    }

    public void reportCodeEvent(int code, String type, String msg) {
        // Sent through trackEvent, so the record goes through the same screening, common fields
        // and upload threshold as other events.
        HashMap<String, Object> reportMap = ReportCache.getInstance().buildRecord(code, type, msg);
        trackEvent(StringDecoder2.decode(new byte[]{}, 193), reportMap);
    }

    public void flushPending() {
        // Only cancels the scheduled timer; no records are uploaded here.
        TimerManager.getInstance().cancelTimer();
    }
}
