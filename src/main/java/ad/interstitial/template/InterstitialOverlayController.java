/*
 * Drives the controls layered over an interstitial video ad. renderAd inflates a layout chosen
 * from the ad's template type, finds the countdown, mute, close and text views, and registers this
 * object as the video view's ad listener. Progress callbacks store the latest position and
 * duration, which update the countdown and decide whether skipping is allowed. Clicks and playback
 * events go to an optional listener set through setVideoListener, and every forward checks it for
 * null. renderAd must run before bindAdInfo or setMuted, because both use views that it assigns.
 */
package ad.interstitial.template;

import app.ad.video.player.VideoPlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.BitmapUtil;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import strcodec.core.internal.runtime.decoder.StringDecoder;
import strcodec.core.internal.runtime.decoder.StringDecoder2;

import app.analytics.tracking.MonitorUrlReporter;
import app.util.net.BitmapUtils;
import app.util.InterstitialTemplateUtils;
import app.util.ViewUtils;
import app.util.ResourceIds;
import app.util.ScreenSizeTable;

public class InterstitialOverlayController implements VideoPlayer.VideoAdListener {

    public Context context;
    public InterstitialVideoView videoView;
    public BaseAdInfo adInfo;
    /**
     * Reports events for this ad; a skip tap on the countdown sends AdEvent.SKIP through it.
     */
    public MonitorUrlReporter<BaseAdInfo> eventTracker;
    /**
     * Optional; while it is unset, forwarded events and clicks are dropped.
     */
    public InterstitialVideoView.d videoListener;
    /**
     * Last position and duration in milliseconds from onVideoProgress; isSkipButtonVisible reads
     * both, and onVideoStart resets only the position.
     */
    public long playPosition;
    public long duration;
    public View rootView;
    public ViewGroup containerView;
    public ImageView muteButton;
    public TextView countdownText;
    public TextView brandText;
    public TextView summaryText;
    public TextView adMarkText;
    public TextView buttonText;
    public ImageView iconImage;
    public ImageView closeButton;

    public InterstitialOverlayController(Context context, InterstitialVideoView videoView, BaseAdInfo baseAdInfo) {
        this.context = context;
        this.videoView = videoView;
        this.adInfo = baseAdInfo;
        this.eventTracker = new MonitorUrlReporter<BaseAdInfo>(context, StringDecoder.decode(new byte[]{}, 180));
    }

    @Override
    public void onVideoError() {
    }

    @Override
    public void onVideoPrepare() {
    }

    @Override
    public void onVideoHide() {
        if (muteButton != null) {
            muteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVideoProgress(int currentPosition, int duration) {
        // Known templates leave the countdown and stored progress untouched, so playPosition and
        // duration keep their earlier values.
        if (InterstitialTemplateUtils.isKnownTemplate(adInfo)) {
            return;
        }
        playPosition = currentPosition;
        this.duration = duration;
        // Remaining whole seconds; a suffix is appended once skipping is allowed.
        int remainingMs = duration - currentPosition;
        // A negative remainder clamps to zero before rounding; for example, duration 15000 and
        // position 12400 give 2600 ms, which is 2.6 s and is shown as 3.
        String remaining = String.valueOf(Math.round((double) Math.round(Math.max(remainingMs, 0) / 1000D)));
        if (isSkipButtonVisible()) {
            countdownText.setText(remaining + StringDecoder.decode(new byte[]{}, 77));
        } else {
            countdownText.setText(remaining);
        }
    }

    @Override
    public void onVideoStart() {
        // Resetting the position makes the skip check count from zero again for a new playback.
        playPosition = 0L;
        if (videoListener != null) {
            videoListener.onVideoStart();
        }
    }

    @Override
    public void onVideoPause() {
        if (videoListener != null) {
            videoListener.onVideoPause();
        }
    }

    @Override
    public void onVideoResume() {
        if (videoListener != null) {
            videoListener.onVideoResume();
        }
    }

    @Override
    public void onVideoEnd() {
        finishPlayback();
    }

    @Override
    public void onVideoStop() {
        // A stop from the player takes the same path as a skip tap on the countdown, but without
        // the SKIP report.
        handleSkip();
    }

    @Override
    public void onMuteChanged(boolean isMute) {
        setMuted(isMute);
    }

    public final void stopPlayback() {
        if (videoView != null && !InterstitialTemplateUtils.isKnownTemplate(adInfo)) {
            videoView.k();
            videoView.p();
        }
    }

    public void setVideoListener(InterstitialVideoView.d videoListener) {
        this.videoListener = videoListener;
    }

    public void renderAd(ViewGroup parent) {
        // The null check means rendering happens once; later calls keep the existing views and
        // listeners.
        if (rootView == null) {
            String template = adInfo.getTemplateType();
            // The layout resource comes from mapping the ad's template type through
            // ScreenSizeTable.
            rootView = ViewUtils.inflate(context, ScreenSizeTable.mapHeightKeyToCode(template), parent);
            containerView = (ViewGroup) ViewUtils.findAndBindView(
                    rootView, ResourceIds.getResourceIdOne(StringDecoder2.decode(new byte[]{}, 185)), ClickAreaType.TYPE_OTHER);
            countdownText = (TextView) ViewUtils.findAndBindView(rootView,
                    ResourceIds.getResourceIdOne(StringDecoder2.decode(new byte[]{}, 235)), ClickAreaType.TYPE_COUNTDOWN);
            // The mute and close views are looked up without a click area type; they and the
            // countdown are dereferenced below without checks, so the layout must contain them.
            muteButton = (ImageView) ViewUtils.findView(
                    rootView, ResourceIds.getResourceIdOne(StringDecoder2.decode(new byte[]{}, 110)));
            brandText = (TextView) ViewUtils.findAndBindView(rootView,
                    ResourceIds.getResourceIdOne(StringDecoder2.decode(new byte[]{}, 31)), ClickAreaType.TYPE_BRAND);
            summaryText = (TextView) ViewUtils.findAndBindView(rootView,
                    ResourceIds.getResourceIdOne(StringDecoder2.decode(new byte[]{}, 97)), ClickAreaType.TYPE_SUMMARY);
            adMarkText = (TextView) ViewUtils.findAndBindView(rootView,
                    ResourceIds.getResourceIdOne(StringDecoder2.decode(new byte[]{}, 175)), ClickAreaType.TYPE_ADMARK);
            buttonText = (TextView) ViewUtils.findAndBindView(rootView,
                    ResourceIds.getResourceIdOne(StringDecoder.decode(new byte[]{}, 157)), ClickAreaType.TYPE_BUTTON);
            iconImage = (ImageView) ViewUtils.findAndBindView(rootView,
                    ResourceIds.getResourceIdOne(StringDecoder.decode(new byte[]{}, 139)), ClickAreaType.TYPE_ICON);
            closeButton = (ImageView) ViewUtils.findView(
                    rootView, ResourceIds.getResourceIdOne(StringDecoder.decode(new byte[]{}, 37)));

            muteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles by inverting the view's field f and goes through setMuted so that
                    // the button state follows.
                    boolean isMuted = !videoView.f;
                    setMuted(isMuted);
                }
            });

            countdownText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When skipping is allowed, the tap skips and reports the skip; otherwise it
                    // counts as an ad click and goes to the listener.
                    if (isSkipButtonVisible()) {
                        handleSkip();
                        eventTracker.report(AdEvent.SKIP, adInfo);
                    } else if (videoListener != null) {
                        videoListener.a(v);
                    }
                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing calls k on the video view and hides it before telling the listener
                    // through a().
                    videoView.k();
                    videoView.setVisibility(View.GONE);
                    if (videoListener != null) {
                        videoListener.a();
                    }
                }
            });
            videoView.setOnVideoAdListener(this);
            // Each clickable ad area gets its own listener instance, and bindClick skips any of
            // these views that the layout lacks.
            bindClick(containerView, createClickListener());
            bindClick(brandText, createClickListener());
            bindClick(summaryText, createClickListener());
            bindClick(adMarkText, createClickListener());
            bindClick(buttonText, createClickListener());
            bindClick(iconImage, createClickListener());
        }
    }

    public final void finishPlayback() {
        if (videoListener != null) {
            videoListener.onVideoEnd();
        }
        // The listener hears the end before stopPlayback runs; for ads with rewardAutoSkip it then
        // also gets a(null), the same call an ad click makes but with no view.
        stopPlayback();
        if (adInfo.rewardAutoSkip() && videoListener != null) {
            videoListener.a(null);
        }
    }

    public void setMuted(boolean isMuted) {
        videoView.setMute(isMuted);
        // The button is selected while sound is on, the inverse of the mute flag.
        muteButton.setSelected(!isMuted);
    }

    public final void bindClick(View target, View.OnClickListener clickListener) {
        if (target != null) {
            target.setOnClickListener(clickListener);
        }
    }

    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoListener != null) {
                    videoListener.a(view);
                }
            }
        };
    }

    public final boolean isSkipButtonVisible() {
        if (InterstitialTemplateUtils.isKnownTemplate(adInfo)) {
            return false;
        }
        // Passes the stored progress, the constant 5, and whether more than 5000 ms have played;
        // with no ad info the answer is false.
        return adInfo != null
                && adInfo.isShowSkipButton(playPosition, duration, 5L, playPosition > 5000L);
    }

    public void bindAdInfo(BaseAdInfo adInfo0) {
        // Uses views assigned by renderAd, so it must be called after renderAd.
        brandText.setText(adInfo0.getBrand());
        summaryText.setText(adInfo0.getSummary());
        buttonText.setText(adInfo0.getButtonName());
        adMarkText.setText(adInfo0.getAdMark());
        ViewUtils.fitTextWhenLaidOut(buttonText);
        String path = adInfo0.getIconLocalPath();
        // An empty or null path leaves the icon image as it was.
        if (!TextUtils.isEmpty(path)) {
            Bitmap iconBitmap = BitmapFactory.decodeFile(path, BitmapUtils.getDecodeOptions());
            // The decoded bitmap goes through BitmapUtil.a, with 30 dp converted to pixels and
            // HalfType.ALL, before it is displayed.
            iconBitmap = BitmapUtil.a(iconBitmap, BitmapUtils.dpToPx(context, 30), BitmapUtil.HalfType.ALL);
            iconImage.setImageBitmap(iconBitmap);
        }
    }

    public final void handleSkip() {
        // Mode 0 on an ad that is not a known template hides the video and notifies the listener;
        // any other case ends playback as if the video had finished.
        int skipMode = BaseAdInfo.getSkipMode(adInfo, 5);
        if (skipMode == 0 && !InterstitialTemplateUtils.isKnownTemplate(adInfo)) {
            if (videoView != null) {
                videoView.k();
                videoView.setVisibility(View.GONE);
            }
            if (videoListener != null) {
                videoListener.a();
            }
        } else {
            finishPlayback();
        }
    }

}
