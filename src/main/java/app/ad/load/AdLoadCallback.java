/*
 * Receives the outcome of one ad list request: parsed ads or an error.
 */
package app.ad.load;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.error.AdError;

import java.util.List;

public interface AdLoadCallback {

    void onAdsLoaded(List<BaseAdInfo> ads);

    void onError(AdError error);
}
