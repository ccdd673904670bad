/*
 * Keeps one shared set of ad-page settings: defaults from the constructor, overwritten by a JSON
 * response that is either read back from local storage or fetched over the network. obtainFetched
 * hands out the singleton after fetch has parsed any stored response, and fetchConfig requests a
 * fresh one, which saveResponse persists and parses before loaded is set. The URL, domain and
 * platform-URL getters prefer non-empty AppConfig overrides over parsed values. The request
 * methods join one of those bases with an index, the app label and the channel id, and pass the
 * address to Launcher to open.
 */
package app.api.signed;

import android.app.Activity;
import android.text.TextUtils;

import com.ghzjsg.DeviceInfoHelper;

import app.assets.zip.KvStore;
import app.assets.zip.Log2;
import app.config2.AppConfig;
import app.launch.Launcher;
import app.sdk.core.util.base.Singleton;

import ad.bridge.host.StatsReporter;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig extends Singleton {
    /**
     * Sentinel for "not set yet": resultCode and count start at -1, so getCount and fetchConfig
     * can tell an unfilled value from a parsed one.
     */
    private static final int ERROR_CODE = -1;
    public String defaultDomain;
    public String defaultUrl;
    public int count;
    public int level;
    /**
     * Becomes true only in saveResponse, after a non-empty network reply; until then fetchConfig
     * keeps sending requests.
     */
    public boolean loaded;
    public String notice;
    public String remoteMessage;
    public int resultCode;
    /**
     * Makes fetch read stored data at most once per instance, even when that data was empty or
     * failed to parse.
     */
    public boolean requested;

    public AdConfig() {
        this.resultCode = ERROR_CODE;
        this.remoteMessage = "";
        this.defaultUrl = StringDecoder2.decode(new byte[]{}, 55);
        this.defaultDomain = StringDecoder.decode(new byte[]{}, 117);
        this.count = ERROR_CODE;
        this.notice = "";
        this.loaded = false;
        this.requested = false;
        this.level = 1;
    }

    public static int getResultCodeOf(AdConfig adConfig) {
        return adConfig.resultCode;
    }

    public static void storeResponse(AdConfig adConfig, String str) {
        adConfig.saveResponse(str);
    }

    /**
     * The singleton is shared, so every caller sees the same fields and the stored response is
     * parsed only on the first call.
     */
    public static AdConfig obtainFetched() {
        AdConfig adConfig = (AdConfig) Singleton.getInstance(AdConfig.class);
        adConfig.fetch();
        return adConfig;
    }

    /**
     * requested is set before parsing, so a failed parse is not retried; the empty default makes
     * parseResponse do nothing when nothing was stored.
     */
    public final void fetch() {
        if (!this.loaded && !this.requested) {
            this.requested = true;
            parseResponse(KvStore.getString(
                    StringDecoder.decode(new byte[]{}, 140),
                    ""
            ));
        }
    }

    /**
     * The base is getDomain, so an AppConfig override domain takes precedence over the parsed one.
     */
    public void requestBanner(Activity activity, int i) {
        Launcher.getShared().openDetail(activity, getDomain() + StringDecoder.decode(
                new byte[]{},
                9
        ) + i + StringDecoder2.decode(
                new byte[]{},
                43
        ) + DeviceInfoHelper.getAppLabel() + StringDecoder.decode(
                new byte[]{},
                73
        ) + DeviceInfoHelper.resolveChannelId(), StringDecoder.decode(
                new byte[]{},
                37
        ), "");
    }

    public int getCount() {
        // Computed only while no parse has reached the count reset in parseResponse; with an empty
        // AppConfig value it becomes 2 and stays 2 on later calls.
        if (this.count == ERROR_CODE) {
            this.count = !TextUtils.isEmpty(AppConfig.getInstance().getValue(
                    StringDecoder2.decode(new byte[]{}, 197)
            )) ? Integer.parseInt(AppConfig.getInstance().getValue(StringDecoder2.decode(
                    new byte[]{},
                    7
            ))) : 2;
        }
        return this.count;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public final void parseResponse(String str) {
        Log2.debugLogged(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 3) + str);
        // Each field changes only when its key is present, otherwise it keeps its earlier value. A
        // non-numeric result code throws, which skips every later field and leaves the ones before
        // it updated.
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                if (jSONObject.has(StringDecoder2.decode(new byte[]{}, 128))) {
                    this.defaultUrl = jSONObject.getString(StringDecoder.decode(new byte[]{}, 86));
                }
                if (jSONObject.has(StringDecoder2.decode(new byte[]{}, 107))) {
                    this.defaultDomain = jSONObject.getString(StringDecoder2.decode(new byte[]{}, 92));
                }
                if (jSONObject.has(StringDecoder2.decode(new byte[]{}, 222))) {
                    this.resultCode = Integer.parseInt(jSONObject.getString(StringDecoder2.decode(
                            new byte[]{},
                            1
                    )));
                }
                if (jSONObject.has(StringDecoder.decode(new byte[]{}, 66))) {
                    this.remoteMessage = jSONObject.getString(StringDecoder.decode(new byte[]{}, 235));
                }
                if (jSONObject.has(StringDecoder.decode(new byte[]{}, 173))) {
                    this.level = jSONObject.getInt(StringDecoder.decode(new byte[]{}, 221));
                }
                if (jSONObject.has(StringDecoder.decode(new byte[]{}, 187))) {
                    jSONObject.getInt(StringDecoder2.decode(
                            new byte[]{},
                            122
                    ));
                }
                // This reset runs on every parse that gets this far, so a response without a count
                // gives 0 rather than letting getCount fall back to AppConfig.
                this.count = 0;
                this.notice = "";
                if (jSONObject.has(StringDecoder2.decode(new byte[]{}, 125))) {
                    this.count = jSONObject.getInt(StringDecoder2.decode(new byte[]{}, 133));
                }
                if (jSONObject.has(StringDecoder2.decode(new byte[]{}, 235))) {
                    this.notice = jSONObject.getString(StringDecoder.decode(new byte[]{}, 200));
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public void fetchConfig(Callback callback) {
        // A known code is reported right away. The network reply below then reports only if no
        // code was known when it arrived, so the callback fires at most once per call.
        if (this.resultCode != ERROR_CODE && callback != null) {
            callback.onResult(this.resultCode);
        }
        if (!this.loaded) {
            String str = DeviceInfoHelper.decryptWithKey(
                    StringDecoder2.decode(new byte[]{}, 250),
                    StringDecoder2.decode(new byte[]{}, 35)
            );
            // Takes the text that starts two characters after the first marker and stops one
            // character before the second marker in the decrypted string.
            String substring = str.substring(
                    str.indexOf(StringDecoder.decode(new byte[]{}, 167)) + 2,
                    str.indexOf(StringDecoder2.decode(new byte[]{}, 38)) - 1
            );
            // The query carries the app secret, both channel values, the app key and the extracted
            // substring; the reply is handled on whatever thread StatsReporter uses.
            StatsReporter.request(str + StringDecoder2.decode(new byte[]{}, 165) + DeviceInfoHelper.getAppSecret() + StringDecoder2.decode(new byte[]{}, 146) + DeviceInfoHelper.resolveChannelId() + StringDecoder.decode(new byte[]{}, 98) + DeviceInfoHelper.getAppKey() + StringDecoder.decode(new byte[]{}, 226) + AppConfig.getInstance().getChannel() + StringDecoder.decode(new byte[]{}, 201) + substring, new StatsReporter.ResultCallback() {
                @Override
                public void onResult(String str) {
                    // Only notify if no result code was delivered before this response
                    boolean z = getResultCodeOf(AdConfig.this) == AdConfig.ERROR_CODE;
                    // Storing first means the callback sees the code parsed from this reply; if
                    // the reply had no code, the callback receives -1.
                    AdConfig.storeResponse(AdConfig.this, str);
                    if (callback != null && z) {
                        callback.onResult(getResultCodeOf(AdConfig.this));
                    }
                }
            });
        }
    }

    public String getRemoteMessage() {
        return this.remoteMessage;
    }

    public String getNotice() {
        return this.notice;
    }

    public int getLevel() {
        return this.level;
    }

    /**
     * A non-empty override from AppConfig always wins over the parsed or default URL.
     */
    public String getUrl() {
        if (!TextUtils.isEmpty(AppConfig.getInstance().getOverrideUrl())) {
            return AppConfig.getInstance().getOverrideUrl();
        }
        return this.defaultUrl;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public final void saveResponse(String str) {
        // Empty replies are dropped, so loaded stays false and the next fetchConfig asks again;
        // the raw text is persisted before it is parsed.
        if (!TextUtils.isEmpty(str)) {
            this.loaded = true;
            KvStore.getMMKV().putString(
                    StringDecoder.decode(new byte[]{}, 24),
                    str
            );
            parseResponse(str);
        }
    }

    public String getDomain() {
        if (!TextUtils.isEmpty(AppConfig.getInstance().getOverrideDomain())) {
            return AppConfig.getInstance().getOverrideDomain();
        }
        return this.defaultDomain;
    }

    /**
     * With no AppConfig platform URL, a fixed built-in address is used rather than a parsed one.
     */
    public String getPlatformUrl() {
        if (!TextUtils.isEmpty(AppConfig.getInstance().getPlatformUrl())) {
            return AppConfig.getInstance().getPlatformUrl();
        }
        return StringDecoder2.decode(
                new byte[]{},
                65
        );
    }

    /**
     * The base is getUrl and the index appears twice in the address, once after each of two
     * separators.
     */
    public void requestNative(Activity activity, int i) {
        Launcher.getShared().openDetail(activity, getUrl() + StringDecoder2.decode(
                new byte[]{},
                136
        ) + i + StringDecoder.decode(new byte[]{}, 172) + DeviceInfoHelper.getAppLabel() + StringDecoder2.decode(
                new byte[]{},
                233
        ) + i + StringDecoder2.decode(
                new byte[]{},
                32
        ) + DeviceInfoHelper.resolveChannelId(), StringDecoder.decode(
                new byte[]{},
                124
        ), "");
    }

    /**
     * Same layout as requestNative, but the base is getPlatformUrl.
     */
    public void requestFullScreen(Activity activity, int i) {
        Launcher.getShared().openDetail(activity, getPlatformUrl() + StringDecoder.decode(
                new byte[]{},
                145
        ) + i + StringDecoder.decode(new byte[]{}, 19) + DeviceInfoHelper.getAppLabel() + StringDecoder.decode(
                new byte[]{},
                248
        ) + i + StringDecoder2.decode(
                new byte[]{},
                143
        ) + DeviceInfoHelper.resolveChannelId(), StringDecoder2.decode(
                new byte[]{},
                206
        ), "");
    }

    /**
     * Receives resultCode, which may be -1 when the response carried no code.
     */
    public interface Callback {
        void onResult(int i);
    }
}
