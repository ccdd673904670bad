/*
 * Abstract handler for ad show, load and error; only onError also receives the ActivityHost.
 */
package app.ad.callback;

import ad.nativeads.ActivityHost;
import ad.nativeads.AdInfo;

public abstract class AdRequestHandler extends AdStub {

    public abstract void onShow(AdInfo adInfo);

    public abstract void onLoad(AdInfo adInfo);

    public abstract void onError(AdInfo adInfo, ActivityHost host);
}
