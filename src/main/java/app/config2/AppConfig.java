package app.config2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import ad.bridge.host.AdSdkBridge;

/**
 * The app's local config: the config JSON (ConfigLoader: an asset, or the JSON node of the XML config in filesDir),
 * the flat values and texts of that XML config (XmlMapParser, XmlConfigParser), and the activity in front.
 */
public class AppConfig {
    // Names of the values this class reads from the config.
    public static final String ORIENTATION = "orientation";
    public static final String LAUNCH_CLASS = "launch_class";
    public static final String REGION = "region";
    public static final String AGE_TYPE = "age_type";
    public static final String LINK_URL = "link_url";
    public static final String CHANNEL = "channel";
    public static final String OVERRIDE_URL = "override_url";
    public static final String OVERRIDE_DOMAIN = "override_domain";
    public static final String PLATFORM_URL = "platform_url";
    public static final String MODE = "mode";
    public static final String IMMERSIVE = "immersive";
    public static final String LOGGED_IN = "logged_in";
    public static final String LOCAL_OVERRIDE = "local_override";
    public static final String SPLASH_LAYOUT = "splash_layout";

    private static AppConfig instance;

    public ConfigLoader config;
    public final XmlConfigParser xmlConfig = new XmlConfigParser();
    public final HashMap<String, String> values = new HashMap<>();
    private boolean loaded;

    // Loads the config on the first call that finds the app started.
    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        if (!instance.loaded) {
            Context context = AdSdkBridge.instance().getContext();
            if (context != null) {
                instance.loaded = true;
                instance.load(context);
            }
        }
        return instance;
    }

    // The config JSON (an empty one when there is none).
    public static ConfigLoader getConfig() {
        ConfigLoader config = getInstance().config;
        return config != null ? config : new ConfigLoader();
    }

    public void load(Context context) {
        config = ConfigLoader.load(context);
        if (config != null) {
            for (ConfigLoader.ConfigItem item : config.items) {
                if (!TextUtils.isEmpty(item.key)) {
                    values.put(item.key, item.value);
                }
            }
            values.putAll(config.values);
        }
        File file = ConfigLoader.xmlConfigFile(context);
        if (file.isFile()) {
            try (FileInputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[(int) file.length()];
                int read = 0;
                while (read < buffer.length) {
                    int n = in.read(buffer, read, buffer.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                parseXml(new String(buffer, 0, read, StandardCharsets.UTF_8));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // The XML config: its top-level elements are values; its text section and tag list are read by XmlConfigParser.
    public void parseXml(String xml) {
        XmlMapParser map = XmlMapParser.parse(xml);
        if (map != null) {
            values.putAll(map.values);
        }
        xmlConfig.parse(xml);
        if (xmlConfig.textValues != null) {
            values.putAll(xmlConfig.textValues);
        }
    }

    public String getValue(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public void putValue(String key, String value) {
        values.put(key, value);
    }

    public int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(getValue(key).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key) {
        String value = getValue(key).trim();
        return value.equals("1") || value.equalsIgnoreCase("true");
    }

    // An ActivityInfo.SCREEN_ORIENTATION_* value; 0 is landscape.
    public int getOrientation() {
        return getInt(ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public String getLaunchClassName() {
        return getValue(LAUNCH_CLASS);
    }

    public String getRegion() {
        return getValue(REGION);
    }

    public String[] getWarnings() {
        return xmlConfig.tags.toArray(new String[0]);
    }

    public int getAgeType() {
        return getInt(AGE_TYPE, 0);
    }

    // The page that tells of the age rating, one per age type.
    public String getLinkUrl(Activity activity, int ageType) {
        String url = getValue(LINK_URL + ageType);
        return TextUtils.isEmpty(url) ? getValue(LINK_URL) : url;
    }

    public void openLink(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getChannel() {
        return getValue(CHANNEL);
    }

    public String getOverrideUrl() {
        return getValue(OVERRIDE_URL);
    }

    public String getOverrideDomain() {
        return getValue(OVERRIDE_DOMAIN);
    }

    public String getPlatformUrl() {
        return getValue(PLATFORM_URL);
    }

    public int getMode() {
        return getInt(MODE, 0);
    }

    public boolean isEnabled() {
        return getBoolean(IMMERSIVE);
    }

    public boolean isLoggedIn() {
        return getBoolean(LOGGED_IN);
    }

    public boolean isLocalOverrideEnabled() {
        return getBoolean(LOCAL_OVERRIDE);
    }

    // The app's own splash view (a layout named in the config), shown behind a splash ad; null when none is named.
    public View getAdView(Activity activity, boolean attachToContent) {
        if (activity == null) {
            return null;
        }
        int layout = activity.getResources().getIdentifier(getValue(SPLASH_LAYOUT), "layout", activity.getPackageName());
        if (layout == 0) {
            return null;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        return LayoutInflater.from(activity).inflate(layout, attachToContent ? content : null, attachToContent);
    }

    // The activity in front, set by each screen as it comes up.
    public void setActivity(Activity activity) {
        AdSdkBridge.instance().setCurrentActivity(activity);
    }
}
