package ad.core.sdk.nativead.views;

import android.content.Context;

import app.ui.FeedAdItem;

/**
 * NativeAdManager's overlay for the splash type, shown as {@link FeedAdView} shows its ad.
 */
public class SplashAdView extends FeedAdView {
    public SplashAdView(Context context, FeedAdItem item) {
        super(context, item);
    }
}
