/*
 * Holds one OneTrack analytics instance behind a lazily created singleton. a(Context) must run
 * before a(String, Map), because tracking calls the instance that setup creates; tracking first
 * throws NullPointerException.
 */
package com.xiaomi.ad.common.onetrack;

import android.content.Context;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import app.security.obfuscation.strings.decoder.StringDecoder;
import app.security.obfuscation.strings.decoder.StringDecoder2;

import ads.config.core.manager.AdConfigManager;

import java.util.Map;

public class a_2 {

    /**
     * volatile makes the double-checked locking in a() hold; without it, another thread could see
     * a non-null reference before construction has finished.
     */
    public static volatile a_2 b;

    public OneTrack a;

    public static a_2 a() {
        if (b == null) {
            synchronized (a_2.class) {
                if (b == null) {

                    b = new a_2();
                }
            }
        }

        return b;
    }

    /**
     * Uses the application context for network access and for the instance, so no Activity is
     * retained. It turns off exception catching and automatic activity tracking, takes debug mode
     * from AdConfigManager and forces disable and test mode off. Calling it again replaces the
     * instance.
     */
    public void a(Context context) {
        OneTrack.setAccessNetworkEnable(context.getApplicationContext(), true);

        Configuration build = new Configuration.Builder()
                .setExceptionCatcherEnable(false)
                .setMode(OneTrack.Mode.SDK)
                .setChannel(StringDecoder.decode(new byte[]{

                }, 25))
                .setAutoTrackActivityAction(false)
                .setAppId(StringDecoder2.decode(new byte[]{

                }, 134))
                .build();

        a = OneTrack.createInstance(context.getApplicationContext(), build);

        a.setCustomPrivacyPolicyAccepted(true);
        OneTrack.setDebugMode(AdConfigManager.getInstance().debugMode);
        OneTrack.setDisable(false);
        OneTrack.setTestMode(false);

        MLog.i(StringDecoder.decode(new byte[]{

        }, 136), StringDecoder2.decode(new byte[]{

        }, 178));
    }

    /**
     * Sends the event with extraMap as its properties, then logs the event name.
     */
    public void a(String eventName, Map<String, Object> extraMap) {
        a.track(eventName, extraMap);

        MLog.i(StringDecoder.decode(new byte[]{

        }, 45), StringDecoder2.decode(new byte[]{

        }, 102) + eventName);
    }

}
