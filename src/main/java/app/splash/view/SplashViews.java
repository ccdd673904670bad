/*
 * Gives other code access to every view of a splash layout, so it can bind ad content and wire up
 * behaviour without knowing how the layout is built. The getters cover text, image and video
 * areas, controls such as the close, volume and skip countdown views, and the app info, score and
 * five-elements panels. setScreenOrientation is the only setter, and it takes the orientation as a
 * plain int.
 */
package app.splash.view;

import app.ad.template.video.VideoTemplateView;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface SplashViews {

    void setScreenOrientation(int orientation);

    TextView getBrandView();

    MimoTemplateMarkView getMarkView();

    ViewFlipper getAppIconView();

    EventRecordRelativeLayout getAdContainer();

    InterstitialSkipCountDownView getSkipCountDownView();

    ImageView getImageView();

    int getAppIconRoundingRadius();

    TextView getSummaryView();

    ImageView getCloseBtnView();

    ImageView getVolumeBtnView();

    ViewGroup getBottomContentView();

    ViewGroup get();

    MimoTemplateAppInfoView getAppInfoView();

    FrameLayout getImageVideoContainer();

    MimoTemplateFiveElementsView getFiveElementsView();

    TextView getDownloadView();

    TextView getDspView();

    VideoTemplateView getVideoView();

    ImageView getVideoBackgroundView();

    MimoTemplateScoreView getScoreView();

    ProgressBar getVideoProgressView();
}
