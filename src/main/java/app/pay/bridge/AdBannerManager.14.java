package app.pay.bridge;

import androidx.lifecycle.LifecycleObserver;

import app.config.PaySdk;
import app.assets.zip.Log2;
import app.assets.zip.SpUtils;
import app.protect.text.codec.strings.StringDecoder;
import app.protect.text.codec.strings.TextDecoder;
import java.util.HashMap;
import java.util.Objects;

public class AdBannerManager implements LifecycleObserver, Marker {

    public void orderPay(int paytype, HashMap<String,String> data){
        if(!data.containsKey(StringDecoder.decode(new byte[]{}, 127))){
            data.put(TextDecoder.decode(new byte[]{}, 177),getDefaultPayType()+"");
        }
        PaySdk.getInstance().orderPay(paytype, data);
    }


    public void orderPay(boolean isCanBeCancelAd, String data){
        try {
            byte[] logPrefix = new byte[]{-77, -46, -85, -26, -121, -23, -120, -17, -118, -8, -40, 62, -86, 5, -31, 90,
                    -62, 37, -98, 1, -23, 71, -26, -58, -91, -41, -78, -45, -89, -56, -70, -102, -16, -125, -20, -126,
                    -94, -104, -72};
            Log2.debug(TextDecoder.decode(new byte[]{}, 79), TextDecoder.decode(logPrefix, 227)+ data);
            HashMap<String,String> payData = SpUtils.parseStringMap(data);
            if(!payData.containsKey(StringDecoder.decode(new byte[]{}, 220))){
                payData.put(StringDecoder.decode(new byte[]{}, 113),getDefaultPayType()+"");
            }
            if(isCanBeCancelAd){
                PaySdk.getInstance().orderPay(1,payData);
            }else {
                PaySdk.getInstance().orderPay(0,payData);
            }
        }catch (Exception e){
            Log2.debug(TextDecoder.decode(new byte[]{}, 233),StringDecoder.decode(new byte[]{}, 31)+e.toString());
        }
    }

    public void orderPay(String data){
        try {
            Log2.debug(TextDecoder.decode(new byte[]{}, 182),TextDecoder.decode(new byte[]{}, 33)+ data);
            HashMap<String,String> payData = SpUtils.parseStringMap(data);
            if(!payData.containsKey(StringDecoder.decode(new byte[]{}, 195))){
                payData.put(TextDecoder.decode(new byte[]{}, 4),getDefaultPayType()+"");
            }
            if (Objects.equals(payData.get(TextDecoder.decode(new byte[]{}, 38)), StringDecoder.decode(new byte[]{}, 250))) {
                Log2.debug(StringDecoder.decode(new byte[]{}, 21),StringDecoder.decode(new byte[]{}, 235));
                PaySdk.getInstance().orderPay(1,payData);
            }else {
                Log2.debug(StringDecoder.decode(new byte[]{}, 217),TextDecoder.decode(new byte[]{}, 137));
                PaySdk.getInstance().orderPay(0,payData);
            }
        }catch (Exception e){
            Log2.debug(StringDecoder.decode(new byte[]{}, 199),TextDecoder.decode(new byte[]{}, 31)+e.toString());
        }
    }

    public void closeBanner() {

    }

    public int getButtonType(int i) {
        return 0;
    }

    public int getGiftCtrlFlagUse(int i) {
        return -1;
    }

    public void openMiniProgram(String s, String s1) {
    }

    public void sumbitRankData(String rankId, int balance, int giftCount, int bottom, int top) {

    }

    public void notifyNotification(int id, String type, long time, int duration, HashMap<String, String> extras) {

    }

    public interface ResultCallback {
        void onResult(boolean result, String info);
    }

    public interface ExitCallback {
        void onExit();
    }
}
