/*
 * Checks how two template base classes style and lay out the views that their subclasses supply.
 * Minimal subclasses build those views in code and return them from the getters, with null from
 * the rest. Calling onFinishInflate directly runs initViews and the base class's post-inflate
 * work. After that the app icon is clipped to a rounded outline, and the test compares its radius
 * with a dp conversion. setScreenOrientation then rewrites the layout params of the supplied
 * views, and the tests read them back for each orientation.
 */
package ad.template.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device.DeviceUtils;
import app.util.RoundRectOutlineProvider;

@RunWith(RobolectricTestRunner.class)
public class TemplateViewsTest {
    // The templates' layouts are looked up by hidden names; the test's templates make their views in code.
    static class EndPage extends BaseTemplateView {
        ViewFlipper icon;
        ImageView videoBackground;

        EndPage(Context context) {
            super(context);
        }

        @Override
        public void initViews() {
            // The views are created here rather than inflated, and the tests reach this method
            // only through onFinishInflate.
            icon = new ViewFlipper(getContext());
            videoBackground = new ImageView(getContext());
            addView(icon);
            // Fixed 10 by 10 params, so any WRAP_CONTENT or MATCH_PARENT read back later must have
            // been written by setScreenOrientation.
            addView(videoBackground, new RelativeLayout.LayoutParams(10, 10));
        }

        /**
         * Only the icon and video background are non-null, so the tests see nothing but the base
         * class's handling of these two.
         */
        @Override public ViewFlipper getAppIconView() { return icon; }
        @Override public TextView getDspView() { return null; }
        @Override public TextView getBrandView() { return null; }
        @Override public MimoTemplateMarkView getMarkView() { return null; }
        @Override public ImageView getCloseBtnView() { return null; }
        @Override public TextView getSummaryView() { return null; }
        @Override public TextView getDownloadView() { return null; }
        @Override public MimoTemplateScoreView getScoreView() { return null; }
        @Override public RecyclerView getRecyclerView() { return null; }
        @Override public MimoTemplatePagerIndicatorView getPagerIndicatorView() { return null; }
        @Override public ImageView getVideoBackgroundView() { return videoBackground; }
        @Override public ViewGroup getContentInfoView() { return null; }
    }

    // A video template without a bottom card (its backgrounds are drawables under hidden names)
    static class VideoPage extends BaseEndPageLayout {
        ViewFlipper icon;
        MimoTemplateFiveElementsView fiveElements;
        ImageView volume;
        RewardSkipCountDownView skip;

        VideoPage(Context context) {
            super(context);
        }

        @Override
        public void initViews() {
            icon = new ViewFlipper(getContext());
            fiveElements = new MimoTemplateFiveElementsView(getContext());
            // The five-elements view sits in this wrapper, and the test reads the strip's params
            // from the wrapper through getParent().
            LinearLayout decorate = new LinearLayout(getContext());
            decorate.addView(fiveElements);
            volume = new ImageView(getContext());
            skip = new RewardSkipCountDownView(getContext());
            addView(icon);
            // Each view starts at 10 by 10 with no margins, so the heights and margins checked
            // later come from the orientation call.
            addView(decorate, new RelativeLayout.LayoutParams(10, 10));
            addView(volume, new RelativeLayout.LayoutParams(10, 10));
            addView(skip, new RelativeLayout.LayoutParams(10, 10));
        }

        @Override public RewardSkipCountDownView getSkipCountDownView() { return skip; }
        @Override public ImageView getVolumeBtnView() { return volume; }
        @Override public ProgressBar getVideoProgressView() { return null; }
        @Override public RelativeLayout getAnimView() { return null; }
        @Override public MimoTemplateAppInfoView getAppInfoView() { return null; }
        @Override public BaseTemplateView getEndPageView() { return null; }
        @Override public ViewGroup getMainPageView() { return null; }
        @Override public FrameLayout getImageVideoContainer() { return null; }
        @Override public TextView getDownloadView() { return null; }
        @Override public MimoTemplateScoreView getScoreView() { return null; }
        @Override public MimoTemplateMarkView getMarkView() { return null; }
        @Override public TextView getSummaryView() { return null; }
        @Override public MimoTemplateFiveElementsView getFiveElementsView() { return fiveElements; }
        @Override public TextView getBrandView() { return null; }
        @Override public TextView getDspView() { return null; }
        @Override public ViewFlipper getAppIconView() { return icon; }
        @Override public ViewGroup getBottomContentView() { return null; }
    }

    @Test
    public void endPageRoundsItsIconAndLaysTheVideoBackgroundOutByOrientation() {
        Context context = RuntimeEnvironment.getApplication();
        EndPage page = new EndPage(context);
        // Called by hand because the view was built in code and was never inflated.
        page.onFinishInflate();
        assertTrue(page.icon.getClipToOutline());
        // The end page's corner radius is 15.3 dp, converted with the same helper so the check
        // holds at any test density; the delta of 0 asks for an exact match.
        assertEquals(DeviceUtils.dp2px(context, 15.3f), ((RoundRectOutlineProvider) page.icon.getOutlineProvider()).radius, 0f);
        // The template is its own ad container.
        assertSame(page, page.getAdContainer());

        // Landscape gives a background that wraps its width and fills its height, and portrait
        // swaps the two; the second call shows that the values follow each call, not just the
        // first.
        page.setScreenOrientation(Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, page.getOrientation());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, page.videoBackground.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, page.videoBackground.getLayoutParams().height);
        page.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, page.videoBackground.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, page.videoBackground.getLayoutParams().height);
    }

    @Test
    public void videoPageLaysOutItsStripAndTopButtonsByOrientation() {
        Context context = RuntimeEnvironment.getApplication();
        VideoPage page = new VideoPage(context);
        page.onFinishInflate();
        // The video page uses 13.1 dp, a smaller radius than the end page's 15.3 dp.
        assertEquals(DeviceUtils.dp2px(context, 13.1f), ((RoundRectOutlineProvider) page.icon.getOutlineProvider()).radius, 0f);

        // In portrait the strip is 41.45 dp tall with a 14.5 dp left margin, and the volume and
        // skip views both sit 29.8 dp from the top.
        page.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
        assertEquals(Configuration.ORIENTATION_PORTRAIT, page.getOrientation());
        RelativeLayout.LayoutParams strip = (RelativeLayout.LayoutParams) ((ViewGroup) page.fiveElements.getParent()).getLayoutParams();
        assertEquals(DeviceUtils.dp2px(context, 41.45f), strip.height);
        assertEquals(DeviceUtils.dp2px(context, 14.5f), strip.leftMargin);
        assertEquals(DeviceUtils.dp2px(context, 29.8f), ((RelativeLayout.LayoutParams) page.volume.getLayoutParams()).topMargin);
        assertEquals(DeviceUtils.dp2px(context, 29.8f), ((RelativeLayout.LayoutParams) page.skip.getLayoutParams()).topMargin);

        // In landscape the strip is 29.1 dp tall with a 21.8 dp right margin and skip sits 21.8 dp
        // from the top; the volume margin isn't checked here.
        page.setScreenOrientation(Configuration.ORIENTATION_LANDSCAPE);
        // Fetched again because the orientation call may install new params objects rather than
        // edit the old ones.
        strip = (RelativeLayout.LayoutParams) ((ViewGroup) page.fiveElements.getParent()).getLayoutParams();
        assertEquals(DeviceUtils.dp2px(context, 29.1f), strip.height);
        assertEquals(DeviceUtils.dp2px(context, 21.8f), strip.rightMargin);
        assertEquals(DeviceUtils.dp2px(context, 21.8f), ((RelativeLayout.LayoutParams) page.skip.getLayoutParams()).topMargin);
    }
}
