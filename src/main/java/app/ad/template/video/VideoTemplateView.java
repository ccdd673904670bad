/*
 * A VideoPlayer subclass that inflates a layout holding a TextureVideoView and a background
 * ImageView, and exposes both to the player through its getter overrides. It forwards taps on
 * either view, and mute changes, to an optional VideoClickListener. Each view is bound to its
 * click-area type as it is found, and the background image's shape follows the screen orientation.
 */
package app.ad.template.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import app.ad.video.player.VideoPlayer;
import app.ads.core.TapClickHelper;
import app.util.ResourceIds;
import app.util.ViewUtils;
import textcodec.shared.common.base.lib.StringCipher;
import textcodec.shared.common.base.lib.StringTable;

@SuppressLint("ClickableViewAccessibility")
public class VideoTemplateView extends VideoPlayer {

    public ImageView backgroundImageView;
    public TextureVideoView videoView;
    public View rootView;
    /**
     * Optional receiver of clicks and mute changes; every callback checks it for null, so it may
     * be set or cleared at any time.
     */
    public VideoClickListener listener;

    public VideoTemplateView(Context context) {
        super(context);
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return videoView;
    }

    @Override
    public void onMuteChanged(boolean isMute) {
        // Applies the mute state before notifying the listener, so the listener sees the player
        // already updated.
        setMute(isMute);
        if (listener != null) {
            listener.onMuteChange(isMute);
        }
    }

    public void setTemplateVideoListener(VideoClickListener videoClickListener) {
        this.listener = videoClickListener;
    }

    @Override
    public void setScreenOrientation(int screenOrientation) {
        super.setScreenOrientation(screenOrientation);
        // Requires initView to have assigned backgroundImageView with FrameLayout params;
        // landscape makes the image fill the height and wrap its width, and any other value fills
        // the width.
        FrameLayout.LayoutParams bgImgVLp = (FrameLayout.LayoutParams) backgroundImageView.getLayoutParams();
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            bgImgVLp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            bgImgVLp.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            bgImgVLp.width = FrameLayout.LayoutParams.MATCH_PARENT;
            bgImgVLp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        backgroundImageView.setLayoutParams(bgImgVLp);
    }

    @Override
    public void initView(Context context) {
        // Inflates the layout into this view and keeps the returned root for the lookups below,
        // which bind the video and picture click-area types to their views.
        rootView = ViewUtils.inflate(context, ResourceIds.getLayoutId(StringCipher.decode(new byte[]{}, 102)),
                this);
        videoView = (TextureVideoView) ViewUtils.findAndBindView(rootView,
                ResourceIds.getId(StringTable.decode(new byte[]{}, 80)),
                ClickAreaType.TYPE_VIDEO);
        backgroundImageView = (ImageView) ViewUtils.findAndBindView(rootView,
                ResourceIds.getId(StringCipher.decode(new byte[]{}, 113)),
                ClickAreaType.TYPE_PICTURE);
        // Both tap handlers read the listener field at tap time, so a listener set after initView
        // still receives clicks.
        TapClickHelper.setTapListener(backgroundImageView, new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onViewClick(view);
                }
            }
        });
        TapClickHelper.setTapListener(videoView, new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onViewClick(view);
                }
            }
        });
    }

    public interface VideoClickListener {
        void onViewClick(View view);

        void onMuteChange(boolean isMute);
    }
}
