/*
 * Abstract video ad template layout whose subclasses expose their child views through abstract
 * getters. onFinishInflate calls initViews and then, on API 21 and later, clips the app icon to a
 * rounded shape sized by getAppIconRoundingRadius. getVideoView creates the player on first use
 * and places it full-size into the subclass's image/video container, replacing whatever that
 * container held. setScreenOrientation only records the value here and changes no layout.
 */
package ad.template.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import adshared.common.internal.impl.base.template.ui.contract.EndPageTemplateUi;
import adshared.common.internal.impl.base.template.ui.contract.VideoTemplateUi;
import app.util.RoundRectOutlineProvider;
import app.device.DeviceUtils;

public abstract class VideoTemplateView extends EventRecordRelativeLayout implements VideoTemplateUi {
    /**
     * Null until the first getVideoView call; after that the same instance is reused.
     */
    public TemplateVideoView videoView;
    /**
     * Only stored and read back through getOrientation; nothing in this class resizes views from
     * it.
     */
    public int orientation;

    public VideoTemplateView(Context context) {
        super(context);
    }

    public VideoTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // initViews must run first so that getAppIconView returns a bound child.
        initViews();
        // Outlines and outline clipping need API 21, so older devices keep a square icon.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setupAppIconOutline();
        }
    }

    public abstract void initViews();

    public void setupAppIconOutline() {
        ViewFlipper appIconView = getAppIconView();
        // Templates that have no icon return null here and are skipped.
        if(appIconView !=null) {
            appIconView.setOutlineProvider(new RoundRectOutlineProvider(getAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        return this;
    }

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract ProgressBar getVideoProgressView();


    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract EndPageTemplateUi getEndPageView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract HandGuideBtn getHandGuideView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public TemplateVideoView getVideoView(){
        // The first call builds the player. Later calls return the same instance without touching
        // the container again.
        if (videoView == null) {
            videoView = new TemplateVideoView(getContext());
            // The container comes from the subclass, so initViews should have run. If it returns
            // null, the player is still created and returned but is never attached to the layout,
            // and later calls do not retry.
            FrameLayout container = getImageVideoContainer();
            if (container != null) {
                // Removing every existing child, such as a still image, leaves the player as the
                // container's only child.
                container.removeAllViews();
                // MATCH_PARENT in both directions with centered gravity makes the player fill the
                // container.
                container.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
        }
        return videoView;
    }


    @Override
    public void setScreenOrientation(int screenOrientation) {
        // Unlike the end-page template, no child layout params are changed here.
        orientation=screenOrientation;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public int getAppIconRoundingRadius() {
        // 13.1 dp converted to pixels, for example about 39 px at density 3.0. This is a smaller
        // radius than the 15.3 dp used by the end-page template.
        return DeviceUtils.dp2px(getContext(),13.1f);
    }

}
