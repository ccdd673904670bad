/*
 * Forwards an app's lifecycle, monetization, level and event calls to a list of plugin objects
 * found at startup, and mirrors some events to AnalyticsManager. applicationAttachBaseContext
 * fills the shared plugins list: it reads XML documents from an asset whose name comes from a
 * decode-then-decrypt step, takes one class name per document, and instantiates each named class
 * that extends AnalyticsBase. Every other public method loops over that list in load order. Calls
 * made before applicationAttachBaseContext reach no plugin, because the list is still empty.
 * Several methods also call reportKeyBehaviorEvent, which probes AnalyticsManager once and
 * forwards only if that probe succeeded.
 */
package com.b.clj;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ghzjsg.DeviceInfoHelper;

import app.sdk.core.util.base.Singleton;
import app.assets.zip.LaunchTimeTracker;
import app.assets.zip.AssetLoader;
import app.assets.zip.KvStore;
import app.crypto.CryptoBridge;
import analytics.sdk.core.AnalyticsManager;
import app.sdk.plugin.AnalyticsBase;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class PEEA extends Singleton {

    //region loadPlugin

    private final List<AnalyticsBase> plugins = new ArrayList<>();

    /**
     * Collects class names without duplicates, keeping the order of first appearance. An IO,
     * parser-configuration or SAX error stops the parsing loop. The names gathered before the
     * error are still loaded by the loop after the try block. A null or empty asset list returns
     * early, so no plugin is loaded.
     */
    private void loadPluginClasses(Context context) {
        List<String> javaClassNames = new ArrayList<>();
        try {
            String assetName = CryptoBridge.shared().decrypt(StringDecoder2.decode(new byte[]{}, 0xdd));
            List<String> contents = AssetLoader.loadFromAssetsOrZip(context, assetName);
            if (contents == null || contents.size() == 0) return;
            for (String content : contents) {
                DocumentBuilder dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                // String.getBytes uses the platform default charset, so each document's bytes
                // depend on that charset.
                Document doc = dBuilder.parse(new ByteArrayInputStream(content.getBytes()));
                Element root = doc.getDocumentElement();
                if (root != null) {
                    // Only the first matching element of each document is used. item(0) gives null
                    // when there is no match, so that document adds nothing.
                    Element classNameElement = (Element) root.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 0x5a)).item(0);
                    // If two documents name the same class, the contains check lets it load only
                    // once.
                    if (classNameElement != null && !javaClassNames.contains(classNameElement.getTextContent())) {
                        javaClassNames.add(classNameElement.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        for (String javaClassName : javaClassNames) {
            loadPluginClass(javaClassName, context);
        }
    }

    private void loadPluginClass(String className, Context context) {
        if (className == null) return;
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            Class<AnalyticsBase> baseClass = AnalyticsBase.class;
            // The class is resolved through the loader that loaded PEEA, so a plugin must be
            // reachable from that loader.
            Class pluginClass = classLoader.loadClass(className);
            // Classes that are not AnalyticsBase subtypes are ignored. newInstance needs an
            // accessible no-argument constructor; any failure falls into the catch below.
            if (baseClass.isAssignableFrom(pluginClass)) {
                AnalyticsBase instance = (AnalyticsBase) pluginClass.newInstance();
                // Plugins are only appended here; nothing in this class removes them.
                plugins.add(instance);
            }
        } catch (Exception ex) {
            // classes that cannot be loaded or instantiated are skipped
        }
    }

    //endregion

    public static PEEA getInstance(){
        // Delegates to Singleton.getInstance with this class and casts the result to PEEA.
        return (PEEA) Singleton.getInstance(PEEA.class);
    }

    /**
     * Three states: -1 means not yet probed, 0 means the probe failed, 1 means AnalyticsManager is
     * usable. The field is set to 0 before probing, so a throw leaves it at 0 and later calls
     * never retry.
     */
    private int sdkState = -1;
    public void reportKeyBehaviorEvent(String eventId, HashMap<String, String> event) {
        if (sdkState == -1) {
            sdkState = 0;
            try {
                // The probe is just the getInstance call. Catching Throwable also covers errors
                // such as a class that cannot be found at run time.
                AnalyticsManager.getInstance();
                sdkState = 1;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        if (sdkState == 1) {
            AnalyticsManager.getInstance().keyBehaviorEvent(eventId, event);
        }
    }

    /**
     * Makes the body of init run at most once per PEEA instance.
     */
    private boolean initialized = false;

    public void activityOnActivityResult(Activity a, int i, int i1, Intent intent) {
        for (AnalyticsBase plugin : plugins) {
            plugin.onActivityResult(a, i, i1, intent);
        }
    }

    public void activityOnCreate(Activity a) {
        for (AnalyticsBase plugin : plugins) {
            plugin.onCreate(a);
        }
    }

    public void activityOnDestroy(Activity a) {
        for (AnalyticsBase plugin : plugins) {
            plugin.onDestroy(a);
        }
    }

    public void activityOnPause(Activity a) {
        for (AnalyticsBase plugin : plugins) {
            plugin.onPause(a);
        }
    }

    public void activityOnResume(Activity a) {
        for (AnalyticsBase plugin : plugins) {
            plugin.onResume(a);
        }
    }

    public void applicationAttachBaseContext(Application a, Context c) {
        // Plugins are loaded here, so this must run before any other forwarding method can reach a
        // plugin.
        loadPluginClasses(a);
        for (AnalyticsBase plugin : plugins) {
            plugin.applicationAttachBaseContext(a);
        }
    }

    public void applicationOnCreate(Application a) {
        for (AnalyticsBase plugin : plugins) {
            plugin.applicationOnCreate(a);
        }
    }

    public void bonus(double v, int i) {
        for (AnalyticsBase plugin : plugins) {
            plugin.bonus(v, i);
        }
    }

    public void bonus(String s, int i, double v, int i1) {
        for (AnalyticsBase plugin : plugins) {
            plugin.bonus(s, i, v, i1);
        }
    }

    public void buy(String s, int i, double v) {
        for (AnalyticsBase plugin : plugins) {
            plugin.buy(s, i, v);
        }
    }

    public void event(Context content, String label) {
        // An empty label, or one without the decoded prefix, goes to the plugins and to
        // reportKeyBehaviorEvent with null parameters. A prefixed label gets timing parameters and
        // is sent through the map overload instead.
        if (TextUtils.isEmpty(label) || !label.startsWith(StringDecoder2.decode(new byte[]{}, 0xcb))) {
            for (AnalyticsBase plugin : plugins) {
                plugin.event(content, label);
            }
            reportKeyBehaviorEvent(label, null);
        } else {
            HashMap<String, String> map = new HashMap<>();
            LaunchTimeTracker launchTimeTracker = LaunchTimeTracker.getTracker();
            int sinceLast = launchTimeTracker.elapsedSecondsSinceLast();
            // The reported value is capped at 40 seconds. For example, sinceLast 55 stores "40"
            // under one key plus a marker entry, while sinceLast 12 stores "12" under a different
            // key.
            if (sinceLast > 40) {
                map.put(StringDecoder.decode(new byte[]{}, 0x13), String.valueOf(40));
                map.put(StringDecoder2.decode(new byte[]{}, 0x4e), StringDecoder2.decode(new byte[]{}, 0xb8));
            } else {
                map.put(StringDecoder2.decode(new byte[]{}, 0xe9), String.valueOf(sinceLast));
            }
            // The raw elapsed value is always added, so in the 55-second example the true value is
            // still sent.
            map.put(StringDecoder2.decode(new byte[]{}, 0xf5), String.valueOf(sinceLast));
            // The map overload does not call back into this method, so there is no recursion.
            event(content, label, map);
        }
    }

    public void event(Context content, String label, String value) {
        // A null value falls back to the label-only overload, which may add timing parameters for
        // prefixed labels.
        if (value == null) {
            event(content, label);
        } else {
            for (AnalyticsBase plugin : plugins) {
                plugin.event(content, label, value);
            }
            // Builds a one-entry map whose key is the label itself and whose value is the given
            // value.
            HashMap<String, String> instance = new HashMap<>(1);
            instance.put(label, value);
            reportKeyBehaviorEvent(label, instance);
        }
    }

    public void event(Context content, String label, HashMap<String, String> map) {
        for (AnalyticsBase plugin : plugins) {
            plugin.event(content, label, map);
        }
        reportKeyBehaviorEvent(label, map);
    }

    /**
     * Unlike the event overloads, this one is not mirrored to reportKeyBehaviorEvent.
     */
    public void eventValue(Context content, String label, HashMap<String, String> map, int value) {
        for (AnalyticsBase plugin : plugins) {
            plugin.eventValue(content, label, map, value);
        }
    }

    public void failLevel(String levelContent, String label) {
        for (AnalyticsBase plugin : plugins) {
            plugin.failLevel(levelContent, label);
        }
        // The mirrored event id is a decoded prefix followed by levelContent, so each level gets
        // its own id.
        reportKeyBehaviorEvent(StringDecoder.decode(new byte[]{}, 0x2d) + levelContent, null);
    }

    public void finishLevel(String levelContent, String label) {
        for (AnalyticsBase plugin : plugins) {
            plugin.finishLevel(levelContent, label);
        }
        // Same scheme as failLevel, but with a different decoded prefix.
        reportKeyBehaviorEvent(StringDecoder.decode(new byte[]{}, 0xb6) + levelContent, null);
    }

    public void init(Context context) {
        if (!initialized) {
            initialized = true;
            for (AnalyticsBase plugin : plugins) {
                plugin.init(context);
            }
            // If the stored int is 0 (the default passed for an absent key), an int of 1 is
            // written and a one-time event is sent before the per-init event.
            if (KvStore.getInt(StringDecoder2.decode(new byte[]{}, 0x43), 0) == 0) {
                KvStore.putInt(StringDecoder2.decode(new byte[]{}, 0xbf), 1);
                event(context, StringDecoder.decode(new byte[]{}, 0xda));
            }
            // Sent every time the init body runs, after any one-time event.
            event(context, StringDecoder2.decode(new byte[]{}, 0x90));
        }
    }

    /**
     * Adds device state to the parameters and forwards the event to the plugins only.
     */
    public void limitedEvent(Context content, String label, HashMap<String, String> map) {
        // A null map is replaced with a new one. A non-null map from the caller is changed in
        // place, and the device entries overwrite any existing values under the same keys.
        if (map == null) {
            map = new HashMap<String, String>();
        }
        String wifi = DeviceInfoHelper.getWifiSsid();
        map.put(StringDecoder2.decode(new byte[]{}, 0x19), wifi);
        // Concatenating with "" turns the numeric readings into strings for the map.
        String bgmVolume = "" + DeviceInfoHelper.getMusicVolume();
        map.put(StringDecoder.decode(new byte[]{}, 0x60), bgmVolume);
        String chargingLevel = "" + DeviceInfoHelper.getChargingLevel();
        map.put(StringDecoder2.decode(new byte[]{}, 0x84), chargingLevel);
        String batteryLevel = "" + DeviceInfoHelper.getBatteryLevel();
        map.put(StringDecoder.decode(new byte[]{}, 0x26), batteryLevel);
        // Only the plugins receive this event; it is not mirrored to reportKeyBehaviorEvent.
        for (AnalyticsBase plugin : plugins) {
            plugin.event(content, label, map);
        }
    }

    public void onPageEnd(String data) {
        for (AnalyticsBase plugin : plugins) {
            plugin.onPageEnd(data);
        }
    }

    public void onPageStart(String data) {
        for (AnalyticsBase plugin : plugins) {
            plugin.onPageStart(data);
        }
    }

    public void pay(double money, double coin, int source) {
        for (AnalyticsBase plugin : plugins) {
            plugin.pay(money, coin, source);
        }
    }

    public void pay(double money, String item, int number, double price, int source) {
        for (AnalyticsBase plugin : plugins) {
            plugin.pay(money, item, number, price, source);
        }
    }

    public void profileSignIn(String provider) {
        for (AnalyticsBase plugin : plugins) {
            plugin.profileSignIn(provider);
        }
    }

    public void profileSignIn(String provider, String ID) {
        for (AnalyticsBase plugin : plugins) {
            plugin.profileSignIn(provider, ID);
        }
    }

    public void profileSignOff() {
        for (AnalyticsBase plugin : plugins) {
            plugin.profileSignOff();
        }
    }

    public void setAccountId(String accountId) {
        for (AnalyticsBase plugin : plugins) {
            plugin.setAccountId(accountId);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> list) {
        for (AnalyticsBase plugin : plugins) {
            plugin.setFirstLaunchEvent(context, list);
        }
    }

    public void setOpenGLContext(GL10 gl) {
        for (AnalyticsBase plugin : plugins) {
            plugin.setOpenGLContext(gl);
        }
    }

    public void setPlayerLevel(int level) {
        for (AnalyticsBase plugin : plugins) {
            plugin.setPlayerLevel(level);
        }
        // The level is appended as decimal text, so level 7 gives the decoded prefix followed by
        // "7".
        reportKeyBehaviorEvent(StringDecoder2.decode(new byte[]{}, 0x26) + level, null);
    }

    public void startLevel(String levelContent) {
        for (AnalyticsBase plugin : plugins) {
            plugin.startLevel(levelContent);
        }
        // Mirrors the level start under its own decoded prefix plus levelContent.
        reportKeyBehaviorEvent(StringDecoder2.decode(new byte[]{}, 0x8c) + levelContent, null);
    }

    public void trackCommonParameter(Map<String, Object> map) {
        for (AnalyticsBase plugin : plugins) {
            plugin.trackCommonParameter(map);
        }
    }

    public void trackCustomParameter(String CustomParameter) {
        for (AnalyticsBase plugin : plugins) {
            plugin.trackCustomParameter(CustomParameter);
        }
    }

    public void use(String item, int number, double price) {
        for (AnalyticsBase plugin : plugins) {
            plugin.use(item, number, price);
        }
    }
}
