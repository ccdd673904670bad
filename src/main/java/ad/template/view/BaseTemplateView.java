/*
 * Abstract end-page ad layout whose subclasses supply their child views through the abstract
 * getters. After inflation, onFinishInflate calls initViews so subclasses can look up their
 * children. On API 21 and later it then clips the app icon flipper to a rounded rectangle whose
 * radius comes from getAppIconRoundingRadius. setScreenOrientation records the orientation and
 * resizes the video background image to fill the height in landscape and the width otherwise, and
 * getAdContainer returns the view itself.
 */
package ad.template.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import adshared.common.internal.impl.base.template.ui.contract.EndPageTemplateUi;
import app.util.RoundRectOutlineProvider;
import app.device.DeviceUtils;

public abstract class BaseTemplateView extends EventRecordRelativeLayout implements EndPageTemplateUi {
    /**
     * Last value passed to setScreenOrientation, compared against
     * Configuration.ORIENTATION_LANDSCAPE; it is 0 until that method is first called.
     */
    public int orientation;

    public BaseTemplateView(Context context) {
        super(context);
    }

    public BaseTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // initViews must run first so that getAppIconView below returns the subclass's bound child
        // rather than null.
        initViews();
        // View outlines and setClipToOutline exist only from API 21, so on older devices the icon
        // stays square.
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
            // Without clipping, the outline would only shape shadows; clipping makes the flipper's
            // content follow the rounded corners.
            appIconView.setClipToOutline(true);
        }
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        return this;
    }

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract RecyclerView getRecyclerView();

    @Override
    public abstract MimoTemplatePagerIndicatorView getPagerIndicatorView();

    @Override
    public abstract ImageView getVideoBackgroundView();

    @Override
    public abstract ViewGroup getContentInfoView();

    @Override
    public void setScreenOrientation(int screenOrientation) {
        // Stored before the null check, so the orientation is recorded even when the template has
        // no video background.
        orientation=screenOrientation;
        ImageView imageView = getVideoBackgroundView();
        if(imageView!=null){
            // Edits the existing params in place, so the image must already have layout params
            // from being inside a parent.
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Any value other than landscape, including portrait or undefined, takes the else
            // branch.
            if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // Setting the params back requests a new layout so the size change takes effect.
            imageView.setLayoutParams(layoutParams);
        }

    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public int getAppIconRoundingRadius() {
        // 15.3 dp converted to pixels for the current screen density, for example about 46 px at
        // density 3.0.
        return DeviceUtils.dp2px(getContext(),15.3f);
    }
}
