/*
 * Feeds an activity's lifecycle callbacks into a LifecycleRegistry so that it can serve as a
 * LifecycleOwner's Lifecycle. Next to most events it also notifies the SDK bridge, reports stats
 * or logs. On resume and on a new intent, it gathers intent extras and URI query parameters into a
 * map. It sends that map to AdBannerManager when the intent targets the configured launch class.
 */
package app.pay.bridge;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import ad.bridge.host.SdkBridge;
import ad.bridge.host.StatsReporter;
import ad.nativeads.AdManager;
import app.assets.zip.Log2;
import app.config2.AppConfig;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LifecycleDelegate {

    /**
     * Owned by this delegate and exposed through getLifecycle; each lifecycle handler pushes its
     * event into it.
     */
    public LifecycleRegistry lifecycleRegistry;

    public LifecycleDelegate(LifecycleOwner provider) {
        this.lifecycleRegistry = new LifecycleRegistry(provider);
    }

    public void onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    public void onPause(Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        SdkBridge.onPreCreate(activity);
    }

    /**
     * The ad foregrounding runs only when flag is true and the hide flag is not 1. For example,
     * flag true with a hide flag of 0 calls onAppForeground, and with 1 it does nothing.
     */
    public void showAdIfAllowed(boolean flag) {
        int value = AdBannerManager.getInstance().getHideAdFlag();
        if (flag && value != 1) {
            AdManager.getInstance().onAppForeground();
        }
    }

    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public void onNewIntent(Activity activity, Intent intent) {
        SdkBridge.dispatchNewIntent(activity, intent);
        Log2.debug(StringDecoder2.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 198) + intent);
        // The new intent is parsed right away, because activity.getIntent(), read in onResume,
        // still returns the old intent unless setIntent is called.
        handleDeeplink(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkBridge.dispatchActivityResult(activity, requestCode, resultCode, data);
    }

    public void onLowMemory() {}

    /**
     * 解析深链参数
     */
    public final void handleDeeplink(Intent intent) {
        if (intent == null) {
            return;
        }
        ComponentName componentName = intent.getComponent();
        if (componentName == null) {
            return;
        }
        String className = componentName.getClassName();
        // The check uses contains, so any class name that holds the configured launch class name
        // as a substring counts as a match.
        if (className.contains(AppConfig.getInstance().getLaunchClassName())) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            HashMap<String, String> deeplinkMap = new HashMap<>();
            for (String key : bundle.keySet()) {
                Log2.debug(StringDecoder.decode(new byte[]{}, 244), StringDecoder2.decode(new byte[]{}, 73)+key+StringDecoder2.decode(new byte[]{}, 35)+bundle.get(key));
                // getString is used here, so a non-string extra shows its value in the log but is
                // stored as null.
                deeplinkMap.put(key, bundle.getString(key));
            }
            Uri data = intent.getData();
            if (data != null) {
                // Query parameters are added after the extras, so on a shared key the URI value
                // wins. For example, extra id=1 and query id=2 leave id=2.
                Set<String> names = data.getQueryParameterNames();
                for (String name : names) {
                    // For a repeated name, only the first value is kept.
                    String value = data.getQueryParameter(name);
                    deeplinkMap.put(name, value);
                    Log2.debug(StringDecoder.decode(new byte[]{}, 219), StringDecoder2.decode(new byte[]{}, 134) +name + StringDecoder.decode(new byte[]{}, 33) + value);
                }
            }
            // When both sources are empty, AdBannerManager is not called.
            if (deeplinkMap.size() > 0) {
                AdBannerManager.getInstance().setDeeplinkParams(deeplinkMap);
            }
        }
    }

    public void onStart() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Log2.debug(StringDecoder.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 181));
    }

    public void onCreate(Bundle savedInstanceState, Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        SdkBridge.onPreDestroy(activity);
        StatsReporter.reportLevel(4);
        AppConfig.getInstance().setActivity(activity);
    }

    public void onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onResume(Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        SdkBridge.onPreStart(activity);
        Log2.debug(StringDecoder.decode(new byte[]{}, 223), StringDecoder2.decode(new byte[]{}, 106));
        // This runs on every resume, so the same launch intent is parsed and sent again each time
        // the activity comes back to the foreground.
        handleDeeplink(activity.getIntent());
    }
}
