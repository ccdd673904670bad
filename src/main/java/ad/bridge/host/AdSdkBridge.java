/*
 * A process-wide singleton through which the game and the SDK parts reach the host. It keeps the
 * start config, reads the application and the front activity through AppGlobals and
 * ActivityTracker, and opens configured pages and links over that activity. It also sends the
 * game's reports to the app's stats channel, masks filtered words, and passes ad results on to
 * registered callbacks. init must run first: until AppGlobals holds a context, getContext returns
 * null and the download and cache calls do nothing. Page addresses and the word list are read from
 * AppConfig under the key constants below.
 */
package ad.bridge.host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dorronex.NativeLog;
import com.exposure.ExposureReporter;
import com.interceptor.LogInterceptor;
import com.lifecycle.LifecycleHost;
import com.owhozk.logging.NativeLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.nativeads.AdManager;
import app.ads.core.ActivityTracker;
import app.analytics.tracking.MonitorUrlReporter;
import app.api.signed.AdConfig;
import app.download.DownloadTask;
import app.remote.config.RemoteConfigLoader;
import renbezo.sdk.core.internal.module.click.AdDispatcher;
import sdk.dialog.ConsentController;
import app.config2.AppConfig;
import app.util.AppGlobals;

/**
 * The host side of the SDK parts: the application (AppGlobals), the activity in front (ActivityTracker), the SDK
 * config, the agreement pages, and the ad results that other parts wait for.
 */
public class AdSdkBridge {
    // app config values: the addresses of the pages the bridge opens, of the black list, and the filtered words
    public static final String FEEDBACK_URL = "feedback_url";
    public static final String NOTICE_URL = "notice_url";
    public static final String RANK_URL = "rank_url";
    public static final String BLACK_CONFIG_URL = "black_config_url";
    public static final String FILTERED_WORDS = "filtered_words";
    /**
     * These last three keys are written here by setAppKey, setChannel and setGameConfig rather
     * than read.
     */
    public static final String APP_KEY = "app_key";
    public static final String GAME_SYSTEM_URL = "game_system_url";
    public static final String GAME_CONFIG = "game_config";
    /**
     * Created on first use by instance(); getInstance is only an alias for it.
     */
    private static AdSdkBridge instance;

    /**
     * Callbacks that onResult notifies; the list itself is the lock for every access.
     */
    private final List<ResultCallback> resultCallbacks = new ArrayList<>();
    /**
     * Null until init runs; isDebugMode treats a null config as not verbose.
     */
    private ReportConfig sdkConfig;
    /**
     * Cached entries of the comma-separated FILTERED_WORDS value, filled on demand by processText
     * and refilled by updateWordFilter; the list doubles as their lock.
     */
    private final List<String> filteredWords = new ArrayList<>();
    // the listeners of the SDK's own events (states, logs, config answers), one each
    public ExposureReporter.StateListener bannerCallback;
    public NativeLogger.Listener handler;
    public NativeLog.LogListener delegate;
    public LogInterceptor.Listener interceptor;
    public ExposureReporter.EventListener callback;
    public LifecycleHost.Listener lifecycle;
    public ExposureReporter.ResponseListener observer;
    public ExposureReporter.DataListener plugin;

    /**
     * Synchronized so that two threads calling this for the first time cannot create two bridges.
     */
    public static synchronized AdSdkBridge instance() {
        if (instance == null) {
            instance = new AdSdkBridge();
        }
        return instance;
    }

    public static AdSdkBridge getInstance() {
        return instance();
    }

    // Keeps the config and starts the app globals (the context, and the activity tracking through AppLifecycle).
    public void init(Context context, ReportConfig config) {
        sdkConfig = config;
        AppGlobals.init(context);
    }

    public boolean isInited() {
        // The inited state lives in AppGlobals, so it reflects whether AppGlobals.init has run,
        // not whether this bridge's init did.
        return AppGlobals.appContext != null;
    }

    public boolean isDebugMode() {
        return sdkConfig != null && sdkConfig.verbose;
    }

    public ReportConfig getSdkConfig() {
        return sdkConfig;
    }

    public Context getContext() {
        // Returns the Application, not an activity, so it is not suited to starting UI that needs
        // an activity context.
        return isInited() ? AppGlobals.getApplication() : null;
    }

    public Application getApplication() {
        return isInited() ? AppGlobals.getApplication() : null;
    }

    // The activity in front: the last one resumed (or created) that is still there.
    public Activity getCurrentActivity() {
        return ActivityTracker.getInstance().getTopActivity();
    }

    public void setCurrentActivity(Activity activity) {
        // Records the activity as if it had just resumed, so getCurrentActivity returns it until
        // another activity resumes.
        ActivityTracker.getInstance().onResumed(activity);
    }

    public Activity getActivity() {
        return getCurrentActivity();
    }

    public Activity getHostActivity() {
        return getCurrentActivity();
    }

    // The user agreement and the privacy policy: opened over the activity in front as the consent screen opens them.
    public void openUserAgreement() {
        AdConfig.obtainFetched().requestBanner(getCurrentActivity(), 0);
    }

    public void requestInterstitial() {
        // Same path as openUserAgreement, through requestNative; both pass the front activity,
        // which is null when none is tracked.
        AdConfig.obtainFetched().requestNative(getCurrentActivity(), 0);
    }

    private void openConfiguredPage(String key) {
        Activity activity = getCurrentActivity();
        String url = AppConfig.getInstance().getValue(key);
        // Does nothing when no activity is tracked or the configured value is null or empty.
        if (activity != null && !TextUtils.isEmpty(url)) {
            AppConfig.getInstance().openLink(activity, url);
        }
    }

    public void openPrivacyPage() {
        openConfiguredPage(NOTICE_URL);
    }

    public void openFeedback() {
        openConfiguredPage(FEEDBACK_URL);
    }

    public void reportState(String state) {
        // The report goes out before the page opens, so it is sent even when no page can be
        // opened. For example, reportState("ok") sends "feedback" with {state=ok}.
        report("feedback", "state", state);
        openConfiguredPage(FEEDBACK_URL);
    }

    public void showAdPopup() {
        openConfiguredPage(RANK_URL);
    }

    // A page of the game (title, address) over the activity in front.
    public void showDialog(String title, String url) {
        // The title is not used; all three methods here open only the url.
        openBrowser(url);
    }

    public void showWebDialog(String title, String url) {
        openBrowser(url);
    }

    public void loadBanner(String url) {
        openBrowser(url);
    }

    public void openBrowser(String url) {
        Activity activity = getCurrentActivity();
        if (activity != null && !TextUtils.isEmpty(url)) {
            AppConfig.getInstance().openLink(activity, url);
        }
    }

    public void openMarketPlus(String packageName, String appId) {
        openBrowser("market://details?id=" + packageName + (TextUtils.isEmpty(appId) ? "" : "&appId=" + appId));
    }

    public void downloadApp(String url) {
        Context context = getContext();
        if (context != null && !TextUtils.isEmpty(url)) {
            DownloadTask task = new DownloadTask(context);
            // the ad code's listener: it installs the APK once the download is done
            task.setListener(new AdDispatcher<>(context, new MonitorUrlReporter<>(context, null)).downloadListener);
            task.startDownload(url, Uri.parse(url).getLastPathSegment());
        }
    }

    // The game closes the player's account: told on the report channel.
    public void hideBanner() {
        report("closeAccount");
    }

    public void preloadAds() {
        AdManager.getInstance().refreshAds();
    }

    public String getConfigValue(String key) {
        return AppConfig.getInstance().getValue(key);
    }

    public void setAppKey(String appKey) {
        AppConfig.getInstance().putValue(APP_KEY, appKey);
    }

    public void setChannel(String url) {
        AppConfig.getInstance().putValue(GAME_SYSTEM_URL, url);
    }

    public void setGameConfig(int config) {
        AppConfig.getInstance().putValue(GAME_CONFIG, String.valueOf(config));
    }

    // Empties the app's cache folder.
    public void clearCache() {
        Context context = getContext();
        if (context != null) {
            // Passes false so that the cache folder itself stays and only its contents go.
            delete(context.getCacheDir(), false);
        }
    }

    /**
     * Depth-first: children are deleted before their folder so that the folder is empty when its
     * own delete runs. listFiles gives null for plain files, which ends the recursion. Failed
     * deletes are not reported.
     */
    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }

    // Starts the remote config once the player has accepted the agreement.
    public void startIfAgreed() {
        Context context = getContext();
        // Nothing is started or retried while consent is missing, so this must be called again
        // after the player accepts.
        if (context != null && ConsentController.getController(context).isAccepted()) {
            RemoteConfigLoader.getInstance().start();
        }
    }

    // The black list: its answer goes to the registered observer.
    public void getBlackConfig(String token) {
        String url = AppConfig.getInstance().getValue(BLACK_CONFIG_URL);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        StatsReporter.request(url + token, new StatsReporter.ResultCallback() {
            @Override
            public void onResult(String result) {
                if (observer != null) {
                    observer.onResponse(result);
                }
            }
        });
    }

    // Masks the filtered words of a text.
    public String processText(String text) {
        if (text == null) {
            return null;
        }
        synchronized (filteredWords) {
            // An empty config leaves the list empty, so it is read again on every call until words
            // appear.
            if (filteredWords.isEmpty()) {
                updateWordFilter();
            }
            for (String word : filteredWords) {
                // Each occurrence becomes the same number of asterisks: with "bad", "a bad day"
                // becomes "a *** day". Words are applied in list order, so a later word can match
                // text that an earlier one already masked.
                text = text.replace(word, new String(new char[word.length()]).replace('\0', '*'));
            }
        }
        return text;
    }

    public void updateWordFilter() {
        // Holding the same lock as processText keeps masking from seeing a half-filled list; Java
        // locks are reentrant, so the call from processText does not block.
        synchronized (filteredWords) {
            filteredWords.clear();
            // Entries are trimmed and blanks skipped: " foo, ,bar" gives ["foo", "bar"].
            for (String word : AppConfig.getInstance().getValue(FILTERED_WORDS).split(",")) {
                if (!word.trim().isEmpty()) {
                    filteredWords.add(word.trim());
                }
            }
        }
    }

    // The game's own reports go out through the app's report channel.
    private static void report(String event, Object... pairs) {
        HashMap<String, String> info = new HashMap<>();
        // Arguments are read as key/value pairs and an odd trailing one is dropped. Values go
        // through String.valueOf, so null becomes "null", and a repeated key keeps its last value.
        // Example: ("state", "ok") gives {state=ok}.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            info.put(String.valueOf(pairs[i]), String.valueOf(pairs[i + 1]));
        }
        // Fully qualified because this package has its own StatsReporter class.
        app.stats.report.StatsReporter.getInstance().sendEvent(event, info);
    }

    public void gameSystemReport(int type, String name, int levelId, int vipLevel, int seconds, String data, String streamId, String session) {
        report("gameSystemReport", "type", type, "name", name, "levelId", levelId, "vipLevel", vipLevel, "seconds", seconds,
                "data", data, "streamId", streamId, "session", session);
    }

    public void logRawEvent(int type, String name, int levelId, int vipLevel, int seconds, String data, String streamId, String session) {
        // Only an alias of gameSystemReport.
        gameSystemReport(type, name, levelId, vipLevel, seconds, data, streamId, session);
    }

    public void gameSystemLogin(int type, String name, String account, String guildName, String streamId, int level, int vipLevel, int balance, int seconds, String data, String channelData, String session, String session2) {
        report("gameSystemLogin", "type", type, "name", name, "account", account, "guildName", guildName, "streamId", streamId,
                "level", level, "vipLevel", vipLevel, "balance", balance, "seconds", seconds, "data", data,
                "channelData", channelData, "session", session, "session2", session2);
    }

    public void recordDetailedEvent(int type, String name, String account, String guildName, String streamId, int level, int vipLevel, int balance, int seconds, String data, String channelData, String session, String session2) {
        // Only an alias of gameSystemLogin.
        gameSystemLogin(type, name, account, guildName, streamId, level, vipLevel, balance, seconds, data, channelData, session, session2);
    }

    public void gameSystemBind(String type, String siteName, String siteId, String account, String session, int persona) {
        report("gameSystemBind", "type", type, "siteName", siteName, "siteId", siteId, "account", account, "session", session, "persona", persona);
    }

    public void reportJsonEvent(String name, String data, boolean checked) {
        // The boolean is sent as the text "true" or "false".
        report(name, "data", data, "checked", checked);
    }

    public void registerBannerCallback(ExposureReporter.StateListener listener) {
        // Each register method replaces the one listener in its slot; passing null clears it.
        bannerCallback = listener;
    }

    public void registerHandler(NativeLogger.Listener listener) {
        handler = listener;
    }

    public void registerDelegate(NativeLog.LogListener listener) {
        delegate = listener;
    }

    public void registerInterceptor(LogInterceptor.Listener listener) {
        interceptor = listener;
    }

    public void registerCallback(ExposureReporter.EventListener listener) {
        callback = listener;
    }

    public void registerLifecycle(LifecycleHost.Listener listener) {
        lifecycle = listener;
    }

    public void registerObserver(ExposureReporter.ResponseListener listener) {
        observer = listener;
    }

    public void registerPlugin(ExposureReporter.DataListener listener) {
        plugin = listener;
    }

    public void addResultCallback(ResultCallback callback) {
        synchronized (resultCallbacks) {
            // Nothing removes callbacks or filters duplicates, so a callback added twice is called
            // twice per result.
            resultCallbacks.add(callback);
        }
    }

    // An ad placement got its result: every part that waits for one hears of it.
    public void onResult(String placementKey, String adId) {
        List<ResultCallback> callbacks;
        synchronized (resultCallbacks) {
            // Callbacks run on a copy made under the lock and are called outside it. A callback
            // can therefore add callbacks without a ConcurrentModificationException; ones added
            // during dispatch hear only later results.
            callbacks = new ArrayList<>(resultCallbacks);
        }
        for (ResultCallback callback : callbacks) {
            callback.onResult(placementKey, adId);
        }
    }

    public interface ResultCallback {
        void onResult(String placementKey, String adId);
    }
}
