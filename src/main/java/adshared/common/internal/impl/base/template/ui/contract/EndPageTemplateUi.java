/*
 * Contract through which an end-page ad template hands its views to the code that fills them. The
 * views are the container, the icon flipper, the text fields, the score and mark views, a
 * RecyclerView paged by an indicator, the close button and a video background. Callers read the
 * views through the getters. setScreenOrientation passes the orientation in, and
 * getAppIconRoundingRadius reports the icon's corner radius.
 */
package adshared.common.internal.impl.base.template.ui.contract;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

/**
 * The views of an ad template's end page, and how it lays itself out for the screen orientation
 */
public interface EndPageTemplateUi {
    EventRecordRelativeLayout getAdContainer();

    ViewFlipper getAppIconView();

    TextView getDspView();

    TextView getBrandView();

    MimoTemplateMarkView getMarkView();

    ImageView getCloseBtnView();

    TextView getSummaryView();

    TextView getDownloadView();

    MimoTemplateScoreView getScoreView();

    RecyclerView getRecyclerView();

    MimoTemplatePagerIndicatorView getPagerIndicatorView();

    ImageView getVideoBackgroundView();

    ViewGroup getContentInfoView();

    void setScreenOrientation(int screenOrientation);

    int getAppIconRoundingRadius();
}
