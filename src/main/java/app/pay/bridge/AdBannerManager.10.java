package app.pay.bridge;

import android.content.Context;
import android.text.TextUtils;
import androidx.lifecycle.LifecycleObserver;
import com.b.clj.PEEA;
import com.textsdk.TextEncoder;
import com.owhozk.logging.NativeLogger;
import app.crypto.strings.core.decoder.DecodeAesUtil;
import app.crypto.strings.core.decoder.DecodeStringUtil;
import app.pay.common.base.data.DataCenter;
import app.pay.common.base.data.event.AdEvent;
import app.pay.common.base.utils.PermissionHelper;
import app.pay.common.base.utils.aLogUtils;
import app.pay.common.push.manager.TjPushManager;
import app.pay.core.context.ActivityHolder;
import app.pay.sdk.manager.PayOrderManager;
import app.pay.sdk.manager.TpControlManager;
import app.pay.sdk.manager.TpUserGameInfo;
import java.util.HashMap;

public class AdBannerManager implements LifecycleObserver, Marker{


    public Context context;

    // Enabled only when an ad event is present and the configured value matches
    public boolean redeemEnable() {
        boolean isAdOpen = false;
        AdEvent event = DataCenter.adEvent;
        if (event != null){
            String isOpen = TextEncoder.getConfigValue(DecodeAesUtil.decode(new byte[]{}, 92));
            if (!TextUtils.isEmpty(isOpen)) {
                isAdOpen = isOpen.equals(DecodeAesUtil.decode(new byte[]{}, 14));
            }
        }
        aLogUtils.info(DecodeAesUtil.decode(new byte[]{}, 145), DecodeAesUtil.decode(new byte[]{}, 126) + isAdOpen);
        return isAdOpen;
    }

    public void replenishmentPayOrder() {
        aLogUtils.debug(DecodeStringUtil.decode(new byte[]{}, 183), DecodeAesUtil.decode(new byte[]{}, 19));
        PayOrderManager.getInstance().queryPayOrder();
    }

    public void reportAbTestAction(String anchor_key){
        String anchor_value = TjPushManager.getInstance().queryValeByKey(anchor_key);
        aLogUtils.debug(DecodeStringUtil.decode(new byte[]{}, 166),DecodeAesUtil.decode(new byte[]{}, 206)+anchor_value);
        if (anchor_value != null && !anchor_value.isEmpty()) {
            HashMap<String, Object> booleanHashMap = new HashMap<>();
            booleanHashMap.put(DecodeAesUtil.decode(new byte[]{}, 40), anchor_value);
            PEEA.getInstance().trackCommonParameter(booleanHashMap);
        }
    }

    public void reportBalance(int payType, int addBalanceRMB) {
        NativeLogger.reportBalance(payType, addBalanceRMB);

    }

    public void reportIntegral(String param) {
        AdEvent event = DataCenter.adEvent;
        if (event != null){
            event.reportIntegral(param);
        }
    }

    /*
        @payOrderID 订单号
        @payResultCode 支付结果
        @payMode 支付的方式
    */
    public void reportPayResult(String payOrderID, int payType, int payMode, int payResultCode) {
        aLogUtils.debug(DecodeAesUtil.decode(new byte[]{}, 25), DecodeAesUtil.decode(new byte[]{}, 62));
        if(payOrderID != null && payOrderID.length() > 0) {
            HashMap<String, String> payMap = TpControlManager.getInstance().getPayGiftParam(payOrderID, payMode == 2 || payMode == 3);
            if (payMap != null && !payMap.isEmpty() && !payMap.containsKey(DecodeStringUtil.decode(new byte[]{}, 35))){
                aLogUtils.debug(DecodeAesUtil.decode(new byte[]{}, 110), DecodeStringUtil.decode(new byte[]{}, 210));
                payMap.put(DecodeAesUtil.decode(new byte[]{}, 222), payResultCode + "");
                payMap.put(DecodeStringUtil.decode(new byte[]{}, 98), payMode + "");
                aLogUtils.debug(DecodeAesUtil.decode(new byte[]{}, 0), DecodeAesUtil.decode(new byte[]{}, 72));
                payMap.put(DecodeAesUtil.decode(new byte[]{}, 58),DecodeAesUtil.decode(new byte[]{}, 84));
                if(payMode == 1){
                    TpControlManager.getInstance().putPayMap(payOrderID, payMap);
                }
                //录入付费通道的具体相关信息
                TjPayCharge(payMap, payType+"", payMode, payOrderID, payResultCode);
                return;
            }
            else if (payMap != null && !payMap.isEmpty() && payMap.containsKey(DecodeStringUtil.decode(new byte[]{}, 78))){
                aLogUtils.debug(DecodeStringUtil.decode(new byte[]{}, 220), DecodeAesUtil.decode(new byte[]{}, 70));
            }
            aLogUtils.debug(DecodeAesUtil.decode(new byte[]{}, 9), DecodeAesUtil.decode(new byte[]{}, 142));
            return;
        }else {
            aLogUtils.debug(DecodeAesUtil.decode(new byte[]{}, 188), DecodeAesUtil.decode(new byte[]{}, 255));
            HashMap<String, String> orderTempInfo = TpControlManager.getInstance().getOrderTempInfo();
            aLogUtils.info(DecodeStringUtil.decode(new byte[]{}, 77), DecodeStringUtil.decode(new byte[]{}, 192) + orderTempInfo.get(DecodeStringUtil.decode(new byte[]{}, 93)));
            if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                aLogUtils.debug(DecodeAesUtil.decode(new byte[]{}, 217), DecodeAesUtil.decode(new byte[]{}, 14));
                orderTempInfo.put(DecodeAesUtil.decode(new byte[]{}, 197),String.valueOf(System.currentTimeMillis()));
                TjPayCharge(orderTempInfo, payType+"", payMode, "", payResultCode);
                TpControlManager.getInstance().clearOrderTempInfo();
            }
            else {
                aLogUtils.debug(DecodeAesUtil.decode(new byte[]{}, 194), DecodeAesUtil.decode(new byte[]{}, 72));
            }
        }
    }

    public void reportUserData(String tjViaData) {
        String temp = tjViaData == ""? tjViaData : tjViaData.replace(DecodeAesUtil.decode(new byte[]{}, 39), DecodeStringUtil.decode(new byte[]{}, 198));
        TjPushManager.getInstance().updateViaData(temp);
    }

    public void reportUserGameInfo(String appChannel, String accountId, int level, String roleId, String roleName, String levelId, int moneyTotal, int payTotal, String vipLevel) {
        TpUserGameInfo.getInstance().reportUserGameInfo(appChannel,accountId,level,roleId,roleName,levelId,moneyTotal,payTotal,vipLevel);
    }

    public void requestPermissions(String permissionString) {
        String[] permissions = permissionString.split(DecodeStringUtil.decode(new byte[]{}, 152));
        PermissionHelper.requestPermissions(ActivityHolder.getInstance().getActivity(), permissions);
    }

    public void requestXyxConfig(String info) {
        TpConfig.getInstance().requestXyxConfig(context, info);
    }

    public void setAccountId(String accountId) {
        PEEA.getInstance().setAccountId(accountId);
    }

}
