/*
 * Video player view used inside video templates. It inflates its own layout and binds a texture
 * video view and a background image, each with its own click-area type, and gives the player an
 * empty tap listener. Mute changes are applied to the player first and then forwarded to an
 * optional MuteListener. Orientation changes run the parent's handling, then resize the background
 * image to fill the height in landscape and the width otherwise.
 */
package ad.template.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import app.ad.video.player.VideoPlayer;
import app.ads.core.TapClickHelper;
import app.util.ResourceIds;
import app.util.ViewUtils;
import adstrings.codec.internal.impl.base.ByteStringDecoder;
import adstrings.codec.internal.impl.base.StringDecoder;

@SuppressLint("ClickableViewAccessibility")
public class TemplateVideoView extends VideoPlayer {

    /**
     * Set by initView; getTextureVideoView returns null before that.
     */
    public TextureVideoView videoView;

    public ImageView backgroundImageView;

    public View container;

    /**
     * Optional; onMuteChanged checks it for null before forwarding.
     */
    public MuteListener templateListener;

    public interface MuteListener {
        void onMuteChanged(boolean mute);
    }

    public TemplateVideoView(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        // This view is passed as the parent for the inflated layout, and the layout and view ids
        // are looked up by the names returned from the decoders.
        container = ViewUtils.inflate(context, ResourceIds.getLayoutId(StringDecoder.decode(new byte[]{}, 196)), this);

        // The video surface and the background image are bound with different ClickAreaType
        // values, so clicks on each area are told apart.
        videoView = (TextureVideoView) ViewUtils.findAndBindView(container, ResourceIds.getViewId(StringDecoder.decode(new byte[]{}, 158)), ClickAreaType.TYPE_VIDEO);

        backgroundImageView = (ImageView) ViewUtils.findAndBindView(container, ResourceIds.getViewId(ByteStringDecoder.decode(new byte[]{}, 81)), ClickAreaType.TYPE_PICTURE);

        TapClickHelper.setTapListener(this, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the player do nothing
            }
        });
    }

    @Override
    public TextureVideoView getTextureVideoView(){
        return videoView;
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    public void setTemplateVideoListener(MuteListener listener){
        templateListener = listener;
    }

    @Override
    public void onMuteChanged(boolean mute) {
        // The player state changes before the listener is told, so the listener sees the new mute
        // state already applied.
        setMute(mute);
        if(templateListener != null) {
            templateListener.onMuteChanged(mute);
        }
    }



    @Override
    public void setScreenOrientation(int screenOrientation) {
        // The parent handles the orientation first, and only then is the background image sized
        // here.
        super.setScreenOrientation(screenOrientation);

        // The cast requires the image's parent in the inflated layout to be a FrameLayout, or a
        // ClassCastException is thrown. backgroundImageView must already be bound, so this method
        // must run after initView.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backgroundImageView.getLayoutParams();
        // In landscape the image fills the height and takes its width from its content. Any other
        // value makes it fill the width.
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        backgroundImageView.setLayoutParams(layoutParams);
    }

}
