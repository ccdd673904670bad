/*
 * Wraps one TTNativeAd as an MMNativeAd. The constructor copies the SDK ad's icon and image list
 * into MMAdImage objects, and the interaction callbacks forward clicks and impressions to the base
 * class together with a tracking event. The fields are public so that code holding the adapter can
 * read the converted images.
 */
package ads.mediation.adapter;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.internal.loader.AdInternalConfig;
import com.xiaomi.ad.mediation.nativead.MMNativeAd;

import java.util.ArrayList;
import java.util.List;

// 适配Pangle信息流

public class NativeAdAdapter extends MMNativeAd implements TTNativeAd.AdInteractionListener{

    public TTNativeAd nativeAd;
    public List<MMAdImage> images;
    public MMAdImage icon;
    public NativeAdAdapter(TTNativeAd nativeAds, Context context, AdInternalConfig config) {
        super(context, config);

        nativeAd = nativeAds;
        TTImage ttAdIcon = nativeAd.getIcon();
        // icon stays null when the SDK gives no icon, while images is always a list, left empty
        // when getImageList returns null.
        if (ttAdIcon != null){
            icon = new MMAdImage(ttAdIcon.getImageUrl(), ttAdIcon.getWidth(), ttAdIcon.getHeight());
        }
        List<TTImage> ttImages = nativeAd.getImageList();
        images = new ArrayList<>();
        if (ttImages != null){
            for (TTImage img : ttImages) {
                MMAdImage image = new MMAdImage(img.getImageUrl(), img.getWidth(), img.getHeight());
                images.add(image);
            }
        }
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ttNativeAd) {
        notifyAdClicked();

        //统计SDK行为
        trackInteraction("CLICK");
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
        // Creative clicks reuse onAdClicked, so both click kinds produce one notifyAdClicked and
        // one CLICK event.
        onAdClicked(view, ttNativeAd);
    }

    @Override
    public void onAdShow(TTNativeAd ttNativeAd) {
        notifyAdShown();

        //统计SDK行为
        trackInteraction("VIEW");
    }
}
