package app.pay.bridge;

import androidx.lifecycle.LifecycleObserver;
import com.qlxtws.AdConfig;

import ad.nativeads.AdInfo;
import ad.nativeads.AdManager;
import ad.nativeads.AdRegistry;
import ad.nativeads.ReportData;
import ad.bridge.host.AdSdkBridge;
import app.assets.zip.Log2;
import app.sdk.core.codec.strings.StringDecoder;
import app.sdk.core.codec.strings.StringDecoder2;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 广告管理类
 */
public class AdBannerManager implements LifecycleObserver, NetworkUtils {

    private Map<String, Object> natMap = new HashMap<>();
    public int bannerCount = 0;
    private boolean isOpenBanner;


    // 设置广告回调
    public void setAdCallback() {
        AdConfig.setLoadListener(new AdConfig.LoadListener() {
            @Override
            public void onLoaded() {
                Log2.debug(StringDecoder2.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 188));
                Log2.debug(StringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 105) + isOpenBanner);
                adConfigLoaded();

            }

            @Override
            public void onError(int loadCount) {
                Log2.debug(StringDecoder.decode(new byte[]{}, 125), StringDecoder2.decode(new byte[]{}, 94) + loadCount);
            }
        });


        AdManager.getInstance3().registerCallback(new AdManager.AdEventCallback() {


            @Override
            public void onAdStateChange(AdInfo adInfo, AdRegistry adType, ReportData reportData) {
                if (adInfo != null) {
                    Log2.debug(StringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 235) + adInfo.getAdId() + StringDecoder2.decode(new byte[]{}, 168) + adInfo.getAdKey() + StringDecoder.decode(new byte[]{}, 168) + adType);
                    if (adType == AdRegistry.TYPE_BANNER) {
                        if (adInfo.getAdState().equals(StringDecoder.decode(new byte[]{}, 15)) || adInfo.getAdState().equals(StringDecoder2.decode(new byte[]{}, 106))) {
                            //关闭banner
                            closeBanner();
                        }

                        //banner 广告统一上报
                        Map<String, Object> map = new HashMap<>();
                        map.put(StringDecoder.decode(new byte[]{}, 185), adInfo.getAdKey());
                        map.put(StringDecoder2.decode(new byte[]{}, 55), adInfo.getAdName());
                        map.put(StringDecoder2.decode(new byte[]{}, 234), adInfo.getAdType());
                        map.put(StringDecoder2.decode(new byte[]{}, 174), adInfo.getAdUrl());
                        map.put(StringDecoder2.decode(new byte[]{}, 133), adInfo.getAdStatus());
                        map.put(StringDecoder2.decode(new byte[]{}, 58), adInfo.getAdState());
                        map.put(StringDecoder2.decode(new byte[]{}, 39), 0);
                        map.put(StringDecoder2.decode(new byte[]{}, 59), 3);
                        map.put(StringDecoder.decode(new byte[]{}, 60), adInfo.getAdSlot());
                        map.put(StringDecoder.decode(new byte[]{}, 18), adInfo.getAdExtra());
                        map.put(StringDecoder.decode(new byte[]{}, 37), adInfo.isAdVisible() ? 0 : 1);
                        map.put(StringDecoder2.decode(new byte[]{}, 91), adInfo.getAdIndex());
                        JsonEntity json = new JsonEntity(map);
                        EventBus.getDefault().post(json);
                    } else {
                        // 其他类型：附带上报数据后发送
                        Map<String, Object> map = new HashMap<>();
                        map.put(StringDecoder.decode(new byte[]{}, 240), adInfo.getAdKey());
                        map.put(StringDecoder.decode(new byte[]{}, 154), adInfo.getAdName());
                        map.put(StringDecoder2.decode(new byte[]{}, 79), adInfo.getAdType());
                        map.put(StringDecoder.decode(new byte[]{}, 101), adInfo.getAdUrl());
                        map.put(StringDecoder.decode(new byte[]{}, 85), adInfo.getAdStatus());
                        map.put(StringDecoder.decode(new byte[]{}, 252), adInfo.getAdState());
                        map.put(StringDecoder2.decode(new byte[]{}, 71), 1);
                        map.put(StringDecoder2.decode(new byte[]{}, 114), 3);
                        map.put(StringDecoder.decode(new byte[]{}, 213), adInfo.getAdSlot());
                        map.put(StringDecoder2.decode(new byte[]{}, 51), adInfo.getAdExtra());
                        map.put(StringDecoder2.decode(new byte[]{}, 126), adInfo.isAdVisible() ? 0 : 1);
                        map.put(StringDecoder.decode(new byte[]{}, 208), adInfo.getAdIndex());
                        JsonEntity json = new JsonEntity(map);
                        json.setExtra(reportData.getExtra());
                        EventBus.getDefault().post(json);
                    }
                }
            }

            @Override
            public void onAdEvent(AdInfo adInfo, int isClose) {

                if (adInfo != null) {

                    Log2.debug(StringDecoder.decode(new byte[]{}, 48), StringDecoder2.decode(new byte[]{}, 54) + isClose + StringDecoder.decode(new byte[]{}, 247) + adInfo.getAdState() + StringDecoder2.decode(new byte[]{}, 31) + adInfo);
                    if (isClose == AdInfo.ACTION_CLOSE) {
                        if (adInfo.getAdState().equals(StringDecoder2.decode(new byte[]{}, 217)) || adInfo.getAdState().equals(StringDecoder2.decode(new byte[]{}, 221))) {
                            if (bannerCount > 0) {
                                mHandler.sendEmptyMessage(1);
                            }
                            if (adInfo.getAdState().equals(StringDecoder.decode(new byte[]{}, 112)) && isSameAdParam(adInfo)) {
                                Map<String, Object> map = new HashMap<>();
                                map.put(StringDecoder.decode(new byte[]{}, 204), adInfo.getAdKey());
                                map.put(StringDecoder.decode(new byte[]{}, 4), adInfo.getAdName());
                                map.put(StringDecoder.decode(new byte[]{}, 85), adInfo.getAdType());
                                map.put(StringDecoder.decode(new byte[]{}, 211), adInfo.getAdUrl());
                                map.put(StringDecoder.decode(new byte[]{}, 83), adInfo.getAdStatus());
                                map.put(StringDecoder2.decode(new byte[]{}, 119), adInfo.getAdState());
                                map.put(StringDecoder.decode(new byte[]{}, 204), 0);
                                map.put(StringDecoder2.decode(new byte[]{}, 134), 3);
                                map.put(StringDecoder2.decode(new byte[]{}, 136), adInfo.getAdSlot());
                                map.put(StringDecoder2.decode(new byte[]{}, 50), adInfo.getAdExtra());
                                map.put(StringDecoder2.decode(new byte[]{}, 124), adInfo.isAdVisible() ? 0 : 1);
                                map.put(StringDecoder2.decode(new byte[]{}, 85), adInfo.getAdIndex());
                                JsonEntity json = new JsonEntity(map);
                                natMap.remove(adInfo.getAdKey());
                                ArgHolder holder = new ArgHolder(21, json.toString());
                                EventBus.getDefault().post(holder);
                            }
                        }
                    }

                }
            }

            @Override
            public void onAdPrepared(AdInfo adInfo) {
                if (adInfo != null) {
                    //直接上报
                    JsonEntity json = new JsonEntity(adInfo.getAdKey(), adInfo.getAdName(), adInfo.getAdType(), adInfo.getAdUrl(), adInfo.getAdStatus(), adInfo.getAdState(), 0, 2, adInfo.getAdSlot(), adInfo.getAdExtra(), adInfo.isAdVisible());
                    EventBus.getDefault().post(json);
                }
            }


            @Override
            public void onAdDismiss(AdInfo adInfo) {
                if (adInfo != null) {
                    Log2.debug(StringDecoder2.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 170) + adInfo.getAdState());
                    if (adInfo.getAdState().equals(StringDecoder2.decode(new byte[]{}, 52))) {
                        closeAd(adInfo.getAdKey());
                    }

                    JsonEntity json = new JsonEntity(adInfo.getAdKey(), adInfo.getAdName(), adInfo.getAdType(), adInfo.getAdUrl(), adInfo.getAdStatus(), adInfo.getAdState(), 0, 0, adInfo.getAdSlot(), adInfo.getAdExtra(), adInfo.isAdVisible());
                    EventBus.getDefault().post(json);
                }

            }

        });

        AdManager.getInstance3().registerListener(new AdManager.AdListener() {
            @Override
            public void onAdLoaded() {
                Log2.info(StringDecoder2.decode(new byte[]{}, 6), StringDecoder2.decode(new byte[]{}, 198));
                ArgHolder holder = new ArgHolder(25, StringDecoder.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 208));
                EventBus.getDefault().post(holder);
            }

            @Override
            public void onAdClicked() {
                Log2.info(StringDecoder2.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 214));
                ArgHolder holder = new ArgHolder(25, StringDecoder2.decode(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 237));
                EventBus.getDefault().post(holder);
            }

            @Override
            public void onAdProgress(int playTime) {
                Log2.info(StringDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 64) + playTime);
                ArgHolder holder = new ArgHolder(25, StringDecoder2.decode(new byte[]{}, 111), playTime + "");
                EventBus.getDefault().post(holder);
            }

            @Override
            public void onAdShow() {
                Log2.info(StringDecoder.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 40));
                ArgHolder holder = new ArgHolder(25, StringDecoder.decode(new byte[]{}, 110), StringDecoder2.decode(new byte[]{}, 164));
                EventBus.getDefault().post(holder);
            }
        });

        // SDK 配置已存在时，延时 3 秒发送消息 2
        if (AdSdkBridge.instance().getSdkConfig() != null) {
            mHandler.sendEmptyMessageDelayed(2, 3000);
        }
    }
}
