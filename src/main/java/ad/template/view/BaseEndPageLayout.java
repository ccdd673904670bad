/*
 * An abstract end-page video template that leaves every sub-view lookup to subclasses. When the
 * screen orientation is set, it first lets the parent class handle the change, then re-lays out
 * three groups of views. These are the bottom content panel (width, bottom margin and background
 * drawable), the parent container of the five-elements view (height and side margins), and the
 * volume button and skip countdown (top margin). Each group is skipped when its getter returns
 * null. Missing layout params are replaced by a MATCH_PARENT by WRAP_CONTENT default, and the
 * casts require these views to carry RelativeLayout params.
 */
package ad.template.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.util.ResourceIds;
import app.device.DeviceUtils;
import textcodec.shared.common.base.lib.StringTable;

import java.util.Arrays;
import java.util.List;

public abstract class BaseEndPageLayout extends VideoTemplateView {

    public BaseEndPageLayout(Context context) {
        super(context);
    }

    public BaseEndPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseEndPageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract BaseTemplateView getEndPageView();

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract ViewGroup getBottomContentView();

    /**
     * No hand guide is offered by default; subclasses that have one override this, and callers
     * must handle a null result.
     */
    @Override
    public HandGuideBtn getHandGuideView() {
        return null;
    }

    @Override
    public void setScreenOrientation(int screenOrientation) {
        // Calls super first so the parent's own orientation handling runs before the views below
        // are adjusted.
        super.setScreenOrientation(screenOrientation);

        ViewGroup bottomV = getBottomContentView();
        if (bottomV != null) {
            RelativeLayout.LayoutParams bvlp = (RelativeLayout.LayoutParams) bottomV.getLayoutParams();

            // When the panel has no params yet, a MATCH_PARENT by WRAP_CONTENT default is created;
            // its width is then overwritten in both branches below.
            if (bvlp == null) {
                bvlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            Context context = getContext();
            Drawable bvdrawable;
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait makes the panel span the screen minus a 14.5 dp inset on each side; for
                // example, a 1080 px wide screen at 3x density gives roughly 1080 - 2 * 43.5 = 993
                // px.
                bvlp.width = DeviceUtils.getScreenWidth(context) - 2 * DeviceUtils.dp2px(getContext(), 14.5F);
                bvlp.bottomMargin = DeviceUtils.dp2px(getContext(), 50.9F);
                bvdrawable = getResources().getDrawable(ResourceIds.getDrawableId(StringTable.decode(new byte[]{}, 81)));

            } else {
                // Landscape uses a fixed 436.4 dp width instead of tracking the screen width, and
                // a smaller bottom margin than portrait.
                bvlp.width = DeviceUtils.dp2px(context, 436.4F);
                bvlp.bottomMargin = DeviceUtils.dp2px(getContext(), 16.7F);
                bvdrawable = getResources().getDrawable(ResourceIds.getDrawableId(StringTable.decode(new byte[]{}, 163)));
            }

            // Writing the params back with setLayoutParams applies a newly created default and
            // triggers a new layout pass for the changed fields.
            bottomV.setLayoutParams(bvlp);
            bottomV.setBackground(bvdrawable);
        }

        LinearLayout fiveV = getFiveElementsView();
        if (fiveV != null) {
            // Height and margins go to the parent of the five-elements view, not to the view
            // itself, so the whole wrapper around it is resized; that parent's params are cast to
            // RelativeLayout.LayoutParams.
            ViewGroup decorateLayout = (ViewGroup) fiveV.getParent();
            RelativeLayout.LayoutParams fufp = (RelativeLayout.LayoutParams) decorateLayout.getLayoutParams();
            if (fufp == null) {
                fufp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // Portrait uses a 41.45 dp tall strip with 14.5 dp side margins, matching the bottom
            // panel's inset; landscape uses 29.1 dp and 21.8 dp.
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                fufp.height = DeviceUtils.dp2px(getContext(), 41.45F);
                fufp.leftMargin = DeviceUtils.dp2px(getContext(), 14.5F);
                fufp.rightMargin = DeviceUtils.dp2px(getContext(), 14.5F);
            } else {
                fufp.height = DeviceUtils.dp2px(getContext(), 29.1F);
                fufp.leftMargin = DeviceUtils.dp2px(getContext(), 21.8F);
                fufp.rightMargin = DeviceUtils.dp2px(getContext(), 21.8F);
            }

            decorateLayout.setLayoutParams(fufp);
        }

        // The volume button and skip countdown share one top-margin rule; either may be null and
        // is then skipped by the loop.
        List<View> topViews = Arrays.asList(
                getVolumeBtnView(), getSkipCountDownView()
        );
        View topV;
        for (int i = 0; i < topViews.size(); i++) {
            topV = topViews.get(i);
            if (topV == null) {
                continue;
            }

            RelativeLayout.LayoutParams tvlp = (RelativeLayout.LayoutParams) topV.getLayoutParams();
            if (tvlp == null) {
                tvlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            Context tvContext = getContext();
            // Sets the top margin to 29.8 dp in portrait and 21.8 dp otherwise; only topMargin
            // changes, and every other field keeps its existing value.
            tvlp.topMargin = (screenOrientation == Configuration.ORIENTATION_PORTRAIT) ?
                    DeviceUtils.dp2px(tvContext, 29.8F) :
                    DeviceUtils.dp2px(tvContext, 21.8F);

            topV.setLayoutParams(tvlp);
        }
    }
}
