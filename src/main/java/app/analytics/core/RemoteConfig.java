package app.analytics.core;

import org.json.JSONObject;

import java.util.Map;

import app.assets.zip.Log2;
import app.data.db.RecordUploader;
import app.net.Config;
import app.util.ThreadPools;

/**
 * The event rules of the remote config: the event types named in it are kept; a type whose value is a number is
 * only counted, and every that many-th event of the type is kept.
 */
public class RemoteConfig {
    private static RemoteConfig instance;

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public void refreshInBackground() {
        ThreadPools.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Config.getInstance().loadRemoteConfig();
                } catch (Exception e) {
                    Log2.debugLogged("RemoteConfig", "refresh: " + e);
                }
            }
        });
    }

    public boolean isInRuleList(String type) {
        return Config.getInstance().configValues.containsKey(type);
    }

    public int classifyHost(String type) {
        Object rule = Config.getInstance().configValues.get(type);
        return rule instanceof Integer ? (Integer) rule : -1;
    }

    public void countEvent(int frequency, String type, Map<String, Object> map) {
        int count = Config.getInstance().incrementCounter(type, 1);
        if (frequency > 0 && count % frequency == 0) {
            RecordUploader.getInstance().insertRecord(type, map == null ? "{}" : new JSONObject(map).toString());
        }
    }
}
