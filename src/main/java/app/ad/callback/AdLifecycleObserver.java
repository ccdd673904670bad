/*
 * Abstract observer that gets an AdInfo when an ad is bound, unbound, attached, detached, released
 * or refreshed; subclasses implement all six methods.
 */
package app.ad.callback;

import ad.nativeads.AdInfo;

public abstract class AdLifecycleObserver extends AdStub {

    public abstract void onBind(AdInfo adInfo);

    public abstract void onUnbind(AdInfo adInfo);

    public abstract void onAttach(AdInfo adInfo);

    public abstract void onDetach(AdInfo adInfo);

    public abstract void onRelease(AdInfo adInfo);

    public abstract void onRefresh(AdInfo adInfo);
}
