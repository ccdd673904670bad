/*
 * Supplies a pair of identifier strings from a process-wide singleton. getIds asks loadInfo for a
 * JSON object, which tries the in-memory copy first, then the copy stored through AppInfo and
 * decrypted with KeyStoreCipher, and only then a server round trip in fetchInfo. fetchInfo sends a
 * freshly generated key wrapped with RSA, decrypts one reply field with that key, then both caches
 * the result and persists it encrypted with a timestamp. The cachedInfo field is shared by all
 * three paths, so once a read or fetch succeeds, later calls skip storage and network.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContextHolder;
import com.xiaomi.onetrack.net.HttpRequester;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.Config;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.Logger;

import stringguard.runtime.codec.text.decoder.StringDecoder;
import stringguard.runtime.codec.text.decoder.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeviceIdentity {

    /**
     * Null until a stored or fetched object is found; only loadInfo and fetchInfo assign it.
     */
    private JSONObject cachedInfo;
    /**
     * A single two-slot array that every getIds call overwrites and returns, so all callers hold
     * the same array instance.
     */
    private String[] ids;
    private final Context appContext;
    /**
     * Returned by fetchInfo when DeviceInfo.isBlocked says so; it is empty, so getIds then gets ""
     * from optString for both slots.
     */
    public static final JSONObject DEFAULT_INFO = new JSONObject();
    private static final String PREF_CONFIG_KEY = StringDecoder2.decode(new byte[]{}, 12);
    private static final String PREF_ID_KEY = StringDecoder2.decode(new byte[]{}, 226);
    private static final String PREF_TIME_KEY = StringDecoder.decode(new byte[]{}, 165);
    private static final String PREF_ENCODED_KEY = StringDecoder.decode(new byte[]{}, 224);

    /**
     * The JVM initializes this holder class once, on the first getInstance call, which creates the
     * singleton lazily.
     */
    private static final class InstanceHolder {
        private static final DeviceIdentity INSTANCE = new DeviceIdentity();

        private InstanceHolder() {
        }

        public static DeviceIdentity getInstance() {
            return INSTANCE;
        }
    }

    public static DeviceIdentity getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Only reports whether both slots are non-empty, so it must run after getIds has filled them.
     */
    private void logIds() {
        if (Logger.debugEnabled) {
            if (!TextUtils.isEmpty(this.ids[0]) && !TextUtils.isEmpty(this.ids[1])) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 107), StringDecoder2.decode(new byte[]{}, 255));
            } else {
                Logger.debug(StringDecoder.decode(new byte[]{}, 95), StringDecoder2.decode(new byte[]{}, 89));
            }
        }
    }

    /**
     * If both the field and storage give null, the result is whatever fetchInfo returns, which can
     * itself be null after a failed request.
     */
    private JSONObject loadInfo() {
        JSONObject cached = this.cachedInfo;
        if (cached == null) {
            cached = readStoredInfo();
            if (cached != null) {
                this.cachedInfo = cached;
            }
        }
        return cached == null ? fetchInfo() : cached;
    }

    /**
     * Returns null when nothing is stored or when decryption or JSON parsing throws, which sends
     * loadInfo on to the network.
     */
    private JSONObject readStoredInfo() {
        try {

            String stored = AppInfo.getStoredConfig();

            if (!TextUtils.isEmpty(stored)) {
                String decrypted = KeyStoreCipher.decrypt(this.appContext, stored);
                JSONObject info = new JSONObject(decrypted);
                return info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Synchronized, so concurrent callers never interleave writes to the shared array; note the
     * lock is held during any network fetch done by loadInfo.
     */
    public synchronized String[] getIds() {
        JSONObject info = loadInfo();
        this.ids[0] = info != null ? info.optString(StringDecoder.decode(new byte[]{}, 87)) : "";
        this.ids[1] = info != null ? info.optString(StringDecoder.decode(new byte[]{}, 223)) : "";
        logIds();
        return this.ids;
    }

    // 用RSA加密本地生成的密钥向服务端请求, 返回结果解密后缓存并保存
    public JSONObject fetchInfo() {
        try {
            // This path leaves cachedInfo untouched, so a later call checks the block again.
            if (DeviceInfo.isBlocked(StringDecoder2.decode(new byte[]{}, 88))) {
                return DEFAULT_INFO;
            }
            // The key stays local because it is needed below to decrypt the reply.
            byte[] key = CipherUtil.generateKey();
            String encryptedKey = Base64Helper.encode(RsaCipher.encryptWithDefaultKey(key));
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put(StringDecoder2.decode(new byte[]{}, 135), encryptedKey);

            String url = Config.getInstance().getServerUrl();
            String post = HttpRequester.post(url, hashMap, true);
            if (!TextUtils.isEmpty(post)) {
                JSONObject jSONObject = new JSONObject(post);
                // optInt yields 0 also when the status field is missing, so success here rests on
                // the data object being present too.
                int optInt = jSONObject.optInt(StringDecoder2.decode(new byte[]{}, 247));
                JSONObject optJSONObject = jSONObject.optJSONObject(StringDecoder.decode(new byte[]{}, 83));
                if (optInt == 0 && optJSONObject != null) {

                    String optString = optJSONObject.optString(StringDecoder.decode(new byte[]{}, 180));
                    String optString2 = optJSONObject.optString(StringDecoder2.decode(new byte[]{}, 197));
                    // If either field is empty, nothing is cached or stored and the previous
                    // cachedInfo is returned.
                    if (!TextUtils.isEmpty(optString) && !TextUtils.isEmpty(optString2)) {
                        // The first field is Base64-decoded, decrypted with the local key, and
                        // re-encoded as Base64. The second field is stored as received.
                        String decrypted = Base64Helper.encode(CipherUtil.decrypt(Base64Helper.decode(optString), key));
                        JSONObject jSONObject2 = new JSONObject();
                        jSONObject2.put(StringDecoder2.decode(new byte[]{}, 133), decrypted);
                        jSONObject2.put(StringDecoder.decode(new byte[]{}, 224), optString2);
                        this.cachedInfo = jSONObject2;
                        // Stored encrypted so readStoredInfo can restore it in a later process,
                        // along with the time of the fetch.
                        AppInfo.setStoredConfig(KeyStoreCipher.encrypt(this.appContext, jSONObject2.toString()));
                        AppInfo.setStoredConfigTime(System.currentTimeMillis());

                    }
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 94) + e.toString());
        }
        // On success this is the new object; after any failure it is the earlier cached value,
        // possibly null.
        return this.cachedInfo;
    }

    /**
     * Captures the context from AppContextHolder once, when the singleton is first created.
     */
    private DeviceIdentity() {
        this.cachedInfo = null;
        this.ids = new String[2];
        this.appContext = AppContextHolder.getContext();
    }
}
