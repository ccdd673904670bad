/*
 * Wraps a game SDK's payment and lifecycle calls in one shared object: lifecycle and feature calls
 * pass straight to GameSdk.getInstance2(), and every orderPay overload ends in EventReporter. The
 * detailed orderPay overloads first build an order map into orderTemp, report an event through
 * PEEA with the app key and secret, and register a trade-id listener that copies orderTemp into
 * payMaps under the trade id. payMaps is written through SpUtils as a JSON map and read back
 * lazily whenever it is null or empty. Two blocking queries run RequestManager work on a worker
 * thread and wait on a CountDownLatch, while getUnshippedOrderListInThread reports through
 * UnshippedCallback instead. showPayFailDialog offers a retry through plugins 10 and 11 or cancels
 * the order.
 */
package app.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.b.clj.PEEA;
import com.ghzjsg.DeviceInfoHelper;
import com.payment.core.Plugin;
import com.payment.EventReporter;

import ad.bridge.host.AdSdkBridge;
import app.sdk.core.util.base.Singleton;
import app.request.RequestClient;
import app.pay.sdk.core.messaging.DataCenter;
import app.assets.ui.dialog.CommonDialog;
import app.assets.zip.Log2;
import app.assets.zip.MainThreadRunner;
import app.assets.zip.SpUtils;
import app.assets.zip.StringCodec;
import app.core.record.model.RecordDetail;
import app.core.record.model.RecordInfo;
import app.strings.StringDecoder;
import app.strings.StringTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared through the Singleton base, so every caller of getInstance works on the same payMaps,
 * orderTemp and callback.
 */
public class ConfigFetcher extends Singleton {
    /**
     * Maps a trade id to the order map stored for it; it mirrors the map that SpUtils persists and
     * is reloaded from there when it is null or empty.
     */
    private HashMap<String, HashMap<String, String>> payMaps = new HashMap<>();
    /**
     * Holds the order being paid. Each detailed orderPay replaces it, clearOrderTempInfo and
     * getPayGiftParam empty it, and the trade-id listeners stamp the trade id into it before
     * putPayMap stores a copy.
     */
    private HashMap<String, String> orderTemp = new HashMap<>();

    /**
     * Used only by getUnshippedOrderListInThread; while it is null, that method only logs its
     * result.
     */
    private ConfigFetcher.UnshippedCallback unshippedCallback = null;

    /**
     * Turns order fields into a map of strings under keys from the string tables. Ints become
     * decimal text, and total is stored as given. A per-unit value goes under one of two keys:
     * amount / count (integer division) when count is non-zero, else the whole amount. Example:
     * amount 1000 and count 3 store "333"; count 0 stores "1000" under the other key.
     */
    private HashMap<String, String> buildOrderParams(int priority, int amount, int payType, String name, String desc, int count, String total, String currency) {
        String _tag = StringTable.decode(new byte[]{}, 185);
        Log2.debug(_tag, StringTable.decode(new byte[]{}, 127));
        HashMap<String, String> result = new HashMap<>();
        String priorityStr = priority + "";
        result.put(StringTable.decode(new byte[]{}, 247), priorityStr);
        String orderStr = amount + "";
        result.put(StringDecoder.decode(new byte[]{}, 93), orderStr);
        result.put(StringDecoder.decode(new byte[]{}, 10), total);
        String flagStr = payType + "";
        result.put(StringTable.decode(new byte[]{}, 50), flagStr);
        result.put(StringDecoder.decode(new byte[]{}, 50), name);
        result.put(StringDecoder.decode(new byte[]{}, 86), desc);
        String valueStr;
        String key;
        // Testing count first keeps the division from throwing ArithmeticException when the count
        // is zero.
        if (count != 0) {
            valueStr = "" + amount / count;
            key = StringDecoder.decode(new byte[]{}, 254);
        } else {
            valueStr = "" + amount;
            key = StringDecoder.decode(new byte[]{}, 13);
        }

        result.put(key, valueStr);
        String countStr = "" + count;
        result.put(StringDecoder.decode(new byte[]{}, 98), countStr);
        // Concatenating with "" turns a null currency into the text "null" instead of storing a
        // null value.
        String currencyStr = "" + currency;
        result.put(StringTable.decode(new byte[]{}, 171), currencyStr);
        Log2.debug(StringTable.decode(new byte[]{}, 172), StringTable.decode(new byte[]{}, 230));
        return result;
    }

    /**
     * Looks up or creates the shared instance through the Singleton registry, keyed by this class.
     */
    public static ConfigFetcher getInstance() {
        return (ConfigFetcher) Singleton.getInstance(ConfigFetcher.class);
    }

    /**
     * Any status other than 0 is stored as 1, so 5 behaves like 1. An order that RequestManager
     * already knows is updated in place and saved through GameSdk, and the method returns without
     * logging. An unknown bill number gets a new ConfigSettings whose title is the bill number and
     * which carries a branch-specific tag; it is saved and then logged.
     */
    public void updateOrderStatus(String billno, int status) {
        String _tag;
        String _msg;
        if (status == 0) {
            ConfigSettings cached = RequestManager.getInstance().findOrder(billno);
            int newStatus = 0;
            if (cached != null) {
                cached.setStatus(newStatus);
                GameSdk.getInstance2().saveOrder(cached);
                // Returning here skips the log line at the end, so only newly created records are
                // logged.
                return;
            }

            // No stored order matched, so a fresh record is built; the bill number is kept in the
            // title field.
            ConfigSettings orderInfo = new ConfigSettings();
            orderInfo.setTag(StringTable.decode(new byte[]{}, 149));
            orderInfo.setTitle(billno);
            orderInfo.setStatus(0);
            GameSdk.getInstance2().saveOrder(orderInfo);
            _tag = StringTable.decode(new byte[]{}, 56);
            _msg = StringTable.decode(new byte[]{}, 113);
        } else {
            // The same lookup as above, but every non-zero status lands here and is written as 1.
            ConfigSettings cached1 = RequestManager.getInstance().findOrder(billno);
            int newStatus = 1;
            if (cached1 != null) {
                cached1.setStatus(newStatus);
                GameSdk.getInstance2().saveOrder(cached1);
                return;
            }

            ConfigSettings orderInfo1 = new ConfigSettings();
            orderInfo1.setTag(StringTable.decode(new byte[]{}, 220));
            orderInfo1.setTitle(billno);
            orderInfo1.setStatus(1);
            GameSdk.getInstance2().saveOrder(orderInfo1);
            _tag = StringTable.decode(new byte[]{}, 86);
            _msg = StringDecoder.decode(new byte[]{}, 118);
        }
        // Both new-record branches set _tag and _msg, and the cached-record paths return early, so
        // these values are always assigned here.
        Log2.info(_tag, _msg);
    }

    /**
     * Forwards unchanged to GameSdk, as every lifecycle method below does; none of them adds logic
     * of its own.
     */
    public void activityOnActivityResult(Activity params0, int params1, int params2, Intent params3) {
        GameSdk.getInstance2().activityOnActivityResult(params0, params1, params2, params3);
    }

    public void activityOnCreate(Activity params) {
        GameSdk.getInstance2().activityOnCreate(params);
    }

    public void activityOnDestroy(Activity params) {
        GameSdk.getInstance2().activityOnDestroy(params);
    }

    public void activityOnNewIntent(Intent params) {
        GameSdk.getInstance2().activityOnNewIntent(params);
    }

    public void activityOnPause(Activity params) {
        GameSdk.getInstance2().activityOnPause(params);
    }

    public void activityOnResume(Activity params) {
        GameSdk.getInstance2().activityOnResume(params);
    }

    public void activityOnStart(Activity params) {
        GameSdk.getInstance2().activityOnStart(params);
    }

    /**
     * Forwards the application's attachBaseContext call unchanged to GameSdk.
     */
    public void applicationAttachBaseContext(Application params0, Context params1) {
        GameSdk.getInstance2().applicationAttachBaseContext(params0, params1);
    }

    public void applicationOnCreate(Application params) {
        GameSdk.getInstance2().applicationOnCreate(params);
    }

    /**
     * An empty id does nothing, and a null id throws NullPointerException from length(). The check
     * runs on a new thread, so the caller returns at once and updateOrderStatus later runs on that
     * worker thread.
     */
    public void checkOrderId(String id) {
        if (id.length() > 0) {
            (new Thread() {
                @Override
                public void run() {
                    // The request target is this config string with the encoded JSON body
                    // appended.
                    String str = DeviceInfoHelper.getConfigString(StringTable.decode(new byte[]{}, 108),
                            StringDecoder.decode(new byte[]{}, 112));
                    JSONObject jo = new JSONObject();
                    String tmp = StringDecoder.decode(new byte[]{}, 7);
                    try {
                        jo.put(tmp, id);
                        str += StringCodec.encode(jo.toString());
                        // The call blocks on the worker thread; an empty or null body skips every
                        // branch below, so the order's status is left unchanged.
                        String result = new RequestClient().get(str).getBody();
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject jResult = new JSONObject(result);
                            // All three checks must pass before the nested data is read; otherwise
                            // the whole body is logged and the order is marked status 1.
                            if (jResult.has(StringTable.decode(new byte[]{}, 51)) && (jResult.getString(StringTable.decode(new byte[]{}, 100)).equalsIgnoreCase(StringTable.decode(new byte[]{}, 10))) && jResult.has(StringDecoder.decode(new byte[]{}, 180))) {
                                JSONObject jData = new JSONObject(jResult.getString(StringTable.decode(new byte[]{}, 128)));
                                // Only a matching value inside the data object marks the order 0;
                                // any other data marks it 1.
                                if (jData.has(StringTable.decode(new byte[]{}, 34)) && (jData.getString(StringTable.decode(new byte[]{}, 183)).equalsIgnoreCase(StringTable.decode(new byte[]{}, 29)))) {
                                    ConfigFetcher.this.updateOrderStatus(id, 0);
                                    return;
                                }

                                ConfigFetcher.this.updateOrderStatus(id, 1);
                                return;
                            }

                            String _tag = StringTable.decode(new byte[]{}, 82);
                            Log2.info(_tag, result);
                            ConfigFetcher.this.updateOrderStatus(id, 1);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

    }

    /**
     * Empties the same map object that getOrderTempInfo hands out, so anyone holding it sees it
     * empty too.
     */
    public void clearOrderTempInfo() {
        String _tag = StringTable.decode(new byte[]{}, 251);
        String _msg = StringDecoder.decode(new byte[]{}, 145);
        Log2.debug(_tag, _msg);
        this.orderTemp.clear();
    }

    /**
     * Blocks the caller until the worker thread finishes. A null RecordInfo from fetchData gives
     * "". A record gives a JSON string with five fields. A JSONException leaves the slot unset, so
     * the method returns null.
     */
    public String consumeOrderLocked(String params) {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // The one-element array lets the anonymous Runnable hand back a value; countDown followed
        // by await makes that write visible to this thread.
        final String[] result = new String[1];
        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RecordInfo recordInfo = RequestManager.getInstance().fetchData(params);
                    if (recordInfo == null) {
                        result[0] = "";
                        return;
                    }

                    JSONObject object = new JSONObject();
                    try {
                        String tmp = StringTable.decode(new byte[]{}, 223);
                        object.put(tmp, recordInfo.getOrderId());
                        tmp = StringDecoder.decode(new byte[]{}, 204);
                        object.put(tmp, recordInfo.getProductId());
                        tmp = StringTable.decode(new byte[]{}, 28);
                        object.put(tmp, recordInfo.getPrice());
                        tmp = StringDecoder.decode(new byte[]{}, 65);
                        object.put(tmp, recordInfo.getPayType());
                        tmp = StringTable.decode(new byte[]{}, 1);
                        object.put(tmp, recordInfo.getExtra());
                        result[0] = object.toString();
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                } finally {
                    countDownLatch.countDown();
                }
            }
        })).start();

        try {
            // If this thread is interrupted, the method goes on at once and returns whatever the
            // slot holds, possibly null, while the worker may still be running.
            countDownLatch.await();
        } catch (InterruptedException params0) {
            params0.printStackTrace();
        }

        String _msg = StringDecoder.decode(new byte[]{}, 141) + result[0];
        Log2.debug(StringDecoder.decode(new byte[]{}, 23), _msg);
        return result[0];
    }

    /**
     * Returns null when no plugin is registered for the default pay type.
     */
    public ConfigXmlReader getDefaultFeeInfo() {
        return this.getFeeInfo(this.getDefaultPayType());
    }

    public int getDefaultPayType() {
        return EventReporter.getDefaultPayType();
    }

    /**
     * Asks the plugin registered for this pay type for its fee table, or returns null if there is
     * no such plugin.
     */
    public ConfigXmlReader getFeeInfo(int params) {
        Plugin plugin = GameSdk.getInstance2().getPlugin(params);
        return plugin != null ? plugin.getFeeInfo() : null;
    }

    public int getMarketType() {
        return EventReporter.getMarketType();
    }

    /**
     * Returns the field itself, not a copy, so changes made by callers affect the pending order.
     */
    public HashMap<String, String> getOrderTempInfo() {
        String _tag = StringDecoder.decode(new byte[]{}, 50);
        String _msg = StringDecoder.decode(new byte[]{}, 176);
        Log2.debug(_tag, _msg);
        return this.orderTemp;
    }

    /**
     * Returns the stored order map for a trade id, or null when there is none. With delete set, it
     * also drops the entry and rewrites the persisted map. Example: stored {A, B}, key A and
     * delete true returns A's map and persists {B}; removing the last entry persists an empty map.
     */
    public HashMap<String, String> getPayGiftParam(String key, boolean delete) {
        String agent = StringDecoder.decode(new byte[]{}, 226) + key;
        Log2.debug(StringDecoder.decode(new byte[]{}, 142), agent);
        // Clearing the pending order here means a trade-id listener that fires afterwards finds
        // orderTemp empty and stores nothing.
        orderTemp.clear();
        String _tag;
        String _msg;
        // True when the map is null or empty; only then is it reloaded from SpUtils.
        if (payMaps == null || payMaps != null && payMaps.isEmpty()) {
            payMaps = SpUtils.getJsonMap(StringTable.decode(new byte[]{}, 2));
            _tag = StringDecoder.decode(new byte[]{}, 244);
            _msg = StringTable.decode(new byte[]{}, 87);
            Log2.debug(_tag, _msg);
            // If there is nothing persisted either, there is nothing to look up, so the method
            // returns null.
            if (payMaps == null) {
                return null;
            }

        }

        // The lookup happens before any removal, so the returned map is the entry being deleted.
        HashMap<String, String> result = payMaps.get(key);

        if (delete) {
            agent = StringTable.decode(new byte[]{}, 6) + key;
            _tag = StringTable.decode(new byte[]{}, 66);
            Log2.debug(_tag, agent);
            // The entry is removed from memory first, and the loop below then serializes only the
            // remaining entries.
            payMaps.remove(key);
            HashMap<String, JSONObject> mapJson = new HashMap<>();
            Set<String> keySet = payMaps.keySet();
            Iterator ite = keySet.iterator();

            while (ite.hasNext()) {
                String mapKey = (String) ite.next();
                HashMap<String, String> value = payMaps.get(mapKey);
                JSONObject jo = new JSONObject(value);
                mapJson.put(mapKey, jo);
            }

            // Overwrites the whole persisted map with the remaining entries.
            SpUtils.putJsonMap(StringDecoder.decode(new byte[]{}, 10), mapJson);

        }

        agent = StringDecoder.decode(new byte[]{}, 142) + payMaps.size();
        _tag = StringTable.decode(new byte[]{}, 251);
        Log2.debug(_tag, agent);
        return result;
    }

    public int getPayOperator() {
        return EventReporter.getPayOperator();
    }

    /**
     * Blocks the caller like consumeOrderLocked. A non-empty list becomes code 200 with an array
     * of seven-field objects. A null or empty list becomes code -1 with an empty array. A
     * JSONException is only logged and the method returns null.
     */
    public String getUnshippedOrderList() {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final String[] result = new String[1];
        (new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result1 = new JSONObject();
                List<RecordDetail> res = RequestManager.getInstance().loadResults();

                try {
                    if (res != null && res.size() != 0) {
                        JSONArray data = new JSONArray();

                        // Entries keep the order loadResults returned them in.
                        for (int i = 0; i < res.size(); ++i) {
                            JSONObject tmp = new JSONObject();
                            tmp.put(StringDecoder.decode(new byte[]{}, 225), res.get(i).getProductId());
                            tmp.put(StringTable.decode(new byte[]{}, 60), res.get(i).getOrderId());
                            tmp.put(StringDecoder.decode(new byte[]{}, 168), res.get(i).getCreateTime());
                            tmp.put(StringTable.decode(new byte[]{}, 146), res.get(i).getPayType());
                            tmp.put(StringDecoder.decode(new byte[]{}, 19), res.get(i).getExtra());
                            tmp.put(StringDecoder.decode(new byte[]{}, 60), res.get(i).getPrice());
                            tmp.put(StringDecoder.decode(new byte[]{}, 31), res.get(i).getStatus());
                            // Index i runs from 0 upward, so put(i, …) has the same effect as
                            // appending.
                            data.put(i, tmp);
                        }

                        result1.put(StringDecoder.decode(new byte[]{}, 63), 200);
                        result1.put(StringDecoder.decode(new byte[]{}, 219), data);
                    } else {
                        result1.put(StringTable.decode(new byte[]{}, 101), -1);
                        result1.put(StringTable.decode(new byte[]{}, 182), new JSONArray());
                    }

                    result[0] = result1.toString();
                } catch (JSONException e) {
                    String _tag = StringDecoder.decode(new byte[]{}, 105);
                    String _msg = StringDecoder.decode(new byte[]{}, 167) + e.toString();
                    Log2.debug(_tag, _msg);
                } finally {
                    // Counting down in finally lets await return even after a JSONException.
                    countDownLatch.countDown();
                }
            }
        })).start();

        try {
            countDownLatch.await();
        } catch (InterruptedException params0) {
            params0.printStackTrace();
        }

        String _msg = StringDecoder.decode(new byte[]{}, 168) + result[0];
        Log2.debug(StringTable.decode(new byte[]{}, 249), _msg);
        return result[0];
    }


    /**
     * The asynchronous form of getUnshippedOrderList. It returns nothing and passes the result to
     * unshippedCallback on the worker thread. A callback registered after the worker finishes
     * never receives that result.
     */
    public void getUnshippedOrderListInThread() {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                List<RecordDetail> res = RequestManager.getInstance().loadResults();

                try {
                    int code;
                    if (res != null && res.size() != 0) {
                        JSONArray dataAll = new JSONArray();

                        for (int i = 0; i < res.size(); ++i) {
                            JSONObject data = new JSONObject();
                            String tmp = StringDecoder.decode(new byte[]{}, 71);
                            data.put(tmp, res.get(i).getProductId());
                            tmp = StringDecoder.decode(new byte[]{}, 120);
                            data.put(tmp, res.get(i).getOrderId());
                            tmp = StringTable.decode(new byte[]{}, 22);
                            data.put(tmp, res.get(i).getCreateTime());
                            tmp = StringTable.decode(new byte[]{}, 252);
                            data.put(tmp, res.get(i).getPayType());
                            tmp = StringDecoder.decode(new byte[]{}, 198);
                            data.put(tmp, res.get(i).getExtra());
                            tmp = StringTable.decode(new byte[]{}, 6);
                            data.put(tmp, res.get(i).getPrice());
                            tmp = StringDecoder.decode(new byte[]{}, 50);
                            data.put(tmp, res.get(i).getStatus());
                            dataAll.put(i, data);
                        }

                        result.put(StringTable.decode(new byte[]{}, 176), 200);
                        result.put(StringDecoder.decode(new byte[]{}, 240), dataAll);
                        // The callback code differs from the code in the JSON body: entries give
                        // body 200 with callback 1, and no entries give body -1 with callback 0.
                        code = 1;
                    } else {
                        result.put(StringTable.decode(new byte[]{}, 235), -1);
                        result.put(StringTable.decode(new byte[]{}, 125), new JSONArray());
                        code = 0;
                    }

                    String _tag = StringDecoder.decode(new byte[]{}, 136);
                    Log2.debug(_tag, StringTable.decode(new byte[]{}, 199) + result.toString());
                    // Without a callback, the list is only logged.
                    if (unshippedCallback != null) {
                        unshippedCallback.onUnshipped(code, result.toString());
                    }
                } catch (JSONException e) {
                    // report an empty list when the result could not be built
                    try {
                        // A JSONException reaches the callback as code -1 with an empty-array
                        // body; if even that body fails to build, nothing is delivered.
                        JSONObject fallback = new JSONObject();
                        fallback.put(StringTable.decode(new byte[]{}, 249), -1);
                        fallback.put(StringDecoder.decode(new byte[]{}, 235), new JSONArray());
                        if (unshippedCallback != null) {
                            unshippedCallback.onUnshipped(-1, fallback.toString());
                        }
                    } catch (JSONException ignored) {
                    }
                }

            }
        })).start();
    }

    /**
     * Forwards initialisation to GameSdk with the given context.
     */
    public void init(Context params) {
        GameSdk.getInstance2().init(params);
    }

    public boolean isCertificationed() {
        return GameSdk.getInstance2().isCertificationed();
    }

    public boolean isExitGame() {
        return GameSdk.getInstance2().isExitGame();
    }

    public boolean isMoreGame() {
        return GameSdk.getInstance2().isMoreGame();
    }

    public boolean openAppraise() {
        return GameSdk.getInstance2().openAppraise();
    }

    public void openCertification(GameSdk.CertificationListener params) {
        GameSdk.getInstance2().openCertification(params);
    }

    public void openExitGame() {
        GameSdk.getInstance2().openExitGame();
    }

    /**
     * Returns GameSdk's result for the given argument unchanged.
     */
    public boolean openMarket(String params) {
        return GameSdk.getInstance2().openMarket(params);
    }

    public void openMoreGame() {
        GameSdk.getInstance2().openMoreGame();
    }

    /**
     * Passes an empty detail, so the item-id lookup in orderPay(int, String) decides whether
     * anything is paid.
     */
    public void orderPay(int count) {
        this.orderPay(count, "");
    }

    /**
     * Fills in the default pay type and an empty detail.
     */
    public void orderPay(int count, int flag) {
        this.orderPay(count, flag, this.getDefaultPayType(), "");
    }

    public void orderPay(int count, int flag, int priority, String detail) {
        // When GameSdk reports the limit for this flag as reached, nothing is sent to
        // EventReporter.
        if (GameSdk.getInstance2().checkLimit(flag)) {
            return;
        }
        // An empty fifth argument is passed, unlike the overload below, which forwards a
        // description.
        EventReporter.orderPay(count, flag, priority, detail, "");
    }

    public void orderPay(int count, int flag, int priority, String price, String desc) {
        // The same limit check as above, but price and desc are forwarded as given.
        if (GameSdk.getInstance2().checkLimit(flag)) {
            return;
        }
        EventReporter.orderPay(count, flag, priority, price, desc);
    }

    /**
     * Records the order in orderTemp, reports it as an event, and registers a trade-id listener.
     * It then pays through orderPay(count, tag), which treats count as a fee-item id. When that
     * item is missing, nothing reaches EventReporter, yet orderTemp and the listener are already
     * set.
     */
    public void orderPay(int count, final int flag, final int priority, final String price, final String title, final int limit, final String detail, final String description, final String tag, final String callback) {
        String _tag = StringDecoder.decode(new byte[]{}, 68);
        String _msg = StringTable.decode(new byte[]{}, 79);
        Log.d(_tag, _msg);
        // Arguments go in by position: count, flag, priority, price, title, limit, detail and
        // description fill the parameters priority, amount, payType, name, desc, count, total and
        // currency. The per-unit split is therefore flag / limit; for example, flag 600 and limit
        // 2 give "300".
        this.orderTemp = this.buildOrderParams(count, flag, priority, price, title, limit, detail, description);
        HashMap<String, String> _params = new HashMap<>();
        String tmp;
        // The app secret and app key go into the event parameters, not into orderTemp.
        tmp = DeviceInfoHelper.getAppSecret();
        _params.put(StringDecoder.decode(new byte[]{}, 136), tmp);
        tmp = DeviceInfoHelper.getAppKey();
        _params.put(StringTable.decode(new byte[]{}, 195), tmp);
        _params.put(StringDecoder.decode(new byte[]{}, 81), price);
        _params.put(StringDecoder.decode(new byte[]{}, 54), title);
        tmp = String.valueOf(flag);
        _params.put(StringTable.decode(new byte[]{}, 186), tmp);
        tmp = String.valueOf(limit);
        _params.put(StringTable.decode(new byte[]{}, 197), tmp);
        _params.put(StringTable.decode(new byte[]{}, 161), description);
        tmp = String.valueOf(priority);
        _params.put(StringTable.decode(new byte[]{}, 99), tmp);
        _params.put(StringTable.decode(new byte[]{}, 84), detail);
        _params.put(StringTable.decode(new byte[]{}, 0), callback);
        tmp = String.valueOf(System.currentTimeMillis());
        // The current time in milliseconds goes into orderTemp only; the event map never receives
        // it.
        orderTemp.put(StringDecoder.decode(new byte[]{}, 228), tmp);
        // The event is reported before payment starts, so it fires even if the later item lookup
        // fails.
        PEEA.getInstance().event(AdSdkBridge.getInstance().getContext(), StringTable.decode(new byte[]{}, 138), _params);

        this.setTradeIdListener(new GameSdk.PayResultListener() {
            @Override
            public void onError() {

            }

            @Override
            public void onTradeId(ConfigSettings params) {
                // A trade id of length 0 or 1 is ignored, and so is a null one, so nothing is
                // stored for it.
                String tradeId = params.getTradeId();
                String _msg = StringDecoder.decode(new byte[]{}, 101) + tradeId;
                Log2.debug(StringTable.decode(new byte[]{}, 5), _msg);
                if (tradeId != null && tradeId.length() > 1) {
                    String _tag = StringDecoder.decode(new byte[]{}, 174);
                    _msg = StringDecoder.decode(new byte[]{}, 193);
                    Log2.debug(_tag, _msg);
                    // An empty orderTemp means the pending order was already cleared, for example
                    // by getPayGiftParam, so no entry is written.
                    if (orderTemp != null && orderTemp.isEmpty() == false) {
                        orderTemp.put(StringDecoder.decode(new byte[]{}, 78), tradeId);
                        _msg = StringDecoder.decode(new byte[]{}, 167) + tradeId;
                        Log2.debug(StringTable.decode(new byte[]{}, 190), _msg);
                        // putPayMap stores a shallow copy, so later changes to orderTemp leave the
                        // saved entry as it was.
                        ConfigFetcher.this.putPayMap(tradeId, orderTemp);
                    }

                }
            }
        });
        _tag = StringTable.decode(new byte[]{}, 43);
        _msg = StringDecoder.decode(new byte[]{}, 152);
        Log2.debug(_tag, _msg);
        this.orderPay(count, tag);
    }

    /**
     * Uses the default pay type; otherwise the same as the four-argument form.
     */
    public void orderPay(int params1, int params2, String params3) {
        this.orderPay(params1, params2, this.getDefaultPayType(), params3);
    }

    /**
     * Looks up the fee item with this id and pays its order value as the flag. With no fee table
     * or no such item, it silently does nothing.
     */
    public void orderPay(int params, String params0) {
        ConfigXmlReader feeInfo = this.getDefaultFeeInfo();
        if (feeInfo != null) {
            ConfigXmlReader.Item item = feeInfo.findItemById(params);
            if (item != null) {
                this.orderPay(params, item.getOrder(), this.getDefaultPayType(), params0);
            }

        }
    }

    /**
     * Pays from a map of string fields, each falling back to a default when its lookup is null.
     * Integer.parseInt throws NumberFormatException for non-numeric text, before anything is
     * reported. A non-zero count makes the fee item override the amount and title. The caller's
     * map is written to as well.
     */
    public void orderPay(int count, HashMap<String, String> params) {
        Log2.debug(StringDecoder.decode(new byte[]{}, 224), StringTable.decode(new byte[]{}, 165));
        int itemId = Integer.parseInt(params.get(StringTable.decode(new byte[]{}, 217)) == null
                ? StringDecoder.decode(new byte[]{}, 122)
                : params.get(StringDecoder.decode(new byte[]{}, 72)));
        String msg = StringTable.decode(new byte[]{}, 212) + itemId;
        Log2.debug(StringDecoder.decode(new byte[]{}, 178), msg);
        int amount = Integer.parseInt(params.get(StringDecoder.decode(new byte[]{}, 62)) == null
                ? StringTable.decode(new byte[]{}, 100)
                : params.get(StringTable.decode(new byte[]{}, 118)));
        msg = StringDecoder.decode(new byte[]{}, 195) + amount;
        Log2.debug(StringDecoder.decode(new byte[]{}, 102), msg);
        // Without a pay-type entry, the default pay type is used as decimal text.
        int payType = Integer.parseInt(params.get(StringDecoder.decode(new byte[]{}, 146)) == null ? "" + this.getDefaultPayType()
                : params.get(StringDecoder.decode(new byte[]{}, 108)));
        msg = StringDecoder.decode(new byte[]{}, 156) + payType;
        Log2.debug(StringTable.decode(new byte[]{}, 192), msg);
        String name;
        if (params.get(StringDecoder.decode(new byte[]{}, 130)) == null) {
            name = "";
        } else {
            name = params.get(StringTable.decode(new byte[]{}, 36));
        }
        msg = StringDecoder.decode(new byte[]{}, 89) + name;
        Log2.debug(StringDecoder.decode(new byte[]{}, 171), msg);
        String desc;
        if (params.get(StringTable.decode(new byte[]{}, 72)) == null) {
            desc = "";
        } else {
            desc = params.get(StringDecoder.decode(new byte[]{}, 114));
        }
        int quantity = Integer.parseInt(params.get(StringDecoder.decode(new byte[]{}, 28)) == null
                ? StringDecoder.decode(new byte[]{}, 50)
                : params.get(StringTable.decode(new byte[]{}, 91)));
        msg = StringTable.decode(new byte[]{}, 228) + quantity;
        Log2.debug(StringDecoder.decode(new byte[]{}, 94), msg);
        String total;
        if (params.get(StringDecoder.decode(new byte[]{}, 48)) == null) {
            total = "";
        } else {
            total = params.get(StringDecoder.decode(new byte[]{}, 216));
        }
        msg = StringDecoder.decode(new byte[]{}, 52) + total;
        Log2.debug(StringTable.decode(new byte[]{}, 231), msg);
        String currency;
        if (params.get(StringDecoder.decode(new byte[]{}, 129)) == null) {
            currency = "";
        } else {
            currency = params.get(StringTable.decode(new byte[]{}, 157));
        }
        msg = StringTable.decode(new byte[]{}, 236) + currency;
        Log2.debug(StringTable.decode(new byte[]{}, 142), msg);
        String callbackInfo = params.get(StringTable.decode(new byte[]{}, 229)) == null ? ""
                : params.get(StringTable.decode(new byte[]{}, 79));
        msg = StringDecoder.decode(new byte[]{}, 94) + callbackInfo;
        Log2.debug(StringTable.decode(new byte[]{}, 58), msg);
        String detail;
        if (params.get(StringTable.decode(new byte[]{}, 137)) == null) {
            detail = "";
        } else {
            detail = params.get(StringDecoder.decode(new byte[]{}, 51));
        }
        msg = StringTable.decode(new byte[]{}, 144) + detail;
        Log2.debug(StringDecoder.decode(new byte[]{}, 102), msg);
        String note = params.get(StringTable.decode(new byte[]{}, 72)) == null ? ""
                : params.get(StringTable.decode(new byte[]{}, 131));
        msg = StringDecoder.decode(new byte[]{}, 136) + note;
        Log2.debug(StringTable.decode(new byte[]{}, 71), msg);
        String remark = params.get(StringDecoder.decode(new byte[]{}, 77)) == null ? ""
                : params.get(StringTable.decode(new byte[]{}, 17));
        msg = StringDecoder.decode(new byte[]{}, 84) + remark;
        Log2.debug(StringTable.decode(new byte[]{}, 245), msg);
        // Unlike the other text fields, the order source falls back to a table string rather than
        // "".
        String orderSource = params.get(StringTable.decode(new byte[]{}, 25)) == null
                ? StringTable.decode(new byte[]{}, 151)
                : params.get(StringTable.decode(new byte[]{}, 239));
        msg = StringDecoder.decode(new byte[]{}, 208) + orderSource;
        Log2.debug(StringTable.decode(new byte[]{}, 119), msg);
        String extraParams;
        if (params.get(StringDecoder.decode(new byte[]{}, 246)) == null) {
            extraParams = "";
        } else {
            extraParams = params.get(StringDecoder.decode(new byte[]{}, 204));
        }
        msg = StringDecoder.decode(new byte[]{}, 34) + extraParams;
        Log2.debug(StringDecoder.decode(new byte[]{}, 185), msg);
        // With count 0, the parsed amount is kept and the fee table is never consulted.
        if (count == 0) {
            msg = StringTable.decode(new byte[]{}, 175) + count;
            Log2.debug(StringTable.decode(new byte[]{}, 17), msg);
        } else {
            msg = StringDecoder.decode(new byte[]{}, 20) + count;
            Log2.debug(StringDecoder.decode(new byte[]{}, 240), msg);
            ConfigXmlReader feeInfo = this.getDefaultFeeInfo();
            // When no fee table is available, the values parsed from the map are used unchanged.
            if (feeInfo != null) {
                ConfigXmlReader.Item item = feeInfo.findItemById(itemId);
                // An unknown item id ends the call before orderTemp, the event or the payment is
                // touched.
                if (item == null) {
                    Log2.debug(StringDecoder.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 251));
                    return;
                }

                // The item's order value replaces the amount parsed from the map, and it is
                // written back into params along with the item title.
                amount = item.getOrder();
                String itemTitle = item.getTitle();
                String amountStr = Integer.toString(amount);
                params.put(StringDecoder.decode(new byte[]{}, 4), amountStr);
                params.put(StringTable.decode(new byte[]{}, 191), itemTitle);
                // The item summary fills the detail entry only when the caller gave no detail, but
                // the local detail string stays as read.
                if (detail == null || detail.length() <= 0) {
                    String summary = item.getSummary();
                    params.put(StringTable.decode(new byte[]{}, 84), summary);
                }
            }
        }

        // The item id fills buildOrderParams' priority slot and the quantity sets the per-unit
        // split; for example, amount 900 and quantity 3 give "300".
        this.orderTemp = this.buildOrderParams(itemId, amount, payType, name, desc, quantity, total, currency);
        HashMap<String, String> params1 = new HashMap<>();
        String param = DeviceInfoHelper.getAppSecret();
        params1.put(StringDecoder.decode(new byte[]{}, 128), param);
        param = DeviceInfoHelper.getAppKey();
        params1.put(StringDecoder.decode(new byte[]{}, 219), param);
        params1.put(StringTable.decode(new byte[]{}, 205), name);
        params1.put(StringTable.decode(new byte[]{}, 2), desc);
        param = "" + amount;
        params1.put(StringDecoder.decode(new byte[]{}, 48), param);
        param = "" + quantity;
        params1.put(StringDecoder.decode(new byte[]{}, 249), param);
        params1.put(StringTable.decode(new byte[]{}, 96), currency);
        param = "" + payType;
        params1.put(StringTable.decode(new byte[]{}, 125), param);
        params1.put(StringTable.decode(new byte[]{}, 232), total);
        params1.put(StringDecoder.decode(new byte[]{}, 189), orderSource);
        // Extra parameters are parsed into a map and merged into the event, replacing any entries
        // with the same key. The raw text is also kept in orderTemp so showPayFailDialog can merge
        // it again. A parse failure is only logged, and the payment continues without them.
        if (extraParams != null && extraParams.length() > 0) {
            try {
                params1.putAll(SpUtils.parseStringMap(extraParams));
                this.orderTemp.put(StringDecoder.decode(new byte[]{}, 116), extraParams);
            } catch (Exception e) {
                msg = StringDecoder.decode(new byte[]{}, 114) + e.toString();
                Log2.debug(StringTable.decode(new byte[]{}, 223), msg);
            }
        }

        String time = String.valueOf(System.currentTimeMillis());
        // The timestamp is added after the extra parameters, so it goes into orderTemp but not
        // into the event.
        this.orderTemp.put(StringDecoder.decode(new byte[]{}, 126), time);
        PEEA.getInstance().event(AdSdkBridge.getInstance().getContext(), StringTable.decode(new byte[]{}, 243), params1);
        // The same rule as the other listener: a trade id longer than one character, with a
        // non-empty orderTemp, stores a copy under that id.
        this.setTradeIdListener(new GameSdk.PayResultListener() {
            @Override
            public void onError() {
            }

            @Override
            public void onTradeId(ConfigSettings configSettings) {
                String tradeId = configSettings.getTradeId();
                if (tradeId != null && tradeId.length() > 1 && orderTemp != null && orderTemp.isEmpty() == false) {
                    orderTemp.put(StringTable.decode(new byte[]{}, 253), tradeId);
                    ConfigFetcher.this.putPayMap(tradeId, orderTemp);
                }
            }
        });
        // The copy goes through a raw HashMap, so it can be passed as Map<String, Object>, and the
        // pay-type entry added there does not land in the caller's map.
        this.orderPay(new HashMap(params));
    }

    /**
     * A null map is ignored. A missing pay-type entry is filled with the default pay type by
     * writing into the given map itself. The map is then sent to EventReporter as a JSON string.
     */
    public void orderPay(Map<String, Object> param) {
        if (param != null) {
            if (param.containsKey(StringTable.decode(new byte[]{}, 7)) == false) {
                Integer payType = this.getDefaultPayType();
                param.put(StringTable.decode(new byte[]{}, 100), payType);
            }

            JSONObject jsonObject = new JSONObject(param);
            String jsonStr = jsonObject.toString();
            EventReporter.orderPayWithJson(jsonStr);
        }

    }

    /**
     * Stores a copy of the order map under the trade id, replacing any earlier entry with that id,
     * then rewrites the whole persisted map. When neither memory nor storage holds anything, it
     * starts from an empty map.
     */
    public void putPayMap(String tradeId, HashMap<String, String> mapInfo) {
        String _tag = StringDecoder.decode(new byte[]{}, 133);
        String _msg = StringTable.decode(new byte[]{}, 104);
        Log2.debug(_tag, _msg);
        // True when the map is null or empty; persisted entries are loaded first so the rewrite
        // below keeps them.
        if (payMaps == null || payMaps != null && payMaps.isEmpty()) {
            _tag = StringDecoder.decode(new byte[]{}, 97);
            _msg = StringDecoder.decode(new byte[]{}, 2);
            Log2.debug(_tag, _msg);
            payMaps = SpUtils.getJsonMap(StringDecoder.decode(new byte[]{}, 111));
            if (payMaps == null) {
                _tag = StringTable.decode(new byte[]{}, 57);
                _msg = StringDecoder.decode(new byte[]{}, 166);
                Log2.debug(_tag, _msg);
                payMaps = new HashMap<>();
            } else {
                _tag = StringTable.decode(new byte[]{}, 165);
                _msg = StringDecoder.decode(new byte[]{}, 28);
                Log2.debug(_tag, _msg);
            }
        }

        _tag = StringTable.decode(new byte[]{}, 59);
        _msg = StringDecoder.decode(new byte[]{}, 175);
        Log2.debug(_tag, _msg);
        // clone is shallow, but the values are Strings, so the stored copy cannot change when
        // orderTemp changes.
        HashMap<String, String> hashMap = (HashMap) mapInfo.clone();
        payMaps.put(tradeId, hashMap);
        // Every call re-serializes all stored entries, so the cost grows with the number of trade
        // ids kept.
        HashMap<String, JSONObject> mapJson = new HashMap<>();
        Set<String> keySet = payMaps.keySet();
        Iterator<String> iterator = keySet.iterator();

        while (iterator.hasNext()) {
            String key = iterator.next();
            JSONObject jsonObject = new JSONObject(payMaps.get(key));
            mapJson.put(key, jsonObject);
        }

        if (!mapJson.isEmpty()) {
            SpUtils.putJsonMap(StringTable.decode(new byte[]{}, 182), mapJson);
        }
    }

    public void setCCertificationListener(GameSdk.CertificationListener params) {
        GameSdk.getInstance2().setCCertificationListener(params);
    }

    public void setGameExitCallback(Runnable callback) {
        GameSdk.getInstance2().setGameExitCallback(callback);
    }

    public void setOpenExitGameCallback(Runnable params) {
        GameSdk.getInstance2().setOpenExitGameCallback(params);
    }

    /**
     * The pay-result callback is held by GameSdk, not by this class.
     */
    public void setPayResultCallback(GameSdk.PluginListener callback) {
        GameSdk.getInstance2().setPayResultCallback(callback);
    }

    /**
     * Both detailed orderPay overloads register their listeners through here.
     */
    public void setTradeIdListener(GameSdk.PayResultListener params) {
        EventReporter.setTradeIdListener(params);
    }

    /**
     * Read by getUnshippedOrderListInThread when its worker finishes; null stops delivery.
     */
    public void setUnshippedCallback(final UnshippedCallback callback) {
        this.unshippedCallback = callback;
    }

    /**
     * The GameSdk call is posted to the main thread, so it runs after this method returns.
     */
    public void setvivoPrivilegeGame(final Runnable callback) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdk.getInstance2().setvivoPrivilegeGame(callback);
            }
        });
    }

    /**
     * Shows the dialog held in DataCenter, or does nothing while none is set.
     */
    public void showApproveCommonDialog() {
        CommonDialog dialog = DataCenter.commonDialog;
        if (dialog != null) {
            dialog.showDialog();
        }

    }

    /**
     * Offers a retry after a failed payment. Cancel reports an event built from orderTemp, marks
     * the order status 2 and passes it to GameSdk. Plugins 10 and 11, when present and enabled,
     * each get a button that retries through orderPay(Map). The dialog appears only when both are
     * enabled; with one, the order is paid with it directly; with none, nothing happens.
     */
    public void showPayFailDialog(final Context context, final ConfigSettings params) {
        final PromoDialog dialog = new PromoDialog(context);
        int weChatType = 11;
        final Plugin weChat = GameSdk.getInstance2().getPlugin(11);
        int payType = 10;
        final Plugin aliPay = GameSdk.getInstance2().getPlugin(10);
        final String tag = params.getOrderNo();
        // Each retry builds its own ConfigSettings from this map, so setting level and priority
        // there leaves params unchanged.
        final HashMap<String, String> map = ConfigSettings.toMap(params);
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // orderTemp is read when the button is clicked, so it may describe a newer order
                // than the one this dialog was opened for.
                HashMap<String, String> orderTemp = getOrderTempInfo();
                if (orderTemp != null && !orderTemp.isEmpty()) {
                    HashMap param = new HashMap();
                    String app_secret = DeviceInfoHelper.getAppSecret();
                    param.put(StringTable.decode(new byte[]{}, 140), app_secret);
                    String app_key = DeviceInfoHelper.getAppKey();
                    param.put(StringDecoder.decode(new byte[]{}, 200), app_key);
                    Object desc;
                    String key;
                    desc = orderTemp.get(StringTable.decode(new byte[]{}, 17));
                    key = StringDecoder.decode(new byte[]{}, 169);
                    param.put(key, desc);
                    desc = orderTemp.get(StringTable.decode(new byte[]{}, 1));
                    key = StringDecoder.decode(new byte[]{}, 5);
                    param.put(key, desc);
                    desc = orderTemp.get(StringTable.decode(new byte[]{}, 224));
                    key = StringTable.decode(new byte[]{}, 39);
                    param.put(key, desc);
                    desc = orderTemp.get(StringTable.decode(new byte[]{}, 5));
                    key = StringDecoder.decode(new byte[]{}, 74);
                    param.put(key, desc);
                    desc = orderTemp.get(StringTable.decode(new byte[]{}, 233));
                    key = StringTable.decode(new byte[]{}, 181);
                    param.put(key, desc);
                    desc = orderTemp.get(StringDecoder.decode(new byte[]{}, 23));
                    key = StringTable.decode(new byte[]{}, 142);
                    param.put(key, desc);
                    // Extra parameters saved by orderPay(int, HashMap) are merged back into the
                    // event; a parse failure is only logged.
                    String str = orderTemp.get(StringTable.decode(new byte[]{}, 3));
                    if (str != null && str.length() > 0) {
                        try {
                            param.putAll(SpUtils.parseStringMap(str));
                        } catch (Exception e) {
                            String msg = StringDecoder.decode(new byte[]{}, 55);
                            msg += e.toString();
                            Log2.debug(StringDecoder.decode(new byte[]{}, 24), msg);
                        }
                    }

                    PEEA.getInstance().event(AdSdkBridge.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 249), param);
                }

                // The order is marked status 2 and passed on even when orderTemp was empty and no
                // event was sent.
                params.setStatus(2);
                GameSdk.getInstance2().handleOrderResult(params);
                dialog.dismiss();
            }
        });
        // Counts enabled plugins: 0, 1 or 2.
        int m = 0;
        if (weChat != null && weChat.isEnabled()) {
            final ConfigSettings wChatParams = new ConfigSettings(map);
            wChatParams.setLevel(2);
            // The retry copy is given level 2 and priority 11, so this button pays with plugin 11.
            wChatParams.setPriority(11);
            dialog.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                    Map<String, Object> payParams = new HashMap<>();
                    Integer limit = wChatParams.getLimit();
                    payParams.put(StringTable.decode(new byte[]{}, 126), limit);
                    limit = wChatParams.getFlags();
                    payParams.put(StringTable.decode(new byte[]{}, 122), limit);
                    Object _tag = tag;
                    payParams.put(StringTable.decode(new byte[]{}, 222), _tag);
                    Integer priority = wChatParams.getPriority();
                    payParams.put(StringTable.decode(new byte[]{}, 208), priority);
                    String description = wChatParams.getDescription();
                    payParams.put(StringDecoder.decode(new byte[]{}, 17), description);
                    orderPay(payParams);
                }
            });
            m = 1;
        } else {
            // Zeroing marks plugin 11 unavailable, so the single-plugin fallback below cannot
            // choose it.
            weChatType = 0;
        }

        if (aliPay != null && aliPay.isEnabled()) {
            final ConfigSettings aliParams = new ConfigSettings(map);
            aliParams.setLevel(2);
            // The retry copy is given priority 10, so this button pays with plugin 10.
            aliParams.setPriority(10);
            dialog.setSecondaryListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                    Map<String, Object> payParams = new HashMap<>();
                    Integer limit = aliParams.getLimit();
                    payParams.put(StringDecoder.decode(new byte[]{}, 95), limit);
                    limit = aliParams.getFlags();
                    payParams.put(StringTable.decode(new byte[]{}, 121), limit);
                    Object pwd = tag;
                    payParams.put(StringTable.decode(new byte[]{}, 117), pwd);
                    Integer open = aliParams.getPriority();
                    payParams.put(StringDecoder.decode(new byte[]{}, 56), open);
                    String close = aliParams.getDescription();
                    payParams.put(StringTable.decode(new byte[]{}, 151), close);
                    orderPay(payParams);
                }
            });
            ++m;
        } else {
            // only one channel can remain here, so it is paid with directly
            payType = weChatType;
        }

        // Example: only plugin 11 enabled gives m = 1 and payType 11; only plugin 10 enabled keeps
        // payType 10; neither gives m = 0, and nothing is paid or shown.
        if (m > 1) {
            dialog.show();
        } else if (m == 1) {
            // A direct payment uses the original order's limit, flags, description and detail with
            // the chosen pay type.
            EventReporter.orderPay(params.getLimit(), params.getFlags(), payType, params.getDescription(), params.getDetail());
        }

    }

    /**
     * Receives code 1 with entries, 0 with none, or -1 when the JSON could not be built; msg is
     * the JSON result text.
     */
    public interface UnshippedCallback {
        void onUnshipped(int code, String msg);
    }

}
