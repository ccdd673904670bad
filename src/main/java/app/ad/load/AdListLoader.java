/*
 * Throttles ad list requests so that at most 10 run at once, holding the rest in a first-in,
 * first-out queue. enqueue either starts a request or parks it. Each request runs on the I/O
 * executor using a request built by AdRequestFactory, and its finally block calls onRequestDone,
 * which frees the slot and starts the oldest waiting task. Responses with items are parsed into
 * BaseAdInfo objects, each given two values from the response config, and passed to the task's
 * executor; other outcomes become an AdError passed to onError.
 */
package app.ad.load;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import ad.http.request.Result;
import app.net.model.DataResponse;
import app.net.model.JsonParams;
import app.util.AppGlobals;
import app.util.Logger;
import app.util.MainThreadUtils;
import ad.error.AdError;

import common.strings.StringDecoder2;
import common.strings.StringTable;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdListLoader {

    /**
     * Tasks waiting for a free slot, taken out oldest first by onRequestDone.
     */
    public final Deque<JsonParams> pendingQueue = new ArrayDeque<>();

    /**
     * Tasks currently submitted; its size is what enqueue compares with 10.
     */
    public final Deque<JsonParams> activeQueue = new ArrayDeque<>();

    // At most 10 requests run at once; further ones wait in pendingQueue.
    public synchronized void enqueue(JsonParams task) {
        if (activeQueue.size() < 10) {
            activeQueue.add(task);
            executeRequest(task);
        } else {
            pendingQueue.add(task);
        }
    }

    /**
     * Reached from the finally block of every request, so a slot is released on success, error or
     * exception, and it is handed straight to the oldest pending task.
     */
    public final synchronized void onRequestDone(JsonParams task) {
        activeQueue.remove(task);
        if (pendingQueue.size() > 0) {
            JsonParams next = pendingQueue.poll();
            activeQueue.add(next);
            executeRequest(next);
        }
    }

    /**
     * Only submits work to the executor and returns, so the lock held by enqueue and onRequestDone
     * is not kept during the network call. Callbacks run on whatever thread the executor uses.
     */
    public final void executeRequest(final JsonParams params) {
        MainThreadUtils.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Result<DataResponse> result = AdRequestFactory.createRequest().init(AppGlobals.getContext(), params);
                    // Success needs a non-null result whose data has at least one item.
                    if (result != null && result.hasData() && result.getData().hasItems()) {
                        List<BaseAdInfo> ads = parseAds(result.getData());
                        params.executor.onAdsLoaded(ads);
                    } else {
                        AdError adError = new AdError();
                        if (result != null) {
                            // A nonzero error code in the response data wins; otherwise the
                            // result's own error value is used. With a null result the AdError
                            // keeps its defaults.
                            if (result.getData() != null && result.getData().getErrorCode() != 0) {
                                adError.setErrorCode(result.getData().getErrorCode());
                                adError.setErrorMsg(result.getData().getMessage());
                            } else {
                                adError.setErrorCode(result.getError().value());
                            }
                        }
                        Logger.errorLong(StringDecoder2.get(new byte[0], 206),
                                StringTable.get(new byte[0], 92) + adError.getErrorCode());
                        params.executor.onError(adError);
                    }
                } catch (Exception ex) {
                    AdError adError = new AdError();
                    adError.setErrorMsg(StringDecoder2.get(new byte[0], 206));
                    params.executor.onError(adError);
                    Logger.error(StringTable.get(new byte[0], 48), StringDecoder2.get(new byte[0], 53), ex);
                } finally {
                    // Runs on every path so the slot is never left occupied.
                    onRequestDone(params);
                }
            }
        });
    }

    /**
     * Returns an empty list, never null. An item that throws JSONException is logged and skipped,
     * so the list can be shorter than the item array.
     */
    public final List<BaseAdInfo> parseAds(DataResponse data) {
        List<BaseAdInfo> ads = new ArrayList<>();
        if (data == null || !data.hasItems()) {
            return ads;
        }
        JSONArray items = data.getItems();
        // One config object applies to every item in this response.
        JSONObject config = data.getData();
        for (int i = 0; i < items.length(); i++) {
            try {
                JSONObject item = items.getJSONObject(i);
                BaseAdInfo ad = GsonHolder.b().iIiIIi1i(item.toString(), BaseAdInfo.class);
                applyConfig(config, ad);
                ads.add(ad);
            } catch (JSONException e) {
                Logger.error(StringDecoder2.get(new byte[0], 8), StringDecoder2.get(new byte[0], 241), e);
            }
        }
        return ads;
    }

    public final void applyConfig(JSONObject config, BaseAdInfo ad) {
        if (config == null || ad == null) {
            return;
        }
        try {
            // optLong and optInt yield 0 when a key is missing or cannot be converted, so such ads
            // get 0 for both values.
            long refreshInterval = config.optLong(StringTable.get(new byte[0], 50));
            int circulationMaxTime = config.optInt(StringDecoder2.get(new byte[0], 184));
            ad.setRefreshInterval(refreshInterval);
            ad.setCirculationMaxTime(circulationMaxTime);
        } catch (Exception e) {
            Logger.error(StringDecoder2.get(new byte[0], 193), StringTable.get(new byte[0], 178), e);
        }
    }
}
