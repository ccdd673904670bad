/*
 * Builds ad analytics actions and sends them through the Analytics tracker named by trackerId.
 * buildAction creates an action for an event and adds app and carrier details through
 * addCommonParams. It then adds optional touch coordinates and the pass-back value, and track
 * hands the finished action to the tracker. Subclasses call buildAction and then track, on a
 * background executor.
 */
package app.analytics.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;

import lib.strings.ExtraStringTable;
import lib.strings.StringTable;

import app.device.DeviceUtils;
import app.util.net.NetUtils;

public class BaseAdTracker {
    /**
     * Subclasses pass this into buildAction; when it is null or empty the action carries no
     * placement id.
     */
    public String placementId;
    public Context appContext;
    public Analytics analytics;
    public String trackerId;

    public BaseAdTracker(Context context, String trackerId) {
        // Keeps the application context so the tracker does not hold on to a shorter-lived Context
        // such as an Activity.
        appContext = context.getApplicationContext();
        analytics = Analytics.getInstance(context);
        this.trackerId = trackerId;
    }

    public void track(AdAction action) {
        analytics.getTracker(trackerId)
                .track(StringTable.decode(new byte[]{}, 220), action);
    }

    public AdAction buildAction(String placementId, AdEvent adEvent, AdPositionInfo position, String adPassBack) {
        AdAction action;
        // TextUtils.isEmpty covers both null and empty, so either case picks the overload without
        // a placement id.
        if (TextUtils.isEmpty(placementId)) {
            action = Actions.newAdAction(adEvent.name());
        } else {
            action = Actions.newAdAction(placementId, adEvent.name());
        }

        addCommonParams(action);

        // Coordinates are attached only when a position was captured; AdEventTracker and report
        // both pass null.
        if (position != null) {
            action.addParam(StringTable.decode(new byte[]{}, 73), position.clickY);
            action.addParam(ExtraStringTable.decode(new byte[]{}, 235), position.upY);
            action.addParam(StringTable.decode(new byte[]{}, 143), position.width);
            action.addParam(ExtraStringTable.decode(new byte[]{}, 118), position.height);
            action.addParam(StringTable.decode(new byte[]{}, 153), position.downX);
            action.addParam(ExtraStringTable.decode(new byte[]{}, 19), position.clickX);
        }

        String eventType = adEvent.name();
        action.addParam(ExtraStringTable.decode(new byte[]{}, 119), eventType);

        if (!TextUtils.isEmpty(adPassBack)) {
            action.addParam(ExtraStringTable.decode(new byte[]{}, 44), adPassBack);
        }

        return action;
    }

    public void addCommonParams(Action action) {
        String packageName = appContext.getPackageName();
        String carrierName = NetUtils.getSimOperator(appContext);

        action.addParam(ExtraStringTable.decode(new byte[]{}, 223), carrierName);
        // 包名
        action.addParam(StringTable.decode(new byte[]{}, 139), packageName);
        // App Version
        action.addParam(ExtraStringTable.decode(new byte[]{}, 14), DeviceUtils.getVersionCode(appContext));
        action.addParam(StringTable.decode(new byte[]{}, 95), DeviceUtils.getAppVersionName(appContext));
        // 事件客户端时间
        action.addParam(StringTable.decode(new byte[]{}, 234), System.currentTimeMillis());
    }
}
