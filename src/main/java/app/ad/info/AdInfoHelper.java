/*
 * Keeps a daily reset of stored values and reports ad shows to analytics. init formats today's
 * date, compares it with a string in KvStore, and when they differ logs two stored ints, writes
 * zero under two int keys and saves the new date. recordShow copies the app id, ad key and ad type
 * of an AdInfo into the static BaseAdInfo.adInfoMap, writes the map to the debug log and sends it
 * to AnalyticsReporter.logEvent.
 */
package app.ad.info;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.lib.text.codec.string.StringDecoder;
import app.lib.text.codec.string.StringDecoder2;
import ad.nativeads.AdInfo;
import app.track.analytics.AnalyticsReporter;
import app.assets.zip.KvStore;
import app.assets.zip.Log2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class AdInfoHelper {

    /**
     * 当前格式化日期与已保存的日期不同时，清零计数并保存当前日期
     */
    public static void init() {
        // One formatter serves both the comparison and the saved value, so both use the same
        // pattern.
        final SimpleDateFormat formatter = new SimpleDateFormat(StringDecoder.iIIi1iIi(new byte[]{}, 194));
        Boolean hasDateChanged = !formatter.format(new Date()).equals
                (KvStore.getString(StringDecoder.iIIi1iIi(new byte[]{}, 37), ""));
        
        if (hasDateChanged) {
            // KvStore.getInt falls back to 0 for a missing key, so the summary can be built even
            // before any count has been stored.
            String summary = StringDecoder.iIIi1iIi(new byte[]{}, 126) + KvStore.getInt(StringDecoder.iIIi1iIi(new byte[]{}, 115), 0) + StringDecoder2.iIIi1iIi(new byte[]{}, 109)  + KvStore.getInt(StringDecoder.iIIi1iIi(new byte[]{}, 128), 0);
            Log2.debugLogged(StringDecoder.iIIi1iIi(new byte[]{}, 252), summary);
            KvStore.putInt(StringDecoder2.iIIi1iIi(new byte[]{}, 1), 0);
            KvStore.putInt(StringDecoder2.iIIi1iIi(new byte[]{}, 182), 0);
            String currentDate = formatter.format(new Date());
            // The date is saved only after the logging and the zeroing, so on a later call the
            // same day hasDateChanged is false and nothing is reset again.
            KvStore.putString(StringDecoder.iIIi1iIi(new byte[]{}, 2), currentDate);
            Log2.debugLogged(StringDecoder2.iIIi1iIi(new byte[]{}, 140), StringDecoder2.iIIi1iIi(new byte[]{}, 211));
        }
    }

    /**
     * 从 AdInfo 中提取数据到 BaseAdInfo.adInfoMap 并上报
     */
    public static void recordShow(AdInfo adInfo) {
        // The map is shared and static; this method only puts entries and never removes them, so
        // keys from earlier calls stay until overwritten.
        HashMap adInfoMap = BaseAdInfo.adInfoMap;
        // Without a map the method ends here, so nothing is logged or reported.
        if (adInfoMap == null) {
            return;
        }

        // adInfo must not be null, since it is used right after the map check.
        final String appId = adInfo.getAppId();
        adInfoMap.put(StringDecoder2.iIIi1iIi(new byte[]{}, 216), appId);

        // String.valueOf turns the ad key into text before it goes into the map.
        String mAdInfoPosid = String.valueOf(adInfo.getAdKey());
        adInfoMap.put(StringDecoder2.iIIi1iIi(new byte[]{}, 250), mAdInfoPosid);

        String  mAdInfoType = adInfo.getAdType();
        adInfoMap.put(StringDecoder2.iIIi1iIi(new byte[]{}, 196), mAdInfoType);

        // The log line is built after all three puts, so it shows the same contents that are
        // reported.
        String mapStr = StringDecoder.iIIi1iIi(new byte[]{}, 121) + adInfoMap;
        Log2.debugLogged(StringDecoder.iIIi1iIi(new byte[]{}, 144), mapStr);

        // 埋点
        AnalyticsReporter.logEvent(StringDecoder.iIIi1iIi(new byte[]{}, 114), adInfoMap);
    }

}
