package ad.core.sdk.nativead.views;

import android.content.Context;

import app.ui.FeedAdItem;

/**
 * NativeAdManager's overlay for the first open type's styles 16 to 18 (the others are BannerAdView's), shown as
 * {@link FeedAdView} shows its ad.
 */
public class FirstTypeOverlayView extends FeedAdView {
    public FirstTypeOverlayView(Context context, FeedAdItem item) {
        super(context, item);
    }
}
