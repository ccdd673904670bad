/*
 * Routes a user's click on an ad to the right action and reports each outcome to the event
 * tracker. A click enters through handleClickEvent, which drops disabled click areas, and then
 * through sendClickTrack, which throttles repeated clicks and runs handleClick on the IO executor.
 * For app download ads, handleClick launches the installed app by deeplink or package name, or
 * else opens a URL or starts a download. For other ads it tries a deeplink and then the landing
 * page. The ad being handled is stored in the adInfo field, and the install receiver, the download
 * listener and sendActionUrl read that field when they run, so they see the ad from the latest
 * handleClick call. Receivers registered during a click stay registered until an install broadcast
 * for the ad's package arrives, or until release or unregisterDownloadReceiver is called.
 */
package renbezo.sdk.core.internal.module.click;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import app.ads.core.AdCache;
import app.download.DownloadTask;
import app.download.InstallListener;
import app.download.InstallManager;
import app.download.InstallReceiver;
import app.intent.launch.IntentLaunchers;
import app.ads.download.PopupManager;
import app.analytics.tracking.MonitorUrlReporter;
import app.util.AppGlobals;
import app.util.Logger;
import app.util.MainThreadUtils;
import app.util.DigestHasher;
import app.util.StorageDirs;
import app.util.ThreadPools;
import app.device.DeviceUtils;
import ads.sdk.internal.impl.core.util.io.FileUtils;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import strings.codec.impl.table.decode.StringDecoder2;
import strings.codec.impl.table.decode.StringTable;

/**
 * Instance state persists across clicks: the last click time, the current ad, the two receivers
 * and the download task. release() unregisters whichever receivers are still registered.
 */
public class AdDispatcher<T extends BaseAdInfo> {
    /**
     * Wall-clock milliseconds of the last click that allowClick accepted. It starts at 0, so the
     * first click always passes the one-second check.
     */
    public long lastClickTime;
    /**
     * Application context taken in the constructor and used for receiver registration and activity
     * starts. Activities started from a non-Activity context need FLAG_ACTIVITY_NEW_TASK.
     */
    public Context context;
    public MonitorUrlReporter<T> eventTracker;
    /**
     * Ad from the latest handleClick call, read later by AdInstallReceiver, AdInstallListener and
     * sendActionUrl. It is null until handleClick first runs with a non-null ad.
     */
    public T adInfo;
    /**
     * Non-null only while registered. registerDownloadReceiver checks it to register at most once,
     * and both unregister paths reset it to null.
     */
    public InstallReceiver downloadReceiver;
    /**
     * Last task obtained by startDownload. Its downloading flag, status and filePath decide
     * whether a new task is requested on the next call.
     */
    public DownloadTask downloadTask;
    /**
     * Created with a null delegate, so none of its callbacks forwards anything for this
     * dispatcher. The same instance is given to the download receiver and to every task obtained
     * by startDownload.
     */
    public InstallListener downloadListener = new AdInstallListener(null);
    /**
     * Built from the global context, not from the context passed to the constructor.
     */
    public DeeplinkValidator deeplinkValidator;
    /**
     * Follows the same rule as downloadReceiver: non-null only while registered, cleared on
     * unregister.
     */
    public AdInstallReceiver installReceiver;

    public AdDispatcher(Context context, MonitorUrlReporter<T> eventTracker) {
        // The application context outlives any Activity passed in, so receivers and activity
        // starts don't depend on the caller's lifecycle.
        this.context = context.getApplicationContext();
        this.eventTracker = eventTracker;
        deeplinkValidator = new DeeplinkValidator(AppGlobals.getContext());
    }

    /**
     * Opens url in one fixed target package only when three checks pass: the url is non-empty, it
     * starts with one of the prefixes in isDeeplink, and the target package passes
     * isSupportedVersion. It returns true only when startActivity did not throw, so callers can
     * fall back on false.
     */
    public final boolean launchUrl(String url) {
        if (!TextUtils.isEmpty(url) && isDeeplink(url) && isSupportedVersion(context)) {
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                // With the package set, only that app's activities can resolve the intent.
                intent.setPackage(StringDecoder2.decode(new byte[]{}, 157));
                // FLAG_ACTIVITY_NEW_TASK, required because the start goes through the application
                // context. The next two lines add FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS and
                // FLAG_ACTIVITY_MULTIPLE_TASK.
                intent.addFlags(268435456);
                intent.addFlags(8388608);
                intent.addFlags(134217728);
                context.getApplicationContext().startActivity(intent);
                return true;
            } catch (Exception e) {
                // Any failure to start, such as no matching activity, is logged and falls through
                // to return false.
                Logger.error(StringDecoder2.decode(new byte[]{}, 124), StringTable.decode(new byte[]{}, 68), e);
            }
        }
        return false;
    }

    /**
     * Entry point for a click on a given area. A null ad is logged and dropped, and a null area
     * skips the area check and goes straight to sendClickTrack. Otherwise ClickEventType.typeOf
     * maps the area and ad to a type: CLICK_DISABLE stops here, and any other type is stored on
     * the ad before the throttled dispatch.
     */
    public void handleClickEvent(T adInfo, ClickAreaType clickAreaType) {
        if (adInfo == null) {
            Logger.errorLong(StringTable.decode(new byte[]{}, 240), StringTable.decode(new byte[]{}, 9));
            return;
        } else if (clickAreaType == null) {
            Logger.debugLong(StringDecoder2.decode(new byte[]{}, 54), StringDecoder2.decode(new byte[]{}, 68));
            sendClickTrack(adInfo);
            return;
        }
        ClickEventType clickEventType = ClickEventType.typeOf(clickAreaType, adInfo);
        if (clickEventType == ClickEventType.CLICK_DISABLE) {
            String tag;
            // The log tag and message depend only on whether the ad is an app download ad. A
            // disabled click is neither tracked nor dispatched.
            String message = adInfo.isAppDownloadAd() ? StringDecoder2.decode(new byte[]{}, 52) + clickAreaType.getDescribe() + StringDecoder2.decode(new byte[]{}, 165) : StringDecoder2.decode(new byte[]{}, 186) + clickAreaType.getDescribe() + StringTable.decode(new byte[]{}, 207);
            if (adInfo.isAppDownloadAd()) {
                tag = StringDecoder2.decode(new byte[]{}, 133);
            } else {
                tag = StringTable.decode(new byte[]{}, 61);
            }
            Logger.debugLong(tag, message);
            return;
        }
        // This switch only logs. Every type that is not disabled continues to the same dispatch
        // below.
        switch (clickEventType) {
            case CLICK_AUTO_DOWNLOAD:
                Logger.debugLong(StringDecoder2.decode(new byte[]{}, 203), StringDecoder2.decode(new byte[]{}, 60) + clickAreaType.getDescribe() + StringDecoder2.decode(new byte[]{}, 60));
                break;
            case CLICK_NO_AUTO_DOWNLOAD:
                Logger.debugLong(StringTable.decode(new byte[]{}, 24), StringDecoder2.decode(new byte[]{}, 142) + clickAreaType.getDescribe() + StringTable.decode(new byte[]{}, 37));
                break;
            case DEFAULT:
                if (adInfo.isAppDownloadAd()) {
                    Logger.debugLong(StringTable.decode(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 246) + clickAreaType.getDescribe() + StringDecoder2.decode(new byte[]{}, 202));
                } else {
                    Logger.debugLong(StringDecoder2.decode(new byte[]{}, 224), StringTable.decode(new byte[]{}, 152) + clickAreaType.getDescribe() + StringDecoder2.decode(new byte[]{}, 171));
                }
                break;
            default:
                break;
        }
        // Set before dispatch so the ad already carries this click's type when handleClick runs on
        // the IO thread.
        adInfo.setClickEventType(clickEventType);
        sendClickTrack(adInfo);
    }

    /**
     * Returns null for null input, otherwise whatever cloneByJson returns.
     */
    public final BaseAdInfo cloneAdInfo(BaseAdInfo baseAdInfo) {
        if (baseAdInfo == null) {
            return null;
        }
        return baseAdInfo.cloneByJson();
    }

    /**
     * Registers at most once per dispatcher. A second call while downloadReceiver is set does
     * nothing, even for a different package name.
     */
    public final void registerDownloadReceiver(String pkgName) {
        if (this.downloadListener != null && this.downloadReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder2.decode(new byte[]{}, 55));
            this.downloadReceiver = new InstallReceiver(pkgName);
            this.downloadReceiver.setListener(this.downloadListener);
            this.context.registerReceiver(this.downloadReceiver, intentFilter);
        }
    }

    public final boolean openApp(String deepLink, String downloadUrl) {
        Object[] objArr = new Object[0];
        Logger.debugAll(StringTable.decode(new byte[]{}, 14), objArr);
        // The result is whatever the new launcher reports for this context, deeplink and second
        // argument.
        return IntentLaunchers.newLauncher().launch(this.context, deepLink, downloadUrl);
    }

    /**
     * Returns true without calling openApp when the validator accepts the ad's validation info,
     * package name and deeplink. Otherwise it returns openApp's result, with the package name
     * passed as the second argument. Any Throwable, including one from a null ad, yields false.
     */
    public final boolean tryOpenDeeplink(BaseAdInfo adInfo) {
        try {
            String deeplink = adInfo.getDeeplink();
            if (this.deeplinkValidator.validate(adInfo.getValidationInfo(), adInfo.getPackageName(), deeplink)) {
                return true;
            }
            return openApp(adInfo.getDeeplink(), adInfo.getPackageName());
        } catch (Throwable e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 227), StringDecoder2.decode(new byte[]{}, 212), e);
            return false;
        }
    }

    /**
     * Decides the action for one click and records the ad for later callbacks. For an app download
     * ad whose package is installed, it tries the deeplink and then falls back to launching by
     * package name. If the package is not installed, it uses the float card data when non-empty,
     * else the landing page URL. With no URL it downloads directly; otherwise it registers the
     * download receiver and tries launchUrl. Other ads try a non-empty deeplink. Every path that
     * does not return ends in openLandingPage.
     */
    public final void handleClick(T adInfo) {
        if (adInfo == null) {
            Logger.errorLong(StringDecoder2.decode(new byte[]{}, 245), StringTable.decode(new byte[]{}, 127));
            return;
        }
        this.adInfo = adInfo;
        String jumpTargetType = adInfo.getJumpTargetType();
        // True when the jump target type equals one fixed value. openLandingPage then sends the
        // URL to openApp instead of the web view.
        boolean equals = TextUtils.equals(StringTable.decode(new byte[]{}, 201), jumpTargetType);
        if (adInfo.isAppDownloadAd()) {
            if (DeviceUtils.isPackageInstalled(this.context, adInfo.getPackageName())) {
                if (tryOpenDeeplink(adInfo)) {
                    // The success event depends on the ad's deeplink: an empty deeplink reports
                    // the package-name event, a non-empty one the deeplink event.
                    this.eventTracker.report(TextUtils.isEmpty(adInfo.getDeeplink()) ? AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME : AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                    return;
                } else {
                    handleAppLaunch(adInfo);
                    return;
                }
            }
            String str2;
            if (TextUtils.isEmpty(adInfo.getFloatCardData())) {
                str2 = adInfo.getLandingPageUrl();
            } else {
                str2 = adInfo.getFloatCardData();
            }
            Logger.debugLong(StringDecoder2.decode(new byte[]{}, 235), StringTable.decode(new byte[]{}, 166) + str2 + StringTable.decode(new byte[]{}, 15));
            // Registered before both branches, so the install broadcast is caught whether the
            // install follows startDownload or the opened URL.
            registerInstallReceiver();
            if (TextUtils.isEmpty(str2)) {
                startDownload(adInfo);
                return;
            }
            registerDownloadReceiver(adInfo.getPackageName());
            // If launchUrl fails, for example because the float card data lacks a supported
            // prefix, control reaches openLandingPage, which uses the landing page URL rather than
            // the float card data.
            if (launchUrl(str2)) {
                return;
            }
        } else if (!TextUtils.isEmpty(adInfo.getDeeplink())) {
            if (tryOpenDeeplink(adInfo)) {
                this.eventTracker.report(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                return;
            }
        }
        openLandingPage(adInfo, equals);
    }

    /**
     * Reports a start event, then one more: fail if the package name is null or the launch returns
     * false, success otherwise.
     */
    public final void handleAppLaunch(T appAdInfo) {
        this.eventTracker.report(AdEvent.APP_LAUNCH_START_PACKAGENAME, appAdInfo);
        if (appAdInfo.getPackageName() == null || !DeviceUtils.launchApp(this.context, appAdInfo.getPackageName())) {
            this.eventTracker.report(AdEvent.APP_LAUNCH_FAIL_PACKAGENAME, appAdInfo);
        } else {
            this.eventTracker.report(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, appAdInfo);
        }
    }

    /**
     * Registers once per dispatcher for two package broadcast actions. The data scheme is required
     * because such broadcasts carry a data URI, and a filter with no scheme does not match intents
     * that have data.
     */
    public final void registerInstallReceiver() {
        if (this.installReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringTable.decode(new byte[]{}, 70));
            intentFilter.addAction(StringTable.decode(new byte[]{}, 7));
            intentFilter.addDataScheme(StringDecoder2.decode(new byte[]{}, 75));
            this.installReceiver = new AdInstallReceiver();
            this.context.registerReceiver(this.installReceiver, intentFilter);
        }
    }

    /**
     * Acts only when the landing page URL is non-empty. The ad is stored in AdCache under its id,
     * and the intent carries only that id. setFlags replaces all flags with
     * FLAG_ACTIVITY_NEW_TASK, which a non-Activity context needs. Start failures are logged, not
     * thrown.
     */
    public final void openWebView(Context context, T adInfo) {
        if (adInfo == null) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(adInfo.getLandingPageUrl())) {
                AdCache.put(adInfo.getId(), adInfo);
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.setFlags(268435456);
                intent.putExtra(StringDecoder2.decode(new byte[]{}, 39), adInfo.getId());
                intent.putExtra(StringDecoder2.decode(new byte[]{}, 62), StringTable.decode(new byte[]{}, 29));
                context.startActivity(intent);
                Logger.infoLong(StringDecoder2.decode(new byte[]{}, 107), StringDecoder2.decode(new byte[]{}, 199));
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 19), StringDecoder2.decode(new byte[]{}, 123), e);
        }
    }

    /**
     * Hands handleClick to the IO executor only if allowClick accepts the click. Throttled clicks
     * are dropped with no event reported.
     */
    public void sendClickTrack(T adInfo) {
        if (allowClick()) {
            MainThreadUtils.ioExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    AdDispatcher.this.handleClick(adInfo);
                }
            });
        }
    }

    // The target package must have at least this version code.
    public boolean isSupportedVersion(Context context) {
        return DeviceUtils.getPackageVersionCode(context, StringTable.decode(new byte[]{}, 147)) >= 1914670;
    }

    /**
     * Unregisters both receivers and clears their fields, so a later click can register them
     * again. The download receiver is released before it is unregistered, and exceptions are
     * logged, not thrown.
     */
    public void release() {
        try {
            if (this.downloadReceiver != null) {
                this.downloadReceiver.release();
                this.context.unregisterReceiver(this.downloadReceiver);
                this.downloadReceiver = null;
            }
            if (this.installReceiver != null) {
                this.context.unregisterReceiver(this.installReceiver);
                this.installReceiver = null;
            }
        } catch (Exception e) {
            Logger.errorLong(StringTable.decode(new byte[]{}, 16), StringDecoder2.decode(new byte[]{}, 236));
        }
    }

    /**
     * Does nothing while the current task is downloading. An existing task with status 8 whose
     * file still exists is reopened through openDownloadedFile. Otherwise, including on the first
     * call, InstallManager supplies a new task that uses the shared downloadListener.
     */
    public final void startDownload(T adInfo) {
        if (this.downloadTask == null || !this.downloadTask.downloading) {
            if (this.downloadTask == null || this.downloadTask.status != 8 || !FileUtils.isFileExists(this.downloadTask.filePath)) {
                this.downloadTask = InstallManager.getInstance().obtainTask(this.context, adInfo, this.downloadListener);
            } else {
                this.downloadTask.openDownloadedFile();
            }
        }
    }

    /**
     * Runs on the CPU pool and reads adInfo when the task runs, not when it is queued, so a click
     * handled in between changes which action URL is hashed. The written path is the external
     * directory, a fixed part, the action URL's hash and a fixed suffix.
     */
    public final void sendActionUrl() {
        ThreadPools.cpuThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.writeLog(StorageDirs.getExternalDir(AdDispatcher.this.context) + StringTable.decode(new byte[]{}, 217) + DigestHasher.hashString(AdDispatcher.this.adInfo.getActionUrl()) + StringDecoder2.decode(new byte[]{}, 65));
            }
        });
    }

    /**
     * Does the same as the first half of release. With nothing registered, the null check makes
     * the call do nothing.
     */
    public void unregisterDownloadReceiver() {
        try {
            if (this.downloadReceiver != null) {
                this.downloadReceiver.release();
                this.context.unregisterReceiver(this.downloadReceiver);
                this.downloadReceiver = null;
            }
        } catch (Exception e) {
            Logger.error(StringTable.decode(new byte[]{}, 149), StringDecoder2.decode(new byte[]{}, 39), e);
        }
    }

    /**
     * Does nothing when the landing page URL is empty. An http or https URL opens in the web view
     * unless isMarket is true; any other scheme, or isMarket true, goes to openApp with a null
     * second argument.
     */
    public final void openLandingPage(T adInfo, boolean isMarket) {
        String landingPageUrl = adInfo.getLandingPageUrl();
        if (!TextUtils.isEmpty(landingPageUrl)) {
            this.eventTracker.report(AdEvent.APP_H5_LAUNCH_START, adInfo);
            if (URLUtil.isNetworkUrl(landingPageUrl) && !isMarket) {
                openWebView(context, adInfo);
            } else {
                openApp(adInfo.getLandingPageUrl(), null);
            }
        }
    }

    /**
     * A prefix check against two fixed strings. url must be non-null, which launchUrl's empty
     * check guarantees.
     */
    public final boolean isDeeplink(String url) {
        return url.startsWith(StringDecoder2.decode(new byte[]{}, 147)) || url.startsWith(StringTable.decode(new byte[]{}, 21));
    }

    /**
     * Applies the same checks as handleClickEvent without side effects: false for a null ad or a
     * disabled area, true for a null area or any other type. Unlike handleClickEvent, it neither
     * stores the type nor dispatches.
     */
    public boolean checkClickable(T adInfo, ClickAreaType type) {
        if (adInfo == null) {
            Logger.errorLong(StringTable.decode(new byte[]{}, 155), StringDecoder2.decode(new byte[]{}, 215));
            return false;
        } else if (type == null) {
            return true;
        } else {
            if (ClickEventType.typeOf(type, adInfo) != ClickEventType.CLICK_DISABLE) {
                return true;
            }
            String message = adInfo.isAppDownloadAd() ? StringDecoder2.decode(new byte[]{}, 164) + type.getDescribe() + StringDecoder2.decode(new byte[]{}, 241) : StringDecoder2.decode(new byte[]{}, 47) + type.getDescribe() + StringTable.decode(new byte[]{}, 19);
            if (adInfo.isAppDownloadAd()) {
                Logger.debugLong(StringDecoder2.decode(new byte[]{}, 200), message);
                return false;
            }
            Logger.debugLong(StringTable.decode(new byte[]{}, 191), message);
            return false;
        }
    }

    // Ignores clicks that come within one second of the last accepted one.
    public final boolean allowClick() {
        long currentTime = System.currentTimeMillis();
        // Example: the last accepted click was at 10,000 ms. A click at 10,800 gives 800, so it is
        // rejected and lastClickTime stays 10,000. A click at 11,000 gives exactly 1000 and is
        // also rejected; one at 11,001 passes. Rejected clicks don't extend the window.
        if (currentTime - this.lastClickTime <= 1000) {
            return false;
        }
        this.lastClickTime = currentTime;
        return true;
    }

    /**
     * Handles package broadcasts for the current ad's package. It reports install success,
     * unregisters both receivers, opens the app for some ads, and writes the action URL log.
     */
    public class AdInstallReceiver extends BroadcastReceiver {
        public AdInstallReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                // Only intents with data are handled, because the package name is read from the
                // data URI's scheme-specific part.
                if ((action.equals(StringDecoder2.decode(new byte[]{}, 173))
                        || action.equals(StringDecoder2.decode(new byte[]{}, 148)))
                        && intent.getData() != null) {
                    String packName = intent.getData().getSchemeSpecificPart();
                    // Broadcasts for any other package are ignored and leave both receivers
                    // registered.
                    if (TextUtils.equals(AdDispatcher.this.adInfo.getPackageName(), packName)) {
                        Logger.debugLong(StringDecoder2.decode(new byte[]{}, 55), StringTable.decode(new byte[]{}, 188));
                        AdDispatcher.this.eventTracker.report(AdEvent.APP_INSTALL_SUCCESS, AdDispatcher.this.adInfo);
                        unregisterDownloadReceiver();
                        // unregisterReceiver throws IllegalArgumentException for a receiver that
                        // is not registered, for example after release. Catching it lets the
                        // remaining steps still run.
                        try {
                            AdDispatcher.this.context.unregisterReceiver(AdDispatcher.this.installReceiver);
                            AdDispatcher.this.installReceiver = null;
                        } catch (IllegalArgumentException e) {
                            Logger.error(StringTable.decode(new byte[]{}, 223), StringDecoder2.decode(new byte[]{}, 227), e);
                        }
                        // Only when isAA is true is the app opened right after install. The
                        // reported event reflects both the attempt result and whether the ad has a
                        // deeplink.
                        if (AdDispatcher.this.adInfo.isAA()) {
                            AdEvent event;
                            if (tryOpenDeeplink(AdDispatcher.this.adInfo)) {
                                if (TextUtils.isEmpty(AdDispatcher.this.adInfo.getDeeplink())) {
                                    event = AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME;
                                } else {
                                    event = AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK;
                                }
                            } else {
                                event = AdEvent.APP_LAUNCH_FAIL_DEEPLINK;
                            }
                            AdDispatcher.this.eventTracker.report(event, AdDispatcher.this.adInfo);
                        }
                        sendActionUrl();
                    }
                }
            }
        }
    }

    /**
     * Turns download task callbacks into tracker events for the current adInfo. Some callbacks are
     * also forwarded to an optional delegate, which is null for the dispatcher's own instance.
     */
    public class AdInstallListener implements InstallListener {
        public InstallListener delegate;

        public AdInstallListener(InstallListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onDownloadStart() {
            Logger.debugLong(StringDecoder2.decode(new byte[]{}, 203), StringTable.decode(new byte[]{}, 230));
            // Reports APP_DOWNLOAD_CANCEL for the current ad. This callback has no delegate call.
            AdDispatcher.this.eventTracker.report(AdEvent.APP_DOWNLOAD_CANCEL, AdDispatcher.this.adInfo);
        }

        @Override
        public void onDownloadProgress(int progress) {
            Logger.errorLong(StringDecoder2.decode(new byte[]{}, 132), StringDecoder2.decode(new byte[]{}, 195) + progress);
            // Logs at error level with the progress value and reports APP_INSTALL_FAIL. The
            // delegate is not called.
            AdDispatcher.this.eventTracker.report(AdEvent.APP_INSTALL_FAIL, AdDispatcher.this.adInfo);
        }

        @Override
        public void onPause(DownloadTask task) {
            Logger.debugLong(StringDecoder2.decode(new byte[]{}, 210), StringDecoder2.decode(new byte[]{}, 9));
            // Logs, then forwards to the delegate only; no event is reported.
            if (this.delegate != null) {
                this.delegate.onPause(task);
            }
        }

        @Override
        public void onProgress(DownloadTask task, int progress) {
            Object[] objArr = new Object[0];
            Logger.debugAll(StringTable.decode(new byte[]{}, 57), objArr);
            // Reports APP_DOWNLOAD_FAIL on every call, then forwards the same progress value to
            // the delegate.
            AdDispatcher.this.eventTracker.report(AdEvent.APP_DOWNLOAD_FAIL, AdDispatcher.this.adInfo);
            if (this.delegate != null) {
                this.delegate.onProgress(task, progress);
            }
        }

        @Override
        public void onError(DownloadTask task, String filePath) {
            Object[] objArr = new Object[0];
            Logger.debugAll(StringDecoder2.decode(new byte[]{}, 117), objArr);
            // Reports APP_DOWNLOAD_SUCCESS and forwards to the delegate before the file check.
            AdDispatcher.this.eventTracker.report(AdEvent.APP_DOWNLOAD_SUCCESS, AdDispatcher.this.adInfo);
            if (this.delegate != null) {
                this.delegate.onError(task, filePath);
            }
            // If a file exists at filePath, an install start is reported and the APK install is
            // launched from the application context. A missing file skips both.
            if (FileUtils.isFileExists(filePath)) {
                AdDispatcher.this.eventTracker.report(AdEvent.APP_INSTALL_START, AdDispatcher.this.adInfo);
                DeviceUtils.installApk(AdDispatcher.this.context, filePath);
            }
        }

        @Override
        public void onStatusChanged(DownloadTask task, int status) {
            Object[] objArr = new Object[0];
            Logger.debugAll(StringDecoder2.decode(new byte[]{}, 176), objArr);
            if (this.delegate != null) {
                this.delegate.onStatusChanged(task, status);
            }
        }

        @Override
        public void onCancel(DownloadTask task) {
            Logger.debugLong(StringTable.decode(new byte[]{}, 201), StringDecoder2.decode(new byte[]{}, 53));
            // A clone of the current ad, stamped with the current time as its download start, goes
            // to PopupManager. cacheAd receives null when adInfo is null, while the tracker still
            // gets the original ad.
            BaseAdInfo cloneAdInfo = AdDispatcher.this.cloneAdInfo(AdDispatcher.this.adInfo);
            if (cloneAdInfo != null) {
                cloneAdInfo.setDownloadStartTime(System.currentTimeMillis());
            }
            PopupManager.getInstance().cacheAd(cloneAdInfo);
            AdDispatcher.this.eventTracker.report(AdEvent.APP_START_DOWNLOAD, AdDispatcher.this.adInfo);
            if (this.delegate != null) {
                this.delegate.onCancel(task);
            }
        }

        @Override
        public void onInstallStart() {
            Logger.debugLong(StringDecoder2.decode(new byte[]{}, 187), StringTable.decode(new byte[]{}, 183));
            // Reports APP_INSTALL_START for the current ad, the same event onError reports before
            // installing an existing file.
            AdDispatcher.this.eventTracker.report(AdEvent.APP_INSTALL_START, AdDispatcher.this.adInfo);
        }

        @Override
        public void onInstallSuccess() {
            // Only logs. AdInstallReceiver reports install success when the package broadcast
            // arrives.
            Logger.debugLong(StringTable.decode(new byte[]{}, 106), StringTable.decode(new byte[]{}, 254));
        }
    }
}
