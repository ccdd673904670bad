package app.pay.bridge;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import com.ghzjsg.DeviceInfoHelper;
import com.dorronex.NativeLog;
import com.oscoyw.bridge.EventBridge;
import com.u.u.SocialAgent;
import com.exposure.ExposureReporter;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.pay.ad.model.AdResponse;
import ad.nativeads.AdInfo;
import app.hook.DetailCallback;
import app.hook.ResultData;
import app.pay.core.base.modules.DataCenter;
import app.assets.zip.Log2;
import app.crypto.CryptoBridge;
import app.config.ConfigXmlReader;
import app.config.PaySdk;
import app.config.RequestManager;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AdBannerManager implements LifecycleObserver, Marker {

    // ad responses, checked by isSameAdParam
    private Map<String, Object> natMap = new HashMap<>();
    public boolean isRedPacketModuleExist = false;
    public boolean isKey;

    public Context context;

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(LifecycleOwner owner) {
        Log2.debugTagged(StringDecoder.decode(new byte[0], 130), StringDecoder.decode(new byte[0], 124));

        if (DataCenter.adModule != null) {
            DataCenter.adModule.init();
        } else {
            Log2.debug(StringDecoder.decode(new byte[0], 179), StringDecoder2.decode(new byte[0], 185));
        }

        if (DataCenter.reportModule != null) {
            DataCenter.reportModule.init();
        } else {
            Log2.debug(StringDecoder.decode(new byte[0], 52), StringDecoder.decode(new byte[0], 243));
        }

        if (DataCenter.cancelableTask != null) {
            DataCenter.cancelableTask.init();
        } else {
            Log2.debug(StringDecoder.decode(new byte[0], 109), StringDecoder.decode(new byte[0], 79));
        }

        // the red packet module may fail to load
        try {
            if (DataCenter.redPacketModule != null) {
                DataCenter.redPacketModule.init();
                isRedPacketModuleExist = true;
            } else {
                Log2.debug(StringDecoder2.decode(new byte[0], 230), StringDecoder.decode(new byte[0], 102));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        if (DataCenter.walletModule != null) {
            DataCenter.walletModule.init();
        } else {
            Log2.debug(StringDecoder2.decode(new byte[0], 202), StringDecoder.decode(new byte[0], 9));
        }

        if (DataCenter.surveyModule != null) {
            DataCenter.surveyModule.init();
        } else {
            Log2.debug(StringDecoder.decode(new byte[0], 49), StringDecoder2.decode(new byte[0], 207));
        }

        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(3, 1000);
        }

        String did = DeviceInfoHelper.getStoredIdentifier();
        if (!TextUtils.isEmpty(did)) {
            StringDecoder2.decode(new byte[0], 241);
        }

    }

    public void netCashLogin(){
        NativeLog.netCashLogin();
    }

    public void netCashEnterWallet(){
        NativeLog.netCashEnterWallet();
    }

    public void netCashGetPiggly(){
        NativeLog.netCashGetPiggly();
    }

    public void netCashBindAL(String openId){
        NativeLog.netCashBindAL(openId);
    }

    public void netCashBindWX(String openId, String avatarUrl, String nickName, String unionId){
        NativeLog.netCashBindWX(openId, avatarUrl, nickName, unionId);
    }

    public void netCashLimitWithdraw(String openId, int amount, float require){
        NativeLog.netCashLimitWithdraw(openId, amount, require);
    }

    public void netCashWithdraw(String openId, int amount, float require){
        NativeLog.netCashWithdraw(openId, amount, require);
    }

    public void netCashCustomWithDraw(String openId, float customRequire){
        NativeLog.netCashCustomWithDraw(openId, customRequire);
    }

    public void netCashGetPigglyInfo(){
        NativeLog.netCashGetPigglyInfo();
    }

    public void netCashGetCoins(){
        NativeLog.netCashGetCoins();
    }

    public void netCashWithDrawCoins(String openId, int amount, float require){
        NativeLog.netCashWithDrawCoins(openId, amount,require);
    }

    public void netCashGetUserInfo(String openId, String avatarUrl){
        NativeLog.netCashGetUserInfo(openId, avatarUrl);
    }

    public void netCashGetRequireWithDraw(String openId, String nickName, float require){
        NativeLog.netCashGetRequireWithDraw(openId, nickName, require);
    }

    public void netCashGetWithDrawConfig(){
        NativeLog.netCashGetWithDrawConfig();
    }

    public void netCashGetNewWithDraw(String openId, String nickName, float require){
        NativeLog.netCashGetNewWithDraw(openId, nickName, require);
    }

    public void netCashGetRecordRequire(String openId){
        NativeLog.netCashGetRecordRequire(openId);
    }

    public void netCashAwardCoins(int amount){
        NativeLog.netCashAwardCoins(amount);
    }

    public void netCashQuickAward(int key, String openId, int amount){
        NativeLog.netCashQuickAward(key, openId, amount);
    }

    public void netCashWXLogin(String url, String openId, String nickName, String unionId){
        NativeLog.netCashWXLogin(url, openId, nickName, unionId);
    }

    public void kafkaReport(int code, String log) {
        EventBridge.kafkaReport(code, log);
    }

    public String nativeGetConfigString() {
        return ExposureReporter.getConfigString();
    }

    public void login(int mold, final ResultCallback callback) {
        SocialAgent.getInstance().login(mold, new DetailCallback() {
            @Override
            public void onDetail(ResultData resultData) {

                if (callback != null) {
                    if (resultData != null) {
                        resultData.getCount();
                    } else {
                        callback.onResult(false, "");
                    }
                }
            }
        });
    }

    public void loginAndGetUserInfo(int mold, final ResultCallback callback) {
        SocialAgent.getInstance().login(mold, new DetailCallback() {
            @Override
            public void onDetail(ResultData resultData) {

                if (resultData != null) {
                    resultData.getCount();
                } else {
                    if (callback != null) {
                        callback.onResult(false, "");
                    }
                }
            }
        });
    }

    public interface ResultCallback {
        void onResult(boolean result, String userData);
    }

    public boolean isSupportSocialAgent(int id) {
        return SocialAgent.getInstance().isSupportSocialAgent(id);
    }

    public boolean isKey() {
        return isKey;
    }

    public boolean isSupportExit() {
        return PaySdk.getInstance().isExitGame();
    }

    public boolean isMoreGameBtn() {
        return PaySdk.getInstance().isMoreGame();
    }

    public boolean isNewWbVer() {
        return RequestManager.getInstance().isVersionSupported();
    }

    // a module exists if its transformed key differs from the plain one,
    // or else if an asset file name contains the plain key
    public boolean isExistModule(String index) {
        boolean isExist = true;

        if (index.contains(StringDecoder2.decode(new byte[]{'1'}, 11))) {
            String[] result = index.split(StringDecoder2.decode(new byte[0], 136));
            String replace = index.replaceAll(StringDecoder.decode(new byte[0], 0),StringDecoder.decode(new byte[0], 211));
            String clearjs = "";
            if (result.length == 2) {
                clearjs = CryptoBridge.shared().encrypt(result[0] + StringDecoder2.decode(new byte[0], 20) + result[1], false);
            } else {
                clearjs = CryptoBridge.shared().encrypt(result[0] + StringDecoder2.decode(new byte[0], 77) + result[1] +StringDecoder.decode(new byte[0], 156)+ result[2], true);
            }
            Log2.debugTagged(StringDecoder2.decode(new byte[0], 110),replace + StringDecoder2.decode(new byte[0], 183)+clearjs );
            if (!TextUtils.isEmpty(clearjs) && !clearjs.equals(replace)){
                return isExist;
            }else {
                AssetManager assetManager = context.getAssets();
                String fileNames[] = null;
                try {
                    fileNames = assetManager.list(StringDecoder2.decode(new byte[0], 18));
                    if (fileNames != null && fileNames.length > 0) {
                        isExist = false;
                        for (String fileName : fileNames) {
                            Log2.debugTagged(StringDecoder2.decode(new byte[0], 26), StringDecoder.decode(new byte[0], 251) + fileName);
                            if (fileName.contains(replace)) {
                                isExist = true;
                            }
                        }
                    } else {
                        isExist = false;
                    }
                    return isExist;
                } catch (IOException e) {
                }
            }
        }
        return false;
    }

    public boolean isPayReady() {
        boolean result = false;
        ConfigXmlReader defaultFeeInfo = PaySdk.getInstance().getDefaultFeeInfo();
        if (defaultFeeInfo != null && defaultFeeInfo.getPayState() > 1) {
            result = true;
        }
        return result;
    }

    public boolean isSameAdParam(AdInfo adInfo) {
        if (natMap != null && !natMap.isEmpty()) {
            for (Iterator iterator = natMap.values().iterator(); iterator.hasNext();) {
                AdResponse adResponse = (AdResponse) iterator.next();
                if (adResponse != null && adInfo.getAdId() == adResponse.getAdInfo().getAdId()) {
                    return true;
                }
            }
        }
        return false;
    }

}
