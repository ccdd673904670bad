/*
 * Abstract handler that gets an AdInfo on activity create, pause and destroy, and on create and
 * destroy; subclasses implement all five.
 */
package app.ad.callback;

import ad.nativeads.AdInfo;

public abstract class AppLifecycleHandler extends AdStub {

    public abstract void onActivityCreate(AdInfo adInfo);

    public abstract void onActivityPause(AdInfo adInfo);

    public abstract void onActivityDestroy(AdInfo adInfo);

    public abstract void onCreate(AdInfo adInfo);

    public abstract void onDestroy(AdInfo adInfo);
}
