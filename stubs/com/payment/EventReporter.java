// Stand-in for the payment SDK's pay entry (com.payment.EventReporter): takes an order, gives it an order number
// (told as the trade id) and answers its result. No payment is made here: every order is answered unpaid (status 1)
// unless a test's own call to answerNext sets the status of the next answer. At the pay start (when GameSdk sets its
// result callback) it announces one plain plugin for its default pay type, whose pay hands an order back to
// orderPay(OrderRequest) to be answered. An order goes to the plugin kept for its pay type, with the activity in front;
// with no plugin for the type it is answered here.
package com.payment;

import android.app.Activity;
import android.content.Context;

import com.payment.core.Plugin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import app.ads.core.ActivityTracker;
import app.config.ConfigSettings;
import app.config.GameSdk;
import sdk.core.pay.order.OrderRequest;

public class EventReporter {
    private static GameSdk.PluginListener payResultCallback;
    private static GameSdk.PayResultListener tradeIdListener;
    private static int nextStatus = 1;
    private static int defaultPayType;
    private static final Plugin PLUGIN = new Plugin() {
        @Override
        public int getPluginId() {
            return defaultPayType;
        }

        @Override
        public String getPluginName() {
            return "";
        }

        @Override
        public int getPluginType() {
            return 0;
        }

        @Override
        public void pay(Activity activity, OrderRequest orderRequest) {
            orderPay(orderRequest);
        }

        @Override
        public boolean init(Context context) {
            if (canInit(context)) {
                onInitialized();
            }
            return isInitialized();
        }
    };

    public static void setPayResultCallback(GameSdk.PluginListener callback) {
        payResultCallback = callback;
        if (callback != null && PLUGIN.init(GameSdk.getInstance2().getApplication())) {
            callback.onPluginLoaded(PLUGIN);
        }
    }

    public static void setTradeIdListener(GameSdk.PayResultListener listener) {
        tradeIdListener = listener;
    }

    public static void answerNext(int status) {
        nextStatus = status;
    }

    public static int getDefaultPayType() {
        return defaultPayType;
    }

    public static int getMarketType() {
        return 0;
    }

    public static int getPayOperator() {
        return 0;
    }

    public static void orderPay(int productId, int price, int payType, String description, String detail) {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("gameId", String.valueOf(productId));
        fields.put("amount", String.valueOf(price));
        fields.put("payType", String.valueOf(payType));
        fields.put("orderNo", description);
        fields.put("callbackInfo", detail);
        OrderRequest request = new OrderRequest(fields);
        Plugin plugin = GameSdk.getInstance2().getPlugin(payType);
        if (plugin != null) {
            plugin.pay(ActivityTracker.getInstance().getTopActivity(), request);
        } else {
            orderPay(request);
        }
    }

    public static void orderPay(OrderRequest request) {
        ConfigSettings order = new ConfigSettings();
        order.setLimit(request.getGameId());
        order.setFlags(request.getAmount());
        order.setPriority(request.getPayType());
        order.setDescription(request.getOrderNo());
        order.setDetail(request.getCallbackInfo());
        answer(order);
    }

    public static void orderPayWithJson(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            if (tradeIdListener != null) {
                tradeIdListener.onError();
            }
            return;
        }
        answer(new ConfigSettings(map));
    }

    private static void answer(ConfigSettings order) {
        String orderNo = UUID.randomUUID().toString();
        order.setTitle(orderNo);
        order.setOrderNo(orderNo);
        order.setTradeId(orderNo);
        order.setStatus(nextStatus);
        nextStatus = 1;
        if (tradeIdListener != null) {
            tradeIdListener.onTradeId(order);
        }
        if (payResultCallback != null) {
            payResultCallback.onPayResult(order);
        }
    }
}
