package ad.core.sdk.nativead.views;

import android.content.Context;

import app.ui.FeedAdItem;

/**
 * NativeAdManager's overlay for the third open type's style 5, shown as {@link FeedAdView} shows its ad.
 */
public class StyleFiveOverlayView extends FeedAdView {
    public StyleFiveOverlayView(Context context, FeedAdItem item) {
        super(context, item);
    }
}
