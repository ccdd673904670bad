/*
 * Gathers device, display, locale and package details for the running app, and performs a few
 * package actions such as launching an app or handing an APK file to the system installer.
 * Identifiers are resolved in layers: a static field is checked first, then a preference store
 * created lazily by getPrefsStore, then the platform source, and a value found there is written
 * back to the store. Screen sizes and the user agent are likewise kept in static fields after the
 * first successful computation. Most lookups catch exceptions and fall back to null, an empty
 * string, a negative number or a locale value instead of throwing.
 */
package app.device;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.miui.zeus.mimo.sdk.FileProvider;

import strings.codec.AltStringDecoder;
import strings.codec.StringDecoder;
import app.util.AppGlobals;
import app.util.StringUtils;
import app.util.PrefsStore;
import app.util.Logger;
import app.util.DigestHasher;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

/**
 * Every member is static and shared process-wide, so the cached fields below are filled once per
 * process by whichever caller reaches a getter first.
 */
@SuppressLint({"MissingPermission", "HardwareIds", "WifiManagerPotentialLeak"})
public final class DeviceUtils {

    // In-memory copy of the device identifier read by getImei; an empty or null value makes the
    // next call consult the preference store and then the telephony service again.
    public static volatile String deviceId;
    // Created at most once by getPrefsStore under a class lock; volatile so a thread that sees it
    // non-null also sees a fully built store.
    public static volatile PrefsStore spHelper;
    // Zero means not yet measured; getMinScreenSize fills it on first call and never recomputes
    // it.
    public static volatile int minScreenSize;
    // Empty means not yet fetched; getUserAgent replaces it on the first successful lookup and
    // then returns it unchanged.
    public static String userAgent = "";
    // Zero means not yet measured; filled on the first getMaxScreenSize call.
    public static volatile int maxScreenSize;
    // Cached result of getDeviceUuid, stays empty while no MAC address can be read, so each call
    // retries.
    public static volatile String cachedUuid;

    public static boolean isNightMode(Context context) {
        if (context == null) {
            return false;
        }
        Context applicationContext = context.getApplicationContext();
        // Masks the night bits of uiMode: 16 and 32 are the "not night" and "night" values, so
        // uiMode 33 gives 33 & 48 = 32 and returns true, while an undefined value 0 returns false.
        int i = applicationContext.getResources().getConfiguration().uiMode & 48;
        if (i == 16) {
            return false;
        }
        if (i != 32) {
            return false;
        }
        return true;
    }

    // Scans all network interfaces for one whose name equals a decoded name and returns its
    // hardware address as text; returns null when no interface matches, the address is empty, or
    // enumeration throws.
    public static String getWlanMacAddress() {
        byte[] hardwareAddress;
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces == null) {
                return null;
            }
            String interfaceName = StringDecoder.decode(new byte[]{}, 250);
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface nextElement = networkInterfaces.nextElement();
                if (nextElement != null && TextUtils.equals(interfaceName, nextElement.getName()) && (hardwareAddress = nextElement.getHardwareAddress()) != null && hardwareAddress.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : hardwareAddress) {
                        // Each byte is formatted with a decoded pattern and appended, so the text
                        // grows by one formatted group per byte.
                        sb.append(String.format(StringDecoder.decode(new byte[]{}, 127), Byte.valueOf(b)));
                    }
                    // drop the trailing separator
                    int length = sb.length();
                    if (length > 0) {
                        sb.deleteCharAt(length - 1);
                    }
                    return sb.toString();
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    // True only when the package manager returns info that also carries application info; a
    // missing package or lookup error yields false through getPackageInfo.
    public static boolean isPackageInstalled(Context context, String str) {
        PackageInfo packageInfo = getPackageInfo(context, str, 0);
        if (packageInfo == null || packageInfo.applicationInfo == null) {
            return false;
        }
        return true;
    }

    // Returns true only if a running process named exactly like this app's package reports
    // importance 400; a missing service, an empty process list or no match gives false.
    public static boolean isAppInBackground(Application application) {
        ActivityManager activityManager = (ActivityManager) application.getSystemService(AltStringDecoder.decode(new byte[]{}, 123));
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null || runningAppProcesses.size() <= 0) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
            if (runningAppProcessInfo != null) {
                String str = runningAppProcessInfo.processName;
                if (!TextUtils.isEmpty(str)) {
                    // 400 is the background/cached importance level
                    if (TextUtils.equals(str, application.getPackageName()) && runningAppProcessInfo.importance == 400) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return true;
        }
        return false;
    }

    // Divides pixels by screen density and rounds half up: 300 px at density 2.0 gives 150.5, cast
    // to 150.
    public static int px2dp(Context context, float f) {
        return (int) ((f / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    // Any lookup failure, including a package that is not installed, is turned into null so
    // callers test for null instead of catching.
    public static PackageInfo getPackageInfo(Context context, String str, int i) {
        try {
            return context.getPackageManager().getPackageInfo(str, i);
        } catch (Exception unused) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    public static String getLocaleString() {
        if (Locale.getDefault() != null) {
            return Locale.getDefault().toString();
        }
        return "";
    }

    // Returns true only when the package has a launch intent and startActivity did not throw;
    // errors are logged and reported as false.
    public static boolean launchApp(Context context, String str) {
        try {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(str);
            if (launchIntentForPackage != null) {
                context.startActivity(launchIntentForPackage);
                return true;
            }
        } catch (Exception e) {
            Logger.error(AltStringDecoder.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 149), e);
        }
        return false;
    }

    // Returns -1.0 when resources cannot be read, so callers must not divide by the result without
    // checking it.
    public static float getDensity(Context context) {
        try {
            return context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 228), e);
            return -1.0f;
        }
    }

    public static String getMacAddress(Context context) {
        try {
            // Below API 23 the address comes from the Wi-Fi connection info; from 23 on it is read
            // from the network interfaces instead. Any exception, including a null service, yields
            // null.
            if (Build.VERSION.SDK_INT < 23) {
                return ((WifiManager) context.getSystemService(AltStringDecoder.decode(new byte[]{}, 248))).getConnectionInfo().getMacAddress();
            }
            return getWlanMacAddress();
        } catch (Exception unused) {
            return null;
        }
    }

    public static String getUserAgent() {
        // A fetched agent is returned directly, so the WebView path below runs at most until one
        // lookup succeeds.
        if (StringUtils.isNotEmpty(userAgent)) {
            return userAgent;
        }
        // Gives a thread without a looper one before the WebView code runs; the looper is prepared
        // but never started or quit here.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        try {
            // API 17 and later read the default agent without creating a WebView; older versions
            // build a WebView just to read its settings. A failure leaves the previous empty value
            // in place.
            if (Build.VERSION.SDK_INT >= 17) {
                userAgent = WebSettings.getDefaultUserAgent(AppGlobals.getContext());
            } else {
                userAgent = new WebView(AppGlobals.getContext()).getSettings().getUserAgentString();
            }
        } catch (Exception unused) {
        }
        return userAgent;
    }

    public static int getVersionCode(Context context) {
        return getPackageVersionCode(context, context.getPackageName());
    }

    // Double-checked locking: the unsynchronized test keeps later calls lock-free, and the second
    // test inside the lock stops two threads that both saw null from creating two stores.
    public static PrefsStore getPrefsStore() {
        if (spHelper == null) {
            synchronized (DeviceUtils.class) {
                if (spHelper == null) {
                    spHelper = new PrefsStore(StringDecoder.decode(new byte[]{}, 138));
                }
            }
        }
        return spHelper;
    }

    // The context is not used; the result comes only from the build constants.
    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static int getMaxScreenSize(Context context) {
        if (maxScreenSize == 0) {
            // From API 19 real metrics are used, which count the full display, while the fallback
            // reads the application's display metrics. Taking the larger side makes the value the
            // same in either orientation, e.g. 1080 by 2400 gives 2400.
            if (Build.VERSION.SDK_INT >= 19) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 141))).getDefaultDisplay().getRealMetrics(displayMetrics);
                maxScreenSize = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
            } else {
                maxScreenSize = Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            }
        }
        return maxScreenSize;
    }

    public static String getCountryCode() {
        // The value from ReflectionInvoker is used when non-empty; otherwise, on API 24 and later,
        // a reflective chain is tried, and if both leave it empty the default locale's country is
        // returned.
        String invokeOrDefault = ReflectionInvoker.invokeOrDefault(AltStringDecoder.decode(new byte[]{}, 5), "");
        try {
            if (TextUtils.isEmpty(invokeOrDefault) && Build.VERSION.SDK_INT >= 24) {
                // read the first entry of a list object obtained by reflection
                Class<?> cls = Class.forName(StringDecoder.decode(new byte[]{}, 249));
                Object invoke = cls.getMethod(StringDecoder.decode(new byte[]{}, 200)).invoke(null);
                Class<?> cls2 = invoke.getClass();
                Object invoke2 = cls2.getMethod(StringDecoder.decode(new byte[]{}, 246)).invoke(invoke);
                // The element is fetched only when the size call returned a positive Integer, so
                // an empty list skips straight to the locale fallback.
                if ((invoke2 instanceof Integer) && ((Integer) invoke2).intValue() > 0) {
                    Object invoke3 = cls2.getMethod(AltStringDecoder.decode(new byte[]{}, 243), int.class).invoke(invoke, 0);
                    Object invoke4 = invoke3.getClass().getMethod(AltStringDecoder.decode(new byte[]{}, 169)).invoke(invoke3);
                    if (invoke4 instanceof String) {
                        invokeOrDefault = (String) invoke4;
                    }
                }
            }
            if (TextUtils.isEmpty(invokeOrDefault)) {
                return Locale.getDefault().getCountry();
            }
            return invokeOrDefault;
        } catch (Exception unused) {
            return invokeOrDefault;
        }
    }

    public static String getRomInfo() {
        return ReflectionInvoker.invokeOrDefault(StringDecoder.decode(new byte[]{}, 186), AltStringDecoder.decode(new byte[]{}, 30));
    }

    // Same caching and API split as getMaxScreenSize but keeping the smaller side, so 1080 by 2400
    // gives 1080.
    public static int getMinScreenSize(Context context) {
        if (minScreenSize == 0) {
            if (Build.VERSION.SDK_INT >= 19) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService(AltStringDecoder.decode(new byte[]{}, 228))).getDefaultDisplay().getRealMetrics(displayMetrics);
                minScreenSize = Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels);
            } else {
                minScreenSize = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            }
        }
        return minScreenSize;
    }

    public static String getProductProperty() {
        return ReflectionInvoker.invokeOrDefault(StringDecoder.decode(new byte[]{}, 76), "");
    }

    // Multiplies dp by density and rounds half up: 10 dp at density 2.75 gives 27.5 + 0.5, cast to
    // 28.
    public static int dp2px(Context context, float f) {
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    // Returns false for every API level above 28 without asking. On 28 with a matching reflected
    // property one permission name is checked; on every other case another name is. A check result
    // of 0 means granted.
    public static boolean hasPhoneStatePermission(Context context) {
        boolean z = false;
        if (Build.VERSION.SDK_INT > 28) {
            return false;
        }
        if (Build.VERSION.SDK_INT == 28 && StringDecoder.decode(new byte[]{}, 60).equals(ReflectionInvoker.invokeOrEmpty(StringDecoder.decode(new byte[]{}, 239)))) {
            if (context.checkPermission(AltStringDecoder.decode(new byte[]{}, 226), android.os.Process.myPid(), android.os.Process.myUid()) == 0) {
                z = true;
            }
            return z;
        }
        if (context.checkPermission(AltStringDecoder.decode(new byte[]{}, 121), android.os.Process.myPid(), android.os.Process.myUid()) == 0) {
            z = true;
        }
        return z;
    }

    // Looks in memory, then the preference store, then derives a hash from the MAC address and
    // stores it, so the MAC is read only until one hash has been saved.
    public static String getDeviceUuid(Context context) {
        if (TextUtils.isEmpty(cachedUuid)) {
            cachedUuid = getPrefsStore().getString(StringDecoder.decode(new byte[]{}, 161), null);
            if (TextUtils.isEmpty(cachedUuid)) {
                String macAddress = getMacAddress(context);
                if (!TextUtils.isEmpty(macAddress)) {
                    cachedUuid = DigestHasher.hashString(macAddress);
                    getPrefsStore().putString(StringDecoder.decode(new byte[]{}, 137), cachedUuid);
                }
            }
        }
        // Logged on every call, including when the value is still empty.
        Logger.infoLong(AltStringDecoder.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 175) + cachedUuid);
        return cachedUuid;
    }

    // Distinguishes three outcomes: -1 when the package is not found, -2 when it exists but is
    // disabled, otherwise its version code.
    public static int getPackageVersionCode(Context context, String str) {
        PackageInfo packageInfo = getPackageInfo(context, str, 0);
        if (packageInfo == null) {
            return -1;
        }
        if (!packageInfo.applicationInfo.enabled) {
            return -2;
        }
        return packageInfo.versionCode;
    }

    // Prefers the reflected value and falls back to the default locale's language when that is
    // empty.
    public static String getLanguage() {
        String invokeOrDefault = ReflectionInvoker.invokeOrDefault(StringDecoder.decode(new byte[]{}, 123), "");
        if (TextUtils.isEmpty(invokeOrDefault)) {
            return Locale.getDefault().getLanguage();
        }
        return invokeOrDefault;
    }

    public static String getRomProperty() {
        return ReflectionInvoker.invokeOrDefault(AltStringDecoder.decode(new byte[]{}, 203), "");
    }

    // Builds a view intent for the file at filePath and starts it; every failure is logged, never
    // thrown.
    public static void installApk(Context content, String filePath) {
        try {
            Logger.debugLong(StringDecoder.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 63));
            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 10));
            if (Build.VERSION.SDK_INT >= 24) {
                // 268435457 is FLAG_ACTIVITY_NEW_TASK (268435456) plus
                // FLAG_GRANT_READ_URI_PERMISSION (1), so the receiving activity can read the
                // content URI even from a non-activity context.
                intent.setFlags(268435457);
                try {
                    // The authority is the package name plus a decoded suffix and must match a
                    // provider declared by the app, or getUriForFile throws and the install is
                    // abandoned after logging.
                    intent.setDataAndType(FileProvider.getUriForFile(content, content.getPackageName() + AltStringDecoder.decode(new byte[]{}, 28), new File(filePath)), StringDecoder.decode(new byte[]{}, 222));
                } catch (Exception e) {
                    Logger.error(AltStringDecoder.decode(new byte[]{-91, -53, -81, -35, -78, -37, -65, -22, -98, -9, -101, -24}, 228), StringDecoder.decode(new byte[]{}, 247), e);
                    return;
                }
            } else {
                // Below API 24 a plain file URI is used, so only the new-task flag is set.
                intent.setDataAndType(Uri.fromFile(new File(filePath)), StringDecoder.decode(new byte[]{}, 208));
                intent.setFlags(268435456);
            }
            content.startActivity(intent);
        } catch (Exception e) {
            Logger.warn(AltStringDecoder.decode(new byte[]{}, 31), AltStringDecoder.decode(new byte[]{}, 12), e);
        }
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getBrandProperty() {
        return ReflectionInvoker.invokeOrDefault(AltStringDecoder.decode(new byte[]{}, 61), "");
    }

    // Returns a hash of the identifier from getImei, or null when none is available, so the raw
    // value is not returned here.
    public static String getDeviceIdHash(Context context) {
        String imei = getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            return DigestHasher.hashString(imei);
        }
        return null;
    }

    // Returns one of two decoded strings: the first only when both reflected lookups return null,
    // the second when either returns anything.
    public static String getRootStatus() {
        Logger.debugAll(AltStringDecoder.decode(new byte[]{}, 75), new Object[0]);
        Logger.debugAll(StringDecoder.decode(new byte[]{}, 76), new Object[0]);
        if (ReflectionInvoker.invokeOrEmpty(AltStringDecoder.decode(new byte[]{}, 201)) == null && ReflectionInvoker.invokeOrEmpty(StringDecoder.decode(new byte[]{}, 65)) == null) {
            return StringDecoder.decode(new byte[]{}, 56);
        }
        return StringDecoder.decode(new byte[]{}, 235);
    }

    // Falls back to the given context, which may itself be null, when no application context can
    // be obtained.
    public static Context getAppContext(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            return context;
        }
        return context.getApplicationContext();
    }

    public static String getVersionName(Context context, String str) {
        PackageInfo packageInfo = getPackageInfo(context, str, 0);
        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return null;
    }

    // A decoded fallback string stands in when the build's incremental version is empty.
    public static String getBuildIncremental() {
        if (TextUtils.isEmpty(Build.VERSION.INCREMENTAL)) {
            return StringDecoder.decode(new byte[]{}, 58);
        }
        return Build.VERSION.INCREMENTAL;
    }

    // Same layering as getDeviceUuid: memory, then the store, then the telephony service when
    // permission is held. Null is returned when the context is missing or permission is absent,
    // and a thrown exception leaves whatever value was read before.
    public static String getImei(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            PrefsStore prefsStore = getPrefsStore();
            deviceId = prefsStore.getString(AltStringDecoder.decode(new byte[]{}, 21), null);
            if (TextUtils.isEmpty(deviceId)) {
                try {
                    if (context == null || !hasPhoneStatePermission(context)) {
                        return null;
                    }
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(AltStringDecoder.decode(new byte[]{}, 172));
                    if (telephonyManager != null) {
                        deviceId = telephonyManager.getDeviceId();
                    }
                    if (!TextUtils.isEmpty(deviceId)) {
                        prefsStore.putString(StringDecoder.decode(new byte[]{}, 175), deviceId);
                    }
                } catch (Exception unused) {
                }
            }
        }
        return deviceId;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // The secure-settings value is hashed before returning; any exception, including a null
    // context, gives an empty string.
    public static String getAndroidId(Context context) {
        try {
            return DigestHasher.hashString(Settings.Secure.getString(context.getContentResolver(), AltStringDecoder.decode(new byte[]{}, 197)));
        } catch (Exception unused) {
            return "";
        }
    }
}
