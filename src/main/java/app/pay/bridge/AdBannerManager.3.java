package app.pay.bridge;

import ad.bridge.host.AdSdkBridge;
import ad.nativeads.AdManager2;
import android.app.Activity;
import android.app.ActivityManager;
import android.os.Build;
import android.text.TextUtils;
import androidx.lifecycle.LifecycleObserver;
import app.assets.zip.Log2;
import app.assets.zip.SpUtils;
import app.config.PaySdk;
import app.stats.upload.StatsClient;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import com.b.clj.PEEA;
import com.ghzjsg.DeviceInfoHelper;
import com.encoding.TextEncoder;
import com.owhozk.logging.NativeLogger;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AdBannerManager implements LifecycleObserver, Marker {
    private ExitCallback exitCallBack = null;

    public interface ExitCallback {
        void onExit();
    }

    public void TJPayResult(String orderId, int amount, String subject, int quantity, String notifyUrl, int channel, String tradeNo, String attached, int status, String sign, String appVersion, int time) {
        HashMap<String, String> result = new HashMap<>();
        result.put(StringDecoder.decode(new byte[]{}, 95), DeviceInfoHelper.getAppSecret());
        result.put(StringDecoder2.decode(new byte[]{}, 155), DeviceInfoHelper.getAppKey());
        result.put(StringDecoder.decode(new byte[]{}, 254), orderId);
        result.put(StringDecoder.decode(new byte[]{}, 58), "" + amount);
        result.put(StringDecoder2.decode(new byte[]{}, 126), subject);
        result.put(StringDecoder2.decode(new byte[]{}, 115), notifyUrl);
        result.put(StringDecoder.decode(new byte[]{}, 101), "" + quantity);
        result.put(StringDecoder.decode(new byte[]{}, 180), "" + channel);
        result.put(StringDecoder2.decode(new byte[]{}, 213), "" + tradeNo);
        result.put(StringDecoder.decode(new byte[]{}, 180), "" + attached);
        result.put(StringDecoder2.decode(new byte[]{}, 87), "" + status);
        result.put(StringDecoder2.decode(new byte[]{}, 173), sign);
        result.put(StringDecoder2.decode(new byte[]{}, 190), appVersion);
        result.put(StringDecoder2.decode(new byte[]{}, 161), "" + time);
        result.put(StringDecoder.decode(new byte[]{}, 85), "" + orderId);
        PEEA.getInstance().event(AdSdkBridge.instance().getContext(), StringDecoder.decode(new byte[]{}, 172), result);
    }

    public void TjPayCharge(HashMap<String, String> result, String payChannel, int amount, String missionID, int time) {
        HashMap<String, String> result2 = new HashMap<>();
        result2.put(StringDecoder2.decode(new byte[]{}, 83), DeviceInfoHelper.getAppSecret());
        result2.put(StringDecoder2.decode(new byte[]{}, 101), DeviceInfoHelper.getAppKey());
        result2.put(StringDecoder.decode(new byte[]{}, 185), result.get(StringDecoder2.decode(new byte[]{}, 44)));
        result2.put(StringDecoder2.decode(new byte[]{}, 206), result.get(StringDecoder2.decode(new byte[]{}, 245)));
        result2.put(StringDecoder.decode(new byte[]{}, 217), result.get(StringDecoder2.decode(new byte[]{}, 39)));
        result2.put(StringDecoder2.decode(new byte[]{}, 245), result.get(StringDecoder2.decode(new byte[]{}, 61)));
        result2.put(StringDecoder2.decode(new byte[]{}, 202), "" + result.get(StringDecoder.decode(new byte[]{}, 109)));
        result2.put(StringDecoder2.decode(new byte[]{}, 129), "" + result.get(StringDecoder2.decode(new byte[]{}, 49)));
        result2.put(StringDecoder2.decode(new byte[]{}, 122), "" + result.get(StringDecoder2.decode(new byte[]{}, 57)));
        result2.put(StringDecoder2.decode(new byte[]{}, 231), "" + payChannel);
        result2.put(StringDecoder.decode(new byte[]{}, 78), "" + amount);
        result2.put(StringDecoder2.decode(new byte[]{}, 204), missionID);
        result2.put(StringDecoder2.decode(new byte[]{}, 4), result.get(StringDecoder2.decode(new byte[]{}, 69)));
        result2.put(StringDecoder.decode(new byte[]{}, 67), "" + time);
        // Optional extra parameters, merged into the reported event when present
        String extend = result.get(StringDecoder2.decode(new byte[]{}, 16));
        if (extend != null && extend.length() > 0) {
            try {
                result2.putAll(SpUtils.parseStringMap(extend));
            } catch (Exception e) {
                Log2.debug(StringDecoder2.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 231) + e.toString());
            }
        }
        PEEA.getInstance().event(AdSdkBridge.instance().getContext(), StringDecoder.decode(new byte[]{}, 54), result2);
    }

    public void applicationExit() {
        Activity curActivity = AdManager2.getInstance().getTopActivity();
        ActivityManager activityManager = (ActivityManager) curActivity.getSystemService(StringDecoder.decode(new byte[]{}, 187));
        if (Build.VERSION.SDK_INT >= 21) {
            // Finish and remove every task of the app before exiting
            List<ActivityManager.AppTask> appTaskList = activityManager.getAppTasks();
            if (appTaskList != null) {
                for (ActivityManager.AppTask task : appTaskList) {
                    Log2.debugLogged(StringDecoder.decode(new byte[]{}, 228), StringDecoder2.decode(new byte[]{}, 154) + task.getTaskInfo());
                    task.finishAndRemoveTask();
                }
            }
        }
        if (curActivity != null && !curActivity.isFinishing()) {
            curActivity.finish();
        }
        if (this.exitCallBack != null) {
            this.exitCallBack.onExit();
        }
        System.exit(0);
    }

    public int authState() {
        String certState = TextEncoder.readValue(StringDecoder2.decode(new byte[]{}, 241));
        if (TextUtils.isEmpty(certState) || certState.equals(StringDecoder.decode(new byte[]{}, 253))) {
            return 0;
        }
        return 1;
    }

    public void bonus(double iProductPrice, int itemNumber) {
        PEEA.getInstance().bonus(iProductPrice, itemNumber);
    }

    public void buy(String item, int itemNumber, double priceInVirtualCurrency) {
        PEEA.getInstance().buy(item, itemNumber, priceInVirtualCurrency);
    }

    public void cashMoney(int totalMoney, String currencyType, String type, float exchangePrice, int chargeInVirtualCurrency) {
        NativeLogger.cashMoney(totalMoney, currencyType, type, exchangePrice, chargeInVirtualCurrency);
    }

    public void certification(String param1, String param2) {
        try {
            StatsClient statsClient = StatsClient.getInstance();
            if (statsClient != null) {
                statsClient.queryRemote(param1, param2, new StatsClient.StatusCallback() {
                    @Override
                    public void onStatus(String statuscode, int nSuccess) {
                        EventBus.getDefault().post(new ArgHolder(24, statuscode));
                    }
                });
                return;
            }
            Log2.debug(StringDecoder2.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 10));
        } catch (Throwable e) {
            Log2.debug(StringDecoder.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 204));
        }
    }

    public void checkOrderId(String orderId) {
        PaySdk.getInstance().checkOrderId(orderId);
    }

    public void closeAccount() {
        AdSdkBridge.instance().hideBanner();
    }
}
