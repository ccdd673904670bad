package app.sdk.analytics.core;

import com.ghzjsg.DeviceInfoHelper;

/**
 * The device ids of the event pipeline, read once when it starts.
 */
public class DeviceInfo {
    private static DeviceInfo instance;
    public String deviceId = "";
    public String oaid = "";

    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public void loadDeviceInfo() {
        deviceId = DeviceInfoHelper.getDeviceId();
        oaid = DeviceInfoHelper.getOaidRaw();
    }
}
