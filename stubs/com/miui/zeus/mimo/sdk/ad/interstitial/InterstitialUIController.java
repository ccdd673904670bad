// Stand-in for the MiMo ad SDK's interstitial screen (com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController;
// obfuscated names: a(...) = show, e() = destroy). It hands the showing on to the app's own overlay
// (InterstitialOverlayController) over the SDK's video view, in the activity's content view.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import ad.interstitial.template.InterstitialOverlayController;

public class InterstitialUIController {
    public ViewGroup parent;
    public InterstitialVideoView videoView;
    public InterstitialOverlayController overlay;
    public InterstitialAd.InterstitialAdInteractionListener listener;

    public void a(Activity activity, BaseAdInfo adInfo, InterstitialAd.InterstitialAdInteractionListener listener) {
        this.listener = listener;
        parent = activity.findViewById(android.R.id.content);
        videoView = new InterstitialVideoView(activity);
        parent.addView(videoView);
        overlay = new InterstitialOverlayController(activity, videoView, adInfo);
        overlay.renderAd(videoView);
        overlay.bindAdInfo(adInfo);
    }

    public void e() {
        if (parent != null && videoView != null) {
            parent.removeView(videoView);
        }
        videoView = null;
        overlay = null;
    }
}
