package app.remote.config;

import android.text.TextUtils;

import com.ghzjsg.DeviceInfoHelper;
import com.oyefvb.analytics.DeviceEventTracker;

import app.request.HttpClientManager;
import app.request.HttpResponse;
import app.assets.zip.Log2;
import app.assets.zip.KvStore;
import app.assets.zip.StringCodec;
import app.messaging.TaskExecutor;
import app.stats.report.ConfigManager;
import app.support.strings.StringDecoder;
import app.support.strings.StringDecoder2;
import ad.bridge.host.AdSdkBridge;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigClient {

    public static RemoteConfigClient instance;

    public static RemoteConfigClient getInstance() {
        if (instance == null) {
            instance = new RemoteConfigClient();
        }
        return instance;
    }

    public static RemoteConfigLoader getLoader() {
        return RemoteConfigLoader.getInstance();
    }

    public final void loadCachedConfig() {
        try {
            String cachedConfig = KvStore.getString(StringDecoder.decodeString(new byte[]{}, 2), "");
            Log2.debug(StringDecoder2.decodeString(new byte[]{}, 87), StringDecoder.decodeString(new byte[]{}, 169) + cachedConfig);
            JSONObject jsonRoot = new JSONObject(cachedConfig);
            if (jsonRoot.has(StringDecoder.decodeString(new byte[]{}, 159))) {
                ConfigManager.getInstance().applyConfig(jsonRoot.optJSONArray(StringDecoder.decodeString(new byte[]{}, 200)), 2);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final boolean hasCachedConfig() {
        String cachedConfig = KvStore.getString(StringDecoder2.decodeString(new byte[]{}, 234), "");
        if (!TextUtils.isEmpty(cachedConfig)) {
            Log2.debug(StringDecoder2.decodeString(new byte[]{}, 9), StringDecoder.decodeString(new byte[]{}, 109) + cachedConfig);
            return true;
        }
        return false;
    }

    public final void fetchConfig() {
        try {
            String urlPath = StringDecoder2.decodeString(new byte[]{}, 9);
            String js = DeviceInfoHelper.loadConfigText(StringDecoder2.decodeString(new byte[]{}, 183) + urlPath,
                    StringDecoder2.decodeString(new byte[]{}, 203));
            Log2.debug(StringDecoder.decodeString(new byte[]{}, 14), StringDecoder2.decodeString(new byte[]{}, 237) + js);
            if (!TextUtils.isEmpty(js)) {
                JSONObject jsonRoot = new JSONObject(js);
                if (jsonRoot.has(StringDecoder2.decodeString(new byte[]{}, 183))) {
                    ConfigManager.getInstance().applyConfig(jsonRoot.optJSONArray(StringDecoder.decodeString(new byte[]{}, 245)), 2);
                }
            } else {
                Log2.debug(StringDecoder.decodeString(new byte[]{}, 11), StringDecoder2.decodeString(new byte[]{}, 249));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final String buildRequestBody() {
        JSONObject jsonObject = new JSONObject();
        String appAlias = DeviceInfoHelper.getAppAlias();
        try {
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 101), DeviceInfoHelper.getDeviceId());
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 133), DeviceInfoHelper.getAppVersion());
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 20), DeviceInfoHelper.getChannelId());
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 2), appAlias);
            jsonObject.put(StringDecoder2.decodeString(new byte[]{}, 169), DeviceInfoHelper.getSdkVersion());
            return DeviceInfoHelper.buildServerUrl(StringDecoder2.decodeString(new byte[]{}, 245), StringDecoder.decodeString(new byte[]{}, 50)) + StringCodec.encode(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public final void handleResponse(HttpResponse response) {
        try {
            String responseStr = response.getBody();
            JSONObject jsonRoot = new JSONObject(responseStr);
            if (jsonRoot.has(StringDecoder.decodeString(new byte[]{}, 117))) {
                DeviceEventTracker.trackDeviceEvent(StringDecoder.decodeString(new byte[]{}, 21));
                KvStore.putString(StringDecoder2.decodeString(new byte[]{}, 104), responseStr);
                ConfigManager.getInstance().applyConfig(jsonRoot.optJSONArray(StringDecoder.decodeString(new byte[]{}, 21)), 2);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void registerListener() {
        try {
            AdSdkBridge.instance().addResultCallback(new AdSdkBridge.ResultCallback() {
                @Override
                public void onResult(String placementKey, String adId) {
                    int enableBid = KvStore.getInt(StringDecoder2.decodeString(new byte[]{}, 127), 0);
                    if (!TextUtils.isEmpty(placementKey) && enableBid == 1) {
                        Log2.debug(StringDecoder2.decodeString(new byte[]{}, 92), StringDecoder.decodeString(new byte[]{}, 107) + placementKey + StringDecoder.decodeString(new byte[]{}, 188) + adId);
                        KvStore.putBoolean(StringDecoder.decodeString(new byte[]{}, 156), true);
                        if (hasCachedConfig()) {
                            loadCachedConfig();
                        } else {
                            requestWithRetry();
                        }
                    }
                }
            });
            Log2.debug(StringDecoder.decodeString(new byte[]{}, 183), StringDecoder.decodeString(new byte[]{}, 82));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void requestWithRetry() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Up to three attempts; if none succeeds, fall back to fetchConfig()
                    int retryCount = 3;
                    for (int i = 0; i < retryCount; i++) {

                        DeviceEventTracker.trackDeviceEvent(StringDecoder.decodeString(new byte[]{}, 201));

                        String requestBody = buildRequestBody();
                        HttpResponse response = HttpClientManager.getInstance().getSync(requestBody);
                        int statusCode = response.getCode();
                        String body = response.getBody();
                        Log2.debug(StringDecoder.decodeString(new byte[]{}, 57), StringDecoder2.decodeString(new byte[]{}, 250) + requestBody
                                + StringDecoder.decodeString(new byte[]{}, 25) + statusCode
                                + StringDecoder.decodeString(new byte[]{}, 7) + body);
                        if (statusCode == HttpURLConnection.HTTP_OK) {

                            DeviceEventTracker.trackDeviceEvent(StringDecoder.decodeString(new byte[]{}, 25));

                            handleResponse(response);
                            return;
                        } else {

                            DeviceEventTracker.trackDeviceEvent(StringDecoder.decodeString(new byte[]{}, 94));

                            Thread.sleep(2000);
                        }
                    }
                    fetchConfig();
                } catch (Throwable e) {
                    Log2.debugTagged(StringDecoder2.decodeString(new byte[]{}, 242), StringDecoder2.decodeString(new byte[]{}, 68) + e);
                    e.printStackTrace();
                }
            }
        });
    }

}
