// Stand-in for the MiMo ad SDK's interstitial video player (com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView).
// Playback is the SDK's: this view plays nothing, so it reports no video events; it keeps the mute state (f) and the
// listener the app sets, and k() / p() stop and release it.
package com.miui.zeus.mimo.sdk.video.interstitial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.ad.video.player.VideoPlayer;

public class InterstitialVideoView extends FrameLayout {
    // The listener that the interstitial overlay reports to.
    public interface d {
        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();

        // a view of the ad was clicked
        void a(View view);

        // the ad was closed
        void a();
    }

    // muted
    public boolean f;
    public VideoPlayer.VideoAdListener videoAdListener;
    public boolean stopped;

    public InterstitialVideoView(Context context) {
        super(context);
    }

    public InterstitialVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMute(boolean mute) {
        f = mute;
    }

    public void setOnVideoAdListener(VideoPlayer.VideoAdListener listener) {
        videoAdListener = listener;
    }

    // stop
    public void k() {
        stopped = true;
    }

    // release
    public void p() {
        videoAdListener = null;
    }
}
