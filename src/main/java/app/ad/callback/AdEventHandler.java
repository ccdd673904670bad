/*
 * Abstract handler for ad load, error, click and close events; it holds an AdContext, and
 * onAdError receives old and new posid and ad type values.
 */
package app.ad.callback;

import ad.nativeads.ActivityHost;
import ad.nativeads.AdInfo;

public abstract class AdEventHandler extends AdStub {

    public AdContext callback;

    public abstract void onAdLoaded(AdInfo adInfo, ActivityHost activityHost);

    public abstract void onAdError(String oldPosid, String newPosid, String oldAdType, String newAdType);

    public abstract void onAdClicked(AdInfo adInfo);

    public abstract void onAdClosed();
}
