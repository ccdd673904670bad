/*
 * Reports ad events that carry monitoring URLs from the ad info as well as the analytics action.
 * reportAsync builds the action on the shared executor. sendMonitorUrls then picks the URL list
 * for the event and attaches it to the action, and only after that does track send it, so the
 * monitors travel with the tracked action. For clicks, the JSON placeholder parameter in each URL
 * is rewritten with touch coordinates converted by px2dp before the URL is attached.
 */
package app.analytics.tracking;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import lib.strings.ExtraStringTable;
import lib.strings.StringTable;

import app.device.DeviceUtils;
import app.util.Logger;
import app.util.ThreadPools;
import app.util.net.UrlParams;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 发送广告监测
 */
public class MonitorUrlReporter<T extends BaseAdInfo> extends BaseAdTracker {
    public MonitorUrlReporter(Context context, String trackerId) {
        super(context, trackerId);
    }

    /**
     * Returns null when there is no position or no list, so a click reported without coordinates
     * attaches no click monitors; empty URLs are dropped and the rest keep their order.
     */
    public final List<String> resolveUrls(AdPositionInfo position, List<String> urls) {
        if (position == null || urls == null) {
            return null;
        }
        List<String> newUrls = new ArrayList<String>();
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            if (!TextUtils.isEmpty(url)) {
                newUrls.add(fillUrlPlaceholders(url, position));
            }
        }
        return newUrls;
    }

    public void reportAsync(final AdEvent event, final T info, final AdPositionInfo position) {
        ThreadPools.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // adPassBack comes from the ad info when there is one; a null info gives null,
                // which buildAction then skips.
                AdAction action = buildAction(placementId, event, position,
                        info == null ? null : info.getAdPassBack());
                // Must run before track, because addAdMonitor changes the action that track sends.
                sendMonitorUrls(action, event, position, info);
                track(action);
            }
        });
    }

    public void report(AdEvent event, T info) {
        // With a null position, a CLICK reported here gets no click monitor URLs, because
        // resolveUrls returns null.
        reportAsync(event, info, null);
    }

    public final String fillUrlPlaceholders(String url, AdPositionInfo position) {
        String params = null;
        // A URL that fails to parse, or that lacks this parameter, leaves params empty, and the
        // URL is returned unchanged.
        try {
            Uri uri = Uri.parse(url);
            params = uri.getQueryParameter(StringTable.decode(new byte[]{}, 77));
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(params)) {
            return url;
        }

        Map<String, String> paramsMap = null;
        // The parameter is expected to hold a flat JSON object of string values; malformed JSON
        // leaves the map null and the URL unchanged.
        try {
            paramsMap = new Gson().fromJson(params, new TypeToken<LinkedHashMap<String, String>>() {
            }.getType());

        } catch (Exception e) {
        }
        if (paramsMap == null) {
            return url;
        }

        Map<String, String> newParamsMap = new LinkedHashMap<String, String>();
        // LinkedHashMap keeps the original key order in the rewritten JSON; entries with an empty
        // key or value are dropped.
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            String key = entry.getKey();
            String value = entry.getValue();
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }

            // 未识别的占位符记为-999
            int newValue = -999;
            // The checks run in this order and the first placeholder found in the value wins, so
            // each key gets exactly one coordinate, converted from pixels by px2dp.
            if (value.contains(StringTable.decode(new byte[]{}, 147))) {
                newValue = DeviceUtils.px2dp(appContext, position.downX);
            } else if (value.contains(ExtraStringTable.decode(new byte[]{}, 95))) {
                newValue = DeviceUtils.px2dp(appContext, position.clickX);
            } else if (value.contains(StringTable.decode(new byte[]{}, 86))) {
                newValue = DeviceUtils.px2dp(appContext, position.upX);
            } else if (value.contains(StringTable.decode(new byte[]{}, 88))) {
                newValue = DeviceUtils.px2dp(appContext, position.downY);
            } else if (value.contains(ExtraStringTable.decode(new byte[]{}, 150))) {
                newValue = DeviceUtils.px2dp(appContext, position.clickY);
            } else if (value.contains(StringTable.decode(new byte[]{}, 97))) {
                newValue = DeviceUtils.px2dp(appContext, position.upY);
            } else if (value.contains(StringTable.decode(new byte[]{}, 6))) {
                newValue = DeviceUtils.px2dp(appContext, position.width);
            } else if (value.contains(StringTable.decode(new byte[]{}, 165))){
                newValue = DeviceUtils.px2dp(appContext, position.height);
            }
            // Each kept key gets a number as a string; for example, a value that matches no
            // placeholder becomes "-999".
            newParamsMap.put(key, String.valueOf(newValue));
        }
        String newParamsValue = "";
        try {
            // If JSON serialising or URL encoding throws, the replacement value stays the empty
            // string.
            newParamsValue = URLEncoder.encode(GsonHolder.gson().toJson(newParamsMap),
                    StringTable.decode(new byte[]{}, 155));
        } catch (Exception e) {
        }

        return UrlParams.replaceParam(url, StringTable.decode(new byte[]{}, 53), newParamsValue);
    }

    public void sendMonitorUrls(AdAction action, AdEvent event, AdPositionInfo position, T info) {
        List<String> monitorUrls = null;
        String monitorName = "";

        if (info == null) {
            return;
        }
        // Only clicks rewrite placeholders; view, start, pause and finish lists are attached as
        // the ad info returns them, and any other event attaches nothing.
        if (event == AdEvent.CLICK) {
            // 点击PV
            monitorName = StringTable.decode(new byte[]{}, 168);
            monitorUrls = resolveUrls(position, info.getClickMonitorUrls());
        } else if (event == AdEvent.VIEW) {
            // 曝光PV
            monitorName = ExtraStringTable.decode(new byte[]{}, 48);
            monitorUrls = info.getViewMonitorUrls();
        } else if (event == AdEvent.VIDEO_START) {
            // 播放PV
            monitorName = StringTable.decode(new byte[]{}, 40);
            monitorUrls = info.getPlayMonitorUrls();
        } else if (event == AdEvent.VIDEO_PAUSE) {
            // 停止PV
            monitorName = StringTable.decode(new byte[]{}, 167);
            monitorUrls = info.getStopMonitorUrls();
        } else if (event == AdEvent.VIDEO_FINISH) {
            // 完成PV
            monitorName = StringTable.decode(new byte[]{}, 144);
            monitorUrls = info.getFinishMonitorUrls();
        }

        // Null or empty lists are skipped, so nothing is logged or attached.
        if (monitorUrls != null && monitorUrls.size() > 0) {
            Logger.infoLong(ExtraStringTable.decode(new byte[]{}, 192),
                    ExtraStringTable.decode(new byte[]{}, 132) + monitorName
                            + ExtraStringTable.decode(new byte[]{}, 28)
                            + GsonHolder.gson().toJson(monitorUrls));
            action.addAdMonitor(monitorUrls);
        }

    }
}
