/*
 * Abstract listener that gets an AdInfo when an ad slot attaches, detaches or resumes.
 */
package app.ad.callback;

import ad.nativeads.AdInfo;

public abstract class AdSlotListener extends AdStub {

    public abstract void onAttach(AdInfo adInfo);

    public abstract void onDetach(AdInfo adInfo);

    public abstract void onResume(AdInfo adInfo);
}
