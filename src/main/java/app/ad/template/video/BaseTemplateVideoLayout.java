/*
 * An abstract RelativeLayout that serves as SplashViews by returning itself, and holds the shared
 * behavior of image and video ad templates. Subclasses supply every sub-view lookup and the two ad
 * container widths. After inflation it calls initViews and, on API 21 and up, rounds the corners
 * of the ad container and app icon. Each measure pass resizes the image/video container to a 16:9
 * or 9:16 box based on its measured width. setScreenOrientation stores the orientation and resizes
 * the ad container and background image. The container shows either an ImageView or a
 * VideoTemplateView; each is created lazily by its getter, which empties the container before
 * adding it.
 */
package app.ad.template.video;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.splash.view.SplashViews;
import app.util.ResourceIds;
import app.util.RoundRectOutlineProvider;
import app.device.DeviceUtils;
import textcodec.shared.common.base.lib.StringTable;

public abstract class BaseTemplateVideoLayout extends RelativeLayout implements SplashViews {

    /**
     * Last orientation passed to setScreenOrientation; until then it holds the field default 0,
     * which matches neither the portrait nor the landscape constant, and it is handed to the video
     * view when that view is created.
     */
    public int screenOrientation;
    /**
     * Cached children of the image/video container; each stays null until its lazy getter first
     * runs.
     */
    public VideoTemplateView videoView;
    public ImageView imageView;

    public BaseTemplateVideoLayout(Context context) {
        super(context);
    }

    public BaseTemplateVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTemplateVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ViewGroup get() {
        return this;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // initViews runs after inflation so subclasses can find their child views before the
        // outline steps query getAdContainer and getAppIconView.
        initViews();

        // View outlines and clipToOutline need API 21 (LOLLIPOP), so older devices keep square
        // corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyAdContainerOutline();
            applyAppIconOutline();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The container's measured width is known only after super.onMeasure, so the aspect-ratio
        // resize must come after it.
        adjustVideoContainerSize();
    }

    @Override
    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;

        ViewGroup adV = getAdContainer();
        // Without an ad container the method returns early, so the background image view is not
        // adjusted either.
        if (adV == null) {
            return;
        }
        ViewGroup.LayoutParams adVLp = adV.getLayoutParams();
        if (adVLp == null) {
            adVLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // Any value other than ORIENTATION_PORTRAIT, including the initial 0, takes the landscape
        // width.
        adVLp.width = screenOrientation == Configuration.ORIENTATION_PORTRAIT ? getPortraitAdContainerWidth() : getLandscapeAdContainerWidth();
        adV.setLayoutParams(adVLp);

        ImageView bgImageView = getVideoBackgroundView();
        if (bgImageView != null) {
            ViewGroup.LayoutParams bgImgVLp = bgImageView.getLayoutParams();
            // Here the test is reversed: only ORIENTATION_LANDSCAPE gets the wrap-width,
            // fill-height shape, and any other value fills the width; the existing params are
            // edited directly rather than replaced by a default.
            if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                bgImgVLp.width = LayoutParams.WRAP_CONTENT;
                bgImgVLp.height = LayoutParams.MATCH_PARENT;
            } else {
                bgImgVLp.width = LayoutParams.MATCH_PARENT;
                bgImgVLp.height = LayoutParams.WRAP_CONTENT;
            }
            bgImageView.setLayoutParams(bgImgVLp);
        }
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    @Override
    public int getAppIconRoundingRadius() {
        // Converts 13.1 dp to pixels for the current display density; applyAppIconOutline uses it
        // as the corner radius, and subclasses may override it.
        return DeviceUtils.dp2px(getContext(), 13.1F);
    }

    public abstract void initViews();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract EventRecordRelativeLayout getAdContainer();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract InterstitialSkipCountDownView getSkipCountDownView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract ImageView getVideoBackgroundView();

    /**
     * Lazily creates the image view, replacing whatever the container held.
     */
    @Override
    public ImageView getImageView() {
        // Returns null without creating anything when the subclass has no container.
        ViewGroup videoContainer = getImageVideoContainer();
        if (videoContainer == null) {
            return null;
        }

        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Tags the view with the picture click-area type, under a resource id resolved by
            // name, so taps on it can be classified.
            imageView.setTag(ResourceIds.getId(StringTable.decode(new byte[]{}, 65)),
                    ClickAreaType.TYPE_PICTURE.getTag());

            // Only one lazy child is shown at a time: this removes whatever the container held,
            // such as a video view added earlier.
            videoContainer.removeAllViews();
            videoContainer.addView(imageView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER));
        }

        return imageView;
    }

    /**
     * Lazily creates the video view, replacing whatever the container held.
     */
    @Override
    public VideoTemplateView getVideoView() {
        ViewGroup videoContainer = getImageVideoContainer();
        if (videoContainer == null) {
            return null;
        }

        if (videoView == null) {
            videoView = new VideoTemplateView(getContext());
            // The new video view receives the orientation stored so far; later
            // setScreenOrientation calls on this layout are not forwarded to it.
            videoView.setScreenOrientation(getScreenOrientation());
            videoContainer.removeAllViews();
            videoContainer.addView(videoView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER));
        }

        return videoView;
    }

    /**
     * The default false yields a landscape 16:9 box; a subclass that returns true gets 9:16.
     */
    public boolean isVerticalVideo() {
        return false;
    }

    public abstract int getPortraitAdContainerWidth();

    public abstract int getLandscapeAdContainerWidth();

    // Sizes the container to 16:9, or 9:16 for vertical video.
    public void adjustVideoContainerSize() {
        ViewGroup videoContainer = getImageVideoContainer();
        if (videoContainer == null) {
            return;
        }

        ViewGroup.LayoutParams lp = videoContainer.getLayoutParams();
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int width = videoContainer.getMeasuredWidth();
        boolean isVerticalVideo = isVerticalVideo();

        lp.width = width;
        // Integer arithmetic truncates: a 1080 px wide container gets 1080 * 9 / 16 = 607 px
        // height, or 1080 * 16 / 9 = 1920 px when vertical; a measured width of 0 gives height 0.
        lp.height = isVerticalVideo ? width * 16 / 9 : width * 9 / 16;

        videoContainer.setLayoutParams(lp);
    }

    public void applyAppIconOutline() {
        View appIconV = getAppIconView();
        if (appIconV != null) {
            // The radius comes from getAppIconRoundingRadius; clipping to the outline makes the
            // rounded shape cut the icon's content.
            appIconV.setOutlineProvider(new RoundRectOutlineProvider(getAppIconRoundingRadius()));
            appIconV.setClipToOutline(true);
        }
    }

    public void applyAdContainerOutline() {
        View adContainer = getAdContainer();
        if (adContainer != null) {
            // The ad container's corners use a fixed 6.54 dp radius rather than an overridable
            // getter.
            adContainer.setOutlineProvider(new RoundRectOutlineProvider(DeviceUtils.dp2px(getContext(), 6.54F)));
            adContainer.setClipToOutline(true);
        }
    }

}
