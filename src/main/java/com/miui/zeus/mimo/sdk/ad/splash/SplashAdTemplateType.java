/*
 * Chooses the splash ad layout from the state and screen orientation of the host activity. Each
 * constant resolves its layout by resource name through getLayoutId, and typeOf picks the
 * constant.
 */
package com.miui.zeus.mimo.sdk.ad.splash;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;

import app.util.ResourceIds;
import app.util.ActivityUtils;

public enum SplashAdTemplateType {
    TEMPLATE {
        @Override
        public int getLayoutId() {
            // Looks the layout up by name at runtime rather than through a generated R field.
            return ResourceIds.getResourceIdSix("mimo_splash_view_ad_template");
        }

        public int getAppElementsTextColor() {
            return Color.parseColor("");
        }
    },

    TEMPLATE_HORIZONTAL {
        @Override
        public int getLayoutId() {
            return ResourceIds.getResourceIdSix("mimo_splash_view_ad_template_horizontal");
        }
    };

    // Missing or unusable activities and landscape screens get the horizontal template.
    public static SplashAdTemplateType typeOf(Activity activity) {
        if (activity == null || ActivityUtils.isActivityGone(activity)) {
            return TEMPLATE_HORIZONTAL;
        }
        // Only landscape is tested, so portrait, square and undefined orientations all get
        // TEMPLATE.
        if (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return SplashAdTemplateType.TEMPLATE;
        } else {
            return SplashAdTemplateType.TEMPLATE_HORIZONTAL;
        }
    }

    /**
     * Each constant supplies its own layout resource.
     */
    public abstract int getLayoutId();
}
