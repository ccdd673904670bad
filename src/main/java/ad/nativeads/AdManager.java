/*
 * Runs as a lazily created singleton holding the ads by key and the sources by name in
 * insertion-ordered maps. The lifecycle calls store the application, update AdActivityHost and
 * pass each activity event to every source. Load, show and close requests find an ad's source and
 * call it; the results come back through AdInfo's event methods into the on... methods here, which
 * forward them to one AdEventCallback and one AdListener, each optional and replaced by the next
 * register call.
 */
package ad.nativeads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ad.bridge.host.AdSdkBridge;
import app.sdk.ad.nativead.AdResponse;
import com.synovan.adapter.MediationAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The ad core: the configured ads by key, the ad sources (networks) that load and show them, the app's lifecycle
 * handed on to the sources and the activity host, and each ad event handed on to the registered callbacks.
 */
public class AdManager {
    private static AdManager instance;

    /**
     * Keyed by getAdKey: adding an ad under a key already present replaces the older ad, and an ad
     * with no key is stored under "".
     */
    public final LinkedHashMap<String, AdInfo> ads = new LinkedHashMap<>();
    public final LinkedHashMap<String, AdSource> sources = new LinkedHashMap<>();
    public Application application;
    public AdEventCallback callback;
    public AdListener listener;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void addSource(AdSource source) {
        sources.put(source.getName(), source);
    }

    public void addAd(AdInfo ad) {
        ads.put(ad.getAdKey(), ad);
    }

    public AdInfo getAd(String key) {
        return key == null ? null : ads.get(key);
    }

    /**
     * Scans in insertion order and returns the first ad with that id, or null when none has it.
     */
    public AdInfo getAd(int id) {
        for (AdInfo ad : ads.values()) {
            if (ad.getId() == id) {
                return ad;
            }
        }
        return null;
    }

    /** The source named by the ad, or the only one there is. */
    public AdSource getSource(AdInfo ad) {
        AdSource source = sources.get(ad.getSourceName());
        // Falls back only when exactly one source exists: an ad naming an unregistered source gets
        // that one, but with two sources it gets null, and the callers then do nothing or answer
        // false.
        if (source == null && sources.size() == 1) {
            source = sources.values().iterator().next();
        }
        return source;
    }

    // ---- the app's lifecycle ----

    public void applicationAttachBaseContext(Application application, Context base) {
        this.application = application;
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
    }

    /** Registers the program's ad source: the mediation SDK. */
    public void init() {
        // Adds the adapter only while no source is registered, so a second init keeps the sources
        // already there.
        if (sources.isEmpty()) {
            addSource(new MediationAdapter());
        }
    }

    public void activityOnCreate(Activity activity) {
        // The host is updated before the sources get the activity through init.
        AdActivityHost.getInstance().setActivity(activity);
        for (AdSource source : sources.values()) {
            source.init(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        AdActivityHost.getInstance().setActivity(activity);
    }

    public void activityOnPause(Activity activity) {
        for (AdSource source : sources.values()) {
            source.onPause();
        }
    }

    public void handleActivityDestroy(Activity activity) {
        for (AdSource source : sources.values()) {
            source.onDestroy();
        }
    }

    /** Back in front: shows the splash ad. */
    public void onAppForeground() {
        // Iterates a copy so that ads added during open do not break the loop; only the first
        // splash ad in insertion order is opened.
        for (AdInfo ad : new ArrayList<>(ads.values())) {
            if (AdRegistry.of(ad.getAdType()) == AdRegistry.TYPE_SPLASH) {
                open(ad);
                return;
            }
        }
    }

    // ---- what the game asks for ----

    /** Loads every ad that is not loaded, loading or on the screen. */
    public void refreshAds() {
        for (AdInfo ad : new ArrayList<>(ads.values())) {
            String state = ad.getAdState();
            AdSource source = getSource(ad);
            // Only idle, closed and failed ads are loaded; loading, loaded, showing, shown and
            // clicked ones are skipped, as are ads with no resolvable source.
            if (source != null && (AdInfo.STATE_IDLE.equals(state) || AdInfo.STATE_CLOSED.equals(state)
                    || AdInfo.STATE_ERROR.equals(state))) {
                // markLoading comes first, so the ad reads as loading and its released flag is
                // cleared before the source can report back.
                ad.markLoading();
                source.loadAD(ad);
            }
        }
    }

    public boolean canShowAd(String key) {
        AdInfo ad = getAd(key);
        return ad != null && AdInfo.STATE_LOADED.equals(ad.getAdState());
    }

    /** Hands the ad of the key to its source to be shown on the activity host. */
    public boolean showAdByKey(String key) {
        AdInfo ad = getAd(key);
        if (ad == null) {
            return false;
        }
        return open(ad);
    }

    /**
     * These variants ignore the position, size and hint and all show by key.
     */
    public boolean showAd(String key, int x, int y, int autoHint) {
        return showAdByKey(key);
    }

    public boolean showAdLimitSize(String key, int x, int y, int autoHint, int width) {
        return showAdByKey(key);
    }

    public boolean showAdAt(String key, int x, int y, int autoHint) {
        return showAdByKey(key);
    }

    /** Shows a loaded embedded ad in its overlay (the native overlay dispatch). */
    public boolean showAd(AdResponse response, String param) {
        if (response == null || response.getAdInfo() == null) {
            return false;
        }
        return MainHandler.getInstance().openEmbedded(response, AdActivityHost.getInstance());
    }

    private boolean open(AdInfo ad) {
        AdSource source = getSource(ad);
        if (source == null) {
            return false;
        }
        // An ad that is not loaded is marked loading before the source is asked to open it; the
        // method answers true once the source has the ad, whatever the source then does.
        if (!AdInfo.STATE_LOADED.equals(ad.getAdState())) {
            ad.markLoading();
        }
        source.openAD(ad, AdActivityHost.getInstance());
        return true;
    }

    /** Closes the ad of the key, unless it is let go already. */
    public void closeAd(String key) {
        closeAd(getAd(key));
    }

    public void closeAd(AdInfo ad) {
        // A released ad is skipped, so closing it again after release does nothing.
        if (ad == null || ad.isReleased()) {
            return;
        }
        AdSource source = getSource(ad);
        if (source != null) {
            source.closeAD(ad);
        }
    }

    public void registerCallback(AdEventCallback callback) {
        this.callback = callback;
    }

    public void registerListener(AdListener listener) {
        this.listener = listener;
    }

    // ---- the events that AdInfo hands on ----

    public void onStateChange(AdInfo ad, ReportData data) {
        if (callback != null) {
            // With no data the report is built from the current state with an empty message, code
            // and detail; the kind is null for types other than banner and splash.
            callback.onAdStateChange(ad, AdRegistry.of(ad.getAdType()),
                    data != null ? data : new ReportData(ad.getAdState(), "", "", ""));
        }
    }

    public void onLoaded(AdInfo ad) {
        onStateChange(ad, null);
        // After the state report the bridge gets the ad's key and its id as text, for example
        // "banner1" and "3"; onAdPrepared and onAdLoaded follow.
        AdSdkBridge.instance().onResult(ad.getAdKey(), String.valueOf(ad.getId()));
        if (callback != null) {
            callback.onAdPrepared(ad);
        }
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public void onShown(AdInfo ad) {
        onStateChange(ad, null);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public void onClicked(AdInfo ad) {
        onStateChange(ad, null);
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    public void onClosed(AdInfo ad) {
        onStateChange(ad, null);
        if (callback != null) {
            // The close reaches the callback twice: first as a state change, then as ACTION_CLOSE.
            callback.onAdEvent(ad, AdInfo.ACTION_CLOSE);
        }
    }

    public void onReleased(AdInfo ad) {
        if (callback != null) {
            // Release gives only the dismiss callback, with no state-change report.
            callback.onAdDismiss(ad);
        }
    }

    public interface AdEventCallback {
        void onAdStateChange(AdInfo adInfo, AdRegistry adType, ReportData reportData);

        void onAdEvent(AdInfo adInfo, int action);

        void onAdPrepared(AdInfo adInfo);

        void onAdDismiss(AdInfo adInfo);
    }

    public interface AdListener {
        void onAdLoaded();

        void onAdClicked();

        void onAdProgress(int playTime);

        void onAdShow();
    }
}
