package app.stats.report;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

import app.assets.zip.KvStore;
import app.config2.AppConfig;

/**
 * Applies a config list (the remote config: source 2): each entry's names and values go to the key-value store,
 * where the app's flags are read, and over the app config's values.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void applyConfig(JSONArray configs, int source) {
        if (configs == null) {
            return;
        }
        for (int i = 0; i < configs.length(); i++) {
            JSONObject entry = configs.optJSONObject(i);
            if (entry == null) {
                continue;
            }
            Iterator<String> keys = entry.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = entry.opt(key);
                if (value instanceof Integer) {
                    KvStore.putInt(key, (Integer) value);
                } else {
                    KvStore.putString(key, String.valueOf(value));
                }
                AppConfig.getInstance().putValue(key, String.valueOf(value));
            }
        }
    }
}
