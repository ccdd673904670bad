// Stand-in for the MiMo ad SDK's interstitial screen for the newer templates
// (com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIControllerNew; a(Bitmap) = the video's blurred frame to show
// behind it). It shows the ad as InterstitialUIController does, with the frame as the video view's background.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class InterstitialUIControllerNew extends InterstitialUIController {
    public Bitmap videoFrame;

    public void a(Bitmap videoFrame) {
        this.videoFrame = videoFrame;
    }

    @Override
    public void a(Activity activity, BaseAdInfo adInfo, InterstitialAd.InterstitialAdInteractionListener listener) {
        super.a(activity, adInfo, listener);
        if (videoFrame != null && videoView != null) {
            videoView.setBackground(new BitmapDrawable(activity.getResources(), videoFrame));
        }
    }
}
