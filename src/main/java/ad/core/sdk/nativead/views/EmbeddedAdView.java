package ad.core.sdk.nativead.views;

import android.content.Context;

import app.ui.FeedAdItem;

/**
 * NativeAdManager's overlay for an embedded ad (openEmbeddedAd), shown as {@link FeedAdView} shows its ad.
 */
public class EmbeddedAdView extends FeedAdView {
    public EmbeddedAdView(Context context, FeedAdItem item) {
        super(context, item);
    }
}
