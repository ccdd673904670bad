package app.pay.bridge;

import android.text.TextUtils;
import android.util.Log;
import androidx.lifecycle.LifecycleObserver;
import com.b.clj.PEEA;
import com.remoteswitch.TextEncoder;
import com.ghzjsg.DeviceInfoHelper;
import com.owhozk.logging.NativeLogger;
import com.adposition.AdConfig;
import com.exposure.ExposureReporter;

import app.common.text.codec.strings.StringCipher;
import app.common.text.codec.strings.StringDecoder;
import ad.nativeads.AdInfo;
import app.pay.ads.core.AdInfoRegistry;
import ad.nativeads.AdManager;
import app.pay.ads.response.AdResponse;
import app.pay.base.common.display.DensityUtil;
import app.pay.base.common.redpacket.DataCenter;
import app.pay.base.common.utils.AssetReader;
import app.pay.base.common.utils.KvStore;
import app.assets.zip.Log2;
import app.assets.zip.NetIpCityLoader;
import app.assets.zip.ThreadUtils;
import ad.bridge.host.AdSdkBridge;
import app.pay.base.sdk.config.AppConfig2;
import app.config.PaySdk;
import app.stats.upload.NoticeDialogManager;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class AdBannerManager implements LifecycleObserver, ExposureReceiver {

    public int bannerCount = 0;

    private Map<String, Object> natMap = new HashMap<>();
    public void closeAd(String adid)
    {
        if(adid.equals(StringCipher.decode(new byte[]{}, 226)))
        {
            isOpenBanner = false;
        }
        Log2.debugTagged(StringCipher.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 63) + isOpenBanner);
        AdManager.getInstance().logAdEvent(adid);
        if(adid.equals(StringDecoder.decode(new byte[]{}, 82)) || adid.equals(StringCipher.decode(new byte[]{}, 216)))
        {
            bannerCount = 0;
            mHandler.removeMessages(1);
        }
    }

    public String consumePayOrder(String orderId)
    {
        PaySdk paySdk = PaySdk.getInstance();
        return paySdk.consumeOrderLocked(orderId);
    }

    public boolean getConsumeOrderSwitch(){
        String isConsumeOrder = AppConfig2.getInstance().getValue(StringCipher.decode(new byte[]{}, 208));
        return !isConsumeOrder.equals(StringDecoder.decode(new byte[]{}, 31));
    }

    public Object doMethod(String name, List<Map> vars) {
        Integer size = vars.size();
        Class[] parms = new Class[0];
        Object[] pas = new Object[0];
        Method me = null;
        try {
            if (size > 0) {
                parms = new Class[size];
                pas = new Object[size];
                for (int i = 0; i < size; i++) {
                    parms[i] = (Class) vars.get(i).get(StringCipher.decode(new byte[]{}, 107));
                    pas[i] = vars.get(i).get(StringDecoder.decode(new byte[]{}, 15));
                }
            }
            me = getClass().getMethod(name, parms);
            Log2.debugTagged(StringCipher.decode(new byte[]{}, 81), StringCipher.decode(new byte[]{}, 165) + me.getName());
            return me.invoke(AdBannerManager.this, pas);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void downloadApp(String url)
    {
        AdSdkBridge.getInstance().downloadApp(url);
    }
    //更新场景名称
    public String sceneName;
    //自动定位自定义参数
    public String nodeInfo;
    public void exposure(String position,String nativeReport)
    {
        ExposureReporter.report(position, nativeReport);
    }

    public void failLevel(String level, String reason)
    {
        PEEA.getInstance().failLevel(level, reason);
    }

    public void finishLevel(String level, String reason)
    {
        PEEA.getInstance().finishLevel(level, reason);
    }

    public String getAdPositionParam(String position, String key)
    {
        return AdConfig.getAdPositionParam(position, key);
    }

    public String getAssetsFileData(String fileName)
    {
        return AssetReader.readText(fileName, AdSdkBridge.getInstance().getContext());
    }

    public void getBlackConfig(String token)
    {
        AdSdkBridge.getInstance().getBlackConfig(token);
    }
    public boolean isRedPacketModuleExist = false;
    public void getChatList()
    {
        if(isRedPacketModuleExist) {
            DataCenter.instance.getChatList();
        }
    }
    public void gameHolidays()
    {
        try {
            NoticeDialogManager noticeDialogManager = NoticeDialogManager.getInstance();
            Log.v(StringCipher.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 162));
            if(noticeDialogManager != null) {
                noticeDialogManager.show();
            }else{
                Log2.debug(StringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 66));
            }
        } catch (Throwable e) {
            Log2.debug(StringCipher.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 143));
        }
    }

    //------------程序化广告接入------------
    private HashMap<String, String> mDeeplinkParams;
    public HashMap<String, String> getDeeplinkParams()
    {
        return mDeeplinkParams;
    }

    private boolean isOpenBanner = false;

    public String getAndroidId()
    {
        return DeviceInfoHelper.getAndroidId();
    }

    public String getAppid()
    {
        return DeviceInfoHelper.getAppid();
    }

    public String getAppKey()
    {
        return DeviceInfoHelper.getAppKey();
    }

    public String getAppName()
    {
        return DeviceInfoHelper.getAppName();
    }

    public String getChannel()
    {
        String channel = DeviceInfoHelper.getChannel();
        return channel.contains(StringDecoder.decode(new byte[]{}, 65)) ? StringCipher.decode(new byte[]{}, 129) : channel;
    }

    public String getBuyUserId() {
        return DeviceInfoHelper.getBuyUserId();
    }

    public String getBuyChannel() {
        return DeviceInfoHelper.getBuyChannel();
    }

    public String getAutoSceneName() {
        return sceneName;
    }

    public String getAutoNodeInfo() {
        return nodeInfo;
    }

    public int getBannerHeight(String position)
    {
        // Try the first ad id lookup, then fall back to the alternate one
        String adId = AdConfig.getPositionAdId(position, 0, 0, 0, 0, 0);
        if (adId == null || adId.length() <= 0) {
            adId = AdConfig.getPositionAdId(position, 0, 0, 0, 0, 1);
        }
        if (adId != null && adId.length() > 0) {
            AdInfo adInfo = AdInfoRegistry.getInstance().findAdInfo(adId);
            if (adInfo != null) {
                switch (adInfo.getBannerStyle()) {
                    case 1:
                        return DensityUtil.dp2px(AdSdkBridge.getInstance().getContext(), 80.0F);
                    case 2:
                        return DensityUtil.dp2px(AdSdkBridge.getInstance().getContext(), 100.0F);
                    case 3:
                        return DensityUtil.dp2px(AdSdkBridge.getInstance().getContext(), 120.0F);
                    case 4:
                        return DensityUtil.dp2px(AdSdkBridge.getInstance().getContext(), 150.0F);
                    default:
                        return DensityUtil.dp2px(AdSdkBridge.getInstance().getContext(), 50.0F);
                }
            }
        }
        return 0;
    }

    public String getConfigValue(String key)
    {
        return AdSdkBridge.getInstance().getConfigValue(key);
    }

    public void gameSystemReport(int type, String name, int levelId, int vipLevel, int seconds, HashMap<String, String> data, String streamId, String session)
    {
        String des = "";
        if(data != null) {
            des = new JSONObject(data).toString().replace(StringDecoder.decode(new byte[]{}, 51), StringCipher.decode(new byte[]{}, 207));
        }
        if(streamId != "") {
            streamId = streamId.replace(StringCipher.decode(new byte[]{}, 157), StringCipher.decode(new byte[]{}, 244));
        }
        if(session != "") {
            session = session.replace(StringCipher.decode(new byte[]{}, 148), StringCipher.decode(new byte[]{}, 117));
        }
        AdSdkBridge.getInstance().gameSystemReport(type, name, levelId, vipLevel, seconds, des, streamId, session);
    }

    public void gameSystemBind(String type, String siteName, String siteId, String account, String session, int persona)
    {
        AdSdkBridge.getInstance().gameSystemBind(type, siteName, siteId, account, session, persona);
    }

    public void gameSystemLogin(int type, String name, String account, String guildName, String streamId, int level, int vipLevel, int balance, int seconds, HashMap<String, String> data, String streamId2, String session, String session2)
    {
        String des = "";
        if(data != null) {
            des = new JSONObject(data).toString().replace(StringDecoder.decode(new byte[]{}, 37), StringCipher.decode(new byte[]{}, 15));
        }

        if (AppConfig2.getInstance().isChannelOverride()) {
            //要走渠道覆写逻辑，获取渠道上报字段
            String eval = KvStore.getString(StringDecoder.decode(new byte[]{}, 199), "");
            AdSdkBridge.getInstance().gameSystemLogin(type, name, account, guildName, streamId, level, vipLevel, balance, seconds, des, eval, session, session2);
        } else {
            AdSdkBridge.getInstance().gameSystemLogin(type, name, account, guildName, streamId, level, vipLevel, balance, seconds, des, streamId2, session, session2);
        }

    }

    public String getCustomSwitch(String key)
    {
        return TextEncoder.getSwitch(key);
    }
    public void closeAutoPos(String position)
    {
        AdConfig.closeAutoPos(position);
    }

    public void closeMSGAD(String posid)
    {
        if (natMap == null || natMap.isEmpty())
            return;
        AdResponse baseResponse= ((AdResponse) natMap.get(posid));
        if (baseResponse == null)
            return;
        AdInfo finalAdInfo = baseResponse.getAdInfo();
        ThreadUtils.post2(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().onAdCompleted(finalAdInfo);
            }
        });
    }


    public String getCity()
    {
         return NetIpCityLoader.getInstance().getCity();
    }

    public boolean getAuditSwitch()
    {
        boolean auditSwitch = false;
        String auditString = TextEncoder.getSwitch(StringCipher.decode(new byte[]{}, 27));
        if(!TextUtils.isEmpty(auditString))
        {
            auditSwitch = auditString.equals(StringDecoder.decode(new byte[]{}, 241));
        }
        return auditSwitch;
    }

    public String getConfigVigameValue(String key) {
        return AppConfig2.getInstance().getValue(key);
    }

    public int getChargeStatus() {
        return DeviceInfoHelper.getChargeStatus();
    }


    public int getCurBatteryLev() {
        return DeviceInfoHelper.getBatteryLevel();
    }

    public void getCashConfig() {
        NativeLogger.loadCashConfig();
    }

}
