/*
 * Bridges draw-feed video ad events from the TTDrawFeedAd and TTNativeAd listener interfaces into
 * the MMDrawAd base class, and turns each SDK callback into the matching notify call that the base
 * class inherits. One instance is meant to be registered as both the video listener and the
 * interaction listener, so clicks, creative clicks, impressions and retry taps all reach the
 * mediation layer through it.
 */
package ads.mediation.adapter;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.xiaomi.ad.mediation.drawad.MMDrawAd;
import com.xiaomi.ad.mediation.internal.loader.AdInternalConfig;

// 适配Pangle信息流

public class DrawAdAdapter extends MMDrawAd implements TTDrawFeedAd.DrawVideoListener ,
    TTNativeAd.AdInteractionListener{

    public DrawAdAdapter(Context context, AdInternalConfig config) {
        super(context, config);
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ttNativeAd) {
        notifyAdRegisterViewClicked();
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
        notifyAdRegisterCreativeViewClicked();
    }

    @Override
    public void onAdShow(TTNativeAd ttNativeAd) {
        notifyAdShow();
    }

    /**
     * onClick from the video listener is reported as a self-view click, which is kept apart from
     * clicks on registered views.
     */
    @Override
    public void onClick() {
        notifyAdSelfViewClick();
    }

    @Override
    public void onClickRetry() {
        notifyAdClickRetry();
    }

    public void onDrawFeedAd(TTDrawFeedAd ttDrawFeedAd) {

    }
}
