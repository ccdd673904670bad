package app.pay.bridge;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import androidx.lifecycle.LifecycleObserver;

import com.braratra.WebViewActivity2;
import com.b.clj.ProfileAnalytics;
import com.adconfig.AdConfig;
import com.pvp.PvpApi;
import com.u.u.WxCustomerService;

import ad.nativeads.AdManager;
import ad.nativeads.AdManager2;
import app.pay.ads.model.AdResponse;
import app.hook.DetailCallback;
import app.hook.ResultData;
import app.config.PaySdk;
import app.pay.sdk.common.feature.DataCenter;
import app.assets.zip.Log2;
import app.assets.zip.MainThreadRunner;
import app.assets.zip.ThreadUtils;
import ad.bridge.host.AdSdkBridge;
import app.security.strings.codec.impl.StringDecoder;
import app.security.strings.codec.impl.StringTable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AdBannerManager implements LifecycleObserver, Marker {
    public Context context;


    public void openIntegralActivity(){
        if(DataCenter.integralActivityOpener != null){
            DataCenter.integralActivityOpener.open();
        }
    }
    public void openMarket(String str) {
        PaySdk.getInstance().openMarket(str);
    }


    public void openMarketPlus(String str,String aId) {
        AdSdkBridge.instance().openMarketPlus(str, aId);
    }


    public void openMoreGame() {
        PaySdk.getInstance().openMoreGame();
    }


    public void openNewIntegralActivity(String str){
        if(DataCenter.newIntegralActivityOpener != null){
            DataCenter.newIntegralActivityOpener.open(str);
        }
    }

    public void openNewIntegralActivityV3(String str){
        if(DataCenter.newIntegralActivityV3Opener != null){
            DataCenter.newIntegralActivityV3Opener.open(str);
        }
    }


    public boolean openNotificationSettings() {
        if(DataCenter.notificationSettingsOpener != null){
            return  DataCenter.notificationSettingsOpener.open();
        } else {
            return false;
        }
    }

    public void openPrivacyPolicy() {
        AdSdkBridge.instance().requestInterstitial();
    }

    public void openQuestionH5(String str) {
        if(DataCenter.questionH5Opener != null){
            android.util.Log.e(StringDecoder.decode(new byte[]{}, 7),StringTable.decode(new byte[]{}, 37) +str);
            DataCenter.questionH5Opener.open(str);
        }
    }

    public void openQuestionnaire(final String str) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (AdBannerManager.this.context instanceof Activity) {
                    Intent intent = new Intent(AdBannerManager.this.context, WebViewActivity2.class);
                    intent.putExtra(StringTable.decode(new byte[]{}, 158), str);
                    AdBannerManager.this.context.startActivity(intent);
                } else {
                    Log2.warn(StringDecoder.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 172) + str);
                }
            }
        });
    }

    public void openRank() {
        AdSdkBridge.instance().showAdPopup();
    }


    public void openSurveyH5(String str) {
        if(DataCenter.surveyH5Opener != null){
            android.util.Log.e(StringDecoder.decode(new byte[]{}, 96),StringDecoder.decode(new byte[]{}, 253) +str);
            DataCenter.surveyH5Opener.open(str);
        }
    }


    public void openUrl(String str) {
        AdSdkBridge.instance().openBrowser(str);
    }


    public void openUserAgreement() {
        AdSdkBridge.instance().openUserAgreement();
    }

    public void openUserAgreementByWeb() {
        AdSdkBridge.instance().openUserAgreement();
    }


    public void openUserAgreementNoCompany() {
        AdSdkBridge.instance().openUserAgreement();
    }

    public void openWxCustomer(final String corpUserName, final String customUrl, final ResultCallback callback) {
        WxCustomerService.getInstance().openWxCustomer(corpUserName, customUrl, new DetailCallback() {
            @Override
            public void onDetail(ResultData resultData) {
                if (callback != null && resultData != null) {
                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put(StringTable.decode(new byte[]{}, 212), resultData.getCount());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log2.debug(StringTable.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 114) + jSONObject.toString());
                    }
                    callback.onResult(true, jSONObject.toString());
                }
            }
        });
    }

    public void openYsAd(final String adtype, final int offSetX, final int offSetY, final int isAutoHint) {
        android.util.Log.i(StringTable.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 235) +adtype);
        ThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                boolean shown = AdManager.getInstance().showAd(adtype, offSetX, offSetY, isAutoHint);
                EventBus.getDefault().post(new AdEvent2(20, shown, adtype));
                AdBannerManager.this.mHandler.sendEmptyMessage(0);
            }
        });
    }


    public void openYsAdLimitSize(final String adtype, final int offSetX, final int offSetY, final int isAutoHint, final int tx, final int ty) {
        android.util.Log.i(StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 4) +adtype +
                StringTable.decode(new byte[]{}, 58) + offSetX + StringDecoder.decode(new byte[]{}, 87) +
                offSetY + StringTable.decode(new byte[]{}, 100)+isAutoHint+ StringDecoder.decode(new byte[]{}, 106)
                +tx+StringTable.decode(new byte[]{}, 236)+ty
        );
        AdResponse item = AdManager2.getInstance().findAd(adtype);
        if(AdConfig.isExclusive(adtype)) {
            if(item != null) {
                closeAd(adtype);
            }
        }
        if(item != null){
            boolean shown;
            if(ty >= 1) {
                shown = AdManager.getInstance().showAdLimitSize(adtype, offSetX, offSetY, isAutoHint,tx);
            }else {
                shown = AdManager.getInstance().showAdLimitSize(adtype, offSetX, offSetY, 0,tx);
            }
            EventBus.getDefault().post(new AdEvent2(20, shown, adtype));
            AdBannerManager.this.mHandler.sendEmptyMessage(0);
        } else {
            String platform = AdConfig.getPlatform(adtype);
            if(StringDecoder.decode(new byte[]{}, 93).equals(platform) || StringDecoder.decode(new byte[]{}, 151).equals(platform)
                    || adtype.equals(StringTable.decode(new byte[]{}, 30))){
                boolean shown = AdManager.getInstance().showAdLimitSize(adtype, offSetX, offSetY, isAutoHint,tx);
                EventBus.getDefault().post(new AdEvent2(20, shown, adtype));
                AdBannerManager.this.mHandler.sendEmptyMessage(0);
                return;
            }else{
                android.util.Log.i(StringDecoder.decode(new byte[]{}, 33),StringDecoder.decode(new byte[]{}, 20)+ AdConfig.getPlatform(adtype));
            }
        }
    }

    public void orderPay(int type) {
        PaySdk.getInstance().orderPay(type);
    }


    public void orderPayWithType(int i, int i2, int i3, String str) {
        PaySdk.getInstance().orderPay(i, i2, i3, str);
    }


    public void profileSignIn(String str, String str2) {
        ProfileAnalytics.getInstance().profileSignIn(str, str2);
    }

    public void profileSignOff() {
        ProfileAnalytics.getInstance().profileSignOff();
    }

    public void pullLaunchAppList(String str){
        if(DataCenter.launchAppListPuller != null){
            DataCenter.launchAppListPuller.pull(str);
        }
    }

    public void pvpAdReport(int i) {
        PvpApi.adReport(i);
    }

    public void pvpBindWX(String str, String str2, String str3) {
        PvpApi.bindWx(str, str2, str3);
    }

    public void pvpGameStart(String str) {
        PvpApi.gameStart(str);
    }

    public void pvpLogin(String str, String str2, String str3) {
        PvpApi.login(str, str2, str3);
    }

    public void pvpReceiveAward(String str) {
        PvpApi.receiveAward(str);
    }

    public void pvpTicketReport(int i, int i2) {
        PvpApi.ticketReport(i, i2);
    }

    public void pvpWithDraw(String str) {
        PvpApi.withdraw(str);
    }

    public void pvpWithDrawList(int i, int i2) {
        PvpApi.withdrawList(i, i2);
    }

    public interface ResultCallback {
        void onResult(boolean z, String str);
    }
}
