package ad.core.sdk.nativead.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ui.FeedAdContainer.ViewConfig;
import app.ui.FeedAdItem;
import app.ui.overlay.BaseOverlayView;

/**
 * NativeAdManager's overlay for the third open type's other styles: the ad's own view, or its picture, in a frame in
 * the middle of the host's layer, as the overlay banners show theirs; a tap beside it goes nowhere. NativeAdManager's
 * other overlay views show their ad this way too.
 */
public class FeedAdView extends BaseOverlayView {
    public FrameLayout adContainer;

    public FeedAdView(Context context, FeedAdItem item) {
        super(context, item);
    }

    @Override
    public void initLayout() {
        adContainer = new FrameLayout(getContext());
        viewConfig = new ViewConfig(adContainer);
        childViews.add(adContainer);
        addView(adContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void addChildView(View adView) {
        adContainer.addView(adView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void setImage(Bitmap image) {
        ImageView imageView = createImageView(getContext(), image);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        adContainer.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public boolean isReady() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return true;
    }

    @Override
    public String getLabel() {
        return controller.getAdType();
    }
}
