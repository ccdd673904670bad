/*
 * Reports an ad event with no click position or monitor URLs, building and sending the analytics
 * action on the shared executor instead of the caller's thread.
 */
package app.analytics.tracking;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import app.util.ThreadPools;

public class AdEventTracker extends BaseAdTracker {
    public AdEventTracker(Context context, String trackerId) {
        super(context, trackerId);
    }

    public void reportEvent(final AdEvent event, final String adPassBack) {
        ThreadPools.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // A null position skips the coordinate parameters, and an empty adPassBack is left
                // out.
                AdAction action = buildAction(placementId, event, null, adPassBack);
                track(action);
            }
        });
    }
}
