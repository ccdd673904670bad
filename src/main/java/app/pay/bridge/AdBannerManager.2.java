package app.pay.bridge;

import android.content.Context;
import androidx.lifecycle.LifecycleObserver;
import app.assets.zip.Log2;
import app.assets.zip.SpUtils;
import app.core.record.callback.RecordCallback;
import app.config.PaySdk;
import app.config.RequestManager;
import app.core.record.model.RecordDetail;
import app.core.record.model.RecordInfo;
import app.strings.codec.StringDecoder;
import app.strings.codec.StringDecoder2;
import ad.bridge.host.AdSdkBridge;
import com.b.clj.PEEA;
import com.ghzjsg.DeviceInfoHelper;

import java.util.HashMap;

// Reports charge results, custom and valued events, and payments through the event bridge.
public class AdBannerManager implements LifecycleObserver, IActivityHandler {
    public Context context;

    public void TJChargeResult(String decryptPlatform) {

        if (RequestManager.getInstance().isVersionSupported()) {
            RequestManager.getInstance().requestAsync(decryptPlatform, new RecordCallback() {
                @Override
                public void onRecord(RecordInfo recordInfo, RecordDetail recordDetail) {
                    Log2.debug(StringDecoder2.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 143) + recordInfo.toString());
                    Log2.debug(StringDecoder2.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 59) + recordDetail.toString());
                }
            });


        }
        Log2.debug(StringDecoder.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 95) + decryptPlatform);
        String platformMappings = SpUtils.getString(StringDecoder2.decode(new byte[]{}, 135), StringDecoder2.decode(new byte[]{}, 125), "");

        if (platformMappings.contains(decryptPlatform)){
            Log2.debug(StringDecoder.decode(new byte[]{}, 62), StringDecoder2.decode(new byte[]{}, 223) + decryptPlatform);
            return;
        }
        String newMappings = platformMappings + decryptPlatform;

        SpUtils.putString2(StringDecoder.decode(new byte[]{}, 192), StringDecoder2.decode(new byte[]{}, 6), newMappings);

        Log2.debug(StringDecoder.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 209) + newMappings);

        HashMap data = PaySdk.getInstance().getPayGiftParam(decryptPlatform, true);
        if(null != data && !data.isEmpty()) {
            HashMap params = new HashMap();
            params.put(StringDecoder.decode(new byte[]{}, 123), DeviceInfoHelper.getAppSecret());
            params.put(StringDecoder2.decode(new byte[]{}, 64), DeviceInfoHelper.getAppKey());
            params.put(StringDecoder.decode(new byte[]{}, 236), data.get(StringDecoder.decode(new byte[]{}, 215)));
            params.put(StringDecoder.decode(new byte[]{}, 181), data.get(StringDecoder.decode(new byte[]{}, 124)));
            params.put(StringDecoder2.decode(new byte[]{}, 210), "" + (String) data.get(StringDecoder.decode(new byte[]{}, 201)));
            params.put(StringDecoder.decode(new byte[]{}, 215), "" + (String) data.get(StringDecoder.decode(new byte[]{}, 94)));
            params.put(StringDecoder.decode(new byte[]{}, 191), data.get(StringDecoder2.decode(new byte[]{}, 5)));
            params.put(StringDecoder2.decode(new byte[]{}, 74), data.get(StringDecoder.decode(new byte[]{}, 170)));
            params.put(StringDecoder.decode(new byte[]{}, 74), data.get(StringDecoder2.decode(new byte[]{}, 38)));
            params.put(StringDecoder2.decode(new byte[]{}, 181), "" + (String) data.get(StringDecoder2.decode(new byte[]{}, 5)));
            params.put(StringDecoder2.decode(new byte[]{}, 22), "" + (String) data.get(StringDecoder2.decode(new byte[]{}, 88)));
            String jsonMap = (String) data.get(StringDecoder.decode(new byte[]{}, 151));
            if (jsonMap != null && jsonMap.length() > 0) {
                try {
                    params.putAll(SpUtils.parseStringMap(jsonMap));
                } catch (Exception e) {
                    Log2.debug(StringDecoder2.decode(new byte[]{}, 17), StringDecoder2.decode(new byte[]{}, 179) + e.toString());
                }
            }
            PEEA.getInstance().event(AdSdkBridge.instance().getContext(), StringDecoder.decode(new byte[]{}, 18), params);
        } else {
            Log2.debug(StringDecoder2.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 111) + decryptPlatform);
            HashMap<String,String> customdata = new HashMap<>();
            customdata.put(StringDecoder2.decode(new byte[]{}, 159), decryptPlatform);
            PEEA.getInstance().event(AdSdkBridge.instance().getContext(), StringDecoder.decode(new byte[]{}, 11), customdata);
        }

    }

    public void TJCustomEvent(String s) {
        PEEA.getInstance().event(this.context, s);
    }

    public void TJEventValue(String s, HashMap<String, String> hashMap, int i) {
        PEEA.getInstance().eventValue(this.context, s, hashMap, i);
    }

    public void TJPay(double d, double d2, int i) {
        PEEA.getInstance().pay(d, d2, i);
    }

    public void TJPayAndBuy(double d, String str, int i, double d2, int i2) {
        PEEA.getInstance().pay(d, str, i, d2, i2);
    }
}
