// Stand-in for the push SDK's attribution part: the via data the game reports and the A/B-test values looked up by
// key. No push service is here: it keeps the last via data it is given and knows no A/B-test value (null).
package app.pay.common.push.manager;

public class TjPushManager {
    private static final TjPushManager INSTANCE = new TjPushManager();
    private String viaData;

    public static TjPushManager getInstance() {
        return INSTANCE;
    }

    public String queryValeByKey(String key) {
        return null;
    }

    public void updateViaData(String data) {
        viaData = data;
    }
}
