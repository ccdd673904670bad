package app.sdk.ad.nativead;

import android.view.View;
import android.widget.FrameLayout;

import ad.nativeads.AdInfo;
import app.ui.FeedAdContainer;

import java.util.List;

/**
 * A loaded native ad as the game sees it: the AdInfo it was loaded for.
 */
public class AdResponse {
    public AdInfo adInfo;

    public AdResponse(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public String getSlot() {
        return adInfo.getSlotId();
    }

    public String getType() {
        return adInfo.getAdType();
    }

    /** Loaded and not yet let go. */
    public boolean isValid() {
        return adInfo != null && !adInfo.isReleased() && !AdInfo.STATE_ERROR.equals(adInfo.getAdState())
                && !AdInfo.STATE_IDLE.equals(adInfo.getAdState()) && !AdInfo.STATE_LOADING.equals(adInfo.getAdState());
    }

    public interface FeedAdLayoutListener {
        void onLayout(FeedAdContainer container, List<View> views, FrameLayout.LayoutParams layoutParams);
    }
}
