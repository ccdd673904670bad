package app.pay.bridge;

import android.app.ActivityManager;
import android.content.Context;
import androidx.lifecycle.LifecycleObserver;
import com.switches.SwitchConfig;
import com.signing.SignatureUtil;
import com.ghzjsg.DeviceInfoHelper;
import com.invite.InviteApi;
import com.agent.AgentManager;
import com.exposure.ExposureReporter;

import app.common.text.codec.decode.StringDecoder;
import app.common.text.codec.decode.StringDecoder2;
import app.config.ConfigXmlReader;
import app.config.PaySdk;
import app.pay.core.module.data.DataCenter;
import app.pay.core.module.data.handler.AdEvent;
import app.pay.core.module.data.handler.CancelableTask;
import app.pay.core.module.data.handler.OrderData;
import app.pay.core.module.data.handler.QuestionData;
import app.pay.core.module.data.handler.SurveyData;
import app.assets.zip.KeyValueStore;
import app.assets.zip.Log2;
import app.assets.zip.NetIpCityLoader;
import app.assets.zip.SpUtils;
import ad.bridge.host.AdSdkBridge;
import app.api.signed.ApiClient;
import app.config2.AppConfig;
import ad.nativeads.AdInfo;
import ad.nativeads.NativeAdManager;
import app.pay.nativead.response.AdResponse;
import app.hook.DetailCallback;
import app.hook.ResultData;

import java.io.BufferedInputStream;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AdBannerManager implements LifecycleObserver, Marker {

    public Context context;
    private HashMap<String, String> mDeeplinkParams;
    private Map<String, Object> natMap = new HashMap<>();

    public String getDefaultFeeInfo() {
        ConfigXmlReader reader = PaySdk.getInstance().getDefaultFeeInfo();
        return reader != null ? reader.getXmlContent() : "";
    }

    public String getDefaultFeeItem(int i) {
        ConfigXmlReader reader = PaySdk.getInstance().getDefaultFeeInfo();
        if (reader != null) {
            ConfigXmlReader.Item item = reader.findItemById(i);
            return item != null ? item.getContent() : "";
        }
        return "";
    }

    public int getDefaultPayType() {
        int res = PaySdk.getInstance().getDefaultPayType();
        return res;
    }

    public void getDhmInfo(String str) {
        ApiClient.sendReport(str);
    }

    public String getDnid() {
        String res = DeviceInfoHelper.getGlobalIdentity();
        return res;
    }

    public long getElapsedRealtime() {
        long res = DeviceInfoHelper.getElapsedRealtime();
        return res;
    }

    public String getFeeInfoByType(int i) {
        ConfigXmlReader feeInfo = PaySdk.getInstance().getFeeInfo(i);
        return feeInfo != null ? feeInfo.getXmlContent() : "";
    }

    public String getFeeItemByTypeAndId(int i, int i2) {
        ConfigXmlReader reader = PaySdk.getInstance().getFeeInfo(i);
        if (reader != null) {
            ConfigXmlReader.Item item = reader.findItemById(i2);
            return item != null ? item.getContent() : "";
        }
        return "";
    }

    public void getHbGroupMsg(int i, String str) {
        if (isRedPacketModuleExist) {
            DataCenter.redPacket.sendGroupMsg(i, str);
        }
    }

    public int getHideAdFlag() {
        int res = SpUtils.getInt(
                StringDecoder2.decode(new byte[]{}, 46),
                StringDecoder2.decode(new byte[]{}, 244),
                0);
        return res;
    }

    public String getImei() {
        String res = DeviceInfoHelper.getDeviceIdOrFallback();
        return res;
    }

    public String getImsi() {
        String res = DeviceInfoHelper.getCachedDeviceAddress();
        return res;
    }

    public void getIntegralData() {
        AdEvent integralEvent = DataCenter.integralEvent;
        if (integralEvent != null) {
            integralEvent.loadIntegral();
        }
    }

    public void getInviteDevoteList(int i, int i2) {
        InviteApi.queryDevoteList(i, i2);
    }

    public void getInviteDrawList(int i, int i2) {
        InviteApi.queryDrawList(i, i2);
    }

    public void getInviteInfo() {
        InviteApi.queryInviteInfo();
    }

    public String getIp() {
        String res = NetIpCityLoader.getInstance().getIp();
        return res;
    }

    public int getIsHarmonyOs() {
        int res = DeviceInfoHelper.hasHookFramework();
        return res;
    }

    public boolean getKeyEnable() {
        return keyEnabled;
    }

    public String getLaunchOption() {
        return mDeeplinkParams == null ? "" : new JSONObject(mDeeplinkParams).toString();
    }

    public void getLostOrderData() {
        OrderData orderData = DataCenter.orderData;
        if (orderData != null) {
            orderData.fetchLost();
        }
    }

    public void getLostOrderDataV3() {
        CancelableTask orderDataV3 = DataCenter.orderDataV3;
        if (orderDataV3 != null) {
            orderDataV3.fetchLost();
        }
    }

    public String getLsn() {
        String res = DeviceInfoHelper.getLsn();
        return res;
    }

    public void getMailConfig(String str) {
        AdSdkBridge.instance().setAppKey(str);
    }

    public int getMarketType() {
        int res = PaySdk.getInstance().getMarketType();
        return res;
    }

    public int getMusicVolume() {
        int res = DeviceInfoHelper.getMusicVolume();
        return res;
    }

    public String getNativeData(String str) {
        Map hashMap = new HashMap();
        AdResponse embeddedAd = NativeAdManager.getShared().getEmbeddedAd(str);

        if (embeddedAd != null) {
            AdInfo info = embeddedAd.getInfo();
            hashMap.put(StringDecoder.decode(new byte[]{}, 251), info.getName());
            hashMap.put(StringDecoder2.decode(new byte[]{}, 251), embeddedAd.getSlot());
            hashMap.put(StringDecoder.decode(new byte[]{}, 25), embeddedAd.getType());
            hashMap.put(StringDecoder2.decode(new byte[]{}, 240), embeddedAd.isValid());
            JSONObject jSONObject = new JSONObject(hashMap);
            // keep the response so later calls can refer to it by its key
            natMap.put(str, embeddedAd);
            return jSONObject.toString();
        } else {
            return "";
        }
    }

    public int getNetState() {
        int res = DeviceInfoHelper.getNetworkType();
        return res;
    }

    public void getNodeInfo() {
        ArgHolder argHolder = new ArgHolder(18);
        EventBus.getDefault().post(argHolder);
    }

    public String getOaid() {
        String res = DeviceInfoHelper.getOaidRaw( );
        return res;
    }

    public String getOpenGLVersion() {
        return ((ActivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 171))).getDeviceConfigurationInfo().getGlEsVersion();
    }

    public void getOrderData(String str) {
        OrderData orderData = DataCenter.orderData;
        if (orderData != null) {
            orderData.fetchOrder(str);
        }
    }
    public void getOrderDataV3(String str) {
        CancelableTask orderDataV3 = DataCenter.orderDataV3;
        if (orderDataV3 != null) {
            orderDataV3.fetchOrder(str);
        }
    }

    public String getPkgName() {
        String res = DeviceInfoHelper.getPackageNameRaw();
        return res;
    }

    public String getPrjid() {
        String res = DeviceInfoHelper.getAppKey();
        return res;
    }

    public void getProdouctData() {
        OrderData orderData = DataCenter.orderData;
        if (orderData != null) {
            orderData.fetchProduct();
        }
    }

    public void getProdouctDataV3() {
        CancelableTask orderDataV3 = DataCenter.orderDataV3;
        if (orderDataV3 != null) {
            orderDataV3.fetchProduct();
        }
    }

    public int getQuestionResState() {
        QuestionData questionData = DataCenter.questionData;
        return questionData != null ? questionData.getState() : 3;
    }

    public void getQuestionWinConfig() {
        QuestionData questionData = DataCenter.questionData;
        if (questionData != null) {
            questionData.fetchWinConfig();
        }
    }

    public String getRedPacketSwitch() {
        String res = SwitchConfig.getValue(StringDecoder2.decode(new byte[]{}, 134));
        return res;
    }

    public void getReportUserData() {
        AdSdkBridge.instance().clearCache();
    }

    public void getSceneName() {
        ArgHolder argHolder = new ArgHolder(9);
        EventBus.getDefault().post(argHolder);
    }

    public String getSignature() {
        Log2.debugTagged(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 74));
        try {
            String generateSignature = SignatureUtil.generateSignature();
            Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 162) + generateSignature);
            return generateSignature;
        } catch (Exception e) {
            Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 150) + e.toString());
            return "";
        }
    }

    public String getStrFromBufferInputSteam(BufferedInputStream bufferedInputStream) {
        if(bufferedInputStream == null){
            return "";
        }
        byte[] buf = new byte[512];
        StringBuilder sb = new StringBuilder();
        try {
            // reading stops after the first read that does not fill the buffer
            while (true) {
                int read = bufferedInputStream.read(buf);
                if (read > 0){
                    sb.append(new String(buf, 0, read));
                }
                if (read < 512) {
                    break;
                }
            }
        } catch (Exception  exception) {
            exception.printStackTrace();
        }
        return sb.toString();
    }

    public int getSurveyResState() {
        SurveyData surveyData = DataCenter.surveyData;
        return surveyData != null ? surveyData.getState() : 3;
    }

    public void getSurveyVerForNet() {
        SurveyData surveyData = DataCenter.surveyData;
        if (surveyData != null) {
            surveyData.fetchVersion();
        }
    }

    public void getSurveyWinConfig() {
        SurveyData surveyData = DataCenter.surveyData;
        if (surveyData != null) {
            surveyData.fetchWinConfig();
        }
    }

    public String getTasksActvitys() {
        String res = KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 146), "");
        return res;
    }

    public String getUnshippedOrderList() {
        String res = PaySdk.getInstance().getUnshippedOrderList();
        return res;
    }

    public void getUnshippedOrderListInThread() {
        PaySdk.getInstance().getUnshippedOrderListInThread();
    }

    public String getUpdateInfo() {
        String res = ExposureReporter.fetchUpdateInfo();
        return res;
    }
    public void getUserInfo(int i, ResultCallback callback) {
        String strInfo;
        if (AppConfig.getInstance().isLoggedIn()) {
            strInfo = KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 241), "");

            HashMap hashMap = new HashMap();
            hashMap.put(StringDecoder2.decode(new byte[]{}, 120), strInfo);
            if (callback != null) {
                    callback.onResult(true, new JSONObject(hashMap).toString());
            }
            return;
        }
        AgentManager.getInstance().updateUserInfo(i, new DetailCallback() {
            @Override 
            public void onDetail(ResultData data) {
                if(callback != null){
                    if(data != null){
                        data.report(new HashMap());
                        // this path never reaches the callback
                        throw null;
                    }else{
                        callback.onResult(false, "" );
                    }
                }
            }
        });
    }

    public void getUserSysInfo(String str) {
        if (isRedPacketModuleExist) {
            DataCenter.redPacket.sendUserSysInfo(str);
        }
    }

    public String getUuid() {
        String res = DeviceInfoHelper.getOrCreateRandomUuid();
        return res;
    }

    public boolean keyEnabled = false;
    public boolean isRedPacketModuleExist = false;

    public interface ResultCallback {
        void onResult(boolean state, String str);
    }
}
