/*
 * Contract for a video ad template's views, read by the code that binds ad data and playback to
 * them. The getters cover the main page with its video view, progress bar, volume button, skip
 * countdown and hand guide. Other getters return the app info, five-elements, score, icon and text
 * views that describe the advertised app. setScreenOrientation passes the orientation in, and
 * getAppIconRoundingRadius reports the icon's corner radius.
 */
package adshared.common.internal.impl.base.template.ui.contract;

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

import ad.template.view.TemplateVideoView;

/**
 * The views of a video ad template (main page, its video and the end page shown after it), and how it lays itself
 * out for the screen orientation
 */
public interface VideoTemplateUi {
    EventRecordRelativeLayout getAdContainer();

    TextView getDownloadView();

    TextView getDspView();

    ProgressBar getVideoProgressView();

    MimoTemplateAppInfoView getAppInfoView();

    RewardSkipCountDownView getSkipCountDownView();

    TextView getBrandView();

    MimoTemplateMarkView getMarkView();

    MimoTemplateScoreView getScoreView();

    ViewFlipper getAppIconView();

    TextView getSummaryView();

    RelativeLayout getAnimView();

    ImageView getVolumeBtnView();

    ViewGroup getMainPageView();

    ViewGroup getBottomContentView();

    /**
     * The end page is its own EndPageTemplateUi, so its views are reached through this getter and
     * not through this interface.
     */
    EndPageTemplateUi getEndPageView();

    MimoTemplateFiveElementsView getFiveElementsView();

    HandGuideBtn getHandGuideView();

    FrameLayout getImageVideoContainer();

    TemplateVideoView getVideoView();

    void setScreenOrientation(int screenOrientation);

    int getAppIconRoundingRadius();
}
