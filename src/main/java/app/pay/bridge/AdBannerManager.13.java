package app.pay.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;
import androidx.lifecycle.LifecycleObserver;
import com.b.clj.PEEA;
import com.adconfig.AdConfig;
import com.share.sdk.ShareManager;

import ad.model.AdResponse;
import ad.nativeads.AdManager;
import ad.nativeads.NativeAdManager;
import app.assets.zip.Log2;
import app.assets.zip.MainThreadRunner;
import app.assets.zip.SpUtils;
import app.assets.zip.ThreadUtils;
import app.assets.zip.KeyValueStore;
import app.config.ConfigXmlReader;
import app.config.PaySdk;
import app.messaging.client.DataCenter;
import app.messaging.client.callback.CancelableTask;
import app.messaging.client.callback.OrderStateListener;
import app.api.signed.ApiClient;
import ad.bridge.host.AdSdkBridge;
import app.config2.AppConfig;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AdBannerManager implements LifecycleObserver, Marker {
    public int bannerCount = 0;
    public Context context;
    private Map<String, Object> natMap = new HashMap();
    private app.config.ConfigSettings mPayParams;

    public void setTrackArtifact(String paramString) {
        if (paramString.length() > 0) {
            String string = SpUtils.getString(StringDecoder2.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 33), "");
            if (string.length() > 0) {
                // merge the stored values with the given ones; the given ones win
                HashMap<String, String> oldMap = SpUtils.parseStringMap(paramString);
                HashMap<String, String> newMap = SpUtils.parseStringMap(string);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.putAll(newMap);
                hashMap.putAll(oldMap);
                paramString = new JSONObject(hashMap).toString();
            }
            SpUtils.putString2(StringDecoder2.decode(new byte[]{}, 68), StringDecoder2.decode(new byte[]{}, 153), paramString);
            String paramString2 = StringDecoder.decode(new byte[]{}, 48) + paramString + StringDecoder.decode(new byte[]{}, 112);
            Log2.debug(StringDecoder.decode(new byte[]{}, 88), StringDecoder2.decode(new byte[]{}, 238) + paramString2);
            PEEA.getInstance().trackCustomParameter(paramString2);
        }
    }

    public void share(HashMap<String, String> paramHashMap) {
        ShareManager.getInstance().share(paramHashMap);
    }

    public void shockPhone() {
        ((Vibrator) context.getSystemService(StringDecoder2.decode(new byte[]{}, 240))).vibrate(100);
    }

    public void shockPhoneTime(long paramLong) {
        ((Vibrator) context.getSystemService(StringDecoder2.decode(new byte[]{}, 145))).vibrate(paramLong);
    }

    public void showMsgAD(final String key, final String paramString2) {
        mHandler.sendEmptyMessage(0);
        if ((this.natMap == null) || (this.natMap.isEmpty()) || (this.natMap.get(key) == null)) {
            AdResponse ad = NativeAdManager.getShared().getEmbeddedAd(key);
            if (ad != null) {
                this.natMap.put(key, ad);
                ThreadUtils.post2(new Runnable() {
                    public void run() {
                        AdManager.getInstance3().showAd(ad, paramString2);
                    }
                });
            }
            return;
        }
        // reuse the ad that was loaded for this key before
        ThreadUtils.post2(new Runnable() {
            public void run() {
                AdManager.getInstance3().showAd((AdResponse) AdBannerManager.this.natMap.get(key), paramString2);
            }
        });
    }

    public void showPayFailDialog() {
        Handler handler = mHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                public void run() {
                    if (AdBannerManager.this.mPayParams != null) {
                        PaySdk.getInstance().showPayFailDialog(context, AdBannerManager.this.mPayParams);
                    }
                }
            });
        }
    }

    public void showToast(String s) {
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }

    public void startLevel(String levelId) {
        PEEA.getInstance().startLevel(levelId);
    }

    public void updateADCfg() {
        AdSdkBridge.instance().preloadAds();
    }

    public void updateOrderState(String orderId) {
        OrderStateListener listener = DataCenter.orderStateListener;
        if (listener != null) {
            listener.update(orderId);
        }
    }

    public void updateOrderStateV3(String orderState) {
        CancelableTask callback = DataCenter.orderStateCallbackV3;
        if (callback != null) {
            callback.update(orderState);
        }
    }

    public void use(String order, int type, double amount) {
        PEEA.getInstance().use(order, type, amount);
    }

    public void useCDKey(final String cdKey) {
        ApiClient.requestAsync(cdKey, new ApiClient.ResultCallback() {
            public void onComplete(final ApiClient.ApiResult result) {
                MainThreadRunner.runOnMainThread(new Runnable() {
                    public void run() {
                        Log.e(StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 71));
                        AdBannerManager.this.showToast(result.message);
                        EventBus.getDefault().post(new ArgHolder(14, new Object[]{result.token, result.domain, result.message}));
                    }
                });
            }
        });
    }

    public String wordFilter(String paramString) {
        return AdSdkBridge.instance().processText(paramString);
    }

    public void wordFilterUpdate() {
        AdSdkBridge.instance().updateWordFilter();
    }

    public void xyxAdClickExposure(boolean paramBoolean, String paramString) {
        DeeplinkManager.getInstance().dispatchEvent(paramBoolean, paramString);
    }

    public void TJCustomEvent(String paramString1, String paramString2) {
        PEEA.getInstance().event(this.context, paramString1, paramString2);
    }

    public void bonus(String paramString, int paramInt1, double paramDouble, int paramInt2) {
        PEEA.getInstance().bonus(paramString, paramInt1, paramDouble, paramInt2);
    }

    public void openFeedback(String paramString) {
        AdSdkBridge.instance().reportState(paramString);
    }

    public void orderPay(int paramInt1, int paramInt2) {
        PaySdk.getInstance().orderPay(paramInt1, paramInt2);
    }

    public void TJCustomEvent(String paramString, HashMap<String, String> paramHashMap) {
        PEEA.getInstance().event(this.context, paramString, paramHashMap);
    }

    public void openAd(final String key, final int x, int reserved, final int y, final int paramInt4) {
        Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 208) + key);
        ThreadUtils.getMainHandler().post(new Runnable() {
            public void run() {
                if (AdConfig.isAdShowing(key)) {
                    AdBannerManager.this.closeAd(key);
                }
                if (key.equals(StringDecoder.decode(new byte[]{}, 59))) {
                    // the first request for this ad is handed to the handler instead
                    if (AdBannerManager.this.bannerCount <= 0) {
                        AdBannerManager adbanner = AdBannerManager.this;
                        adbanner.bannerCount++;
                        mHandler.sendEmptyMessage(1);
                        return;
                    }
                }
                boolean showAdAt = AdManager.getInstance3().showAdAt(key, x, y, paramInt4);
                EventBus.getDefault().post(new ArgHolder(20, showAdAt, key));
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    public void orderPay(int paramInt, String paramString) {
        PaySdk.getInstance().orderPay(paramInt, paramString);
    }

    public void orderPay(int paramInt1, int paramInt2, String paramString) {
        PaySdk.getInstance().orderPay(paramInt1, paramInt2, paramString);
    }

    public void orderPay(int paramInt1, int paramInt2, int paramInt3, String paramString) {
        PaySdk.getInstance().orderPay(paramInt1, paramInt2, paramInt3, paramString);
    }

    public void gameSystemReport(int paramInt1, String paramString1, int paramInt2, int paramInt3, int paramInt4, String paramString2, String paramString3, String paramString4) {
        if (paramString2 != null) {
            paramString2 = paramString2.replace(StringDecoder2.decode(new byte[]{}, 72), StringDecoder2.decode(new byte[]{}, 9));
        }
        if (paramString3 != null) {
            paramString3 = paramString3.replace(StringDecoder.decode(new byte[]{}, 100), StringDecoder2.decode(new byte[]{}, 22));
        }
        if (paramString4 != null) {
            paramString4 = paramString4.replace(StringDecoder.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 21));
        }
        AdSdkBridge.instance().logRawEvent(paramInt1, paramString1, paramInt2, paramInt3, paramInt4, paramString2, paramString3, paramString4);
    }

    public void orderPay(final int orderId, final int orderType, final String paramString3, final String paramString4, final int paramInt4, final String paramString5, final String paramString6, final String paramString7) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                AdBannerManager.getInstance().orderPay(orderId, orderType, paramString3, paramString4, paramInt4, paramString5, paramString6, paramString7, StringDecoder2.decode(new byte[]{-42}, 231));
            }
        });
    }

    public void gameSystemLogin(int paramInt, String paramString1, String paramString2, String paramString3, String paramString4, int paramInt2, int paramInt3, int paramInt4, int paramInt5, String paramString5, String paramString6, String paramString7, String paramString8) {
        String str = paramString5;
        if (paramString5 != null) {
            str = paramString5.replace(StringDecoder2.decode(new byte[]{}, 238), StringDecoder2.decode(new byte[]{}, 161));
        }
        if (AppConfig.getInstance().isLocalOverrideEnabled()) {
            // the stored value takes the place of the given one
            paramString5 = KeyValueStore.getString(StringDecoder2.decode(new byte[]{}, 237), "");
            AdSdkBridge.instance().recordDetailedEvent(paramInt, paramString1, paramString2, paramString3, paramString4, paramInt2, paramInt3, paramInt4, paramInt5, str, paramString5, paramString7, paramString8);
        } else {
            AdSdkBridge.instance().recordDetailedEvent(paramInt, paramString1, paramString2, paramString3, paramString4, paramInt2, paramInt3, paramInt4, paramInt5, str, paramString6, paramString7, paramString8);
        }
    }

    public void orderPay(int orderId, int orderType, String paramString3, String paramString4, int paramInt2, String paramString5, String paramString6, String paramString7, String paramString8) {
        ConfigXmlReader configXmlReader = PaySdk.getInstance().getDefaultFeeInfo();
        if (configXmlReader != null) {
            ConfigXmlReader.Item findItemById = configXmlReader.findItemById(orderId);
            if (findItemById != null) {
                int order = findItemById.getOrder();
                int defaultPayType = AdBannerManager.this.getDefaultPayType();
                PaySdk.getInstance().orderPay(orderId, order, defaultPayType, paramString3, paramString4, paramInt2, paramString5, paramString6, paramString7, paramString8);
            }
        }
    }

    public void orderPay(HashMap<String, String> paramHashMap) {
        if (!paramHashMap.containsKey(StringDecoder2.decode(new byte[]{}, 155))) {
            paramHashMap.put(StringDecoder2.decode(new byte[]{}, 52), "" + AdBannerManager.this.getDefaultPayType());
        }
        PaySdk.getInstance().orderPay(0, paramHashMap);
    }
}
