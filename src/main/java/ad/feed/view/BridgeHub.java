/*
 * Keeps one shared hub that owns seven ad managers and sends each AdInfo to one of them by
 * comparing its ad type against decoded strings. Work that arrives before MiMoSdkInitializer
 * reports it is initialized is held back in one of two ways. submit and sendReport keep only the
 * newest message in lastMessage, while enqueue stores ads in pending, keyed by slot id. connect
 * starts initialization once per attempt. On success it dispatches the held message and replays
 * pending through enqueue; on failure it reports the error code to every held ad and empties the
 * queue.
 */
package ad.feed.view;

import android.app.Activity;
import android.text.TextUtils;

import ad.core.util.text.codec.StringDecoder;
import ad.core.util.text.codec.StringDecoder2;
import ad.nativeads.AdInfo;
import ad.nativeads.ActivityHost;
import adsdk.channel.xiaomi.RewardVideoAdHandler;
import app.assets.zip.Log2;

import java.util.HashMap;
import java.util.Map;

public class BridgeHub {
    /**
     * Created lazily by getInstance; the constructor is also public, so reuse is only guaranteed
     * for callers that go through getInstance.
     */
    public static BridgeHub instance;
    /**
     * Keyed by slot id, so a second ad for the same slot queued before init replaces the first;
     * both connect callbacks empty it.
     */
    public Map<String, AdInfo> pending = new HashMap<>();
    /**
     * Holds a single message: a later submit or sendReport before init overwrites an earlier one,
     * and only the newest is dispatched on success.
     */
    public AdInfo lastMessage;
    public BannerAdManager navHandler;
    public InterstitialAdManager storeHandler;
    public TemplateAdManager pushHandler;
    public FeedAdController chatHandler;
    public BannerAdHelper eventHandler;
    /**
     * Set before initSdk and reset only in onFailed, so while an attempt is outstanding or after
     * it has succeeded, connect does not call initSdk again.
     */
    public boolean initRequested;
    public RewardVideoAdHandler sessionHandler;
    public FullScreenAdManager reportHandler;

    public static BridgeHub getInstance() {
        if (instance == null)
            instance = new BridgeHub();
        return instance;
    }

    /**
     * Each manager gets one setup call right after it is created, so building the hub runs all
     * seven setups in this fixed order.
     */
    public BridgeHub() {
        navHandler = new BannerAdManager();
        navHandler.init();
        storeHandler = new InterstitialAdManager();
        storeHandler.init();
        pushHandler = new TemplateAdManager();
        pushHandler.checkAll();
        chatHandler = new FeedAdController();
        chatHandler.updateAdSize();
        eventHandler = new BannerAdHelper();
        eventHandler.init();
        sessionHandler = new RewardVideoAdHandler();
        sessionHandler.isAvailable();
        reportHandler = new FullScreenAdManager();
        reportHandler.checkPermissions();
    }

    /**
     * Hands the same AdInfo to all seven managers in a fixed order with no type check, so every
     * manager receives it.
     */
    public void dispatchToHandlers(final AdInfo adInfo) {
        navHandler.dismissBanner(adInfo);
        storeHandler.dismissAd(adInfo);
        pushHandler.onRemoved(adInfo);
        chatHandler.removeAdView(adInfo);
        eventHandler.loadBanner(adInfo);
        sessionHandler.destroyAd(adInfo);
        reportHandler.releaseAd(adInfo);
    }

    /**
     * Before init, str travels to connect as placeIds and is later used as dispatch's type
     * argument in onSuccess; once initialized, it goes straight to dispatch.
     */
    public void submit(final AdInfo adInfo, final String str) {
        if (!MiMoSdkInitializer.getInstance().isInitialized()) {
            lastMessage = adInfo;
            connect(adInfo.getAppId(), str);
        } else {
            dispatch(adInfo, str);
        }
    }

    /**
     * Exactly one decoded value sends the ad to eventHandler.cacheBanner; any other value goes to
     * chatHandler.requestAd. TextUtils.equals also accepts a null adsType.
     */
    public final void dispatch(AdInfo adInfo, String adsType) {
        if (TextUtils.equals(adsType,
                StringDecoder2.decode(new byte[]{}, 220))) {
            eventHandler.cacheBanner(adInfo);
        } else {
            chatHandler.requestAd(adInfo);
        }
    }

    /**
     * Empty hook: an activity start has no effect on any manager.
     */
    public void onActivityStart(Activity activity) {
    }

    // Routes the ad to the manager responsible for its type and shows it.
    public void showAd(AdInfo adInfo, ActivityHost listener) {
        // type is dereferenced by equals below, so a null ad type throws NullPointerException
        // here.
        String type = adInfo.getAdType();
        // Four different type strings share the feed controller; the chain stops at the first
        // match, and a type matching no branch gets no handler and no listener call.
        if (type.equals(StringDecoder.decode(new byte[]{}, 78))
                || type.equals(StringDecoder2.decode(new byte[]{}, 41))
                || type.equals(StringDecoder2.decode(new byte[]{}, 159))
                || type.equals(StringDecoder.decode(new byte[]{}, 2))) {
            chatHandler.showAd(adInfo, listener);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 131))) {
            navHandler.requestBanner(adInfo, listener);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 237))) {
            // Logs the type and the slot id, appending the slot id twice, before delegating to the
            // full-screen manager.
            Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 142), StringDecoder2.decode(new byte[]{}, 34)
                    + type + StringDecoder.decode(new byte[]{}, 114) + adInfo.getSlotId() + StringDecoder2.decode(new byte[]{}, 32) + adInfo.getSlotId());
            reportHandler.showAd(adInfo, listener);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 88))) {
            eventHandler.showBanner(adInfo, listener);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 117))) {
            // Built the same way as the other log messages: decoded pieces joined with the type
            // and the slot id appended twice.
            String str = StringDecoder.decode(new byte[]{}, 137) + type +
                    StringDecoder2.decode(new byte[]{}, 158) +
                    adInfo.getSlotId() +
                    StringDecoder2.decode(new byte[]{}, 171) +
                    adInfo.getSlotId();
            Log2.debugLogged(StringDecoder.decode(new byte[]{}, 172), str);
            sessionHandler.showAd(adInfo, listener);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 235))) {
            // The template manager receives the listener through onAttached rather than a method
            // named showAd.
            pushHandler.onAttached(adInfo, listener);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 173))) {
            Log2.debugLogged(StringDecoder.decode(new byte[]{}, 140), StringDecoder2.decode(new byte[]{}, 123)
                    + type + StringDecoder.decode(new byte[]{}, 70) + adInfo.getSlotId() + StringDecoder2.decode(new byte[]{}, 232) + adInfo.getSlotId());
            // A second type also reaches reportHandler.showAd, so two types share the full-screen
            // manager.
            reportHandler.showAd(adInfo, listener);
        }
    }

    /**
     * Unlike submit, this never calls connect, so queued ads wait until some other path starts
     * initialization.
     */
    public void enqueue(AdInfo adInfo) {
        String type = adInfo.getAdType();
        if (!MiMoSdkInitializer.getInstance().isInitialized()) {
            // Kept until the SDK has finished initializing
            pending.put(adInfo.getSlotId(), adInfo);
            return;
        }

        // Logs the current queue size next to the type and the slot id.
        Log2.debugLogged(StringDecoder.decode(new byte[]{}, 255),
                StringDecoder.decode(new byte[]{}, 2) + type + StringDecoder2.decode(new byte[]{}, 153)
                        + adInfo.getSlotId() + StringDecoder2.decode(new byte[]{}, 248) + pending.size());

        if (type.equals(StringDecoder2.decode(new byte[]{}, 235))
                || type.equals(StringDecoder2.decode(new byte[]{}, 222))
                || type.equals(StringDecoder2.decode(new byte[]{}, 115))
                || type.equals(StringDecoder.decode(new byte[]{}, 242))) {
            // Four types go to the feed controller, mirroring the grouping in showAd but with
            // their own decoded strings.
            chatHandler.dispatchAdAction(adInfo);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 251))) {
            navHandler.reportDisplay(adInfo);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 160))) {
            Log2.debugLogged(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 84)
                    + type + StringDecoder.decode(new byte[]{}, 1) + adInfo.getSlotId() + StringDecoder2.decode(new byte[]{}, 185) + adInfo.getSlotId());
            reportHandler.loadAd(adInfo);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 209))) {
            eventHandler.reportDisplay(adInfo);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 55))) {
            String str = StringDecoder.decode(new byte[]{}, 78) + type +
                    StringDecoder.decode(new byte[]{}, 119) +
                    adInfo.getSlotId() +
                    StringDecoder.decode(new byte[]{}, 229) +
                    adInfo.getSlotId();
            Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 38), str);
            // Reward video ads are loaded here and shown later through showAd's sessionHandler
            // branch.
            sessionHandler.loadAd(adInfo);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 17))) {
            pushHandler.showOnMainThread(adInfo);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 192))) {
            Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 91), StringDecoder2.decode(new byte[]{}, 68)
                    + type + StringDecoder.decode(new byte[]{}, 129) + adInfo.getSlotId() + StringDecoder2.decode(new byte[]{}, 12) + adInfo.getSlotId());
            reportHandler.loadAd(adInfo);
        }
    }

    /**
     * Always logs the type before routing it; as in showAd, a null type fails at the first equals.
     */
    public void routeAction(AdInfo extra) {
        String type = extra.getAdType();
        Log2.debugLogged(StringDecoder.decode(new byte[]{}, 63),
                StringDecoder.decode(new byte[]{}, 47) + type);
        if (type.equals(StringDecoder2.decode(new byte[]{}, 218))
                || type.equals(StringDecoder.decode(new byte[]{}, 245))
                || type.equals(StringDecoder.decode(new byte[]{}, 15))
                || type.equals(StringDecoder.decode(new byte[]{}, 93))) {
            chatHandler.onAdClosed(extra);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 80))) {
            navHandler.cacheBanner(extra);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 188))
                || type.equals(StringDecoder2.decode(new byte[]{}, 75))) {
            // Two separate types reach the full-screen manager's destroyAd.
            reportHandler.destroyAd(extra);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 141))) {
            eventHandler.dismissBanner(extra);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 131))) {
            sessionHandler.closeAd(extra);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 222))) {
            pushHandler.removeAd(extra);
        }
    }

    /**
     * Only the first argument is used, as the app id, and no placement is passed; empty varargs
     * throws ArrayIndexOutOfBoundsException. It returns true even when connect does nothing.
     */
    public boolean connectTo(String... strings) {
        connect(strings[0], null);
        return true;
    }

    public void sendReport(String type, String appId, String slotId, String placementId) {
        // Six entries: the four arguments plus two fixed decoded key-value pairs, wrapped in a new
        // AdInfo.
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder2.decode(new byte[]{}, 5), type);
        map.put(StringDecoder.decode(new byte[]{}, 184), appId);
        map.put(StringDecoder.decode(new byte[]{}, 166), slotId);
        map.put(StringDecoder2.decode(new byte[]{}, 240), placementId);
        map.put(StringDecoder2.decode(new byte[]{}, 67), StringDecoder2.decode(new byte[]{}, 105));
        map.put(StringDecoder.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 130));
        AdInfo adInfo = new AdInfo(map);
        if (!MiMoSdkInitializer.getInstance().isInitialized()) {
            lastMessage = adInfo;
            // placementId does double duty: it is both the placement stored in the map and the
            // type that dispatch later compares.
            connect(appId, placementId);
        } else {
            dispatch(adInfo, placementId);
        }
    }

    /**
     * Does nothing when the SDK is already initialized or an attempt is pending, so the appId and
     * placeIds of such calls are ignored; the callback keeps the placeIds of the call that started
     * the attempt.
     */
    public void connect(String appId, String placeIds) {
        if (!MiMoSdkInitializer.getInstance().isInitialized() && !initRequested) {
            initRequested = true;
            MiMoSdkInitializer.getInstance().initSdk(appId, new MiMoSdkInitializer.InitCallback() {
                @Override
                public void onSuccess() {
                    String str = StringDecoder.decode(new byte[]{}, 141) + pending.size();
                    Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 48), str);
                    if (lastMessage != null) {
                        // Uses placeIds captured from the connect call that started init, which
                        // may differ from the str of a later submit that replaced lastMessage.
                        dispatch(lastMessage, placeIds);
                    }

                    // Replay the ads queued while the SDK was initializing
                    if (pending != null && pending.size() > 0) {
                        for (AdInfo adInfo : pending.values()) {
                            // The SDK now reports itself initialized, so enqueue routes each ad
                            // directly and does not write to pending while it is being iterated.
                            enqueue(adInfo);
                        }
                        // Cleared only after the replay, so every queued ad is routed once.
                        pending.clear();
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    // Tell each waiting ad that it failed, and let a later request try the init again
                    initRequested = false;
                    if (lastMessage != null) {
                        // Only the error code is filled in, as a string; the other three arguments
                        // are empty strings.
                        lastMessage.reportError("", "", String.valueOf(errorCode), "");
                        lastMessage = null;
                    }
                    for (AdInfo adInfo : pending.values()) {
                        adInfo.reportError("", "", String.valueOf(errorCode), "");
                    }
                    // Emptying the queue means a later successful init will not replay ads that
                    // have already been told about this failure.
                    pending.clear();
                }
            });
        }
    }
}
