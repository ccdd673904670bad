package ad.core.sdk.nativead.views;

import android.content.Context;

import app.ui.FeedAdItem;

/**
 * NativeAdManager's overlay for the third open type's styles 6 to 8, shown as {@link FeedAdView} shows its ad.
 */
public class VideoAdView extends FeedAdView {
    public VideoAdView(Context context, FeedAdItem item) {
        super(context, item);
    }
}
