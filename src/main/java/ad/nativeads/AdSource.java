package ad.nativeads;

import android.app.Activity;

/**
 * An ad network as AdManager drives it: it loads, opens and closes the ads whose source it is.
 */
public abstract class AdSource {
    public Activity activity;

    public boolean init(Activity activity) {
        this.activity = activity;
        return true;
    }

    public abstract void checkAD(AdInfo adInfo);

    public abstract void clearTimeOutAd(AdInfo adInfo);

    public abstract String getName();

    public abstract void closeAD(AdInfo adInfo);

    public abstract void loadAD(AdInfo adInfo);

    public abstract void openAD(AdInfo adInfo, ActivityHost host);

    public abstract void openSplash(String id, String adName, String adType, String s);

    public abstract void loadAdSource(NativeAdData nativeAdData);

    public void onPause() {
    }

    public void onDestroy() {
        activity = null;
    }
}
