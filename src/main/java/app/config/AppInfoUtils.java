/*
 * Static helpers that sign request parameters with an MD5 digest, pick a device identifier from a
 * fallback chain, read an integer version from a bundled asset, copy a RecordDetail into a
 * ConfigSettings, and test whether the configured channel is the default one. The methods share no
 * state. Each one reads from AppInfo, AppConfig, the asset manager or its argument, logs through
 * Log2 where needed, and returns a value.
 */
package app.config;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.ghzjsg.AppInfo;

import app.config2.AppConfig;
import app.assets.zip.Md5Util;
import app.assets.zip.Log2;
import app.core.record.model.RecordDetail;
import app.support.text.codec.strings.StringDecoder;
import app.support.text.codec.strings.StringDecoder2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class AppInfoUtils {

    /**
     * Sorts the parameters by key through a TreeMap so the signed text does not depend on HashMap
     * order. Each pair with a non-empty value is joined as key, separator, value, terminator. A
     * decoded marker and the app signature follow, and the upper-cased Md5Util result is returned.
     * Null and empty values are left out, so {b=2, a=1, c=""} signs the same as {a=1, b=2}.
     */
    public static String buildSignString(HashMap<String, String> params) {
        StringBuffer sb = new StringBuffer();
        TreeMap<String, String> treeMap = new TreeMap<String, String>(params);
        Set<Map.Entry<String, String>> entrySet = treeMap.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            if (entry.getValue() != null && entry.getValue()
                    .length() > 0) {
                // The key equal to this decoded name is never part of the signed text, even when
                // its value is non-empty.
                if (StringDecoder2.decode(new byte[]{},
                        184).equals(entry.getKey())) {
                    continue;
                }
                sb.append(entry.getKey())
                        .append(StringDecoder2.decode(new byte[]{},
                                122))
                        .append(entry.getValue())
                        .append(StringDecoder2.decode(new byte[]{},
                                1));
            }
        }
        // The marker and signature are added after the loop, so they are present even when no pair
        // was appended.
        sb.append(StringDecoder.decode(new byte[]{}, 102))
                .append(AppInfo.getAppSignature());
        String sign = Md5Util.hashString(sb.toString()).toUpperCase();

        return sign;
    }

    /**
     * 判断是否在主线程中.
     */
    public static boolean isMainThread() {
        // Compares thread ids, so this is true only on the thread that owns the main looper.
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    /***
     * 依次返回第一个非空的标识
     ****/
    public static String getDeviceId() {
        // The order tried is cached serial, primary device id, secondary device id, then a stored
        // or new random UUID. TextUtils.isEmpty treats null and "" alike as missing, and "" is
        // returned only when all four are missing.
        String serial = AppInfo.getCachedSerial();
        if (!TextUtils.isEmpty(serial)) {
            return serial;
        }
        String imei = AppInfo.getDeviceIdPrimary();
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        String androidId = AppInfo.getDeviceIdSecondary();
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        String uuid = AppInfo.getOrCreateRandomUuid();
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        return "";
    }

    /**
     * Reads the whole asset at a decoded directory and name, logs its text, removes one decoded
     * substring, trims the rest and parses it as an int. A failed open leaves the text null, and
     * an empty file leaves it empty; both return 0. Text that is still non-numeric after stripping
     * throws NumberFormatException out of the method.
     */
    public static int readAssetVersion(final Context context) {
        String filename = StringDecoder.decode(new byte[]{},
                47) + File.separator + StringDecoder2.decode(
                new byte[]{}, 168);
        String assetVersionStr = null;
        InputStream in = null;
        try {
            in = context.getAssets().open(filename);
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            assetVersionStr = new String(buffer, StringDecoder2.decode(
                    new byte[]{}, 62));
        } catch (IOException e) {

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String msg = StringDecoder.decode(new byte[]{},
                201) + assetVersionStr;
        Log2.debug(StringDecoder2.decode(new byte[]{}, 255), msg);
        if (TextUtils.isEmpty(assetVersionStr)) {
            return 0;
        }
        // Every occurrence of the substring is removed, wherever it sits in the text. The trim
        // then drops surrounding whitespace, so " 12\n" parses to 12.
        assetVersionStr = assetVersionStr.replace(StringDecoder2.decode(
                new byte[]{}, 27), "")
                .trim();
        Integer assetVersion = Integer.valueOf(assetVersionStr);
        Log2.debug(StringDecoder2.decode(new byte[]{},
                85), StringDecoder2.decode(new byte[]{},
                20) + assetVersion);

        return assetVersion;
    }

    /**
     * Returns null for a null record. Otherwise code becomes the title and kind becomes the tag.
     * Note, value and tag are parsed as integers for flags, limit and priority, falling back to 0,
     * 0 and -1 when empty. For example, note "", value "5" and tag "2" give flags 0, limit 5 and
     * priority 2. Non-numeric text throws NumberFormatException.
     */
    public static ConfigSettings toTaskInfo(RecordDetail info) {
        if (info == null) {
            return null;
        }
        ConfigSettings client = new ConfigSettings();
        String typeStr = info.getNote();
        String baseStr = info.getValue();
        String unitType = info.getTag();
        client.setTitle(info.getCode());
        client.setFlags(TextUtils.isEmpty(typeStr) ? 0 : Integer.valueOf(typeStr));
        client.setLimit(TextUtils.isEmpty(baseStr) ? 0 : Integer.valueOf(baseStr));
        client.setTag(info.getKind());
        client.setPriority(TextUtils.isEmpty(unitType) ? -1 : Integer.valueOf(unitType));
        // The summary is always the same decoded text and the status is always 0, whatever the
        // record holds.
        client.setSummary(StringDecoder.decode(new byte[]{},
                208));
        client.setStatus(0);
        return client;
    }

    /**
     * Reads the channel from AppConfig under a decoded key. A missing or empty channel counts as
     * default, as does one whose lower-cased form equals a decoded name; any other value gives
     * false.
     */
    public static boolean isDefaultChannel() {
        String channel = AppConfig.getInstance()
                .getValue(StringDecoder2.decode(new byte[]{},
                        18));
        String msg = StringDecoder.decode(new byte[]{}, 77) + channel;
        Log2.debug(StringDecoder2.decode(new byte[]{},
                243), msg);
        if (TextUtils.isEmpty(channel)) {
            return true;
        }
        channel = channel.toLowerCase();
        if (TextUtils.equals(StringDecoder.decode(new byte[]{},
                182), channel)) {
            return true;
        }
        return false;
    }
}
