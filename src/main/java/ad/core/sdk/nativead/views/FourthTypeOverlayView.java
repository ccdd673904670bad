package ad.core.sdk.nativead.views;

import android.content.Context;

import app.ui.FeedAdItem;

/**
 * NativeAdManager's overlay for the fourth open type, shown as {@link FeedAdView} shows its ad.
 */
public class FourthTypeOverlayView extends FeedAdView {
    public FourthTypeOverlayView(Context context, FeedAdItem item) {
        super(context, item);
    }
}
