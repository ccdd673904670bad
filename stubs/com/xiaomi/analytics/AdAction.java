// Stand-in for the Xiaomi analytics SDK's ad action (com.xiaomi.analytics.AdAction): an action with ad monitor URLs.
package com.xiaomi.analytics;

import java.util.ArrayList;
import java.util.List;

public class AdAction extends Action {
    private final List<String> adMonitors = new ArrayList<>();
    private final String placementId;
    private final String event;

    AdAction(String placementId, String event) {
        this.placementId = placementId;
        this.event = event;
    }

    @Override
    public String toString() {
        return placementId + " " + event + " " + getParams();
    }

    public AdAction addAdMonitor(List<String> urls) {
        if (urls != null) {
            adMonitors.addAll(urls);
        }
        return this;
    }

    List<String> getAdMonitors() {
        return adMonitors;
    }
}
