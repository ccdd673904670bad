package app.pay.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import androidx.lifecycle.LifecycleObserver;
import com.ixvorix.WebGameActivity;
import ad.nativeads.AdManager;
import ad.nativeads.AssetConfigLoader;
import ad.bridge.host.AdSdkBridge;
import app.api.signed.ApiClient;
import app.assets.zip.Log2;
import app.config.ConfigSettings;
import app.pay.sdk.core.messaging.DataCenter;
import app.messaging.MessageDispatcher;
import app.pay.sdk.core.messaging.listener.NotificationListener;
import app.pay.sdk.core.messaging.listener.LaunchAppListener;
import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.StringDecoder2;
import java.util.HashMap;
import java.util.Map;

public class AdBannerManager implements LifecycleObserver, GameInterface {

    public interface ExitCallback {
        void onExit();
    }

    public static AdBannerManager gameManager;

    public Context context;

    public boolean isInit;

    public boolean isKey;

    private boolean isOpenBanner;

    private InputDialog mCDKeyDialog;

    private HashMap<String, String> mDeeplinkParams;

    private Holder mOpenAdRecord;

    private ConfigSettings mPayParams;

    public String nodeInfo;

    public String sceneName;

    public final String TAG = StringDecoder.decode(new byte[]{}, 145);

    public int bannerCount = 0;

    public boolean keyEnabled = false;

    public int keyTime = 6;

    public boolean isRedPacketModuleExist = false;

    private final String TASK_DATA = StringDecoder.decode(new byte[]{}, 98);

    private ExitCallback exitCallBack = null;

    // 0: periodic ad refresh every 30 s; 2: one-shot ad refresh; 3: CD-key countdown tick
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            if (what != 0) {
                if (what != 2) {
                    if (what == 3) {
                        AdBannerManager.this.mHandler.removeMessages(3);
                        AdBannerManager.this.keyTime--;
                        Log2.debugTagged(StringDecoder.decode(new byte[]{}, 151),
                                StringDecoder2.decode(new byte[]{}, 108) + AdBannerManager.this.keyTime
                                + StringDecoder.decode(new byte[]{}, 238)
                                + AdBannerManager.this.keyEnabled);
                        AdBannerManager manager = AdBannerManager.this;
                        if (manager.keyTime <= 0) {
                            manager.keyTime = 0;
                            manager.isKey = true;
                            manager.keyEnabled = true;
                        } else {
                            manager.mHandler.sendEmptyMessageDelayed(3, 1000L);
                        }
                    }
                } else {
                    AdBannerManager.this.mHandler.removeMessages(2);
                    AdManager.getInstance().refreshAds();
                }
            } else {
                AdBannerManager.this.mHandler.removeMessages(0);
                AdManager.getInstance().refreshAds();
                AdBannerManager.this.mHandler.sendEmptyMessageDelayed(0, 30000L);
            }
        }
    };

    private Map<String, Object> natMap = new HashMap<String, Object>();

    private void adConfigLoaded() {
        AdManager.getInstance().refreshAds();
        if (isOpenBanner) {
            isOpenBanner = false;
            openAd(StringDecoder.decode(new byte[]{}, 179));
        }
    }

    public static AdBannerManager getInstance() {
        if (gameManager == null) {
            gameManager = new AdBannerManager();
        }
        return gameManager;
    }

    private void initAppLaunch(Context mContext){
        LaunchAppListener launchAppListener2 = DataCenter.launchAppListener;
        if(launchAppListener2 != null){
            launchAppListener2.onAppLaunch(mContext);
        }
    }

    private void initOppoPush(final Context context) {

        MessageDispatcher.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log2.debug(StringDecoder.decode(new byte[]{}, 116),StringDecoder.decode(new byte[]{}, 118));
                NotificationListener notificationListener = DataCenter.notificationListener;
                if (notificationListener != null) {
                    notificationListener.initPush(context);
                }
            }
        }, 3000L);
    }

    private void startSplash() {
        if (AssetConfigLoader.getInstance().sendIfReady()) {
            SplashManager.getInstance().showSplashOverlay(AdSdkBridge.instance().getActivity());
        }
    }

    public boolean CDKeyIsSupport() { return ApiClient.isEnabled(); }

    public void OpenWebGLGame(String url) {

        if(context instanceof Activity){
            Intent intent= new Intent(context, WebGameActivity.class);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 47),url);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(0,0);
        }else{
            Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 237),StringDecoder.decode(new byte[]{}, 140) + url);
        }
    }

}
