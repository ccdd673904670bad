/*
 * Base FrameLayout for an ad video player. It holds a mute flag, the orientation, the ad info and
 * a listener for subclasses to read. The constructor calls initView before the subclass's own
 * field initializers run, so initView must not rely on those fields already being set.
 */
package app.ad.video.player;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

/**
 * 视频播放器基类：子类在 initView 中放入视频面与背景图
 */
public abstract class VideoPlayer extends FrameLayout {
    public boolean muted;
    public int screenOrientation;
    public BaseAdInfo adInfo;
    public VideoAdListener videoAdListener;

    public VideoPlayer(Context context) {
        super(context);
        initView(context);
    }

    public abstract void initView(Context context);

    public abstract ImageView getBackgroundImageView();

    public abstract TextureVideoView getTextureVideoView();

    // 静音按钮切换
    public void onMuteChanged(boolean mute) {
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    /**
     * Only stores the flag; it calls neither onMuteChanged nor the listener.
     */
    public void setMute(boolean mute) {
        muted = mute;
    }

    public BaseAdInfo getAdInfo() {
        return adInfo;
    }

    public void setOnVideoAdListener(VideoAdListener listener) {
        videoAdListener = listener;
    }

    /**
     * Events a subclass reports to the listener set through setOnVideoAdListener; this base class
     * itself calls none of them.
     */
    public interface VideoAdListener {
        void onVideoPrepare();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();

        void onVideoStop();

        void onVideoError();

        void onVideoProgress(int position, int duration);

        void onMuteChanged(boolean mute);

        void onVideoHide();
    }
}
