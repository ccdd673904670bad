/*
 * Drives the countdown text and mute button shown over a video ad. inflateViews() inflates the
 * layout once, binds both views and registers this object as the player's listener. The player
 * then reports progress and start/end events, which update the stored position, duration and ended
 * flag. From that state the controller rebuilds the countdown text and decides whether skipping is
 * allowed. Mute changes from the player and taps on the mute button both go through setMuted().
 */
package app.ad.video.skip;

import app.ad.video.player.VideoPlayer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.util.strings.StringDecoder;
import app.util.strings.AltStringDecoder;

import app.util.ResourceIds;
import app.util.ViewUtils;

public class SkipController implements View.OnClickListener, VideoPlayer.VideoAdListener {

    public Context context;
    public VideoPlayer videoPlayer;

    public View containerView;
    public TextView countdownText;
    public ImageView muteButton;

    /**
     * Last played time in milliseconds, as reported by onVideoProgress.
     */
    public long position;
    public long duration;
    public boolean ended;

    public SkipController(Context context, VideoPlayer videoPlayer) {
        this.context = context;
        this.videoPlayer = videoPlayer;
    }

    // Skippable once the video has ended or 30 seconds have been played.
    public boolean canSkip() {
        // Measured in milliseconds, so 30000 is 30 seconds.
        return ended || position >= 30000L;
    }

    public void setSkipClickListener(View.OnClickListener clickListener) {
        if (countdownText != null) {
            countdownText.setOnClickListener(clickListener);
        }
    }

    /**
     * Requires inflateViews() to have run, because muteButton is used without a null check. The
     * button is selected when sound is on.
     */
    public void setMuted(boolean muted) {
        videoPlayer.setMute(muted);
        muteButton.setSelected(!muted);
    }

    public void inflateViews(ViewGroup parent) {
        // The null check makes repeat calls do nothing, so views and listeners are bound only
        // once.
        if (containerView == null) {
            containerView = ViewUtils.inflate(context,
                    ResourceIds.getLayoutId(AltStringDecoder.decode(new byte[]{}, 46)), parent);
            countdownText = (TextView) ViewUtils.findAndBindView(containerView,
                    ResourceIds.getViewId(StringDecoder.decode(new byte[]{}, 105)), ClickAreaType.TYPE_COUNTDOWN);
            muteButton = (ImageView) ViewUtils.findView(containerView,
                    ResourceIds.getViewId(AltStringDecoder.decode(new byte[]{}, 81)));
            muteButton.setOnClickListener(this);
            videoPlayer.setOnVideoAdListener(this);
        }
    }

    @Override
    public void onVideoPrepare() {
    }

    @Override
    public void onVideoStart() {
        this.ended = false;
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoEnd() {
        this.ended = true;
    }

    @Override
    public void onVideoStop() {
    }

    @Override
    public void onVideoError() {
    }

    // Shows the remaining seconds, followed by the skip label once skipping is allowed.
    @Override
    public void onVideoProgress(int position, int duration) {
        this.position = position;
        this.duration = duration;
        // Clamped at 0 so a position past the duration never shows a negative count.
        long mSec = Math.max(duration - position, 0);
        // Rounds to the nearest second, for example 15000 − 13400 = 1600 ms, which shows as 2.
        long sec = Math.round((double) Math.round(mSec / 1000.0d));
        String text = sec + AltStringDecoder.decode(new byte[]{}, 248);
        if (shouldShowSkipButton()) {
            text += AltStringDecoder.decode(new byte[]{}, 200);
        }
        // Like setMuted(), this assumes inflateViews() has already bound countdownText.
        countdownText.setText(text);
    }

    @Override
    public void onMuteChanged(boolean mute) {
        setMuted(mute);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.getViewId(StringDecoder.decode(new byte[]{}, 192))) {
            // Toggles against the player's current state rather than the button's state, so the
            // two stay in step.
            setMuted(!videoPlayer.muted);
        }
    }

    public boolean shouldShowSkipButton() {
        if (videoPlayer == null) {
            return false;
        }
        BaseAdInfo info = videoPlayer.getAdInfo();
        if (info == null) {
            return false;
        }
        // The ad info makes the decision from the stored position and duration, with 30 passed as
        // both thresholds.
        return info.isShowSkipButton(position, duration, 30L, 30L, false);
    }

    @Override
    public void onVideoHide() {
        // Only the mute button is hidden; the countdown text stays visible.
        if (muteButton != null) {
            muteButton.setVisibility(View.GONE);
        }
    }
}
