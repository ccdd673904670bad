package ad.core.sdk.nativead.views;

import android.content.Context;

import app.ui.FeedAdItem;

/**
 * NativeAdManager's overlay for the second open type, shown as {@link FeedAdView} shows its ad.
 */
public class SecondTypeOverlayView extends FeedAdView {
    public SecondTypeOverlayView(Context context, FeedAdItem item) {
        super(context, item);
    }
}
