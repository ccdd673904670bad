// Stand-in for the MiMo ad SDK's interstitial screen (com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController;
// obfuscated names: a(...) = show, e() = destroy). It hands the showing on to the app's own overlay
// (InterstitialOverlayController) over the SDK's video view, in the activity's content view, and tells the interaction
// listener that the screen was shown, that a view of the ad was tapped and that it was closed. The overlay draws the
// SDK's template layout; where that can't be had, the screen is taken off and reported as not drawn.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import ad.interstitial.template.InterstitialOverlayController;

public class InterstitialUIController {
    public ViewGroup parent;
    public InterstitialVideoView videoView;
    public InterstitialOverlayController overlay;
    public InterstitialAd.InterstitialAdInteractionListener listener;

    public void a(Activity activity, BaseAdInfo adInfo, final InterstitialAd.InterstitialAdInteractionListener listener) {
        this.listener = listener;
        parent = activity.findViewById(android.R.id.content);
        videoView = new InterstitialVideoView(activity);
        parent.addView(videoView);
        overlay = new InterstitialOverlayController(activity, videoView, adInfo);
        overlay.setVideoListener(new InterstitialVideoView.d() {
            public void onVideoStart() {
            }

            public void onVideoPause() {
            }

            public void onVideoResume() {
            }

            public void onVideoEnd() {
            }

            public void a(View view) {
                listener.onAdClick();
            }

            public void a() {
                listener.onAdClosed();
            }
        });
        try {
            overlay.renderAd(videoView);
            overlay.bindAdInfo(adInfo);
        } catch (RuntimeException layoutMissing) {
            e();
            listener.onRenderFail(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
            return;
        }
        listener.onAdShow();
    }

    public void e() {
        if (parent != null && videoView != null) {
            parent.removeView(videoView);
        }
        videoView = null;
        overlay = null;
    }
}
