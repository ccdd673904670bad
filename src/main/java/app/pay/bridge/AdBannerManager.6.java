package app.pay.bridge;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import androidx.lifecycle.LifecycleObserver;
import com.ghzjsg.DeviceInfoHelper;
import com.pay.plugin.Plugin;
import com.invite.InviteSdk;
import com.adconfig.AdConfig;
import com.exposure.ExposureReporter;

import app.config.ConfigSettings;
import app.config.ConfigXmlReader;
import app.config.GameSdk;
import app.config.PaySdk;
import app.messaging.center.DataCenter;
import app.assets.zip.Log2;
import app.assets.zip.PermissionUtils;
import app.assets.zip.SpUtils;
import app.stats.upload.IdCardValidator;
import app.text.StringCipher;
import app.text.StringCodec;
import ad.nativeads.AdManager;
import ad.bridge.host.AdSdkBridge;
import ad.bridge.host.ReportConfig;
import ad.bridge.host.SdkBridge;

import org.greenrobot.eventbus.EventBus;

public class AdBannerManager implements LifecycleObserver, Marker {

    public Context context;
    public boolean isInit;
    private ConfigSettings mPayParams;
    public boolean isRedPacketModuleExist = false;

    public String getVerName() {
        return DeviceInfoHelper.getAppVersionName();
    }

    // 从网络上获取版本信息
    public void getVerForNet() {
        if (DataCenter.questionData != null) {
            DataCenter.questionData.load();
        }
    }

    public void getWeChatInfo(int i) {
        if (isRedPacketModuleExist) {
            DataCenter.redPacketModule.getWeChatInfo(i);
        }
    }

    public String getWifiSSID() {
        return DeviceInfoHelper.getWifiSsid();
    }

    public void initGameConfig(int config) {
        AdSdkBridge.instance().setGameConfig(config);
    }

    public String getXyxConfigString() {
        String config = DeeplinkManager.getInstance().getDeeplinkUrl();
        return config;
    }

    public boolean isAdBeOpenInLevel(String adType, int level) {
        return AdConfig.isAdOpenInLevel(adType, level);
    }

    public boolean isAdReady(String adType) {
        if (adType.equals(StringCipher.decode(new byte[]{}, 178))) {
            return true;
        } else {
            return AdManager.getInstance3().canShowAd(adType);
        }

    }

    public int getVideoLimitOpenNum() {
        return AdConfig.videoLimitOpenNum();

    }

    public void initPay() {
        PaySdk.getInstance().setGameExitCallback(new Runnable() {
            @Override
            public void run() {
                applicationExit();
            }
        });
        PaySdk.getInstance().setPayResultCallback(new GameSdk.PluginListener() {
            @Override
            public void onPayResult(ConfigSettings info) {
                int id = info.getLimit();
                String detail = info.getDescription();
                String sign = info.getTitle();
                mPayParams = info; //存起来
                switch (info.getStatus()) {
                    case 0:
                        reportPayResult(sign, info.getPriority(), 1, 0);
                        EventBus.getDefault().post(new ArgHolder(11, StringCodec.decode(new byte[]{}, 72), id, detail, sign));
                        break;
                    case 1:
                        reportPayResult(sign, info.getPriority(), 2, 0);
                        EventBus.getDefault().post(new ArgHolder(11, StringCipher.decode(new byte[]{}, 131), id, detail, sign));
                        break;
                    case 2:
                        reportPayResult(sign, info.getPriority(), 3, 0);
                        EventBus.getDefault().post(new ArgHolder(11, StringCodec.decode(new byte[]{}, 45), id, detail, sign));
                        break;

                }
            }

            @Override
            public void onPluginLoaded(Plugin plugin) {

            }
        });

        GameSdk.getInstance2().setOrderListener(new GameSdk.OrderListener() {
            @Override
            public void onOrderResult(ConfigSettings configSettings) {
                int id = configSettings.getLimit();
                String sign = configSettings.getTitle();
                String errorStr = configSettings.getDescription();
                mPayParams = configSettings; //存起来
                switch (configSettings.getStatus()) {
                    case 0:
                        reportPayResult(sign, configSettings.getPriority(), 1, 1);
                        String submitPayArray = SpUtils.getString(StringCipher.decode(new byte[]{}, 198), StringCodec.decode(new byte[]{}, 140), "");
                        Log2.debug(StringCodec.decode(new byte[]{}, 125), StringCipher.decode(new byte[]{}, 102) + submitPayArray + StringCipher.decode(new byte[]{}, 48) + sign);
                        // 订单已提交过，直接发放
                        if (submitPayArray.contains(sign)) {
                            Log2.debug(StringCipher.decode(new byte[]{}, 142), StringCodec.decode(new byte[]{}, 216));
                            TJChargeResult(sign);
                        } else {
                            EventBus.getDefault().post(new ArgHolder(11, StringCipher.decode(new byte[]{}, 232), id, errorStr, sign));
                        }
                        break;
                    case 1:
                        reportPayResult(sign, configSettings.getPriority(), 2, 1);
                        EventBus.getDefault().post(new ArgHolder(11, StringCodec.decode(new byte[]{}, 112), id, errorStr, sign));
                        break;
                    case 2:
                        reportPayResult(sign, configSettings.getPriority(), 3, 1);
                        EventBus.getDefault().post(new ArgHolder(11, StringCipher.decode(new byte[]{}, 118), id, errorStr, sign));
                        break;
                }
            }
        });

        PaySdk.getInstance().setUnshippedCallback(new PaySdk.UnshippedCallback() {
            @Override
            public void onUnshipped(int status, String payList) {
                EventBus.getDefault().post(new ArgHolder(26, status + "", payList));
            }
        });

    }

    public void initQbSdk(Context context) {
        if (null != DataCenter.qbSdk) {
            DataCenter.qbSdk.initSdk(context);
        }
    }

    public void init() {
        if (isInit) {
            return;
        }
        isInit = true;
        boolean isDebug;

        try {
            isDebug = (context.getApplicationInfo() != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception e) {
            isDebug = true;
        }
        Log2.debugTagged(StringCipher.decode(new byte[]{}, 196), StringCodec.decode(new byte[]{}, 200));
        DeviceInfoHelper.getStoredDeviceIdB();
        //支付积分墙回调
        setIntegralCallBack();
        //广告领奖励以及展示回调
        setAdCallback();
        setJniCallBack();
        setSurveyCallBack();
        setSurveyProductCallBack();
        ReportConfig.Builder reportConfigBuilder = new ReportConfig.Builder();
        reportConfigBuilder.disableLogging();
        Log2.debug(StringCodec.decode(new byte[]{}, 117), StringCodec.decode(new byte[]{}, 79) + isDebug);
        reportConfigBuilder.setVerbose(isDebug);
        reportConfigBuilder.disableAnalytics();
        ReportConfig reportConfig = reportConfigBuilder.build();
        SdkBridge.initWithConfig(context, reportConfig);
        initPay();
        AdConfig.setSdkReady(true);
        AdSdkBridge.instance().startIfAgreed();
        initAppLaunch(context);
        initOppoPush(context);
        startSplash();
        initQbSdk(context);
    }

    public void initContext(Context context) {
        this.context = context;
    }

    public void inviteLogin() {
        InviteSdk.login();
    }

    public void inviteShare() {
        InviteSdk.share();
    }


    public void inviteVisit() {
        InviteSdk.visit();
    }

    public void inviteGetRankInfo() {
        InviteSdk.getRankInfo();
    }

    public void inviteWithDraw(int type, float amount) {
        InviteSdk.withdraw(type, amount);
    }

    public void inviteBindWX(String openid, String mobile, String verify, String nickname) {
        InviteSdk.bindWx(openid, mobile, verify, nickname);
    }


    public void inviteADReport(int adType) {
        InviteSdk.reportAd(adType);
    }


    public void invitePassReport(int pass) {
        InviteSdk.reportPass(pass);
    }

    public boolean grantedPermission(final String per) {
        return PermissionUtils.hasPermission(context, per);
    }

    public void hideUpdateWin() {
        ExposureReporter.hideUpdate();
    }

    public boolean isBillingPointExist(String count) { //判断计费点存在性


        try {
            Integer.valueOf(count);
        } catch (Exception e) {
            return false;
        }

        ConfigXmlReader defFeeConfig = PaySdk.getInstance().getDefaultFeeInfo();
        return (defFeeConfig != null && defFeeConfig.findItemById(Integer.parseInt(count)) != null);
    }

    public boolean isAdTypeExist(String adType) {
        return AdConfig.hasAdType(adType);
    }

    //身份证验证
    public boolean identityCardVerification(String cardNum) {
        if (!IdCardValidator.validateIdNumber(cardNum).equals(StringCodec.decode(new byte[]{}, 196))) { // 验证身份证号码
            return false;
        } else {
            return true;
        }
    }

}
