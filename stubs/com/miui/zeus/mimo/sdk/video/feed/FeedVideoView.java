// Stand-in for the MiMo ad SDK's feed video player (com.miui.zeus.mimo.sdk.video.feed.FeedVideoView). Playback is
// the SDK's: this view plays nothing. It keeps the ad, the mute state and the listener; a tap reports a click (a(View)),
// and i() / l() pause and resume, reporting onVideoPause / onVideoResume.
package com.miui.zeus.mimo.sdk.video.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class FeedVideoView extends FrameLayout {
    public interface f {
        // the close button was tapped
        void a();

        // the ad was tapped
        void a(View view);

        void onVideoPause();

        void onVideoResume();

        void onVideoStart();
    }

    public BaseAdInfo adInfo;
    public boolean muted;
    public boolean paused;
    public f listener;

    public FeedVideoView(Context context) {
        super(context);
    }

    public FeedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setVideoMute(boolean mute) {
        muted = mute;
    }

    public void setInteractionListener(f listener) {
        this.listener = listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FeedVideoView.this.listener != null) {
                    FeedVideoView.this.listener.a(v);
                }
            }
        });
    }

    // pause
    public void i() {
        if (!paused) {
            paused = true;
            if (listener != null) {
                listener.onVideoPause();
            }
        }
    }

    // resume
    public void l() {
        if (paused) {
            paused = false;
            if (listener != null) {
                listener.onVideoResume();
            }
        }
    }
}
