// Stand-in for the Xiaomi analytics SDK's action factory (com.xiaomi.analytics.Actions).
package com.xiaomi.analytics;

public class Actions {
    public static Action newCustomAction() {
        return new Action();
    }

    public static AdAction newAdAction(String event) {
        return new AdAction(null, event);
    }

    public static AdAction newAdAction(String placementId, String event) {
        return new AdAction(placementId, event);
    }
}
