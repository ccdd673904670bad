// Stand-in for the payment SDK's plugin base (com.payment.core.Plugin; the same type the code also names
// com.ju.ajx.Plugin and com.pay.plugin.Plugin): one pay channel, with its fee list (the fee XML, given the plugin's pay
// state: ready once the plugin is initialised) and its result listener.
package com.payment.core;

import android.app.Activity;
import android.content.Context;

import app.config.ConfigXmlReader;
import sdk.core.pay.order.OrderRequest;

public abstract class Plugin {
    // the fee XML, an internal file or an asset of the app
    public static final String FEE_FILE = "fee.xml";
    // the pay state that the fee info gives once the plugin is initialised (above 1: pay ready)
    public static final int PAY_READY = 2;

    private Context context;
    private boolean initialized;
    private ResultListener resultListener;
    private ConfigXmlReader feeInfo;

    public abstract int getPluginId();

    public abstract String getPluginName();

    public abstract int getPluginType();

    public abstract void pay(Activity activity, OrderRequest orderRequest);

    public abstract boolean init(Context context);

    public boolean canInit(Context context) {
        this.context = context;
        return context != null;
    }

    public void onInitialized() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isEnabled() {
        return initialized;
    }

    public ConfigXmlReader getFeeInfo() {
        if (feeInfo == null && context != null) {
            ConfigXmlReader reader = new ConfigXmlReader();
            reader.load(context, FEE_FILE);
            feeInfo = reader;
        }
        if (feeInfo != null) {
            feeInfo.setPayState(initialized ? PAY_READY : 0);
        }
        return feeInfo;
    }

    public void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    public void notifyResult(OrderRequest orderRequest) {
        if (resultListener != null) {
            resultListener.onResult(orderRequest);
        }
    }

    public interface ResultListener {
        void onResult(OrderRequest orderRequest);
    }
}
