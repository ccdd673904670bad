/*
 * Fetches the device's city and IP address from a remote endpoint and caches them in one lazily
 * created instance. requestCityInfo posts asynchronously through HttpClientManager, and the
 * callback parses the JSON body, taking the city from a nested object and the IP from the top
 * level. Until that callback has run, getIp and getCity return empty strings.
 */
package app.assets.zip;

import android.text.TextUtils;

import org.json.JSONObject;

import app.core.strings.StringDecoder;
import app.core.strings.StringDecoder2;
import app.request.HttpClientManager;
import app.request.HttpResponse;
import app.request.ResponseCallback;

public class NetIpCityLoader {
    public static String TAG = "NetIpCityUtils";

    public static NetIpCityLoader instance;

    public String cityInfo = "";

    public String ip = "";

    public static NetIpCityLoader getInstance() {
        if (null == instance) {
            instance = new NetIpCityLoader();
        }
        return instance;
    }

    public String getIp() {
        return ip;
    }

    public String getCity() {
        return cityInfo;
    }

    public void requestCityInfo() {
        HttpClientManager client = HttpClientManager.getInstance();
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (!TextUtils.isEmpty(response.getBody())) {
                    try {
                        JSONObject dataObj = new JSONObject(response.getBody());
                        // getJSONObject throws when the nested object is missing, which lands in
                        // the catch and leaves both fields unchanged; optString instead gives an
                        // empty string for a missing key.
                        JSONObject loadParam = dataObj.getJSONObject(StringDecoder.decode(new byte[]{}, 33));
                        cityInfo = loadParam.optString(StringDecoder2.decode(new byte[]{}, 250));
                        ip = dataObj.optString(StringDecoder.decode(new byte[]{}, 40));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log2.debugTagged(TAG, StringDecoder2.decode(new byte[]{}, 51) + e.getMessage());
                    }
                } else {
                    // An empty body is only logged, so earlier values stay.
                    Log2.debug(TAG, StringDecoder.decode(new byte[]{}, 91));
                }
            }
        };
        // The request body is null and the call returns at once; the fields are set only later,
        // inside the callback.
        client.postBodyAsync(StringDecoder2.decode(new byte[]{}, 112), null, callback, StringDecoder2.decode(new byte[]{}, 225));
    }
}
