// Stand-in for the payment SDK's pay entry (com.payment.EventReporter): takes an order, gives it an order number
// (told as the trade id) and answers its result. No payment is made here: every order is answered unpaid (status 1)
// unless a test's own call to answerNext sets the status of the next answer.
package com.payment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import app.config.ConfigSettings;
import app.config.GameSdk;

public class EventReporter {
    private static GameSdk.PluginListener payResultCallback;
    private static GameSdk.PayResultListener tradeIdListener;
    private static int nextStatus = 1;
    private static int defaultPayType;

    public static void setPayResultCallback(GameSdk.PluginListener callback) {
        payResultCallback = callback;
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
        ConfigSettings order = new ConfigSettings();
        order.setLimit(productId);
        order.setFlags(price);
        order.setPriority(payType);
        order.setDescription(description == null ? "" : description);
        order.setDetail(detail == null ? "" : detail);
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
