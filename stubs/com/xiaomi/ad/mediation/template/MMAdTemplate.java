// Stand-in for the mediation SDK's template-ad loader (com.xiaomi.ad.mediation.template.MMAdTemplate). A load goes
// to the network set in `network`; with none, it reports no fill through the listener's error call. There is no MiMo
// network by default: the project holds how the MiMo template ad is shown (TemplateAdController) but not its load.
package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.List;

public class MMAdTemplate {
    public static Network network;

    public final Context context;
    public final String tagId;

    public MMAdTemplate(Context context, String tagId) {
        this.context = context;
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, TemplateAdListener listener) {
        if (network != null) {
            network.load(this, config, listener);
        } else {
            listener.onTemplateAdLoadError(new MMAdError(MMAdError.LOAD_NO_FILL, "no fill"));
        }
    }

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> ads);

        void onTemplateAdLoadError(MMAdError error);
    }

    public interface Network {
        void load(MMAdTemplate loader, MMAdConfig config, TemplateAdListener listener);
    }
}
