/*
 * An AdSource subclass that hands most ad and lifecycle calls straight to the BridgeHub singleton,
 * adding only logging in init and onPause. loadAdSource connects the hub with the secondary value
 * from NativeAdData, sets isAcBackOpen, and then initialises AdInfoHelper. checkAD does nothing.
 */
package com.synovan.adapter;

import android.app.Activity;

import com.bhyypg.TextEncoder;

import ad.feed.view.BridgeHub;
import ad.nativeads.ActivityHost;
import ad.nativeads.AdInfo;
import ad.nativeads.AdActivityHost;
import ad.nativeads.AdSource;
import ad.nativeads.NativeAdData;
import app.ad.info.AdInfoHelper;
import app.assets.zip.Log2;
import app.text.codec.StringDecoder2;
import app.text.codec.StringTable;

public class MediationAdapter extends AdSource {
    public static final String adapterName = StringTable.decode(new byte[] {}, 191);
    public static final String TAG = StringTable.decode(new byte[] {}, 212);
    public boolean isinitBH = false;
    /**
     * Static, so every instance shares it, and it is written only in loadAdSource.
     */
    public static boolean isAcBackOpen = false;

    @Override
    public boolean init(Activity activity) {
        super.init(activity);
        Log2.debug(StringTable.decode(new byte[] {}, 117), StringTable.decode(new byte[] {}, 224));

        // init reports success without checking anything beyond the base call.
        return true;
    }

    @Override
    public void checkAD(AdInfo adInfo) {
    }

    @Override
    public void clearTimeOutAd(AdInfo adInfo) {
        BridgeHub.getInstance().dispatchToHandlers(adInfo);
    }

    @Override
    public String getName() {
        return StringDecoder2.decode(new byte[] {}, 149);
    }

    @Override
    public void closeAD(AdInfo adinfo) {
        BridgeHub.getInstance().routeAction(adinfo);
    }

    /**
     * This two-argument overload is not an override and routes to submit, while the four-argument
     * openSplash routes to sendReport.
     */
    public void openSplash(final AdInfo adinfo,final String preloadType) {
        BridgeHub.getInstance().submit(adinfo, preloadType);
    }

    @Override
    public void loadAD(AdInfo adInfo) {
        BridgeHub.getInstance().enqueue(adInfo);
    }

    @Override
    public void openAD(AdInfo adinfo, ActivityHost stateHolder) {
        BridgeHub.getInstance().showAd(adinfo, stateHolder);
    }

    @Override
    public void onDestroy() {
        // The hub receives the current host activity before the base class cleans up.
        BridgeHub.getInstance().onActivityStart(AdActivityHost.getInstance().getActivity());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log2.debugTagged(StringTable.decode(new byte[] {}, 56), StringTable.decode(new byte[] {}, 2));
    }

    @Override
    public void openSplash(String id, String adName, String adType, String s) {
        BridgeHub.getInstance().sendReport(id, adName, adType, s);
    }

    @Override
    public void loadAdSource( NativeAdData nativeAdData) {
        BridgeHub.getInstance().connectTo(nativeAdData.getSecondaryValue());
        // The result is decided by two fixed strings and not by the ad data, so every call gives
        // the same value.
        isAcBackOpen = TextEncoder.encode(StringTable.decode(new byte[] {}, 130)).equals(StringDecoder2.decode(new byte[] {-88}, 153));

        // AdInfoHelper is initialised only after the hub has been connected.
        AdInfoHelper.init();
    }
}
