/*
 * Reports game analytics to the Umeng SDK. Payment calls go straight to UMGameAgent. Parameterised
 * events are mapped to a category, their parameters are copied with some values turned into
 * integers, app and device identifiers are added, and the map is converted by AnalyticsReporter
 * and sent through MobclickAgent.onEventObject. init hands the context to AnalyticsReporter, and
 * the lifecycle hooks and the simpler event overloads do nothing.
 */
package com.talmetec.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ghzjsg.DeviceInfoHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import app.assets.zip.Log2;
import analytics.sdk.core.StatAgent;
import app.track.analytics.AnalyticsReporter;
import analytics.base.util.text.codec.StringDecoder;
import analytics.base.util.text.codec.StringDecoder2;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 友盟分析包装类
 */
public class UmengAnalyticsBridge extends StatAgent {
        private static final String TAG = null;

        /**
         * Events without a parameter map are dropped here; only the HashMap overload reports
         * anything.
         */
        @Override
        public void event(Context context, String eventId) {
        }

        @Override
        public void event(Context context, String eventId, String label) {
        }

        @Override
        public void pay(double money, double coin, int source) {
                // Money, coin and source are passed through unchanged.
                UMGameAgent.pay(money, coin, source);
        }

        @Override
        public void pay(double money, String item, int number, double price, int source) {
                // Item purchases are forwarded with all five values as given.
                UMGameAgent.pay(money, item, number, price, source);
        }


        @Override
        public void event(Context context, String eventId, HashMap<String, String> params) {
                Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 69), (new StringBuilder()).append(StringDecoder2.decode(new byte[]{}, 52).toString()).append(eventId).toString());
                HashMap<String, Object> values = new HashMap<String, Object>();
                String category;
                // Six fixed comparisons choose the category; an unmatched eventId leaves it empty,
                // which later selects the plain send under the raw eventId. A null eventId throws
                // a NullPointerException here.
                if (eventId.equals(StringDecoder2.decode(new byte[]{}, 236)))
                        category = StringDecoder2.decode(new byte[]{}, 167);
                else if (eventId.equals(StringDecoder2.decode(new byte[]{}, 53)))
                        category = StringDecoder2.decode(new byte[]{}, 173);
                else if (eventId.equals(StringDecoder.decode(new byte[]{}, 226)))
                        category = StringDecoder2.decode(new byte[]{}, 127);
                else if (eventId.equals(StringDecoder.decode(new byte[]{}, 194)))
                        category = StringDecoder2.decode(new byte[]{}, 180);
                else if (eventId.equals(StringDecoder.decode(new byte[]{}, 70)))
                        category = StringDecoder.decode(new byte[]{}, 29);
                else if (eventId.equals(StringDecoder2.decode(new byte[]{}, 204)))
                        category = StringDecoder.decode(new byte[]{}, 174);
                else
                        category = "";
                // Copy the parameters, turning numeric-looking values into integers where possible
                Iterator<String> iterator = params.keySet().iterator();
                // A continue inside this do-while(true) jumps to the loop condition, so control
                // returns to the hasNext check; the loop ends only through the break.
                do {
                        if (!iterator.hasNext())
                                break;
                        String key = iterator.next();
                        // Entries under this one key are left out of the copied map.
                        if (StringDecoder2.decode(new byte[]{}, 104).equals(key)) {
                                continue;
                        }
                        String value = params.get(key);
                        // For keys containing the marker substring, a value such as "42" is stored
                        // as Integer 42. A value such as "4.2" or "abc" makes Integer.valueOf
                        // throw, and the catch stores the original string instead.
                        if (key.contains(StringDecoder2.decode(new byte[]{}, 153)) && !TextUtils.isEmpty(value))
                                try {
                                        values.put(key, Integer.valueOf(value));
                                        continue;
                                } catch (Exception exception) {
                                        values.put(key, value);
                                }
                        else
                                values.put(key, value);
                } while (true);
                // These entries are put after the copy, so they replace any parameter with the
                // same key.
                values.put(StringDecoder2.decode(new byte[]{}, 18), DeviceInfoHelper.getAppSecret());
                values.put(StringDecoder.decode(new byte[]{}, 39), DeviceInfoHelper.getAppKey());
                values.put(StringDecoder2.decode(new byte[]{}, 155), DeviceInfoHelper.getDeviceIdNumeric());
                // Optional identifiers are added only when non-empty, so an absent value never
                // appears as an empty entry.
                if (!TextUtils.isEmpty(DeviceInfoHelper.getStoredIdentifier()))
                        values.put(StringDecoder2.decode(new byte[]{}, 231), DeviceInfoHelper.getStoredIdentifier());
                if (!TextUtils.isEmpty(DeviceInfoHelper.getStoredValueL()))
                        values.put(StringDecoder2.decode(new byte[]{}, 99), DeviceInfoHelper.getStoredValueL());
                Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 96), (new StringBuilder()).append(StringDecoder2.decode(new byte[]{}, 83).toString()).append(eventId).append(StringDecoder2.decode(new byte[]{}, 79)).append(category).append(StringDecoder.decode(new byte[]{}, 37)).append(values.toString()).toString());
                // The converted map is shared by every onEventObject call below.
                HashMap eventParams = AnalyticsReporter.buildExtraParams(values);
                // A categorised event is sent once or twice under composed names rather than under
                // its eventId.
                if (category.length() > 0) {
                        // Only these three eventIds get the extra event, named from a prefix, one
                        // parameter value, a separator and the category. If that parameter is
                        // missing, StringBuilder appends the text "null".
                        if (eventId.equals(StringDecoder2.decode(new byte[]{}, 222)) || eventId.equals(StringDecoder2.decode(new byte[]{}, 19)) || eventId.equals(StringDecoder2.decode(new byte[]{}, 119)))
                                MobclickAgent.onEventObject(context, (new StringBuilder()).append(StringDecoder.decode(new byte[]{}, 128)).append((String) params.get(StringDecoder2.decode(new byte[]{}, 254))).append(StringDecoder2.decode(new byte[]{}, 131)).append(category).toString(), eventParams);
                        // The segment comes from the parameters unless the category contains the
                        // tested substring, in which case a fixed value replaces it.
                        String segment = params.get(StringDecoder2.decode(new byte[]{}, 213));
                        if (category.contains(StringDecoder2.decode(new byte[]{}, 173)))
                                segment = StringDecoder2.decode(new byte[]{}, 250);
                        // Every categorised event sends this event, named from the prefix, a
                        // parameter value, the segment and the category.
                        MobclickAgent.onEventObject(context, (new StringBuilder()).append(StringDecoder2.decode(new byte[]{}, 176)).append((String) params.get(StringDecoder.decode(new byte[]{}, 80))).append(StringDecoder2.decode(new byte[]{}, 26)).append(segment).append(StringDecoder.decode(new byte[]{}, 57)).append(category).toString(), eventParams);
                } else {
                        MobclickAgent.onEventObject(context, eventId, eventParams);
                }
        }

        /**
         * The lifecycle hooks are empty, so no per-activity session calls are made from this
         * class.
         */
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void onCreate(Activity activity) {
        }

        @Override
        public void onDestroy(Activity activity) {
        }

        @Override
        public void onPause(Activity activity) {
        }

        @Override
        public void onResume(Activity activity) {
        }


        @Override
        public boolean init(Context context) {
                // Returns true whatever AnalyticsReporter.init does, unless that call throws.
                Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 64), StringDecoder2.decode(new byte[]{}, 146));
                AnalyticsReporter.init(context);
                return true;
        }
}
