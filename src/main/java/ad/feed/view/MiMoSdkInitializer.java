/*
 * Sets up the MiMo ad SDK at most once per process through a lazily created singleton. initSdk
 * builds the SDK config from the host package name and a stored device flag, and logs a tracking
 * value when one can be read. It then calls MiMoNewSdk.init with a listener. The first success or
 * failure of each run flips the shared initialized flag and forwards the result to the caller's
 * callback on the main thread.
 */
package ad.feed.view;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ghzjsg.DeviceInfoHelper;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import ad.bridge.host.AdSdkBridge;
import ad.common.text.strings.codec.ByteStringDecoder;
import ad.common.text.strings.codec.StringDecoder;
import app.assets.zip.Log2;
import app.assets.zip.MainThreadRunner;

/**
 * SDK初始化管理器
 */
public class MiMoSdkInitializer {
    /**
     * Created on first getInstance call; every caller then shares this one object and its flags.
     */
    public static MiMoSdkInitializer instance;
    /**
     * Set to true only by the SDK success listener; once true, initSdk returns at once without
     * touching the SDK again.
     */
    public boolean initialized = false;
    public String appName = ByteStringDecoder.decode(new byte[]{}, 112);
    /**
     * Shared with the init listener as a first-result guard. It is reset to 0 at the start of each
     * real init run and bumped by whichever listener method fires first.
     */
    public int initCounter;

    /**
     * 初始化回调接口
     */
    public interface InitCallback {
        void onSuccess();

        void onFailed(int errorCode);
    }

    /**
     * 获取单例实例
     */
    public static MiMoSdkInitializer getInstance() {
        if (instance == null) {
            instance = new MiMoSdkInitializer();
        }
        return instance;
    }

    /**
     * 初始化SDK
     * @param appId 应用ID
     * @param callback 初始化回调
     */
    public void initSdk(String appId, InitCallback callback) {
        // Already initialized: the callback runs synchronously on the caller's thread, unlike the
        // main-thread delivery used after a real init.
        if (initialized) {
            if (callback != null) {
                callback.onSuccess();
            }
            Log2.debugLogged(StringDecoder.decode(new byte[]{}, 111), 
                    appName + StringDecoder.decode(new byte[]{}, 184));
            return;
        }

        // Resetting here lets a new attempt after an earlier failure deliver its own result
        // through the guard.
        initCounter = 0;
        // 根据包名决定是否使用测试环境
        boolean staging = TextUtils.equals(AdSdkBridge.instance().getApplication().getPackageName(), 
                                        ByteStringDecoder.decode(new byte[]{}, 79));
        
        // 获取应用名称
        String appLabel = getAppLabel();
        
        // 创建配置
        MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder()
                .setDebug(DeviceInfoHelper.getStoredFlagA() == 1)
                .setStaging(staging)
                .build();

        // 打印埋点信息
        String trackJsonString;
        // Any exception while building the tracking action leaves trackJsonString null, which only
        // skips the log line below and never blocks init.
        try {
            Application app = AdSdkBridge.instance().getApplication();
            trackJsonString = new BaseAction.Builder(app)
                    .action(ByteStringDecoder.decode(new byte[]{}, 200))
                    .tagId("")
                    .triggerId("")
                    .build()
                    .mContent
                    .optString(StringDecoder.decode(new byte[]{}, 202));
        } catch (Exception ignored) {
            trackJsonString = null;
        }
        if (trackJsonString != null) {
            String trackTag = StringDecoder.decode(new byte[]{}, 244);
            try {
                Log2.debugLogged(trackTag, 
                        appName + ByteStringDecoder.decode(new byte[]{}, 206) + trackJsonString);
            } catch (Exception ignored) {
            }
        }

        // 初始化SDK
        MiMoNewSdk.init(AdSdkBridge.instance().getApplication(), appId, appLabel, config, new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                Log2.debugLogged(ByteStringDecoder.decode(new byte[]{}, 175), 
                        appName + StringDecoder.decode(new byte[]{}, 144));
                // Only the first result is passed on. For example, if onFailed ran first, the
                // counter is already 1, so a later onSuccess is logged but neither sets the flag
                // nor calls back.
                if (MiMoSdkInitializer.this.initCounter == 0) {
                    MiMoSdkInitializer.this.initCounter++;
                    MiMoSdkInitializer.this.initialized = true;
                    // The callback is posted to the main thread, whichever thread the SDK invokes
                    // the listener on.
                    MainThreadRunner.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(int errorCode) {
                Log2.debugLogged(StringDecoder.decode(new byte[]{}, 71), 
                        appName + ByteStringDecoder.decode(new byte[]{}, 155) + errorCode);
                if (MiMoSdkInitializer.this.initCounter == 0) {
                    MiMoSdkInitializer.this.initCounter++;
                    // Leaving the flag false means the next initSdk call runs the full init
                    // sequence again instead of short-circuiting.
                    MiMoSdkInitializer.this.initialized = false;
                    MainThreadRunner.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailed(errorCode);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取应用名称
     */
    public String getAppLabel() {
        // The label is passed to MiMoNewSdk.init. If the package info cannot be found, an empty
        // string is returned and init still proceeds.
        try {
            Context ctx = AdSdkBridge.instance().getApplication();
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(ctx.getPackageName(), 0);
            CharSequence label = pm.getApplicationLabel(ai);
            return label.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 检查SDK是否已初始化
     */
    public boolean isInitialized() {
        // Returns false both before init and while an init run is still waiting for its first
        // result.
        return initialized;
    }
}
