/*
 * Produces and caches a device identifier as a name-based UUID string, kept in the key-value store
 * together with a label for where it came from. getId reads the stored value. Once the host SDK is
 * initialized and more than 1500 ms have passed since the first empty read, getId asks updateId to
 * resolve one. updateId keeps a valid stored id. Failing that, it derives one from an id the
 * caller supplies, or, when an activity is current or resolution is forced, runs
 * resolveFallbackIds, which tries several device properties in turn. getDeviceId returns the
 * Base64 of the source label, and all this state lives in the single instance from getInstance.
 */
package app.bridge.loader;

import android.os.Build;
import android.text.TextUtils;

import com.ghzjsg.AppInfo;
import com.tencent.mmkv.MMKV;

import ad.bridge.host.AdSdkBridge;
import app.assets.zip.Base64Codec;
import app.assets.zip.KvStore;
import app.assets.zip.Log2;
import strings.codec.StringDecoder;
import strings.codec.StringDecoder2;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 设备id的获取与刷新
 */
public class DeviceId {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    public static DeviceId instance;
    public String uuid;
    /**
     * Label for where uuid came from; loaded from the store in getDeviceId, or set together with
     * uuid whenever an id is derived.
     */
    public String source;
    /**
     * Zero means getId has not started its wait yet; it is then set to the time of the first empty
     * read.
     */
    public long lastCheckTime = 0;
    /**
     * While this is zero and no client id is given, updateId only increments it; any positive
     * value lets later calls go on to resolution.
     */
    public int retryCount = 0;

    public static DeviceId getInstance(){
        if(instance == null) {
            instance = new DeviceId();
        }
        return instance;
    }

    /**
     * 获取编码后的设备id来源
     * @return 编码后的设备id来源
     */
    public String getDeviceId(){
        
        // Loads the label only once; if the store has none, a decoded default label is used, so
        // the encode step below has a string to work on.
        if(TextUtils.isEmpty(source)){
            source = KvStore.getMMKV()
                    .getString(StringDecoder.decode(new byte[0], 190), "");
            if(TextUtils.isEmpty(source))source = StringDecoder2.decode(new byte[0], 124);
        }
        // The value returned is the Base64 of the label bytes, not the uuid itself.
        String et = Base64Codec.encode(source.getBytes());
        String info = StringDecoder.decode(new byte[0], 38) + et;
        Log2.debugTagged(StringDecoder.decode(new byte[0], 85), info);
        return et;
    }

    /**
     * 刷新DeviceId
     * @param validDid 外部提供的id
     */
    public void refreshId(String validDid){
        updateId(validDid, false);
    }

    /**
     * 更新DeviceId
     * @param clientProvidedId 外部提供的id进行更新(可为空)
     * @param forceResolve 强制获取
     */
     public void updateId(String clientProvidedId, boolean forceResolve) {
        // The stored id is re-read on every call, so an id persisted earlier stops all work below.
        uuid = KvStore.getString(StringDecoder.decode(new byte[0], 183), "");
        if(isValid(uuid))return; // 本地id有效 则不需要处理
        // 首次进入且外部未提供id时只计数
        if(retryCount > 0 || !TextUtils.isEmpty(clientProvidedId)) {
            String info = StringDecoder2.decode(new byte[0], 219) + clientProvidedId;
            Log2.debugTagged(StringDecoder2.decode(new byte[0], 75), info);
            if(isValid(clientProvidedId)) {
                source = StringDecoder2.decode(new byte[0], 131);
                // nameUUIDFromBytes gives an MD5-based version 3 UUID, so the same client id
                // yields the same uuid on every run.
                uuid = UUID.nameUUIDFromBytes(clientProvidedId.getBytes()).toString();
                KvStore.getMMKV().putString(StringDecoder2.decode(new byte[0], 18), uuid);
                KvStore.getMMKV().putString(StringDecoder.decode(new byte[0], 70), source);
                return;
            }
            // Without a current activity, fallback resolution is postponed unless forceResolve is
            // set, as getId does.
            if(AdSdkBridge.instance().getCurrentActivity() == null && !forceResolve) return;
            resolveFallbackIds();
            return;
        }
        retryCount += 1;
    }

    /**
     * 获取设备id
     * @return 设备id
     */
    public String getId(){
        uuid = KvStore.getString(StringDecoder.decode(new byte[0], 240), "");
        if(TextUtils.isEmpty(uuid) && AdSdkBridge.instance().isInited()){
            long lastTime = lastCheckTime;
            long curTime = System.currentTimeMillis();
            if(lastTime == 0) {
                // 第一次进来 初始化开始计时的时间
                lastCheckTime = curTime;
            }else if((curTime - lastCheckTime) > 1500) {
                retryCount += 1;
                updateId(AppInfo.getRetryIdentifier(), true);
            }
        }
        return uuid;
    }

    // 依次尝试多种设备信息生成id
    public final void resolveFallbackIds() {
        // Each later step runs only while uuid is still invalid, and a success sets source and
        // uuid together. This first step applies only below Android O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            String code1 = AppInfo.getDeviceIdSecondary() + AppInfo.getHardwareName();
            if(!TextUtils.isEmpty(code1)) {
                source = AppInfo.getHardwareName() + StringDecoder.decode(new byte[0], 238);
                uuid = UUID.nameUUIDFromBytes(code1.getBytes()).toString();
            }
            String info1 = StringDecoder2.decode(new byte[0], 41) + code1;
            Log2.debugTagged(StringDecoder.decode(new byte[0], 247), info1);
        }
        if (!isValid(uuid)) {
            String code2 = AppInfo.getCachedSerial();
            if(!TextUtils.isEmpty(code2)) {
                source = code2 + StringDecoder.decode(new byte[0], 192);
                uuid = UUID.nameUUIDFromBytes(code2.getBytes()).toString();
            }
            String info2 = StringDecoder2.decode(new byte[0], 72) + code2;
            Log2.debugTagged(StringDecoder.decode(new byte[0], 161), info2);
        }
        if (!isValid(uuid)) {
            String code3 = AppInfo.getStoredDeviceIdB();
            if(!TextUtils.isEmpty(code3)) {
                source = code3 + StringDecoder2.decode(new byte[0], 156);
                uuid = UUID.nameUUIDFromBytes(code3.getBytes()).toString();
            }
            String info3 = StringDecoder.decode(new byte[0], 99) + code3;
            Log2.debugTagged(StringDecoder.decode(new byte[0], 248), info3);
        }
        if (!isValid(uuid)) {
            String brand = AppInfo.getBrand();
            if(!TextUtils.isEmpty(brand)) {
                // The brand is compared in lower case against two decoded names, and only those
                // brands try the system-property step.
                if(brand.toLowerCase().equals(StringDecoder2.decode(new byte[0], 137)) ||
                        brand.toLowerCase()
                        .equals(StringDecoder2.decode(new byte[0], 207))){
                    String code4 = AppInfo.getSystemProperty("") + AppInfo.getHardwareName();
                    if(!TextUtils.isEmpty(code4)){
                        source = AppInfo.getHardwareName() + StringDecoder2.decode(new byte[0], 8);
                        uuid = UUID.nameUUIDFromBytes(code4.getBytes()).toString();
                    }
                    String info4 = StringDecoder.decode(new byte[0], 48) + code4;
                    Log2.debugTagged(StringDecoder.decode(new byte[0], 223), info4);
                }
            }
        }
        if (!isValid(uuid) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String serial = AppInfo.getSerialNumber();
            // The serial is skipped when empty or equal to a decoded value.
            if(!TextUtils.isEmpty(serial) && !serial.equals(StringDecoder.decode(new byte[0], 255))){
                String code5 = AppInfo.getSerialNumber() + AppInfo.getBuildId();
                if(!TextUtils.isEmpty(code5)) {
                    source = AppInfo.getBuildId() + StringDecoder.decode(new byte[0], 31);
                    uuid = UUID.nameUUIDFromBytes(code5.getBytes()).toString();
                }
                String info5 = StringDecoder2.decode(new byte[0], 120) + code5;
                Log2.debugTagged(StringDecoder2.decode(new byte[0], 176), info5);
            }
        }
        if (!isValid(uuid)) {
            // The last property-based attempt combines boot time with the hardware name.
            String code6 = AppInfo.getBootTimeMillis() + AppInfo.getHardwareName();
            if(!TextUtils.isEmpty(code6)) {
                source = AppInfo.getHardwareName() + StringDecoder.decode(new byte[0], 141);
                uuid = UUID.nameUUIDFromBytes(code6.getBytes()).toString();
            }
            String info6 = StringDecoder2.decode(new byte[0], 0) + code6;
            Log2.debugTagged(StringDecoder2.decode(new byte[0], 140), info6);
        }

        if(!isValid(uuid)) {
            Log2.debugTagged(StringDecoder.decode(new byte[0], 97), StringDecoder.decode(new byte[0], 8));
            // When every step fails, uuid becomes a decoded constant.
            uuid = StringDecoder.decode(new byte[0], 108);
        }
        // uuid and source are persisted only when uuid differs from the decoded value it is
        // compared against here.
        if(!uuid.equals(StringDecoder2.decode(new byte[0], 58))) {
            MMKV mmkv = KvStore.getMMKV();
            mmkv.putString(StringDecoder.decode(new byte[0], 148), uuid);
            MMKV mmkv1 = KvStore.getMMKV();
            mmkv1.putString(StringDecoder2.decode(new byte[0], 207), source);
        }
    }

    /**
     * Null or empty is invalid; otherwise the id is valid when it does not fully match a decoded
     * pattern, which is compiled anew on each call.
     */
    public boolean isValid(String uuid) {
        if(TextUtils.isEmpty(uuid)) return false;
        Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[0], 230));
        return !pattern.matcher(uuid).matches();
    }
}
