/*
 * Builds custom analytics actions from ad and module timing data and hands them to the analytics
 * tracker on a background I/O executor. buildAction fills in the per-event parameters and then
 * appends app-wide ones through addCommonParams. reportEvent and trackAdEvent both go through
 * buildAction and then trackEvent. The static enabled flag, checked in trackEvent, gates every
 * submission, and the shared Analytics instance is created once in the static initializer from the
 * application context.
 */
package app.analytics.track;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.LogEvent;

import app.task.NamedTask;
import app.util.AppGlobals;
import app.util.DeviceIdUtils;
import app.util.Logger;
import app.util.MainThreadUtils;
import app.util.net.NetUtils;
import strings.StringDecoder;
import strings.StringDecoder2;

public final class AnalyticsReporter {

    /**
     * Shared by all tracking calls through getAnalytics; assigned when the class loads, with debug
     * output following the app's loggable setting.
     */
    public static Analytics analytics;

    public static boolean enabled = true;

    static {
        analytics = Analytics.getInstance(AppGlobals.getContext());
        analytics.setDebugOn(AppGlobals.isLoggable());
    }

    /**
     * A null action or an empty name is logged as an error and dropped. Otherwise the tracker
     * lookup and send run on the I/O executor, so the caller does not wait for the send.
     */
    public static void trackEvent(final String name, final Action action) {
        if (!enabled) {
            return;
        }
        if (action == null || TextUtils.isEmpty(name)) {
            Logger.errorLong(StringDecoder.decode(new byte[]{}, 144), StringDecoder2.decode(new byte[]{}, 86));
            return;
        }
        MainThreadUtils.ioExecutor.execute(new NamedTask(StringDecoder2.decode(new byte[]{}, 197),StringDecoder2.decode(new byte[]{},45)) {
            @Override
            public void execute() throws Exception {
                // The ID type is resolved on the worker thread when the task runs, not when the
                // event is queued.
                getAnalytics().getTracker(name).track(StringDecoder2.decode(new byte[]{}, 160), action, getIdType());
            }
        });
    }

    /**
     * Only affects later trackEvent calls; tasks that were already queued still send.
     */
    public static void setEnabled(boolean enabled) {
        AnalyticsReporter.enabled = enabled;
    }

    public static void addCommonParams(Context context, Action action) {
        String pkgName = context.getPackageName();

        int netType = NetUtils.getNetworkType(context);
        String uuid = AppGlobals.getUuid();
        action.addParam(StringDecoder.decode(new byte[]{},239), pkgName)
                .addParam(StringDecoder2.decode(new byte[]{},87), StringDecoder.decode(new byte[]{},225))
                .addParam(StringDecoder2.decode(new byte[]{},86), netType)
                .addParam(StringDecoder2.decode(new byte[]{},106), uuid)
                .addParam(StringDecoder.decode(new byte[]{},25), StringDecoder2.decode(new byte[]{},237));
    }

    public static Action buildAction(String ip, String ad, long moduleStartTs,
                                     Context context, String action,
                                     String chid, String systemNetType, String exp) {
      
        // Elapsed milliseconds since the module started; for example, a start of 1000 and a
        // current time of 3500 give 2500.
        long ts = System.currentTimeMillis() - moduleStartTs;
        Action clientAction = Actions.newCustomAction()
                .addParam(StringDecoder.decode(new byte[]{},223), action)
                .addParam(StringDecoder.decode(new byte[]{},86), ip)
                .addParam(StringDecoder.decode(new byte[]{},236), ad)
                .addParam(StringDecoder2.decode(new byte[]{},209), ts)

                .addParam(StringDecoder.decode(new byte[]{},137), chid)

                .addParam(StringDecoder.decode(new byte[]{},25), systemNetType)
                .addParam(StringDecoder.decode(new byte[]{},215), exp);
        // Common params are added to the same Action after the event-specific ones.
        addCommonParams(context, clientAction);
        return clientAction;
    }


    public static void reportEvent(String ip, String action,
                                   String chid, long moduleStartTs, String exp) {

        Context context = AppGlobals.getContext();

        // Empty strings fill the ad and system network type slots.
        Action clientAction = buildAction(ip, "", moduleStartTs, context,
                action, chid, "", exp);

        trackEvent(StringDecoder.decode(new byte[]{},113), clientAction);
    }

    public static LogEvent.IdType getIdType() {
        return resolveIdType();
    }

    public static LogEvent.IdType resolveIdType() {
        // GUID ids on Harmony ROMs, the default id type otherwise.
        return DeviceIdUtils.isHarmonyRom() ? LogEvent.IdType.TYPE_GUID : LogEvent.IdType.TYPE_DEFAULT;
    }

    public static void trackAdEvent(String ip, BaseAdInfo ad, String module,
                                    String moduleStep, long moduleStartTs, String exp) {
        Context context = AppGlobals.getContext();
        // Arguments are positional. module fills the action slot, moduleStep fills chid, and the
        // ad id fills the systemNetType slot, so the parameter keys follow buildAction's order
        // rather than these names.
        Action clientAction = buildAction(ip,
                ad.getFirstAssetUrl(),
                moduleStartTs,
                context,
                module,
                moduleStep,
                String.valueOf(ad.getId()),
                exp);

        trackEvent(StringDecoder.decode(new byte[]{},74), clientAction);
    }

    public static Analytics getAnalytics() {
        return analytics;
    }
}
