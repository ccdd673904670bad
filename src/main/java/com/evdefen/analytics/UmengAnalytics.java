/*
 * Adapts the AnalyticsBase hooks to Umeng's MobclickAgent and UMGameAgent. applicationOnCreate
 * pre-initialises Umeng with a metadata value and a channel id, and init runs
 * AnalyticsReporter.init once and sets the inited flag. Only the resume, pause and destroy
 * callbacks wait for that flag; page, level, payment and event calls go straight through. All
 * three event overloads end in the HashMap version, which adds common parameters, logs, may turn
 * one entry into an integer, and sends.
 */
package com.evdefen.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ghzjsg.DeviceInfoHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import app.assets.zip.Log2;
import app.assets.zip.DeviceUtils;
import app.track.analytics.AnalyticsReporter;
import app.sdk.plugin.AnalyticsBase;
import app.text.codec.core.decoder.StringDecoder;
import app.text.codec.core.decoder.StringDecoder2;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class UmengAnalytics extends AnalyticsBase {

    private static final String TAG = null;
    /**
     * Plain instance flag with no synchronisation; it gates only the onResume, onPause and
     * onDestroy callbacks.
     */
    private boolean inited = false;

    /**
     * Index 0 holds the device id and index 1 the MAC. Both stay null when context is null, and if
     * the first call throws, the second is never tried.
     */
    public static String[] getTestDeviceInfo(Context context){
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }
        return deviceInfo;
    }

    @Override
    public void applicationAttachBaseContext(Application app) {
    }

    @Override
    public void applicationOnCreate(Application app) {
        UMConfigure.preInit(app, DeviceUtils.getMetaData(app, StringDecoder.decode(new byte[]{}, 169)), DeviceInfoHelper.resolveChannelId());
    }

    @Override
    public boolean init(Context context) {
        if (!inited) {
            AnalyticsReporter.init(context);
        }
        // The flag is set on every call, but AnalyticsReporter.init runs only on the first.
        // Because init returns true unconditionally, callers cannot see a failure.
        inited = true;
        return true;
    }

    @Override
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onCreate(Activity context) {
    }

    @Override
    public void onResume(Activity context) {
        if(!inited){
            return;
        }
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause(Activity context) {
        if(!inited){
            return;
        }
        MobclickAgent.onPause(context);
    }

    @Override
    public void setDebugMode(boolean enabled) {

    }

    @Override
    public void onDestroy(Activity context) {
        if(!inited){
            return;
        }
        // Runs on every activity destroy once inited, not only when the last activity closes.
        MobclickAgent.onKillProcess(context);
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> events) {
        MobclickAgent.setFirstLaunchEvent(context, events);
    }

    @Override
    public void setOpenGLContext(GL10 gl10) {

    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void startLevel(String s) {
        UMGameAgent.startLevel(s);
    }

    @Override
    public void finishLevel(String s, String value) {
        // The value argument is ignored; only the level name reaches Umeng, and the same holds for
        // failLevel.
        UMGameAgent.finishLevel(s);
    }

    @Override
    public void failLevel(String s, String value) {
        UMGameAgent.failLevel(s);
    }

    @Override
    public void setPlayerLevel(int i) {
        UMGameAgent.setPlayerLevel(i);
    }

    @Override
    public void use(String s, int i, double v) {
        UMGameAgent.use(s, i, v);
    }

    @Override
    public void bonus(double v, int i) {
        UMGameAgent.bonus(v, i);
    }

    @Override
    public void bonus(String s, int i, double v, int i1) {
        UMGameAgent.bonus(s, i, v, i1);
    }

    @Override
    public void pay(double v, double v1, int i) {
        // The integer pay source is mapped through convertPayType before it reaches Umeng.
        UMGameAgent.pay(v, v1, convertPayType(i));
    }

    @Override
    public void pay(double v, String s, int i, double v1, int i1) {
        UMGameAgent.pay(v, s, i, v1, convertPayType(i1));
    }

    @Override
    public void buy(String s, int i, double v) {
        UMGameAgent.buy(s, i, v);
    }

    @Override
    public void event(Context context, String eventId) {
        // The cast selects the HashMap overload; a bare null would be ambiguous with the String
        // overload.
        event(context, eventId, (HashMap<String, String>) null);
    }
    @Override
    public void event(Context context, String eventId, String label) {
        // The label is stored under the event id itself as its key.
        HashMap<String, String> map = new HashMap<>();
        map.put(eventId, label);
        event(context, eventId, map);
    }
    @Override
    public void event(Context context, String eventId, HashMap<String, String> map) {

        // Raw HashMap from AnalyticsReporter; the String cast below assumes the value found under
        // the looked-up key is a string.
        HashMap params = AnalyticsReporter.buildCommonParams(map);

        Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 17) + eventId + StringDecoder2.decode(new byte[]{}, 79) + params);

        // for this event, one string entry is replaced by an integer entry
        if (TextUtils.equals(eventId, StringDecoder.decode(new byte[]{}, 54))
                && params.containsKey(StringDecoder.decode(new byte[]{}, 146))) {
            // A non-string value throws ClassCastException before anything is removed. A null or
            // non-numeric string makes parseInt throw after the remove, so the entry is dropped
            // with no replacement.
            try {
                String rawValue = (String) params.get(StringDecoder.decode(new byte[]{}, 95));
                params.remove(StringDecoder2.decode(new byte[]{}, 180));
                params.put(StringDecoder.decode(new byte[]{}, 207), Integer.parseInt(rawValue));
            }catch (Throwable e){
                e.printStackTrace();
            }
        }

        // An empty parameter map is sent as null instead of as an empty map.
        if(params.size() == 0){
            MobclickAgent.onEventObject(context, eventId, null);
        }else {
            MobclickAgent.onEventObject(context, eventId, params);
        }
    }

    @Override
    public void eventValue(Context context, String eventId, HashMap<String, String> map, int value) {
        MobclickAgent.onEventValue(context, eventId, map, value);
    }

    @Override
    public void profileSignIn(String provider, String userId) {
        MobclickAgent.onProfileSignIn(provider, userId);
    }

    @Override
    public void profileSignIn(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    /**
     * Maps 1 to 29 up by 20 (5 becomes 25), 100 to 149 down by 50 (120 becomes 70), and anything
     * else to 1. The result therefore always lies between 1 and 99.
     */
    private static int convertPayType(int payType) {
        int convType;
        if (payType >= 1 && payType <= 29) {
            convType = payType + 27 - 7;
        } else if (payType >= 100 && payType < 150) {
            convType = payType + 50 - 100;
        } else {
            convType = 1;
        }
        if (convType <= 0 || convType >= 100) {
            convType = 1;
        }
        return convType;
    }
}
