/*
 * Offers a buyer two payment channels, ids 11 and 10, in one modal dialog and hands the order to
 * whichever one is picked. pay first builds the dialog with createOrderDialog. It then asks
 * showPaymentOption11 and showPaymentOption10 to wire one dialog button each; either returns false
 * when its channel plugin is not registered or not initialized. With both wired the dialog is
 * shown, with one the order is reported straight to that channel, and with none the order fails
 * with status -2. Button clicks and the close control send analytics events built from
 * ConfigFetcher's order temp info plus device info, and closing reports status 2 through
 * notifyResult.
 */
package com.payment.chooser;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.b.clj.PEEA;
import com.ghzjsg.DeviceInfoHelper;
import com.payment.core.Plugin;
import com.payment.EventReporter;

import ad.bridge.host.AdSdkBridge;
import app.assets.zip.SpUtils;
import app.config.ConfigFetcher;
import app.config.GameSdk;
import app.config.PopupDialog;
import sdk.core.pay.order.OrderRequest;
import sdk.core.common.tools.util.Logger;
import sdk.security.strings.codec.impl.TextDecoder;
import sdk.security.strings.codec.impl.StringDecoder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Declares no fields of its own and relies on channel plugins 10 and 11, which it finds through
 * the same GameSdk registry it joins in init.
 */
public class PaymentChooserPlugin extends Plugin {
    @Override
    public int getPluginId() {
        // Identifier of this chooser; the channel ids it hands orders to, 10 and 11, are separate
        // plugins looked up in the two show methods.
        return 13;
    }

    @Override
    public void pay(Activity activity, OrderRequest orderRequest) {
        // An uninitialized chooser rejects the order at once with status -2 and reports it through
        // notifyResult, without building any dialog.
        if (!isInitialized()) {
            orderRequest.setStatus(-2);
            notifyResult(orderRequest);
            return;
        }
        // The dialog is built before the channel checks because both show methods attach their
        // button listeners to it.
        final PopupDialog popupDialog = createOrderDialog(orderRequest);
        // Both checks run, 11 first, before any decision is made, so every available channel gets
        // its result listener and button listener even when only one turns out usable.
        boolean showPaymentOption11 = showPaymentOption11(popupDialog, orderRequest);
        boolean showPaymentOption10 = showPaymentOption10(popupDialog, orderRequest);
        // Both true shows the dialog, exactly one true skips the dialog, and both false fails the
        // order.
        if (!showPaymentOption11 || !showPaymentOption10) {
            // Only one of the two channels is available
            if (showPaymentOption11 || showPaymentOption10) {
                // The id passed is that of the single ready channel: with 11 missing and 10 ready,
                // !showPaymentOption11 is true and 10 is sent. The dialog is not shown and
                // notifyResult is not called on this path.
                EventReporter.orderPay(orderRequest.getGameId(), orderRequest.getAmount(), !showPaymentOption11 ? 10 : 11, orderRequest.getOrderNo(), orderRequest.getCallbackInfo());
                return;
            }
            // Neither channel is usable, so the order fails with the same status -2 as the
            // uninitialized case.
            orderRequest.setStatus(-2);
            notifyResult(orderRequest);
            return;
        }
        // Only with both channels wired does the user see the chooser; the event below is sent
        // right after showing it and is skipped when ConfigFetcher has no order temp info.
        popupDialog.show();
        HashMap<String, String> orderTempInfo = ConfigFetcher.getInstance().getOrderTempInfo();
        if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
            // The payload holds the two DeviceInfoHelper values, five entries copied from temp
            // info under new keys, and any extra entries parsed below; a missing temp-info entry
            // goes in as a null value, which HashMap accepts.
            HashMap eventMap = new HashMap();
            String primaryInfo = DeviceInfoHelper.getPrimaryInfo();
            eventMap.put(StringDecoder.decode(new byte[]{}, 186), primaryInfo);
            String secondaryInfo = DeviceInfoHelper.getSecondaryInfo();
            eventMap.put(StringDecoder.decode(new byte[]{}, 116), secondaryInfo);
            Object firstField = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 252));
            eventMap.put(StringDecoder.decode(new byte[]{}, 31), firstField);
            Object secondField = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 22));
            eventMap.put(StringDecoder.decode(new byte[]{}, 2), secondField);
            Object thirdField = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 189));
            eventMap.put(TextDecoder.decode(new byte[]{}, 107), thirdField);
            Object fourthField = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 253));
            eventMap.put(StringDecoder.decode(new byte[]{}, 129), fourthField);
            Object fifthField = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 237));
            eventMap.put(StringDecoder.decode(new byte[]{}, 165), fifthField);
            // One temp-info entry may hold a serialized map; putAll runs after the fixed entries,
            // so its entries replace any same-named keys put above.
            String str = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 87));
            if (str != null && str.length() > 0) {
                try {
                    eventMap.putAll(SpUtils.parseStringMap(str));
                } catch (Exception e) {
                    // A parse failure is only logged, and the event still goes out with the
                    // entries gathered so far.
                    Logger.e(TextDecoder.decode(new byte[]{}, 211), TextDecoder.decode(new byte[]{}, 29) + e.toString());
                }
            }
            // The event uses the context held by AdSdkBridge rather than the Activity passed to
            // pay.
            PEEA.getInstance().event(AdSdkBridge.instance().getContext(), StringDecoder.decode(new byte[]{}, 83), eventMap);
        }
    }

    /**
     * Wires the primary dialog button to channel 10 and returns true, or returns false without
     * touching the dialog when plugin 10 is absent or not initialized.
     */
    public final boolean showPaymentOption10(final PopupDialog popupDialog, final OrderRequest orderRequest) {
        Plugin channelPlugin = GameSdk.getInstance2().getPlugin(10);
        if (channelPlugin == null || !channelPlugin.isInitialized()) {
            return false;
        }
        // Any result that channel 10 reports, whatever its status, dismisses the chooser.
        channelPlugin.setResultListener(new Plugin.ResultListener() {
            @Override
            public void onResult(OrderRequest result) {
                if (popupDialog != null) {
                    popupDialog.dismiss();
                }
            }
        });
        // The order is rebuilt from its map form into a separate OrderRequest, so the pay mode and
        // channel id set next apply to that object and not to the caller's orderRequest.
        HashMap<String, String> requestMap = OrderRequest.toMap(orderRequest);
        final OrderRequest channelRequest = new OrderRequest(requestMap);
        channelRequest.setPayMode(2);
        channelRequest.setChannelId(10);
        // Nothing is paid until the primary button is clicked; the click fills the pay request
        // from channelRequest, except the product name, which is read from the original
        // orderRequest.
        popupDialog.setPrimaryPayListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map payMap = new HashMap();
                Object value = channelRequest.getGameId();
                payMap.put(TextDecoder.decode(new byte[]{}, 189), value);
                value = channelRequest.getAmount();
                payMap.put(TextDecoder.decode(new byte[]{}, 16), value);
                String productName = orderRequest.getProductName();
                payMap.put(TextDecoder.decode(new byte[]{}, 185), productName);
                Integer payType = channelRequest.getPayType();
                payMap.put(TextDecoder.decode(new byte[]{}, 138), payType);
                String text = channelRequest.getOrderNo();
                payMap.put(StringDecoder.decode(new byte[]{}, 190), text);
                text = channelRequest.getCallbackInfo();
                payMap.put(StringDecoder.decode(new byte[]{}, 162), text);
                HashMap extraParams = channelRequest.getExtraParams();
                // Extra params are copied after the fixed fields, so an extra param whose key
                // matches one of them overwrites it.
                if (!(extraParams == null || extraParams.isEmpty())) {
                    for (String key : (Set<String>) extraParams.keySet()) {
                        payMap.put(key, extraParams.get(key));
                    }
                }
                // The pay request goes to ConfigFetcher before the event is built, so missing temp
                // info skips only the event, not the payment.
                ConfigFetcher.getInstance().orderPay(payMap);
                HashMap<String, String> orderTempInfo = ConfigFetcher.getInstance().getOrderTempInfo();
                if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                    HashMap eventMap = new HashMap();
                    String info = DeviceInfoHelper.getPrimaryInfo();
                    eventMap.put(StringDecoder.decode(new byte[]{}, 33), info);
                    String secondaryInfo = DeviceInfoHelper.getSecondaryInfo();
                    eventMap.put(TextDecoder.decode(new byte[]{}, 73), secondaryInfo);
                    info = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 187));
                    eventMap.put(TextDecoder.decode(new byte[]{}, 201), info);
                    info = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 2));
                    eventMap.put(TextDecoder.decode(new byte[]{}, 133), info);
                    info = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 124));
                    eventMap.put(TextDecoder.decode(new byte[]{}, 25), info);
                    info = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 53));
                    eventMap.put(TextDecoder.decode(new byte[]{}, 250), info);
                    info = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 110));
                    eventMap.put(StringDecoder.decode(new byte[]{}, 103), info);
                    // Unlike the event in pay, this one also records the chosen channel, as the
                    // string "10".
                    info = String.valueOf(10);
                    eventMap.put(StringDecoder.decode(new byte[]{}, 3), info);
                    String str = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 20));
                    if (str != null && str.length() > 0) {
                        try {
                            eventMap.putAll(SpUtils.parseStringMap(str));
                        } catch (Exception e) {
                            Logger.e(StringDecoder.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 162) + e.toString());
                        }
                    }
                    PEEA.getInstance().event(AdSdkBridge.instance().getContext(), TextDecoder.decode(new byte[]{}, 229), eventMap);
                }
            }
        });
        // True means the primary button is wired; pay needs both show methods to return true
        // before it shows the dialog.
        return true;
    }

    @Override
    public boolean init(Context context) {
        // Repeated calls after a successful init return true without registering a second time.
        if (isInitialized()) {
            return true;
        }
        if (!canInit(context)) {
            return false;
        }
        // Registration comes before onInitialized; a failed canInit leaves the plugin unregistered
        // and uninitialized, so later pay calls fail with -2.
        GameSdk.getInstance2().register(this);
        onInitialized();
        return true;
    }

    /**
     * Same flow as showPaymentOption10 but for channel 11: it sets the secondary button rather
     * than the primary one, its event records "11", and it returns false without touching the
     * dialog when plugin 11 is absent or not initialized.
     */
    public final boolean showPaymentOption11(final PopupDialog popupDialog, final OrderRequest orderRequest) {
        Plugin channelPlugin = GameSdk.getInstance2().getPlugin(11);
        if (channelPlugin == null || !channelPlugin.isInitialized()) {
            return false;
        }
        channelPlugin.setResultListener(new Plugin.ResultListener() {
            @Override
            public void onResult(OrderRequest result) {
                if (popupDialog != null) {
                    popupDialog.dismiss();
                }
            }
        });
        HashMap<String, String> requestMap = OrderRequest.toMap(orderRequest);
        final OrderRequest channelRequest = new OrderRequest(requestMap);
        // Same pay mode 2 as channel 10; only the channel id differs.
        channelRequest.setPayMode(2);
        channelRequest.setChannelId(11);
        popupDialog.setSecondaryPayListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map payMap = new HashMap();
                Object value = channelRequest.getGameId();
                payMap.put(TextDecoder.decode(new byte[]{}, 119), value);
                value = channelRequest.getAmount();
                payMap.put(TextDecoder.decode(new byte[]{}, 88), value);
                String productName = orderRequest.getProductName();
                payMap.put(TextDecoder.decode(new byte[]{}, 231), productName);
                Integer payType = channelRequest.getPayType();
                payMap.put(StringDecoder.decode(new byte[]{}, 57), payType);
                String text = channelRequest.getOrderNo();
                payMap.put(StringDecoder.decode(new byte[]{}, 85), text);
                text = channelRequest.getCallbackInfo();
                payMap.put(StringDecoder.decode(new byte[]{}, 185), text);
                HashMap extraParams = channelRequest.getExtraParams();
                if (!(extraParams == null || extraParams.isEmpty())) {
                    for (String key : (Set<String>) extraParams.keySet()) {
                        payMap.put(key, extraParams.get(key));
                    }
                }
                // As with channel 10, the payment request is sent before the optional event, so
                // missing temp info does not block payment.
                ConfigFetcher.getInstance().orderPay(payMap);
                HashMap<String, String> orderTempInfo = ConfigFetcher.getInstance().getOrderTempInfo();
                if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                    HashMap eventMap = new HashMap();
                    String info = DeviceInfoHelper.getPrimaryInfo();
                    eventMap.put(TextDecoder.decode(new byte[]{}, 106), info);
                    String secondaryInfo = DeviceInfoHelper.getSecondaryInfo();
                    eventMap.put(StringDecoder.decode(new byte[]{}, 74), secondaryInfo);
                    info = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 221));
                    eventMap.put(TextDecoder.decode(new byte[]{}, 160), info);
                    info = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 135));
                    eventMap.put(TextDecoder.decode(new byte[]{}, 6), info);
                    info = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 125));
                    eventMap.put(TextDecoder.decode(new byte[]{}, 87), info);
                    info = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 75));
                    eventMap.put(TextDecoder.decode(new byte[]{}, 1), info);
                    info = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 198));
                    eventMap.put(TextDecoder.decode(new byte[]{}, 236), info);
                    info = String.valueOf(11);
                    eventMap.put(StringDecoder.decode(new byte[]{}, 254), info);
                    String str = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 219));
                    if (str != null && str.length() > 0) {
                        try {
                            eventMap.putAll(SpUtils.parseStringMap(str));
                        } catch (Exception e) {
                            Logger.e(StringDecoder.decode(new byte[]{}, 248), TextDecoder.decode(new byte[]{}, 179) + e.toString());
                        }
                    }
                    PEEA.getInstance().event(AdSdkBridge.instance().getContext(), TextDecoder.decode(new byte[]{}, 44), eventMap);
                }
            }
        });
        return true;
    }

    @Override
    public String getPluginName() {
        return StringDecoder.decode(new byte[]{}, 234);
    }

    @Override
    public int getPluginType() {
        // Type 2 is a separate value from the plugin id 13; nothing in this class reads it.
        return 2;
    }

    /**
     * Builds the chooser for the order's amount and product name and wires its close control;
     * returns null when the dialog has no window, before any listener or style is applied.
     */
    public final PopupDialog createOrderDialog(final OrderRequest orderRequest) {
        final PopupDialog popupDialog = new PopupDialog(AdSdkBridge.instance().getContext(), orderRequest.getAmount(), orderRequest.getProductName());
        // Not cancelable, so the back key does not dismiss it; in this class it closes through the
        // close control or a channel result listener.
        popupDialog.setCancelable(false);
        popupDialog.setTitle(StringDecoder.decode(new byte[]{}, 174));
        if (popupDialog.getWindow() == null) {
            return null;
        }
        Window window = popupDialog.getWindow();
        Resources resources = AdSdkBridge.instance().getContext().getResources();
        String packageNameRaw = DeviceInfoHelper.getPackageNameRaw();
        // The close control is looked up by resource name in the package given by
        // DeviceInfoHelper, so the layout can vary; getIdentifier returns 0 when the name is
        // unknown.
        ImageButton imageButton = (ImageButton) window.findViewById(resources.getIdentifier(TextDecoder.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 199), packageNameRaw));
        if (imageButton != null) {
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing counts as backing out: the event is sent if temp info exists, then
                    // the order is reported with status 2 and the dialog is dismissed.
                    HashMap<String, String> orderTempInfo = ConfigFetcher.getInstance().getOrderTempInfo();
                    if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                        HashMap eventMap = new HashMap();
                        String info = DeviceInfoHelper.getPrimaryInfo();
                        eventMap.put(StringDecoder.decode(new byte[]{}, 211), info);
                        String secondaryInfo = DeviceInfoHelper.getSecondaryInfo();
                        eventMap.put(TextDecoder.decode(new byte[]{}, 5), secondaryInfo);
                        info = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 18));
                        eventMap.put(TextDecoder.decode(new byte[]{}, 224), info);
                        info = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 171));
                        eventMap.put(TextDecoder.decode(new byte[]{}, 134), info);
                        info = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 119));
                        eventMap.put(TextDecoder.decode(new byte[]{}, 90), info);
                        info = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 122));
                        eventMap.put(TextDecoder.decode(new byte[]{}, 188), info);
                        info = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 78));
                        eventMap.put(TextDecoder.decode(new byte[]{}, 81), info);
                        info = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 107));
                        eventMap.put(TextDecoder.decode(new byte[]{}, 163), info);
                        String str = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 217));
                        if (str != null && str.length() > 0) {
                            try {
                                eventMap.putAll(SpUtils.parseStringMap(str));
                            } catch (Exception e) {
                                Logger.e(StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 151) + e.toString());
                            }
                        }
                        PEEA.getInstance().event(AdSdkBridge.instance().getContext(), TextDecoder.decode(new byte[]{}, 64), eventMap);
                    }
                    // Status 2 is set on the original orderRequest rather than a channel copy,
                    // since that is the request pay was given.
                    orderRequest.setStatus(2);
                    PaymentChooserPlugin.this.notifyResult(orderRequest);
                    popupDialog.dismiss();
                }
            });
        } else {
            // Layouts without an ImageButton use a plain ImageView for closing
            window = popupDialog.getWindow();
            resources = AdSdkBridge.instance().getContext().getResources();
            packageNameRaw = DeviceInfoHelper.getPackageNameRaw();
            // The fallback lookup uses a second resource name and type; if neither lookup finds a
            // view, no close listener is set.
            ImageView closeView = (ImageView) window.findViewById(resources.getIdentifier(TextDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 203), packageNameRaw));
            Logger.d(StringDecoder.decode(new byte[]{}, 2), TextDecoder.decode(new byte[]{}, 199));
            if (closeView != null) {
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Logger.d(StringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 232));
                        HashMap<String, String> orderTempInfo = ConfigFetcher.getInstance().getOrderTempInfo();
                        if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                            HashMap eventMap = new HashMap();
                            String info = DeviceInfoHelper.getPrimaryInfo();
                            eventMap.put(StringDecoder.decode(new byte[]{}, 222), info);
                            String secondaryInfo = DeviceInfoHelper.getSecondaryInfo();
                            eventMap.put(StringDecoder.decode(new byte[]{}, 190), secondaryInfo);
                            info = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 17));
                            eventMap.put(StringDecoder.decode(new byte[]{}, 237), info);
                            info = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 126));
                            eventMap.put(TextDecoder.decode(new byte[]{}, 214), info);
                            info = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 134));
                            eventMap.put(StringDecoder.decode(new byte[]{}, 123), info);
                            info = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 28));
                            eventMap.put(StringDecoder.decode(new byte[]{}, 218), info);
                            info = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 47));
                            eventMap.put(StringDecoder.decode(new byte[]{}, 43), info);
                            info = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 116));
                            eventMap.put(StringDecoder.decode(new byte[]{}, 170), info);
                            String str = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 77));
                            if (str != null && str.length() > 0) {
                                try {
                                    eventMap.putAll(SpUtils.parseStringMap(str));
                                } catch (Exception e) {
                                    Logger.e(StringDecoder.decode(new byte[]{}, 233), TextDecoder.decode(new byte[]{}, 39) + e.toString());
                                }
                            }
                            PEEA.getInstance().event(AdSdkBridge.instance().getContext(), TextDecoder.decode(new byte[]{}, 154), eventMap);
                        }
                        // Same outcome as the ImageButton path: status 2, then notifyResult, then
                        // dismiss, in that order.
                        orderRequest.setStatus(2);
                        PaymentChooserPlugin.this.notifyResult(orderRequest);
                        popupDialog.dismiss();
                    }
                });
            }
        }
        // The style carried by the order is applied on either close-control path, after all
        // listeners are wired.
        popupDialog.applyStyle(orderRequest.getDialogStyle());
        return popupDialog;
    }
}
