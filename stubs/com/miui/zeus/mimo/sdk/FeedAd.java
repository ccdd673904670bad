// Stand-in for the MiMo ad SDK's public feed facade (com.miui.zeus.mimo.sdk.FeedAd): it hands loading, showing and
// destroying on to the app's FeedAdLoader.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import feed.ad.loader.FeedAdLoader;

/**
 * One FeedAdLoader, made with each FeedAd, holds the state that load, registerInteraction,
 * getVideoView and destroy share, so every FeedAd starts with a fresh loader.
 */
public class FeedAd {
    private final FeedAdLoader loader = new FeedAdLoader();

    public void load(String upId, FeedLoadListener listener) {
        loader.loadAd(upId, listener);
    }

    public void registerInteraction(Activity activity, ViewGroup container, FeedInteractionListener listener) {
        loader.renderAd(activity, container, listener);
    }

    public View getVideoView() {
        return loader.getAdView();
    }

    public void destroy() {
        loader.destroy();
    }

    public interface FeedLoadListener {
        void onAdRequestSuccess();

        void onAdResourceCached();

        void onAdLoadFailed(int code, String msg);
    }

    public interface FeedInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onRenderFail(int code, String msg);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();
    }
}
