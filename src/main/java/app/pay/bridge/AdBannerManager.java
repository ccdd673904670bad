/*
 * Singleton bridge between a game and many ad, payment, analytics, login and device SDK
 * singletons. Nearly every public method forwards to one of those singletons, and SDK callbacks
 * come back as EventBus posts of ArgHolder or JsonEntity objects tagged with small integer ids.
 * initContext must run before init, because init, the dialogs, toasts and vibration all read
 * context. The lifecycle methods and the handler's four message kinds drive the periodic ad
 * refresh, the delayed banner open and the key countdown. natMap caches native ad responses by key
 * and is shared by getNativeData, showMsgAD, closeMSGAD, isSameAdParam and the ad-close callback.
 */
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
import app.assets.zip.SpUtils;
import app.core.record.callback.RecordCallback;
import app.config.RequestManager;
import app.core.record.model.RecordDetail;
import app.core.record.model.RecordInfo;
import com.b.clj.PEEA;
import com.ghzjsg.DeviceInfoHelper;
import ad.nativeads.AdActivityHost;
import android.app.ActivityManager;
import android.os.Build;
import android.text.TextUtils;
import app.stats.upload.StatsClient;
import com.owhozk.logging.NativeLogger;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import android.util.Log;
import com.adconfig.AdConfig;
import com.exposure.ExposureReporter;
import app.common.text.codec.strings.StringCipher;
import ad.nativeads.AdInfo;
import app.sdk.ad.nativead.AdResponse;
import app.device.DeviceUtils;
import app.assets.zip.AssetReader;
import app.assets.zip.NetIpCityLoader;
import app.assets.zip.ThreadUtils;
import app.stats.upload.NoticeDialogManager;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import org.json.JSONObject;
import com.ghzjsg.AppInfo;
import com.invite.InviteApi;
import com.agent.AgentManager;
import app.config.ConfigXmlReader;
import app.pay.core.module.data.handler.AdEvent;
import app.pay.sdk.core.data.model.CancelableTask;
import app.pay.sdk.core.data.model.OrderData;
import app.pay.sdk.core.data.model.QuestionData;
import app.pay.sdk.core.data.model.SurveyData;
import app.assets.zip.KvStore;
import app.config2.AppConfig;
import ad.nativeads.NativeAdManager;
import app.hook.DetailCallback;
import app.hook.ResultData;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import android.content.pm.ApplicationInfo;
import com.payment.core.Plugin;
import com.invite.InviteSdk;
import app.config.GameSdk;
import app.assets.zip.PermissionUtils;
import app.stats.upload.IdCardValidator;
import app.text.StringCodec;
import ad.bridge.host.ReportConfig;
import ad.bridge.host.SdkBridge;
import android.content.res.AssetManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import com.dorronex.NativeLog;
import com.oscoyw.bridge.EventBridge;
import com.u.u.SocialAgent;
import app.crypto.CryptoBridge;
import java.io.IOException;
import java.util.Iterator;
import android.net.Uri;
import com.tz.csyxdj.mig.R;
import app.pay.sdk.core.data.model.ResumableAdEvent;
import app.sdk.base.common.data.service.AuthHandler;
import app.strings.codec.core.table.StringTable;
import app.db.setup.DbInitializer;
import com.braratra.WebViewActivity2;
import com.pvp.PvpApi;
import com.u.u.WxCustomerService;
import app.assets.zip.MainThreadRunner;
import org.json.JSONException;
import app.crypto.strings.core.decoder.DecodeAesUtil;
import app.crypto.strings.core.decoder.DecodeStringUtil;
import app.pay.common.push.manager.TjPushManager;
import app.config.ConfigFetcher;
import app.pay.sdk.manager.TpUserGameInfo;
import ad.nativeads.AdRegistry;
import ad.nativeads.ReportData;
import app.pay.sdk.core.data.listener.AdEventListener;
import app.pay.sdk.core.data.listener.CancelableListener;
import app.pay.sdk.core.data.listener.OrderListener;
import app.pay.sdk.core.data.listener.SurveyListener;
import com.interceptor.LogInterceptor;
import com.lifecycle.LifecycleHost;
import android.os.Vibrator;
import android.widget.Toast;
import com.share.sdk.ShareManager;
import app.messaging.client.callback.OrderStateListener;
import app.protect.text.codec.strings.TextDecoder;
import java.util.Objects;

public class AdBannerManager implements LifecycleObserver, GameInterface, IActivityHandler, Marker, ExposureReceiver, UMADClass, NetworkUtils {

    /**
     * Set through setExitCallBack and run only by applicationExit. It runs after the app's tasks
     * and the top activity have been finished and just before System.exit(0), so it is the last
     * code of this class that runs before the process ends.
     */
    public interface ExitCallback {
        void onExit();
    }

    /**
     * Created on the first getInstance call and reused after that. It is public and static, so any
     * code can read it directly or replace it, and getInstance then returns the replacement.
     */
    public static AdBannerManager gameManager;

    /**
     * Set only by initContext and read by init, getOpenGLVersion, the vibrate, toast and dialog
     * methods, isExistModule and openDeepLink. OpenWebGLGame and openQuestionnaire start an
     * activity only when this is an Activity instance. With any other context they log and do
     * nothing.
     */
    public Context context;

    /**
     * Guards init so its body runs once. It is set before any of the setup steps, so if a step
     * throws, later init calls still return at once and nothing is retried. onDestroy does not
     * clear it.
     */
    public boolean isInit;

    /**
     * Set to true by the handler when the key countdown reaches zero and returned by isKey().
     * Nothing in this class sets it back to false.
     */
    public boolean isKey;

    /**
     * Set by openAd when the requested key matches one key. closeAd clears it for one key, and
     * adConfigLoaded clears it and opens the banner again. A banner asked for before the ad config
     * finished loading is therefore opened a second time once the load listener fires.
     */
    private boolean isOpenBanner;

    /**
     * Created on the first openCDKeyDialog call and reused after that, so the dialog keeps the
     * context that was current then.
     */
    private InputDialog mCDKeyDialog;

    /**
     * Stored by reference in setDeeplinkParams, so later changes to the caller's map show up in
     * getDeeplinkParams and getLaunchOption.
     */
    private HashMap<String, String> mDeeplinkParams;

    /**
     * Holds the key and time of the last openAd request that was let through. It is created lazily
     * on the first request and reused, and it drives the repeat filter in openAd.
     */
    private Holder mOpenAdRecord;

    /**
     * Holds the latest result from either the pay callback or the order callback in initPay.
     * showPayFailDialog reads it and does nothing while it is still null.
     */
    private ConfigSettings mPayParams;

    /**
     * Written by setNodeInfo after its event is posted and returned by getAutoNodeInfo. It stays
     * null until the first setNodeInfo call.
     */
    public String nodeInfo;

    /**
     * Written by setSceneName after its event is posted and returned by getAutoSceneName. It stays
     * null until the first setSceneName call.
     */
    public String sceneName;

    public final String TAG = StringDecoder.decode(new byte[]{}, 145);

    /**
     * Gates the five-argument openAd for one banner key. At 0, the next request increments it to 1
     * and sends handler message 1 instead of showing directly. closeAd for two keys and
     * closeBanner set it back to 0. A close event with a count above 0 sends message 1 again.
     */
    public int bannerCount = 0;

    /**
     * Becomes true when the countdown ends or when a delayed setKeyEnable task runs with true, and
     * is returned by getKeyEnable. Only setKeyEnable can turn it false.
     */
    public boolean keyEnabled = false;

    /**
     * Seconds left in the key countdown. Each message 3 takes one off, so from 6 it reaches 0 on
     * the sixth tick, about six seconds after the first tick was scheduled, not counting paused
     * time. onResume restarts ticking only while it is above 0.
     */
    public int keyTime = 6;

    /**
     * Set to true in onCreate only after the red packet module's init returns normally.
     * getChatList, getHbGroupMsg, getUserSysInfo and getWeChatInfo do nothing while it is false.
     */
    public boolean isRedPacketModuleExist = false;

    private final String TASK_DATA = StringDecoder.decode(new byte[]{}, 98);

    private ExitCallback exitCallBack = null;

    // 0: periodic ad refresh every 30 s; 1: open the banner; 2: one-shot ad refresh; 3: CD-key countdown tick
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        // Each branch first removes pending messages of its own kind, so any number of sends
        // leaves at most the one that is running. The no-argument Handler constructor binds to the
        // looper of the thread that builds the instance, so the first getInstance call must happen
        // on a looper thread such as the main thread.
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            if (what != 0) {
                if (what != 2) {
                    if (what == 3) {
                        // Dropping queued ticks first keeps a single countdown chain even when
                        // onCreate and onResume have both scheduled one.
                        AdBannerManager.this.mHandler.removeMessages(3);
                        AdBannerManager.this.keyTime--;
                        Log2.debugTagged(StringDecoder.decode(new byte[]{}, 151),
                                StringDecoder2.decode(new byte[]{}, 108) + AdBannerManager.this.keyTime
                                + StringDecoder.decode(new byte[]{}, 238)
                                + AdBannerManager.this.keyEnabled);
                        AdBannerManager manager = AdBannerManager.this;
                        // Trace from keyTime 1: the tick lowers it to 0, it is clamped at 0, both
                        // flags turn true and no further tick is sent. A value already at or below
                        // 0 also ends the countdown here.
                        if (manager.keyTime <= 0) {
                            manager.keyTime = 0;
                            manager.isKey = true;
                            manager.keyEnabled = true;
                        } else {
                            // Rescheduling from inside the tick makes the countdown a chain of
                            // one-second steps. onPause breaks the chain by removing message 3,
                            // and onResume starts it again.
                            manager.mHandler.sendEmptyMessageDelayed(3, 1000L);
                        }
                    } else if (what == 1) {
                        AdBannerManager.this.mHandler.removeMessages(1);
                        // Message 1 is how the five-argument openAd and the close callback defer a
                        // banner. It goes through the one-argument openAd, so that path's
                        // one-second repeat filter and disable check apply.
                        openAd(StringDecoder.decode(new byte[]{}, 179));
                    }
                } else {
                    AdBannerManager.this.mHandler.removeMessages(2);
                    // Message 2 refreshes once and does not reschedule itself. openAd sends it
                    // after a successful show, and setAdCallback sends it 3 s after setup when the
                    // SDK config already exists.
                    AdManager.getInstance().refreshAds();
                }
            } else {
                AdBannerManager.this.mHandler.removeMessages(0);
                AdManager.getInstance().refreshAds();
                // Message 0 reschedules itself every 30 s. Sending it directly, as openYsAd,
                // showMsgAD and the five-argument openAd do, refreshes at once and restarts the 30
                // s cycle. Only onPause and onDestroy stop it.
                AdBannerManager.this.mHandler.sendEmptyMessageDelayed(0, 30000L);
            }
        }
    };

    /**
     * Keyed by the string the game passes to getNativeData or showMsgAD. Entries are overwritten
     * by later lookups for the same key. The close callback in setAdCallback removes an entry by
     * the ad's own key, so that removal only hits entries stored under that same string.
     */
    private Map<String, Object> natMap = new HashMap<String, Object>();

    /**
     * Called by the AdConfig load listener registered in setAdCallback. The refresh runs every
     * time, and the banner is opened only if one was requested while isOpenBanner was set.
     */
    private void adConfigLoaded() {
        AdManager.getInstance().refreshAds();
        if (isOpenBanner) {
            isOpenBanner = false;
            openAd(StringDecoder.decode(new byte[]{}, 179));
        }
    }

    /**
     * Builds the instance on the first call and returns the same object after that. There is no
     * locking around the null check.
     */
    public static AdBannerManager getInstance() {
        if (gameManager == null) {
            gameManager = new AdBannerManager();
        }
        return gameManager;
    }

    /**
     * The listener is read from DataCenter when this runs, during init, so a listener set later is
     * not called for this launch.
     */
    private void initAppLaunch(Context mContext){
        LaunchAppListener launchAppListener2 = DataCenter.launchAppListener;
        if(launchAppListener2 != null){
            launchAppListener2.onAppLaunch(mContext);
        }
    }

    /**
     * The push listener is read when the delayed task runs, 3000 ms after init, not when this
     * method is called. A listener placed in DataCenter during those three seconds is still used,
     * and a null one is skipped without error.
     */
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

    /**
     * Shows the splash overlay on the bridge's current activity only when sendIfReady returns
     * true. Otherwise no splash is shown from here.
     */
    private void startSplash() {
        if (AssetConfigLoader.getInstance().sendIfReady()) {
            SplashManager.getInstance().showSplashOverlay(AdSdkBridge.instance().getActivity());
        }
    }

    public boolean CDKeyIsSupport() { return ApiClient.isEnabled(); }

    /**
     * Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws, so
     * the intent is only sent when context is an Activity. overridePendingTransition(0,0) turns
     * off the open animation.
     */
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

    /**
     * Grants a paid order at most once per id. The optional record request runs first and its
     * results are only logged. The id is then checked against a stored string, appended to it, and
     * reported as a gift event built from the order's pay parameters, or as a fallback event with
     * just the id when there are none.
     */
    public void TJChargeResult(String decryptPlatform) {

        if (RequestManager.getInstance().isVersionSupported()) {
            RequestManager.getInstance().requestAsync(decryptPlatform, new RecordCallback() {
                @Override
                public void onRecord(RecordInfo recordInfo, RecordDetail recordDetail) {
                    Log2.debug(StringDecoder2.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 143) + recordInfo.toString());
                    Log2.debug(StringDecoder2.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 59) + recordDetail.toString());
                }
            });

        }
        Log2.debug(StringDecoder.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 95) + decryptPlatform);
        String platformMappings = SpUtils.getString(StringDecoder2.decode(new byte[]{}, 135), StringDecoder2.decode(new byte[]{}, 125), "");

        // The stored value is the handled ids joined with no separator, so this is a substring
        // test. After "A12" and "B7" the value is "A12B7", and any id that appears inside that
        // text, such as "12", returns here as already handled.
        if (platformMappings.contains(decryptPlatform)){
            Log2.debug(StringDecoder.decode(new byte[]{}, 62), StringDecoder2.decode(new byte[]{}, 223) + decryptPlatform);
            return;
        }
        String newMappings = platformMappings + decryptPlatform;

        // The id is saved before the event is sent, so a second call for the same id stops at the
        // check above even if this report fails.
        SpUtils.putString(StringDecoder.decode(new byte[]{}, 192), StringDecoder2.decode(new byte[]{}, 6), newMappings);

        Log2.debug(StringDecoder.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 209) + newMappings);

        // The second argument true is also what reportPayResult passes for pay modes 2 and 3. A
        // null or empty map sends the fallback event in the else branch.
        HashMap data = ConfigFetcher.getInstance().getPayGiftParam(decryptPlatform, true);
        if(null != data && !data.isEmpty()) {
            HashMap params = new HashMap();
            params.put(StringDecoder.decode(new byte[]{}, 123), DeviceInfoHelper.getAppSecret());
            params.put(StringDecoder2.decode(new byte[]{}, 64), DeviceInfoHelper.getAppKey());
            params.put(StringDecoder.decode(new byte[]{}, 236), data.get(StringDecoder.decode(new byte[]{}, 215)));
            params.put(StringDecoder.decode(new byte[]{}, 181), data.get(StringDecoder.decode(new byte[]{}, 124)));
            // With "" + (String) value, a missing entry becomes the text "null" rather than a null
            // value. The fields copied without the prefix stay null when missing.
            params.put(StringDecoder2.decode(new byte[]{}, 210), "" + (String) data.get(StringDecoder.decode(new byte[]{}, 201)));
            params.put(StringDecoder.decode(new byte[]{}, 215), "" + (String) data.get(StringDecoder.decode(new byte[]{}, 94)));
            params.put(StringDecoder.decode(new byte[]{}, 191), data.get(StringDecoder2.decode(new byte[]{}, 5)));
            params.put(StringDecoder2.decode(new byte[]{}, 74), data.get(StringDecoder.decode(new byte[]{}, 170)));
            params.put(StringDecoder.decode(new byte[]{}, 74), data.get(StringDecoder2.decode(new byte[]{}, 38)));
            params.put(StringDecoder2.decode(new byte[]{}, 181), "" + (String) data.get(StringDecoder2.decode(new byte[]{}, 5)));
            params.put(StringDecoder2.decode(new byte[]{}, 22), "" + (String) data.get(StringDecoder2.decode(new byte[]{}, 88)));
            String jsonMap = (String) data.get(StringDecoder.decode(new byte[]{}, 151));
            // The optional extra map is merged last, so its keys replace any earlier field with
            // the same name. If parsing fails, the error is logged and the event is still sent
            // without the extra fields.
            if (jsonMap != null && jsonMap.length() > 0) {
                try {
                    params.putAll(SpUtils.parseStringMap(jsonMap));
                } catch (Exception e) {
                    Log2.debug(StringDecoder2.decode(new byte[]{}, 17), StringDecoder2.decode(new byte[]{}, 179) + e.toString());
                }
            }
            PEEA.getInstance().event(AdSdkBridge.instance().getContext(), StringDecoder.decode(new byte[]{}, 18), params);
        } else {
            Log2.debug(StringDecoder2.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 111) + decryptPlatform);
            HashMap<String,String> customdata = new HashMap<>();
            customdata.put(StringDecoder2.decode(new byte[]{}, 159), decryptPlatform);
            PEEA.getInstance().event(AdSdkBridge.instance().getContext(), StringDecoder.decode(new byte[]{}, 11), customdata);
        }

    }

    /**
     * This and the other one-line TJ forwards pass this.context, so they need initContext to have
     * run first. TJPay and TJPayAndBuy take no context.
     */
    public void TJCustomEvent(String s) {
        PEEA.getInstance().event(this.context, s);
    }

    public void TJEventValue(String s, HashMap<String, String> hashMap, int i) {
        PEEA.getInstance().eventValue(this.context, s, hashMap, i);
    }

    public void TJPay(double d, double d2, int i) {
        PEEA.getInstance().pay(d, d2, i);
    }

    public void TJPayAndBuy(double d, String str, int i, double d2, int i2) {
        PEEA.getInstance().pay(d, str, i, d2, i2);
    }

    /**
     * Every numeric argument is turned into text with "" + value before the flat map goes to one
     * PEEA event. The app secret and key come from DeviceInfoHelper on each call.
     */
    public void TJPayResult(String orderId, int amount, String subject, int quantity, String notifyUrl, int channel, String tradeNo, String attached, int status, String sign, String appVersion, int time) {
        HashMap<String, String> result = new HashMap<>();
        result.put(StringDecoder.decode(new byte[]{}, 95), DeviceInfoHelper.getAppSecret());
        result.put(StringDecoder2.decode(new byte[]{}, 155), DeviceInfoHelper.getAppKey());
        result.put(StringDecoder.decode(new byte[]{}, 254), orderId);
        result.put(StringDecoder.decode(new byte[]{}, 58), "" + amount);
        result.put(StringDecoder2.decode(new byte[]{}, 126), subject);
        result.put(StringDecoder2.decode(new byte[]{}, 115), notifyUrl);
        result.put(StringDecoder.decode(new byte[]{}, 101), "" + quantity);
        result.put(StringDecoder.decode(new byte[]{}, 180), "" + channel);
        result.put(StringDecoder2.decode(new byte[]{}, 213), "" + tradeNo);
        result.put(StringDecoder.decode(new byte[]{}, 180), "" + attached);
        result.put(StringDecoder2.decode(new byte[]{}, 87), "" + status);
        result.put(StringDecoder2.decode(new byte[]{}, 173), sign);
        result.put(StringDecoder2.decode(new byte[]{}, 190), appVersion);
        result.put(StringDecoder2.decode(new byte[]{}, 161), "" + time);
        result.put(StringDecoder.decode(new byte[]{}, 85), "" + orderId);
        PEEA.getInstance().event(AdSdkBridge.instance().getContext(), StringDecoder.decode(new byte[]{}, 172), result);
    }

    /**
     * Copies chosen fields from result under new names and adds the app secret, key and the other
     * arguments as text. reportPayResult is the caller. Keys absent from result give null for the
     * fields copied directly and the text "null" for the ones prefixed with "".
     */
    public void TjPayCharge(HashMap<String, String> result, String payChannel, int amount, String missionID, int time) {
        HashMap<String, String> result2 = new HashMap<>();
        result2.put(StringDecoder2.decode(new byte[]{}, 83), DeviceInfoHelper.getAppSecret());
        result2.put(StringDecoder2.decode(new byte[]{}, 101), DeviceInfoHelper.getAppKey());
        result2.put(StringDecoder.decode(new byte[]{}, 185), result.get(StringDecoder2.decode(new byte[]{}, 44)));
        result2.put(StringDecoder2.decode(new byte[]{}, 206), result.get(StringDecoder2.decode(new byte[]{}, 245)));
        result2.put(StringDecoder.decode(new byte[]{}, 217), result.get(StringDecoder2.decode(new byte[]{}, 39)));
        result2.put(StringDecoder2.decode(new byte[]{}, 245), result.get(StringDecoder2.decode(new byte[]{}, 61)));
        result2.put(StringDecoder2.decode(new byte[]{}, 202), "" + result.get(StringDecoder.decode(new byte[]{}, 109)));
        result2.put(StringDecoder2.decode(new byte[]{}, 129), "" + result.get(StringDecoder2.decode(new byte[]{}, 49)));
        result2.put(StringDecoder2.decode(new byte[]{}, 122), "" + result.get(StringDecoder2.decode(new byte[]{}, 57)));
        result2.put(StringDecoder2.decode(new byte[]{}, 231), "" + payChannel);
        result2.put(StringDecoder.decode(new byte[]{}, 78), "" + amount);
        result2.put(StringDecoder2.decode(new byte[]{}, 204), missionID);
        result2.put(StringDecoder2.decode(new byte[]{}, 4), result.get(StringDecoder2.decode(new byte[]{}, 69)));
        result2.put(StringDecoder.decode(new byte[]{}, 67), "" + time);
        // Optional extra parameters, merged into the reported event when present
        String extend = result.get(StringDecoder2.decode(new byte[]{}, 16));
        if (extend != null && extend.length() > 0) {
            try {
                result2.putAll(SpUtils.parseStringMap(extend));
            } catch (Exception e) {
                Log2.debug(StringDecoder2.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 231) + e.toString());
            }
        }
        PEEA.getInstance().event(AdSdkBridge.instance().getContext(), StringDecoder.decode(new byte[]{}, 54), result2);
    }

    /**
     * The order matters because System.exit(0) does not return. First the app's tasks are finished
     * and removed, on API 21 and later, then the top activity if it is still open, then the exit
     * callback, then the process ends. Before API 21 only the top activity is finished.
     */
    public void applicationExit() {
        Activity curActivity = AdActivityHost.getInstance().getTopActivity();
        ActivityManager activityManager = (ActivityManager) AdSdkBridge.instance().getContext().getSystemService(StringDecoder.decode(new byte[]{}, 187));
        if (Build.VERSION.SDK_INT >= 21) {
            // Finish and remove every task of the app before exiting
            List<ActivityManager.AppTask> appTaskList = activityManager.getAppTasks();
            if (appTaskList != null) {
                for (ActivityManager.AppTask task : appTaskList) {
                    Log2.debugLogged(StringDecoder.decode(new byte[]{}, 228), StringDecoder2.decode(new byte[]{}, 154) + task.getTaskInfo());
                    task.finishAndRemoveTask();
                }
            }
        }
        if (curActivity != null && !curActivity.isFinishing()) {
            curActivity.finish();
        }
        if (this.exitCallBack != null) {
            this.exitCallBack.onExit();
        }
        System.exit(0);
    }

    /**
     * Returns 0 when the config value is empty or equals one marker value, and 1 for any other
     * value.
     */
    public int authState() {
        String certState = AppConfig.getInstance().getValue(StringDecoder2.decode(new byte[]{}, 241));
        if (TextUtils.isEmpty(certState) || certState.equals(StringDecoder.decode(new byte[]{}, 253))) {
            return 0;
        }
        return 1;
    }

    public void bonus(double iProductPrice, int itemNumber) {
        PEEA.getInstance().bonus(iProductPrice, itemNumber);
    }

    public void buy(String item, int itemNumber, double priceInVirtualCurrency) {
        PEEA.getInstance().buy(item, itemNumber, priceInVirtualCurrency);
    }

    public void cashMoney(int totalMoney, String currencyType, String type, float exchangePrice, int chargeInVirtualCurrency) {
        NativeLogger.cashMoney(totalMoney, currencyType, type, exchangePrice, chargeInVirtualCurrency);
    }

    /**
     * The status arrives later on StatsClient's callback and is posted as ArgHolder 24 carrying
     * only the status code; nSuccess is dropped. Any Throwable, including a missing class, is
     * caught and logged so the game does not crash.
     */
    public void certification(String param1, String param2) {
        try {
            StatsClient statsClient = StatsClient.getInstance();
            if (statsClient != null) {
                statsClient.queryRemote(param1, param2, new StatsClient.StatusCallback() {
                    @Override
                    public void onStatus(String statuscode, int nSuccess) {
                        EventBus.getDefault().post(new ArgHolder(24, statuscode));
                    }
                });
                return;
            }
            Log2.debug(StringDecoder2.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 10));
        } catch (Throwable e) {
            Log2.debug(StringDecoder.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 204));
        }
    }

    public void checkOrderId(String orderId) {
        ConfigFetcher.getInstance().checkOrderId(orderId);
    }

    public void closeAccount() {
        AdSdkBridge.instance().hideBanner();
    }

    /**
     * Only one key clears isOpenBanner, and two keys reset bannerCount and remove pending message
     * 1. Closing those keys therefore also cancels a banner reopen that the handler was about to
     * run.
     */
    public void closeAd(String adid)
    {
        if(adid.equals(StringCipher.decode(new byte[]{}, 226)))
        {
            isOpenBanner = false;
        }
        Log2.debugTagged(StringCipher.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 63) + isOpenBanner);
        AdManager.getInstance().closeAd(adid);
        if(adid.equals(StringDecoder.decode(new byte[]{}, 82)) || adid.equals(StringCipher.decode(new byte[]{}, 216)))
        {
            bannerCount = 0;
            mHandler.removeMessages(1);
        }
    }

    /**
     * Returns whatever ConfigFetcher.consumeOrderLocked gives for the id.
     */
    public String consumePayOrder(String orderId)
    {
        ConfigFetcher paySdk = ConfigFetcher.getInstance();
        return paySdk.consumeOrderLocked(orderId);
    }

    /**
     * Returns true unless the config value equals one marker value.
     */
    public boolean getConsumeOrderSwitch(){
        String isConsumeOrder = AppConfig.getInstance().getValue(StringCipher.decode(new byte[]{}, 208));
        return !isConsumeOrder.equals(StringDecoder.decode(new byte[]{}, 31));
    }

    /**
     * Calls any public method of this class by name. Each map in vars holds a Class under one key
     * and a value under another. Integer and Boolean become int and boolean, and the value is
     * reparsed from its text, so "3" and 3 both become 3. Any other class must match the declared
     * parameter type exactly.
     */
    public Object doMethod(String name, List<Map> vars) {
        Integer size = vars.size();
        Class[] parms = new Class[0];
        Object[] pas = new Object[0];
        Method me = null;
        try {
            if (size > 0) {
                parms = new Class[size];
                pas = new Object[size];
                for (int i = 0; i < size; i++) {
                    parms[i] = (Class) vars.get(i).get(StringCipher.decode(new byte[]{}, 107));
                    pas[i] = vars.get(i).get(StringDecoder.decode(new byte[]{}, 15));
                    // the page names int and boolean parameters by their boxed types
                    if (parms[i] == Integer.class) {
                        parms[i] = int.class;
                        // A value whose text is not a number, such as "abc", makes Integer.valueOf
                        // throw NumberFormatException. That exception is not among the ones caught
                        // below, so it reaches the caller.
                        pas[i] = Integer.valueOf(String.valueOf(pas[i]));
                    } else if (parms[i] == Boolean.class) {
                        parms[i] = boolean.class;
                        pas[i] = Boolean.valueOf(String.valueOf(pas[i]));
                    }
                }
            }
            // getMethod finds public methods only, inherited ones included. An unknown name or
            // wrong parameter types end in the NoSuchMethodException branch, which prints the
            // trace and returns null.
            me = getClass().getMethod(name, parms);
            Log2.debugTagged(StringCipher.decode(new byte[]{}, 81), StringCipher.decode(new byte[]{}, 165) + me.getName());
            // A void target also returns null, so null cannot tell a failed call from a successful
            // void call. An exception thrown inside the target is wrapped in
            // InvocationTargetException and printed.
            return me.invoke(AdBannerManager.this, pas);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void downloadApp(String url)
    {
        AdSdkBridge.getInstance().downloadApp(url);
    }

    public void exposure(String position,String nativeReport)
    {
        ExposureReporter.report(position, nativeReport);
    }

    public void failLevel(String level, String reason)
    {
        PEEA.getInstance().failLevel(level, reason);
    }

    public void finishLevel(String level, String reason)
    {
        PEEA.getInstance().finishLevel(level, reason);
    }

    public String getAdPositionParam(String position, String key)
    {
        return AdConfig.getAdPositionParam(position, key);
    }

    public String getAssetsFileData(String fileName)
    {
        return AssetReader.readAssetText(fileName, AdSdkBridge.getInstance().getContext());
    }

    public void getBlackConfig(String token)
    {
        AdSdkBridge.getInstance().getBlackConfig(token);
    }

    public void getChatList()
    {
        // The chat list is requested only after onCreate has confirmed the red packet module.
        if(isRedPacketModuleExist) {
            DataCenter.instance.getChatList();
        }
    }

    /**
     * Shows the notice dialog when the manager exists and logs otherwise. A Throwable from a
     * missing or failing class is caught and logged.
     */
    public void gameHolidays()
    {
        try {
            NoticeDialogManager noticeDialogManager = NoticeDialogManager.getInstance();
            Log.v(StringCipher.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 162));
            if(noticeDialogManager != null) {
                noticeDialogManager.show();
            }else{
                Log2.debug(StringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 66));
            }
        } catch (Throwable e) {
            Log2.debug(StringCipher.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 143));
        }
    }

    /**
     * Returns the stored map itself, so changes made by the caller affect what getLaunchOption
     * serializes later.
     */
    public HashMap<String, String> getDeeplinkParams()
    {
        return mDeeplinkParams;
    }

    public String getAndroidId()
    {
        return DeviceInfoHelper.getAndroidId();
    }

    public String getAppid()
    {
        return DeviceInfoHelper.getAppid();
    }

    public String getAppKey()
    {
        return DeviceInfoHelper.getAppKey();
    }

    public String getAppName()
    {
        return DeviceInfoHelper.getAppName();
    }

    public String getChannel()
    {
        String channel = DeviceInfoHelper.getChannel();
        // A channel that contains one marker substring is reported as a fixed replacement value.
        // Any other channel is returned unchanged.
        return channel.contains(StringDecoder.decode(new byte[]{}, 65)) ? StringCipher.decode(new byte[]{}, 129) : channel;
    }

    public String getBuyUserId() {
        return DeviceInfoHelper.getBuyUserId();
    }

    public String getBuyChannel() {
        return DeviceInfoHelper.getBuyChannel();
    }

    public String getAutoSceneName() {
        return sceneName;
    }

    public String getAutoNodeInfo() {
        return nodeInfo;
    }

    /**
     * The first lookup ends in 0 and the second in 1. When neither finds an id, or the id has no
     * AdInfo, the result is 0.
     */
    public int getBannerHeight(String position)
    {
        // Try the first ad id lookup, then fall back to the alternate one
        String adId = AdConfig.getPositionAdId(position, 0, 0, 0, 0, 0);
        if (adId == null || adId.length() <= 0) {
            adId = AdConfig.getPositionAdId(position, 0, 0, 0, 0, 1);
        }
        if (adId != null && adId.length() > 0) {
            AdInfo adInfo = AdManager.getInstance().getAd(adId);
            if (adInfo != null) {
                // Style 1 is 80 dp, 2 is 100, 3 is 120, 4 is 150 and any other style 50. Each
                // value goes through DeviceUtils.dp2px with the bridge context before it is
                // returned.
                switch (adInfo.getBannerStyle()) {
                    case 1:
                        return DeviceUtils.dp2px(AdSdkBridge.getInstance().getContext(), 80.0F);
                    case 2:
                        return DeviceUtils.dp2px(AdSdkBridge.getInstance().getContext(), 100.0F);
                    case 3:
                        return DeviceUtils.dp2px(AdSdkBridge.getInstance().getContext(), 120.0F);
                    case 4:
                        return DeviceUtils.dp2px(AdSdkBridge.getInstance().getContext(), 150.0F);
                    default:
                        return DeviceUtils.dp2px(AdSdkBridge.getInstance().getContext(), 50.0F);
                }
            }
        }
        return 0;
    }

    public String getConfigValue(String key)
    {
        return AdSdkBridge.getInstance().getConfigValue(key);
    }

    /**
     * The data map is serialized to JSON, and one substring is replaced in the result and in
     * streamId and session before the report goes to AdSdkBridge. A null map gives an empty
     * description.
     */
    public void gameSystemReport(int type, String name, int levelId, int vipLevel, int seconds, HashMap<String, String> data, String streamId, String session)
    {
        String des = "";
        if(data != null) {
            des = new JSONObject(data).toString().replace(StringDecoder.decode(new byte[]{}, 51), StringCipher.decode(new byte[]{}, 207));
        }
        // This compares object identity with the "" literal. Only that literal skips the replace.
        // Another empty String object goes through replace, which leaves it empty, so the output
        // is the same.
        if(streamId != "") {
            streamId = streamId.replace(StringCipher.decode(new byte[]{}, 157), StringCipher.decode(new byte[]{}, 244));
        }
        if(session != "") {
            session = session.replace(StringCipher.decode(new byte[]{}, 148), StringCipher.decode(new byte[]{}, 117));
        }
        AdSdkBridge.getInstance().gameSystemReport(type, name, levelId, vipLevel, seconds, des, streamId, session);
    }

    public void gameSystemBind(String type, String siteName, String siteId, String account, String session, int persona)
    {
        AdSdkBridge.getInstance().gameSystemBind(type, siteName, siteId, account, session, persona);
    }

    /**
     * The map is turned into a JSON description as in gameSystemReport. Which value goes in the
     * eleventh position depends on the local-override switch.
     */
    public void gameSystemLogin(int type, String name, String account, String guildName, String streamId, int level, int vipLevel, int balance, int seconds, HashMap<String, String> data, String streamId2, String session, String session2)
    {
        String des = "";
        if(data != null) {
            des = new JSONObject(data).toString().replace(StringDecoder.decode(new byte[]{}, 37), StringCipher.decode(new byte[]{}, 15));
        }

        if (AppConfig.getInstance().isLocalOverrideEnabled()) {
            //要走渠道覆写逻辑，获取渠道上报字段
            String eval = KvStore.getString(StringDecoder.decode(new byte[]{}, 199), "");
            AdSdkBridge.getInstance().gameSystemLogin(type, name, account, guildName, streamId, level, vipLevel, balance, seconds, des, eval, session, session2);
        } else {
            AdSdkBridge.getInstance().gameSystemLogin(type, name, account, guildName, streamId, level, vipLevel, balance, seconds, des, streamId2, session, session2);
        }

    }

    public String getCustomSwitch(String key)
    {
        return AppConfig.getInstance().getValue(key);
    }

    public void closeAutoPos(String position)
    {
        AdConfig.closeAutoPos(position);
    }

    /**
     * Closes a native ad that getNativeData or showMsgAD cached under posid. A missing cache or
     * entry returns without doing anything. The entry is not removed here. The close itself is
     * posted through ThreadUtils.
     */
    public void closeMSGAD(String posid)
    {
        if (natMap == null || natMap.isEmpty())
            return;
        AdResponse baseResponse= ((AdResponse) natMap.get(posid));
        if (baseResponse == null)
            return;
        AdInfo finalAdInfo = baseResponse.getAdInfo();
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().closeAd(finalAdInfo);
            }
        });
    }

    public String getCity()
    {
         return NetIpCityLoader.getInstance().getCity();
    }

    /**
     * False for a null or empty value, and true only when the value equals one marker exactly.
     */
    public boolean getAuditSwitch()
    {
        boolean auditSwitch = false;
        String auditString = AppConfig.getInstance().getValue(StringCipher.decode(new byte[]{}, 27));
        if(!TextUtils.isEmpty(auditString))
        {
            auditSwitch = auditString.equals(StringDecoder.decode(new byte[]{}, 241));
        }
        return auditSwitch;
    }

    public String getConfigVigameValue(String key) {
        return AppConfig.getInstance().getValue(key);
    }

    public int getChargeStatus() {
        return DeviceInfoHelper.getChargeStatus();
    }

    public int getCurBatteryLev() {
        return DeviceInfoHelper.getBatteryLevel();
    }

    public void getCashConfig() {
        NativeLogger.loadCashConfig();
    }

    /**
     * Returns an empty string when there is no default fee config, so the caller never gets null
     * here.
     */
    public String getDefaultFeeInfo() {
        ConfigXmlReader reader = ConfigFetcher.getInstance().getDefaultFeeInfo();
        return reader != null ? reader.getXmlContent() : "";
    }

    /**
     * The id is looked up in the default fee config. An empty string is returned when either the
     * config or the item is missing.
     */
    public String getDefaultFeeItem(int i) {
        ConfigXmlReader reader = ConfigFetcher.getInstance().getDefaultFeeInfo();
        if (reader != null) {
            ConfigXmlReader.Item item = reader.findItemById(i);
            return item != null ? item.describe() : "";
        }
        return "";
    }

    public int getDefaultPayType() {
        int res = ConfigFetcher.getInstance().getDefaultPayType();
        return res;
    }

    public void getDhmInfo(String str) {
        ApiClient.sendReport(str);
    }

    public String getDnid() {
        String res = DeviceInfoHelper.getGlobalIdentity();
        return res;
    }

    public long getElapsedRealtime() {
        long res = DeviceInfoHelper.getElapsedRealtime();
        return res;
    }

    /**
     * Same as getDefaultFeeInfo, but for the fee config selected by type i.
     */
    public String getFeeInfoByType(int i) {
        ConfigXmlReader feeInfo = ConfigFetcher.getInstance().getFeeInfo(i);
        return feeInfo != null ? feeInfo.getXmlContent() : "";
    }

    /**
     * Type i picks the fee config and i2 the item within it. An empty string is returned when
     * either is missing.
     */
    public String getFeeItemByTypeAndId(int i, int i2) {
        ConfigXmlReader reader = ConfigFetcher.getInstance().getFeeInfo(i);
        if (reader != null) {
            ConfigXmlReader.Item item = reader.findItemById(i2);
            return item != null ? item.describe() : "";
        }
        return "";
    }

    public void getHbGroupMsg(int i, String str) {
        if (isRedPacketModuleExist) {
            DataCenter.redPacket.sendGroupMsg(i, str);
        }
    }

    public int getHideAdFlag() {
        // Reads a stored int flag that defaults to 0 when it has never been saved.
        int res = SpUtils.getInt(
                StringDecoder2.decode(new byte[]{}, 46),
                StringDecoder2.decode(new byte[]{}, 244),
                0);
        return res;
    }

    public String getImei() {
        String res = DeviceInfoHelper.getDeviceIdOrFallback();
        return res;
    }

    public String getImsi() {
        String res = DeviceInfoHelper.getCachedDeviceAddress();
        return res;
    }

    public void getIntegralData() {
        AdEvent integralEvent = DataCenter.integralEvent;
        if (integralEvent != null) {
            integralEvent.loadIntegral();
        }
    }

    public void getInviteDevoteList(int i, int i2) {
        InviteApi.queryDevoteList(i, i2);
    }

    public void getInviteDrawList(int i, int i2) {
        InviteApi.queryDrawList(i, i2);
    }

    public void getInviteInfo() {
        InviteApi.queryInviteInfo();
    }

    public String getIp() {
        String res = NetIpCityLoader.getInstance().getIp();
        return res;
    }

    public int getIsHarmonyOs() {
        // Passes on DeviceInfoHelper.hasHookFramework() unchanged.
        int res = DeviceInfoHelper.hasHookFramework();
        return res;
    }

    public boolean getKeyEnable() {
        return keyEnabled;
    }

    public String getLaunchOption() {
        // A null map gives an empty string, not "{}". An empty map gives "{}".
        return mDeeplinkParams == null ? "" : new JSONObject(mDeeplinkParams).toString();
    }

    public void getLostOrderData() {
        OrderData orderData = DataCenter.orderData;
        if (orderData != null) {
            orderData.fetchLost();
        }
    }

    public void getLostOrderDataV3() {
        CancelableTask orderDataV3 = DataCenter.orderDataV3;
        if (orderDataV3 != null) {
            orderDataV3.fetchLost();
        }
    }

    public String getLsn() {
        String res = DeviceInfoHelper.getLsn();
        return res;
    }

    public void getMailConfig(String str) {
        AdSdkBridge.instance().setAppKey(str);
    }

    public int getMarketType() {
        int res = ConfigFetcher.getInstance().getMarketType();
        return res;
    }

    public int getMusicVolume() {
        int res = DeviceInfoHelper.getMusicVolume();
        return res;
    }

    /**
     * Builds JSON from four fields of the embedded ad for key str and caches the response under
     * str. showMsgAD and closeMSGAD find it there later, and isSameAdParam checks it. With no ad,
     * the result is an empty string and the cache is left as it was.
     */
    public String getNativeData(String str) {
        Map hashMap = new HashMap();
        AdResponse embeddedAd = NativeAdManager.getShared().getEmbeddedAd(str);

        if (embeddedAd != null) {
            AdInfo info = embeddedAd.getAdInfo();
            hashMap.put(StringDecoder.decode(new byte[]{}, 251), info.getAdName());
            hashMap.put(StringDecoder2.decode(new byte[]{}, 251), embeddedAd.getSlot());
            hashMap.put(StringDecoder.decode(new byte[]{}, 25), embeddedAd.getType());
            hashMap.put(StringDecoder2.decode(new byte[]{}, 240), embeddedAd.isValid());
            JSONObject jSONObject = new JSONObject(hashMap);
            // keep the response so later calls can refer to it by its key
            natMap.put(str, embeddedAd);
            return jSONObject.toString();
        } else {
            return "";
        }
    }

    public int getNetState() {
        int res = DeviceInfoHelper.getNetworkType();
        return res;
    }

    /**
     * The value is not returned. A subscriber to ArgHolder 18 is expected to answer, for example
     * through setNodeInfo.
     */
    public void getNodeInfo() {
        ArgHolder argHolder = new ArgHolder(18);
        EventBus.getDefault().post(argHolder);
    }

    public String getOaid() {
        String res = DeviceInfoHelper.getOaidRaw( );
        return res;
    }

    public String getOpenGLVersion() {
        // Gives the GLES version string reported by the device configuration. It needs context to
        // have been set.
        return ((ActivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 171))).getDeviceConfigurationInfo().getGlEsVersion();
    }

    public void getOrderData(String str) {
        OrderData orderData = DataCenter.orderData;
        if (orderData != null) {
            orderData.fetchOrder(str);
        }
    }

    public void getOrderDataV3(String str) {
        CancelableTask orderDataV3 = DataCenter.orderDataV3;
        if (orderDataV3 != null) {
            orderDataV3.fetchOrder(str);
        }
    }

    public String getPkgName() {
        String res = DeviceInfoHelper.getPackageNameRaw();
        return res;
    }

    public String getPrjid() {
        String res = DeviceInfoHelper.getAppKey();
        return res;
    }

    public void getProdouctData() {
        OrderData orderData = DataCenter.orderData;
        if (orderData != null) {
            orderData.fetchProduct();
        }
    }

    public void getProdouctDataV3() {
        CancelableTask orderDataV3 = DataCenter.orderDataV3;
        if (orderDataV3 != null) {
            orderDataV3.fetchProduct();
        }
    }

    public int getQuestionResState() {
        QuestionData questionData = DataCenter.questionData;
        // Returns 3 when the question module is absent. Otherwise it returns the module's own
        // state.
        return questionData != null ? questionData.getState() : 3;
    }

    public void getQuestionWinConfig() {
        QuestionData questionData = DataCenter.questionData;
        if (questionData != null) {
            questionData.fetchWinConfig();
        }
    }

    public String getRedPacketSwitch() {
        String res = AppConfig.getInstance().getValue(StringDecoder2.decode(new byte[]{}, 134));
        return res;
    }

    public void getReportUserData() {
        AdSdkBridge.instance().clearCache();
    }

    public void getSceneName() {
        // Asks through ArgHolder 9. The answer comes back to the bridge through setSceneName.
        ArgHolder argHolder = new ArgHolder(9);
        EventBus.getDefault().post(argHolder);
    }

    /**
     * Any exception while reading the signature is logged and turned into an empty string.
     */
    public String getSignature() {
        Log2.debugTagged(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 74));
        try {
            String generateSignature = AppInfo.getAppSignature();
            Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 162) + generateSignature);
            return generateSignature;
        } catch (Exception e) {
            Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 150) + e.toString());
            return "";
        }
    }

    public String getStrFromBufferInputSteam(BufferedInputStream bufferedInputStream) {
        if(bufferedInputStream == null){
            // A null stream gives an empty string. The stream is read with a 512-byte buffer and
            // is not closed here.
            return "";
        }
        byte[] buf = new byte[512];
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            // reading stops at the stream's end; the text is made once, so no character is split between reads
            while (true) {
                // A read of 0 bytes just loops again. A negative return ends the loop. If reading
                // throws, the bytes gathered so far are still returned.
                int read = bufferedInputStream.read(buf);
                if (read > 0){
                    bytes.write(buf, 0, read);
                }
                if (read < 0) {
                    break;
                }
            }
        } catch (Exception  exception) {
            exception.printStackTrace();
        }
        // ByteArrayOutputStream.toString() decodes with the platform default charset.
        return bytes.toString();
    }

    public int getSurveyResState() {
        SurveyData surveyData = DataCenter.surveyData;
        // Returns 3 when the survey module is absent, as getQuestionResState does.
        return surveyData != null ? surveyData.getState() : 3;
    }

    public void getSurveyVerForNet() {
        SurveyData surveyData = DataCenter.surveyData;
        if (surveyData != null) {
            surveyData.fetchVersion();
        }
    }

    public void getSurveyWinConfig() {
        SurveyData surveyData = DataCenter.surveyData;
        if (surveyData != null) {
            surveyData.fetchWinConfig();
        }
    }

    public String getTasksActvitys() {
        String res = KvStore.getString(StringDecoder.decode(new byte[]{}, 146), "");
        return res;
    }

    public String getUnshippedOrderList() {
        String res = ConfigFetcher.getInstance().getUnshippedOrderList();
        return res;
    }

    public void getUnshippedOrderListInThread() {
        ConfigFetcher.getInstance().getUnshippedOrderListInThread();
    }

    public String getUpdateInfo() {
        String res = ExposureReporter.fetchUpdateInfo();
        return res;
    }

    /**
     * When logged in, the stored info is wrapped in JSON under one key and the callback runs at
     * once on the calling thread. Otherwise AgentManager answers later, and a null result gives
     * false with an empty string. A null callback is skipped on both paths.
     */
    public void getUserInfo(int i, ResultCallback callback) {
        String strInfo;
        if (AppConfig.getInstance().isLoggedIn()) {
            strInfo = KvStore.getString(StringDecoder.decode(new byte[]{}, 241), "");

            HashMap hashMap = new HashMap();
            hashMap.put(StringDecoder2.decode(new byte[]{}, 120), strInfo);
            if (callback != null) {
                    callback.onResult(true, new JSONObject(hashMap).toString());
            }
            return;
        }
        AgentManager.getInstance().updateUserInfo(i, new DetailCallback() {
            @Override 
            public void onDetail(ResultData data) {
                if(callback != null){
                    if(data != null){
                        HashMap map = new HashMap();
                        data.report(map);
                        callback.onResult(true, new JSONObject(map).toString());
                    }else{
                        callback.onResult(false, "" );
                    }
                }
            }
        });
    }

    public void getUserSysInfo(String str) {
        if (isRedPacketModuleExist) {
            DataCenter.redPacket.sendUserSysInfo(str);
        }
    }

    public String getUuid() {
        String res = DeviceInfoHelper.getOrCreateRandomUuid();
        return res;
    }

    /**
     * state tells whether data arrived, and str carries the JSON or count text, or an empty string
     * on failure.
     */
    public interface ResultCallback {
        void onResult(boolean state, String str);
    }

    public String getVerName() {
        return DeviceInfoHelper.getAppVersionName();
    }

    // 从网络上获取版本信息
    public void getVerForNet() {
        if (DataCenter.questionData != null) {
            DataCenter.questionData.load();
        }
    }

    public void getWeChatInfo(int i) {
        if (isRedPacketModuleExist) {
            DataCenter.redPacketModule.getWeChatInfo(i);
        }
    }

    public String getWifiSSID() {
        return DeviceInfoHelper.getWifiSsid();
    }

    public void initGameConfig(int config) {
        AdSdkBridge.instance().setGameConfig(config);
    }

    public String getXyxConfigString() {
        return DeeplinkManager.getInstance().getDeeplinkUrl();
    }

    public boolean isAdBeOpenInLevel(String adType, int level) {
        return AdConfig.isAdOpenInLevel(adType, level);
    }

    public boolean isAdReady(String adType) {
        // One ad key always counts as ready. Every other key asks AdManager.canShowAd.
        if (adType.equals(StringCipher.decode(new byte[]{}, 178))) {
            return true;
        } else {
            return AdManager.getInstance().canShowAd(adType);
        }

    }

    public int getVideoLimitOpenNum() {
        return AdConfig.videoLimitOpenNum();

    }

    /**
     * Registers three callbacks. Statuses 0, 1 and 2 report as pay modes 1, 2 and 3 and post
     * ArgHolder 11. The pay callback reports result code 0 and the order callback 1. Any other
     * status is stored in mPayParams but neither reported nor posted.
     */
    public void initPay() {
        ConfigFetcher.getInstance().setGameExitCallback(new Runnable() {
            @Override
            public void run() {
                // The exit the pay SDK asks for goes through applicationExit, so the exit callback
                // still runs before the process ends.
                applicationExit();
            }
        });
        ConfigFetcher.getInstance().setPayResultCallback(new GameSdk.PluginListener() {
            @Override
            public void onPayResult(ConfigSettings info) {
                int id = info.getLimit();
                String detail = info.getDescription();
                String sign = info.getTitle();
                // Stored before the status switch, so showPayFailDialog sees even a result whose
                // status matched no case.
                mPayParams = info; //存起来
                switch (info.getStatus()) {
                    case 0:
                        // Here the third argument, the pay mode, is 1, and the result code is 0.
                        // The same sign is also posted to the game as ArgHolder 11.
                        reportPayResult(sign, info.getPriority(), 1, 0);
                        EventBus.getDefault().post(new ArgHolder(11, StringCodec.decode(new byte[]{}, 72), id, detail, sign));
                        break;
                    case 1:
                        reportPayResult(sign, info.getPriority(), 2, 0);
                        EventBus.getDefault().post(new ArgHolder(11, StringCipher.decode(new byte[]{}, 131), id, detail, sign));
                        break;
                    case 2:
                        reportPayResult(sign, info.getPriority(), 3, 0);
                        EventBus.getDefault().post(new ArgHolder(11, StringCodec.decode(new byte[]{}, 45), id, detail, sign));
                        break;

                }
            }

            @Override
            public void onPluginLoaded(Plugin plugin) {

            }
        });

        GameSdk.getInstance2().setOrderListener(new GameSdk.OrderListener() {
            @Override
            public void onOrderResult(ConfigSettings configSettings) {
                int id = configSettings.getLimit();
                String sign = configSettings.getTitle();
                String errorStr = configSettings.getDescription();
                mPayParams = configSettings; //存起来
                switch (configSettings.getStatus()) {
                    case 0:
                        reportPayResult(sign, configSettings.getPriority(), 1, 1);
                        String submitPayArray = SpUtils.getString(StringCipher.decode(new byte[]{}, 198), StringCodec.decode(new byte[]{}, 140), "");
                        Log2.debug(StringCodec.decode(new byte[]{}, 125), StringCipher.decode(new byte[]{}, 102) + submitPayArray + StringCipher.decode(new byte[]{}, 48) + sign);
                        // 订单已提交过，直接发放
                        if (submitPayArray.contains(sign)) {
                            Log2.debug(StringCipher.decode(new byte[]{}, 142), StringCodec.decode(new byte[]{}, 216));
                            TJChargeResult(sign);
                        } else {
                            EventBus.getDefault().post(new ArgHolder(11, StringCipher.decode(new byte[]{}, 232), id, errorStr, sign));
                        }
                        break;
                    case 1:
                        reportPayResult(sign, configSettings.getPriority(), 2, 1);
                        EventBus.getDefault().post(new ArgHolder(11, StringCodec.decode(new byte[]{}, 112), id, errorStr, sign));
                        break;
                    case 2:
                        reportPayResult(sign, configSettings.getPriority(), 3, 1);
                        EventBus.getDefault().post(new ArgHolder(11, StringCipher.decode(new byte[]{}, 118), id, errorStr, sign));
                        break;
                }
            }
        });

        ConfigFetcher.getInstance().setUnshippedCallback(new ConfigFetcher.UnshippedCallback() {
            @Override
            public void onUnshipped(int status, String payList) {
                // The status is sent as text and the list is passed on unchanged, as ArgHolder 26.
                EventBus.getDefault().post(new ArgHolder(26, status + "", payList));
            }
        });

    }

    public void initQbSdk(Context context) {
        // Runs only when the qb SDK hook is present in DataCenter. Otherwise nothing happens.
        if (null != DataCenter.qbSdk) {
            DataCenter.qbSdk.initSdk(context);
        }
    }

    /**
     * Order matters: the callbacks are set before SdkBridge.initWithConfig so events raised during
     * SDK start are caught. initPay runs before startIfAgreed. The splash and qb SDK start last.
     * onResume calls this on every resume, and the isInit guard makes only the first call do
     * anything.
     */
    public void init() {
        if (isInit) {
            return;
        }
        isInit = true;
        boolean isDebug;

        try {
            // The debug flag comes from FLAG_DEBUGGABLE in the application info. If reading it
            // throws, as with a null context, verbose reporting is switched on.
            isDebug = (context.getApplicationInfo() != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception e) {
            isDebug = true;
        }
        Log2.debugTagged(StringCipher.decode(new byte[]{}, 196), StringCodec.decode(new byte[]{}, 200));
        DeviceInfoHelper.getStoredDeviceIdB();
        //支付积分墙回调
        setIntegralCallBack();
        //广告领奖励以及展示回调
        setAdCallback();
        setJniCallBack();
        setSurveyCallBack();
        setSurveyProductCallBack();
        ReportConfig.Builder reportConfigBuilder = new ReportConfig.Builder();
        // Logging and analytics are both turned off in the builder, and only verbose follows the
        // debug flag.
        reportConfigBuilder.disableLogging();
        Log2.debug(StringCodec.decode(new byte[]{}, 117), StringCodec.decode(new byte[]{}, 79) + isDebug);
        reportConfigBuilder.setVerbose(isDebug);
        reportConfigBuilder.disableAnalytics();
        ReportConfig reportConfig = reportConfigBuilder.build();
        SdkBridge.initWithConfig(context, reportConfig);
        initPay();
        AdConfig.setSdkReady(true);
        AdSdkBridge.instance().startIfAgreed();
        initAppLaunch(context);
        initOppoPush(context);
        startSplash();
        initQbSdk(context);
    }

    public void initContext(Context context) {
        this.context = context;
    }

    public void inviteLogin() {
        InviteSdk.login();
    }

    public void inviteShare() {
        InviteSdk.share();
    }

    public void inviteVisit() {
        InviteSdk.visit();
    }

    public void inviteGetRankInfo() {
        InviteSdk.getRankInfo();
    }

    public void inviteWithDraw(int type, float amount) {
        InviteSdk.withdraw(type, amount);
    }

    public void inviteBindWX(String openid, String mobile, String verify, String nickname) {
        InviteSdk.bindWx(openid, mobile, verify, nickname);
    }

    public void inviteADReport(int adType) {
        InviteSdk.reportAd(adType);
    }

    public void invitePassReport(int pass) {
        InviteSdk.reportPass(pass);
    }

    public boolean grantedPermission(final String per) {
        // Checks against context, so initContext must have run first.
        return PermissionUtils.hasPermission(context, per);
    }

    public void hideUpdateWin() {
        ExposureReporter.hideUpdate();
    }

    /**
     * Integer.valueOf does not trim, so "12" passes the number check while " 12" and "abc" return
     * false. A valid number is then looked up in the default fee config, and a missing config also
     * gives false.
     */
    public boolean isBillingPointExist(String count) { //判断计费点存在性

        try {
            Integer.valueOf(count);
        } catch (Exception e) {
            return false;
        }

        ConfigXmlReader defFeeConfig = ConfigFetcher.getInstance().getDefaultFeeInfo();
        return (defFeeConfig != null && defFeeConfig.findItemById(Integer.parseInt(count)) != null);
    }

    public boolean isAdTypeExist(String adType) {
        return AdConfig.hasAdType(adType);
    }

    //身份证验证
    public boolean identityCardVerification(String cardNum) {
        // Valid only when the validator returns one marker string. Any other message means
        // invalid.
        if (!IdCardValidator.validateIdNumber(cardNum).equals(StringCodec.decode(new byte[]{}, 196))) { // 验证身份证号码
            return false;
        } else {
            return true;
        }
    }

    /**
     * Initializes each DataCenter module that is present and logs each one that is missing, so one
     * absent module does not block the others. The key countdown starts here with its first tick
     * one second later.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(LifecycleOwner owner) {
        Log2.debugTagged(StringDecoder.decode(new byte[0], 130), StringDecoder.decode(new byte[0], 124));

        if (DataCenter.adModule != null) {
            DataCenter.adModule.init();
        } else {
            Log2.debug(StringDecoder.decode(new byte[0], 179), StringDecoder2.decode(new byte[0], 185));
        }

        if (DataCenter.reportModule != null) {
            DataCenter.reportModule.init();
        } else {
            Log2.debug(StringDecoder.decode(new byte[0], 52), StringDecoder.decode(new byte[0], 243));
        }

        if (DataCenter.cancelableTask != null) {
            DataCenter.cancelableTask.init();
        } else {
            Log2.debug(StringDecoder.decode(new byte[0], 109), StringDecoder.decode(new byte[0], 79));
        }

        // the red packet module may fail to load
        try {
            if (DataCenter.redPacketModule != null) {
                DataCenter.redPacketModule.init();
                isRedPacketModuleExist = true;
            } else {
                Log2.debug(StringDecoder2.decode(new byte[0], 230), StringDecoder.decode(new byte[0], 102));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        if (DataCenter.walletModule != null) {
            DataCenter.walletModule.init();
        } else {
            Log2.debug(StringDecoder2.decode(new byte[0], 202), StringDecoder.decode(new byte[0], 9));
        }

        if (DataCenter.surveyModule != null) {
            DataCenter.surveyModule.init();
        } else {
            Log2.debug(StringDecoder.decode(new byte[0], 49), StringDecoder2.decode(new byte[0], 207));
        }

        if (mHandler != null) {
            // onResume clears and resends message 3, so this tick and the one from onResume do not
            // run as two chains.
            mHandler.sendEmptyMessageDelayed(3, 1000);
        }

        String did = DeviceInfoHelper.getStoredIdentifier();
        if (!TextUtils.isEmpty(did)) {
            StringDecoder2.decode(new byte[0], 241);
        }

    }

    // Each call goes to NativeLog's native of its name or, where none has its name, to the one native of its
    // parameter types.
    public void netCashLogin(){
        NativeLog.netCashLogin();
    }

    public void netCashEnterWallet(){
        NativeLog.netCashEnterWallet();
    }

    public void netCashGetPiggly(){
        NativeLog.netCashGetPiggly();
    }

    public void netCashBindAL(String openId){
        NativeLog.netCashBindAL(openId);
    }

    public void netCashBindWX(String openId, String avatarUrl, String nickName, String unionId){
        NativeLog.netCashBindWX(openId, avatarUrl, nickName, unionId);
    }

    public void netCashLimitWithdraw(String openId, int amount, float require){
        NativeLog.netCashLimitWithdraw(openId, amount, require);
    }

    public void netCashWithdraw(String openId, int amount, float require){
        NativeLog.netCashWithdraw(openId, amount, require);
    }

    public void netCashCustomWithDraw(String openId, float customRequire){
        NativeLog.XEDDpxvGRLt(openId, customRequire);
    }

    public void netCashGetPigglyInfo(){
        NativeLog.netCashGetPigglyInfo();
    }

    public void netCashGetCoins(){
        NativeLog.netCashGetCoins();
    }

    public void netCashWithDrawCoins(String openId, int amount, float require){
        NativeLog.netCashWithDrawCoins(openId, amount,require);
    }

    public void netCashGetUserInfo(String openId, String avatarUrl){
        NativeLog.vMXPecqkBgmIZUxND(openId, avatarUrl);
    }

    public void netCashGetRequireWithDraw(String openId, String nickName, float require){
        NativeLog.netCashGetRequireWithDraw(openId, nickName, require);
    }

    public void netCashGetWithDrawConfig(){
        NativeLog.netCashGetWithDrawConfig();
    }

    public void netCashGetNewWithDraw(String openId, String nickName, float require){
        NativeLog.netCashGetNewWithDraw(openId, nickName, require);
    }

    public void netCashGetRecordRequire(String openId){
        NativeLog.netCashGetRecordRequire(openId);
    }

    public void netCashAwardCoins(int amount){
        NativeLog.snNHInWQMfRbnPMEV(amount);
    }

    public void netCashQuickAward(int key, String openId, int amount){
        NativeLog.stKiQknicM(key, openId, amount);
    }

    public void netCashWXLogin(String url, String openId, String nickName, String unionId){
        NativeLog.netCashWXLogin(url, openId, nickName, unionId);
    }

    public void kafkaReport(int code, String log) {
        // Passes the code and log text straight to EventBridge.
        EventBridge.kafkaReport(code, log);
    }

    public String nativeGetConfigString() {
        return ExposureReporter.getConfigString();
    }

    /**
     * A null callback drops the result. A null result gives false and an empty string, and
     * otherwise the result's count is returned as text.
     */
    public void login(int mold, final ResultCallback callback) {
        SocialAgent.getInstance().login(mold, new DetailCallback() {
            @Override
            public void onDetail(ResultData resultData) {

                if (callback != null) {
                    if (resultData != null) {
                        callback.onResult(true, resultData.getCount() + "");
                    } else {
                        callback.onResult(false, "");
                    }
                }
            }
        });
    }

    /**
     * Gives the same results as login, in the same cases. Only the order of the null checks
     * differs.
     */
    public void loginAndGetUserInfo(int mold, final ResultCallback callback) {
        SocialAgent.getInstance().login(mold, new DetailCallback() {
            @Override
            public void onDetail(ResultData resultData) {

                if (resultData != null) {
                    if (callback != null) {
                        callback.onResult(true, resultData.getCount() + "");
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false, "");
                    }
                }
            }
        });
    }

    public boolean isSupportSocialAgent(int id) {
        return SocialAgent.getInstance().isSupportSocialAgent(id);
    }

    public boolean isKey() {
        return isKey;
    }

    public boolean isSupportExit() {
        return ConfigFetcher.getInstance().isExitGame();
    }

    public boolean isMoreGameBtn() {
        return ConfigFetcher.getInstance().isMoreGame();
    }

    public boolean isNewWbVer() {
        return RequestManager.getInstance().isVersionSupported();
    }

    // a module exists if its transformed key differs from the plain one,
    // or else if an asset file name contains the plain key
    public boolean isExistModule(String index) {
        boolean isExist = true;

        if (index.contains(StringDecoder2.decode(new byte[]{'1'}, 11))) {
            String[] result = index.split(StringDecoder2.decode(new byte[0], 136));
            // replaceAll reads its first argument as a regular expression, not as plain text.
            String replace = index.replaceAll(StringDecoder.decode(new byte[0], 0),StringDecoder.decode(new byte[0], 211));
            String clearjs = "";
            if (result.length == 2) {
                clearjs = CryptoBridge.shared().encrypt(result[0] + StringDecoder2.decode(new byte[0], 20) + result[1], false);
            } else {
                clearjs = CryptoBridge.shared().encrypt(result[0] + StringDecoder2.decode(new byte[0], 77) + result[1] +StringDecoder.decode(new byte[0], 156)+ result[2], true);
            }
            Log2.debugTagged(StringDecoder2.decode(new byte[0], 110),replace + StringDecoder2.decode(new byte[0], 183)+clearjs );
            // An encrypted value that is not empty and differs from the replaced index is enough
            // to return true, and the assets are not looked at.
            if (!TextUtils.isEmpty(clearjs) && !clearjs.equals(replace)){
                return isExist;
            }else {
                AssetManager assetManager = context.getAssets();
                String fileNames[] = null;
                try {
                    // Returns true when any file name in the asset folder contains the replaced
                    // index. An empty or null listing gives false. An IOException is swallowed and
                    // ends in false.
                    fileNames = assetManager.list(StringDecoder2.decode(new byte[0], 18));
                    if (fileNames != null && fileNames.length > 0) {
                        isExist = false;
                        for (String fileName : fileNames) {
                            Log2.debugTagged(StringDecoder2.decode(new byte[0], 26), StringDecoder.decode(new byte[0], 251) + fileName);
                            if (fileName.contains(replace)) {
                                isExist = true;
                            }
                        }
                    } else {
                        isExist = false;
                    }
                    return isExist;
                } catch (IOException e) {
                }
            }
        }
        return false;
    }

    public boolean isPayReady() {
        boolean result = false;
        ConfigXmlReader defaultFeeInfo = ConfigFetcher.getInstance().getDefaultFeeInfo();
        // Ready only when the default fee config exists and its pay state is above 1.
        if (defaultFeeInfo != null && defaultFeeInfo.getPayState() > 1) {
            result = true;
        }
        return result;
    }

    /**
     * True when any cached native response has the same id as adInfo. An empty cache gives false.
     * The close callback uses this to report only native ads this class handed out.
     */
    public boolean isSameAdParam(AdInfo adInfo) {
        if (natMap != null && !natMap.isEmpty()) {
            for (Iterator iterator = natMap.values().iterator(); iterator.hasNext();) {
                AdResponse adResponse = (AdResponse) iterator.next();
                if (adResponse != null && adInfo.getId() == adResponse.getAdInfo().getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Milliseconds within which openAd ignores a repeat request for the same key.
     */
    private static final long OPEN_DELAY_THRESHOLD = 1000;

    /**
     * init runs on every resume but does work only once. A paused key countdown starts again only
     * while time is left. The periodic refresh is rescheduled, so the first refresh comes 30 s
     * after resuming, not at once.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(LifecycleOwner owner) {
        Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 6), StringDecoder2.decode(new byte[]{}, 185));
        init();
        ResumableAdEvent pendingEvent = DataCenter.pendingEvent;
        if (pendingEvent != null) {
            pendingEvent.resume();
        }
        if (this.keyTime > 0 && this.mHandler != null) {
            this.mHandler.removeMessages(3);
            this.mHandler.sendEmptyMessageDelayed(3, 1000);
        }
        if (this.mHandler != null) {
            this.mHandler.removeMessages(0);
            this.mHandler.sendEmptyMessageDelayed(0, 30000);
        }
    }

    /**
     * Stops the countdown and the periodic refresh but keeps keyTime, so the next resume continues
     * from the same second. Pending messages 1 and 2 are not removed and still run while paused.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(LifecycleOwner owner) {
        Log2.debugTagged(StringTable.decode(new byte[]{}, 19), StringTable.decode(new byte[]{}, 93));
        if (this.keyTime > 0 && this.mHandler != null) {
            this.mHandler.removeMessages(3);
        }
        if (this.mHandler != null) {
            this.mHandler.removeMessages(0);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(LifecycleOwner owner) {
        Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 222), StringTable.decode(new byte[]{}, 153));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(LifecycleOwner owner) {
        Log2.debugTagged(StringTable.decode(new byte[]{}, 97), StringTable.decode(new byte[]{}, 208));
    }

    /**
     * Removes every pending message, the countdown and any deferred banner included. It cancels
     * pending DataCenter work and unregisters from the owner. The singleton and its flags stay as
     * they are, isInit included.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        Log2.debugTagged(StringTable.decode(new byte[]{}, 204), StringTable.decode(new byte[]{}, 71));
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }
        ResumableAdEvent pendingEvent = DataCenter.pendingEvent;
        if (pendingEvent != null) {
            pendingEvent.cancel();
        }
        if (owner != null) {
            owner.getLifecycle().removeObserver(this);
        }
        OrderData orderData = DataCenter.pendingOrder;
        if (orderData != null) {
            orderData.cancel();
        }
        CancelableTask cancelableTask = DataCenter.pendingTask;
        if (cancelableTask != null) {
            cancelableTask.cancel();
        }
    }

    public void onPageEnd(String s) {
        PEEA.getInstance().onPageEnd(s);
    }

    public void onPageStart(String s) {
        PEEA.getInstance().onPageStart(s);
    }

    /**
     * Forwards to AdSdkBridge.openPrivacyPage.
     */
    public void openActivityNotice() {
        AdSdkBridge.instance().openPrivacyPage();
    }

    /** Jump to other activities/pages */
    public void openActivityPage() {
        AdSdkBridge.instance().openFeedback();
    }

    public void openActivityWeb(String str, String url) {
        AdSdkBridge.instance().showDialog(str, url);
    }

    /**
     * 显示相关类型的广告
     */
    public void openAd(final String adKey) {
        Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 238), StringDecoder2.decode(new byte[]{}, 196) + adKey);
        ThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                // Ignore a repeated request for the same ad within OPEN_DELAY_THRESHOLD ms.
                if (!(mOpenAdRecord != null && mOpenAdRecord.getLabel().equals(adKey) && (now - mOpenAdRecord.getTimestamp()) <= OPEN_DELAY_THRESHOLD)) {
                    if (mOpenAdRecord == null) {
                        mOpenAdRecord = new Holder();
                    }
                    mOpenAdRecord.setLabel(adKey);
                    mOpenAdRecord.setTimestamp(now);

                    if (adKey.equals(StringDecoder2.decode(new byte[]{}, 60))) {
                        isOpenBanner = true;
                    }
                    boolean shown = false;
                    Log2.debugTagged(StringTable.decode(new byte[]{}, 248), StringDecoder2.decode(new byte[]{}, 138) + isOpenBanner);
                    // One key is exempt from the disable check. A disabled key is logged, no
                    // ArgHolder 20 is posted, and shown stays false.
                    if (AdConfig.isAdDisabled(adKey)
                            && !StringDecoder2.decode(new byte[]{}, 73).equals(adKey)) {
                        Log2.debugTagged(StringTable.decode(new byte[]{}, 60), StringDecoder2.decode(new byte[]{}, 46) + adKey + StringDecoder2.decode(new byte[]{}, 80));
                    } else {
                        shown = AdManager.getInstance().showAdByKey(adKey);
                        EventBus.getDefault().post(new ArgHolder(20, shown, adKey));
                    }
                    if (shown) {
                        mHandler.sendEmptyMessage(2);
                    }
                } else {
                    Log2.debugTagged(StringTable.decode(new byte[]{}, 181), StringTable.decode(new byte[]{}, 14) + adKey + StringDecoder2.decode(new byte[]{}, 112));
                }
            }
        });
    }

    public void openAppraise() {
        ConfigFetcher.getInstance().openAppraise();
    }

    /**
     * 开启认证
     */
    public void openAuth() {
        try {
            AuthHandler authHandler = DataCenter.authHandler;
            if (authHandler != null) {
                authHandler.showNotice(context);
            } else {
                Log2.debug(StringTable.decode(new byte[]{}, 188), StringDecoder2.decode(new byte[]{}, 30));
            }
        } catch (Throwable e) {
            Log2.debug(StringTable.decode(new byte[]{}, 130), StringDecoder2.decode(new byte[]{}, 143));
        }

    }

    public void openAutoPos(String str) {
        AdConfig.openAutoPos(str);
    }

    /**
     * 打开兑换码对话框
     */
    public void openCDKeyDialog() {
        // The dialog is built once, but the submit listener is set again on every call. Submit
        // runs useCDKey first and then closes the dialog.
        if (mCDKeyDialog == null) {
            mCDKeyDialog = new InputDialog(context, R.style.hhl);
        }
        mCDKeyDialog.setOnSubmitListener(new InputDialog.OnSubmitListener() {
            @Override
            public void onSubmit(String redeemCode) {
                useCDKey(redeemCode);
                mCDKeyDialog.dismiss();
            }
        });
        mCDKeyDialog.show();
    }

    /**
     * 打开客户端服务
     */
    public void openClientCenter(String name, String data, boolean isChecked) {
        Log.d(StringTable.decode(new byte[]{}, 58), StringTable.decode(new byte[]{}, 179) + isChecked);
        AdSdkBridge.instance().reportJsonEvent(name, data, isChecked);
    }

    /*初始化数据库*/
    public void openDB() {
        DbInitializer.initialize(this.context);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity context. It returns 1 once
     * the intent is sent, and 0 on any exception, such as no app being able to open the link.
     */
    public int openDeepLink(String url) {
        try {
            Log.i(StringDecoder2.decode(new byte[]{}, 108), StringDecoder2.decode(new byte[]{}, 226) + url);
            Intent intent = new Intent();
            intent.setAction(StringDecoder2.decode(new byte[]{}, 63));
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 打开弹框网页
     */
    public void openDialogWeb(String str, String url) {
        AdSdkBridge.instance().showWebDialog(str, url);
    }

    /**
     * 退出游戏
     */
    public void openExitGame() {
        // Closes the ad activities held by AdActivityHost, starts the pay SDK's exit flow, and 500
        // ms later opens an ad for one fixed key through openAd and its filters.
        AdActivityHost.getInstance().closeAll();
        ConfigFetcher.getInstance().openExitGame();
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                openAd(StringDecoder2.decode(new byte[]{}, 177));
            }
        }, 500);
    }

    /**
     * 反馈问题
     */
    public void openFeedback() {
        // Reports an empty state text. The String overload further down passes the caller's text.
        AdSdkBridge.instance().reportState("");
    }

    public void openInnerUrl(String url) {
        // Forwards the URL to AdSdkBridge.loadBanner.
        AdSdkBridge.instance().loadBanner(url);
    }

    public void openIntegralActivity(){
        if(DataCenter.integralActivityOpener != null){
            DataCenter.integralActivityOpener.open();
        }
    }

    public void openMarket(String str) {
        ConfigFetcher.getInstance().openMarket(str);
    }

    public void openMarketPlus(String str,String aId) {
        AdSdkBridge.instance().openMarketPlus(str, aId);
    }

    public void openMoreGame() {
        ConfigFetcher.getInstance().openMoreGame();
    }

    public void openNewIntegralActivity(String str){
        if(DataCenter.newIntegralActivityOpener != null){
            DataCenter.newIntegralActivityOpener.open(str);
        }
    }

    public void openNewIntegralActivityV3(String str){
        if(DataCenter.newIntegralActivityV3Opener != null){
            DataCenter.newIntegralActivityV3Opener.open(str);
        }
    }

    public boolean openNotificationSettings() {
        // False when no opener is registered. Otherwise the opener's own result is returned.
        if(DataCenter.notificationSettingsOpener != null){
            return  DataCenter.notificationSettingsOpener.open();
        } else {
            return false;
        }
    }

    public void openPrivacyPolicy() {
        AdSdkBridge.instance().requestInterstitial();
    }

    public void openQuestionH5(String str) {
        if(DataCenter.questionH5Opener != null){
            android.util.Log.e(StringDecoder.decode(new byte[]{}, 7),StringTable.decode(new byte[]{}, 37) +str);
            DataCenter.questionH5Opener.open(str);
        }
    }

    public void openQuestionnaire(final String str) {
        // Runs on the main thread and starts the page only when context is an Activity. Otherwise
        // it only logs a warning with the URL.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (AdBannerManager.this.context instanceof Activity) {
                    Intent intent = new Intent(AdBannerManager.this.context, WebViewActivity2.class);
                    intent.putExtra(StringTable.decode(new byte[]{}, 158), str);
                    AdBannerManager.this.context.startActivity(intent);
                } else {
                    Log2.warn(StringDecoder.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 172) + str);
                }
            }
        });
    }

    public void openRank() {
        AdSdkBridge.instance().showAdPopup();
    }

    public void openSurveyH5(String str) {
        if(DataCenter.surveyH5Opener != null){
            android.util.Log.e(StringDecoder.decode(new byte[]{}, 96),StringDecoder.decode(new byte[]{}, 253) +str);
            DataCenter.surveyH5Opener.open(str);
        }
    }

    public void openUrl(String str) {
        AdSdkBridge.instance().openBrowser(str);
    }

    public void openUserAgreement() {
        AdSdkBridge.instance().openUserAgreement();
    }

    public void openUserAgreementByWeb() {
        AdSdkBridge.instance().openUserAgreement();
    }

    public void openUserAgreementNoCompany() {
        AdSdkBridge.instance().openUserAgreement();
    }

    /**
     * Answers only when both the callback and the result are non-null. If adding the count to the
     * JSON fails, the callback still gets true with the JSON as built, and the error is logged.
     */
    public void openWxCustomer(final String corpUserName, final String customUrl, final ResultCallback callback) {
        WxCustomerService.getInstance().openWxCustomer(corpUserName, customUrl, new DetailCallback() {
            @Override
            public void onDetail(ResultData resultData) {
                if (callback != null && resultData != null) {
                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put(StringTable.decode(new byte[]{}, 212), resultData.getCount());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log2.debug(StringTable.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 114) + jSONObject.toString());
                    }
                    callback.onResult(true, jSONObject.toString());
                }
            }
        });
    }

    /**
     * The show runs on the main handler. Sending message 0 afterwards refreshes ads at once and
     * restarts the 30 s cycle, whether or not the ad was shown.
     */
    public void openYsAd(final String adtype, final int offSetX, final int offSetY, final int isAutoHint) {
        android.util.Log.i(StringTable.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 235) +adtype);
        ThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                boolean shown = AdManager.getInstance().showAd(adtype, offSetX, offSetY, isAutoHint);
                EventBus.getDefault().post(new ArgHolder(20, shown, adtype));
                AdBannerManager.this.mHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Unlike openYsAd, this runs on the calling thread. An exclusive position that already has a
     * response is closed first. With a response, ty ≥ 1 passes isAutoHint through and otherwise 0.
     * Without one, only two platforms and one key are shown, and any other is just logged.
     */
    public void openYsAdLimitSize(final String adtype, final int offSetX, final int offSetY, final int isAutoHint, final int tx, final int ty) {
        android.util.Log.i(StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 4) +adtype +
                StringTable.decode(new byte[]{}, 58) + offSetX + StringDecoder.decode(new byte[]{}, 87) +
                offSetY + StringTable.decode(new byte[]{}, 100)+isAutoHint+ StringDecoder.decode(new byte[]{}, 106)
                +tx+StringTable.decode(new byte[]{}, 236)+ty
        );
        AdResponse item = AdActivityHost.getInstance().getAdResponse(adtype);
        // item was read before closeAd, so the show below still uses the response from before the
        // close.
        if(AdConfig.isExclusive(adtype)) {
            if(item != null) {
                closeAd(adtype);
            }
        }
        if(item != null){
            boolean shown;
            if(ty >= 1) {
                // For example ty 1 with isAutoHint 1 passes 1, while ty 0 passes 0 whatever
                // isAutoHint was.
                shown = AdManager.getInstance().showAdLimitSize(adtype, offSetX, offSetY, isAutoHint,tx);
            }else {
                shown = AdManager.getInstance().showAdLimitSize(adtype, offSetX, offSetY, 0,tx);
            }
            EventBus.getDefault().post(new ArgHolder(20, shown, adtype));
            AdBannerManager.this.mHandler.sendEmptyMessage(0);
        } else {
            String platform = AdConfig.getPlatform(adtype);
            if(StringDecoder.decode(new byte[]{}, 93).equals(platform) || StringDecoder.decode(new byte[]{}, 151).equals(platform)
                    || adtype.equals(StringTable.decode(new byte[]{}, 30))){
                boolean shown = AdManager.getInstance().showAdLimitSize(adtype, offSetX, offSetY, isAutoHint,tx);
                EventBus.getDefault().post(new ArgHolder(20, shown, adtype));
                AdBannerManager.this.mHandler.sendEmptyMessage(0);
                return;
            }else{
                android.util.Log.i(StringDecoder.decode(new byte[]{}, 33),StringDecoder.decode(new byte[]{}, 20)+ AdConfig.getPlatform(adtype));
            }
        }
    }

    public void orderPay(int type) {
        // The one-argument pay call. The overloads further down add more order detail.
        ConfigFetcher.getInstance().orderPay(type);
    }

    public void orderPayWithType(int i, int i2, int i3, String str) {
        ConfigFetcher.getInstance().orderPay(i, i2, i3, str);
    }

    public void profileSignIn(String str, String str2) {
        PEEA.getInstance().profileSignIn(str, str2);
    }

    public void profileSignOff() {
        PEEA.getInstance().profileSignOff();
    }

    public void pullLaunchAppList(String str){
        if(DataCenter.launchAppListPuller != null){
            DataCenter.launchAppListPuller.pull(str);
        }
    }

    public void pvpAdReport(int i) {
        PvpApi.adReport(i);
    }

    public void pvpBindWX(String str, String str2, String str3) {
        PvpApi.bindWx(str, str2, str3);
    }

    public void pvpGameStart(String str) {
        PvpApi.gameStart(str);
    }

    public void pvpLogin(String str, String str2, String str3) {
        PvpApi.login(str, str2, str3);
    }

    public void pvpReceiveAward(String str) {
        PvpApi.receiveAward(str);
    }

    public void pvpTicketReport(int i, int i2) {
        PvpApi.ticketReport(i, i2);
    }

    public void pvpWithDraw(String str) {
        PvpApi.withdraw(str);
    }

    public void pvpWithDrawList(int i, int i2) {
        PvpApi.withdrawList(i, i2);
    }

    // Enabled only when an ad event is present and the configured value matches
    public boolean redeemEnable() {
        boolean isAdOpen = false;
        AdEvent event = DataCenter.adEvent;
        if (event != null){
            String isOpen = AppConfig.getInstance().getValue(DecodeAesUtil.decode(new byte[]{}, 92));
            if (!TextUtils.isEmpty(isOpen)) {
                isAdOpen = isOpen.equals(DecodeAesUtil.decode(new byte[]{}, 14));
            }
        }
        Log2.info(DecodeAesUtil.decode(new byte[]{}, 145), DecodeAesUtil.decode(new byte[]{}, 126) + isAdOpen);
        return isAdOpen;
    }

    /**
     * Does the same as getUnshippedOrderListInThread, with a log line first.
     */
    public void replenishmentPayOrder() {
        Log2.debug(DecodeStringUtil.decode(new byte[]{}, 183), DecodeAesUtil.decode(new byte[]{}, 19));
        ConfigFetcher.getInstance().getUnshippedOrderListInThread();
    }

    /**
     * Tracks the A/B value as a common parameter only when one is stored for the key. A null or
     * empty value is logged and nothing is tracked.
     */
    public void reportAbTestAction(String anchor_key){
        String anchor_value = TjPushManager.getInstance().queryValeByKey(anchor_key);
        Log2.debug(DecodeStringUtil.decode(new byte[]{}, 166),DecodeAesUtil.decode(new byte[]{}, 206)+anchor_value);
        if (anchor_value != null && !anchor_value.isEmpty()) {
            HashMap<String, Object> booleanHashMap = new HashMap<>();
            booleanHashMap.put(DecodeAesUtil.decode(new byte[]{}, 40), anchor_value);
            PEEA.getInstance().trackCommonParameter(booleanHashMap);
        }
    }

    public void reportBalance(int payType, int addBalanceRMB) {
        NativeLogger.reportBalance(payType, addBalanceRMB);

    }

    public void reportIntegral(String param) {
        AdEvent event = DataCenter.adEvent;
        if (event != null){
            event.reportIntegral(param);
        }
    }

    /*
        @payOrderID 订单号
        @payResultCode 支付结果
        @payMode 支付的方式
    */
    public void reportPayResult(String payOrderID, int payType, int payMode, int payResultCode) {
        Log2.debug(DecodeAesUtil.decode(new byte[]{}, 25), DecodeAesUtil.decode(new byte[]{}, 62));
        if(payOrderID != null && payOrderID.length() > 0) {
            HashMap<String, String> payMap = ConfigFetcher.getInstance().getPayGiftParam(payOrderID, payMode == 2 || payMode == 3);
            if (payMap != null && !payMap.isEmpty() && !payMap.containsKey(DecodeStringUtil.decode(new byte[]{}, 35))){
                Log2.debug(DecodeAesUtil.decode(new byte[]{}, 110), DecodeStringUtil.decode(new byte[]{}, 210));
                payMap.put(DecodeAesUtil.decode(new byte[]{}, 222), payResultCode + "");
                payMap.put(DecodeStringUtil.decode(new byte[]{}, 98), payMode + "");
                Log2.debug(DecodeAesUtil.decode(new byte[]{}, 0), DecodeAesUtil.decode(new byte[]{}, 72));
                payMap.put(DecodeAesUtil.decode(new byte[]{}, 58),DecodeAesUtil.decode(new byte[]{}, 84));
                if(payMode == 1){
                    ConfigFetcher.getInstance().putPayMap(payOrderID, payMap);
                }
                //录入付费通道的具体相关信息
                TjPayCharge(payMap, payType+"", payMode, payOrderID, payResultCode);
                return;
            }
            else if (payMap != null && !payMap.isEmpty() && payMap.containsKey(DecodeStringUtil.decode(new byte[]{}, 78))){
                Log2.debug(DecodeStringUtil.decode(new byte[]{}, 220), DecodeAesUtil.decode(new byte[]{}, 70));
            }
            Log2.debug(DecodeAesUtil.decode(new byte[]{}, 9), DecodeAesUtil.decode(new byte[]{}, 142));
            return;
        }else {
            Log2.debug(DecodeAesUtil.decode(new byte[]{}, 188), DecodeAesUtil.decode(new byte[]{}, 255));
            HashMap<String, String> orderTempInfo = ConfigFetcher.getInstance().getOrderTempInfo();
            Log2.info(DecodeStringUtil.decode(new byte[]{}, 77), DecodeStringUtil.decode(new byte[]{}, 192) + orderTempInfo.get(DecodeStringUtil.decode(new byte[]{}, 93)));
            if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                Log2.debug(DecodeAesUtil.decode(new byte[]{}, 217), DecodeAesUtil.decode(new byte[]{}, 14));
                // The temporary info gets the current time in milliseconds and is cleared after it
                // has been reported, so the same info is not sent a second time.
                orderTempInfo.put(DecodeAesUtil.decode(new byte[]{}, 197),String.valueOf(System.currentTimeMillis()));
                TjPayCharge(orderTempInfo, payType+"", payMode, "", payResultCode);
                ConfigFetcher.getInstance().clearOrderTempInfo();
            }
            else {
                Log2.debug(DecodeAesUtil.decode(new byte[]{}, 194), DecodeAesUtil.decode(new byte[]{}, 72));
            }
        }
    }

    public void reportUserData(String tjViaData) {
        // Identity comparison with the "" literal, as in gameSystemReport. Any other string, an
        // empty one included, goes through replace before it is stored by TjPushManager.
        String temp = tjViaData == ""? tjViaData : tjViaData.replace(DecodeAesUtil.decode(new byte[]{}, 39), DecodeStringUtil.decode(new byte[]{}, 198));
        TjPushManager.getInstance().updateViaData(temp);
    }

    public void reportUserGameInfo(String appChannel, String accountId, int level, String roleId, String roleName, String levelId, int moneyTotal, int payTotal, String vipLevel) {
        TpUserGameInfo.getInstance().reportUserGameInfo(appChannel,accountId,level,roleId,roleName,levelId,moneyTotal,payTotal,vipLevel);
    }

    public void requestPermissions(String permissionString) {
        // String.split reads the separator as a regular expression, and trailing empty entries are
        // dropped. The request uses the bridge's current activity, not context.
        String[] permissions = permissionString.split(DecodeStringUtil.decode(new byte[]{}, 152));
        PermissionUtils.requestPermissions(AdSdkBridge.instance().getActivity(), permissions);
    }

    public void requestXyxConfig(String info) {
        // Passes context and the info text to DeeplinkManager.open.
        DeeplinkManager.getInstance().open(context, info);
    }

    public void setAccountId(String accountId) {
        PEEA.getInstance().setAccountId(accountId);
    }

    // 设置广告回调
    public void setAdCallback() {
        AdConfig.setLoadListener(new AdConfig.LoadListener() {
            @Override
            public void onLoaded() {
                Log2.debug(StringDecoder2.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 188));
                Log2.debug(StringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 105) + isOpenBanner);
                adConfigLoaded();

            }

            @Override
            public void onError(int loadCount) {
                Log2.debug(StringDecoder.decode(new byte[]{}, 125), StringDecoder2.decode(new byte[]{}, 94) + loadCount);
            }
        });

        AdManager.getInstance().registerCallback(new AdManager.AdEventCallback() {

            @Override
            public void onAdStateChange(AdInfo adInfo, AdRegistry adType, ReportData reportData) {
                if (adInfo != null) {
                    Log2.debug(StringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 235) + adInfo.getId() + StringDecoder2.decode(new byte[]{}, 168) + adInfo.getAdKey() + StringDecoder.decode(new byte[]{}, 168) + adType);
                    // Banner state changes are reported with the fixed values 0 and 3 and no extra
                    // data. Two states also close the banner, which zeroes bannerCount and drops a
                    // pending message 1.
                    if (adType == AdRegistry.TYPE_BANNER) {
                        if (adInfo.getAdState().equals(StringDecoder.decode(new byte[]{}, 15)) || adInfo.getAdState().equals(StringDecoder2.decode(new byte[]{}, 106))) {
                            //关闭banner
                            closeBanner();
                        }

                        //banner 广告统一上报
                        Map<String, Object> map = new HashMap<>();
                        map.put(StringDecoder.decode(new byte[]{}, 185), adInfo.getAdKey());
                        map.put(StringDecoder2.decode(new byte[]{}, 55), adInfo.getAdName());
                        map.put(StringDecoder2.decode(new byte[]{}, 234), adInfo.getAdType());
                        map.put(StringDecoder2.decode(new byte[]{}, 174), adInfo.getAdUrl());
                        map.put(StringDecoder2.decode(new byte[]{}, 133), adInfo.getAdStatus());
                        map.put(StringDecoder2.decode(new byte[]{}, 58), adInfo.getAdState());
                        map.put(StringDecoder2.decode(new byte[]{}, 39), 0);
                        map.put(StringDecoder2.decode(new byte[]{}, 59), 3);
                        map.put(StringDecoder.decode(new byte[]{}, 60), adInfo.getSlotId());
                        map.put(StringDecoder.decode(new byte[]{}, 18), adInfo.getAdExtra());
                        map.put(StringDecoder.decode(new byte[]{}, 37), adInfo.isAdVisible() ? 0 : 1);
                        map.put(StringDecoder2.decode(new byte[]{}, 91), adInfo.getId());
                        JsonEntity json = new JsonEntity(map);
                        EventBus.getDefault().post(json);
                    } else {
                        // 其他类型：附带上报数据后发送
                        Map<String, Object> map = new HashMap<>();
                        map.put(StringDecoder.decode(new byte[]{}, 240), adInfo.getAdKey());
                        map.put(StringDecoder.decode(new byte[]{}, 154), adInfo.getAdName());
                        map.put(StringDecoder2.decode(new byte[]{}, 79), adInfo.getAdType());
                        map.put(StringDecoder.decode(new byte[]{}, 101), adInfo.getAdUrl());
                        map.put(StringDecoder.decode(new byte[]{}, 85), adInfo.getAdStatus());
                        map.put(StringDecoder.decode(new byte[]{}, 252), adInfo.getAdState());
                        map.put(StringDecoder2.decode(new byte[]{}, 71), 1);
                        map.put(StringDecoder2.decode(new byte[]{}, 114), 3);
                        map.put(StringDecoder.decode(new byte[]{}, 213), adInfo.getSlotId());
                        map.put(StringDecoder2.decode(new byte[]{}, 51), adInfo.getAdExtra());
                        map.put(StringDecoder2.decode(new byte[]{}, 126), adInfo.isAdVisible() ? 0 : 1);
                        map.put(StringDecoder.decode(new byte[]{}, 208), adInfo.getId());
                        JsonEntity json = new JsonEntity(map);
                        // Non-banner reports use the fixed values 1 and 3 and carry reportData's
                        // extra on the entity.
                        json.setExtra(reportData.getExtra());
                        EventBus.getDefault().post(json);
                    }
                }
            }

            @Override
            public void onAdEvent(AdInfo adInfo, int isClose) {

                if (adInfo != null) {

                    Log2.debug(StringDecoder.decode(new byte[]{}, 48), StringDecoder2.decode(new byte[]{}, 54) + isClose + StringDecoder.decode(new byte[]{}, 247) + adInfo.getAdState() + StringDecoder2.decode(new byte[]{}, 31) + adInfo);
                    if (isClose == AdInfo.ACTION_CLOSE) {
                        if (adInfo.getAdState().equals(StringDecoder2.decode(new byte[]{}, 217)) || adInfo.getAdState().equals(StringDecoder2.decode(new byte[]{}, 221))) {
                            // A close in either of these states sends message 1 to reopen the
                            // banner, but only while bannerCount is above 0.
                            if (bannerCount > 0) {
                                mHandler.sendEmptyMessage(1);
                            }
                            // Reported as ArgHolder 21 only for a native ad this class handed out.
                            // The cache entry under the ad's key is removed first, so a later
                            // showMsgAD for that key loads a fresh ad.
                            if (adInfo.getAdState().equals(StringDecoder.decode(new byte[]{}, 112)) && isSameAdParam(adInfo)) {
                                Map<String, Object> map = new HashMap<>();
                                map.put(StringDecoder.decode(new byte[]{}, 204), adInfo.getAdKey());
                                map.put(StringDecoder.decode(new byte[]{}, 4), adInfo.getAdName());
                                map.put(StringDecoder.decode(new byte[]{}, 85), adInfo.getAdType());
                                map.put(StringDecoder.decode(new byte[]{}, 211), adInfo.getAdUrl());
                                map.put(StringDecoder.decode(new byte[]{}, 83), adInfo.getAdStatus());
                                map.put(StringDecoder2.decode(new byte[]{}, 119), adInfo.getAdState());
                                map.put(StringDecoder.decode(new byte[]{}, 204), 0);
                                map.put(StringDecoder2.decode(new byte[]{}, 134), 3);
                                map.put(StringDecoder2.decode(new byte[]{}, 136), adInfo.getSlotId());
                                map.put(StringDecoder2.decode(new byte[]{}, 50), adInfo.getAdExtra());
                                map.put(StringDecoder2.decode(new byte[]{}, 124), adInfo.isAdVisible() ? 0 : 1);
                                map.put(StringDecoder2.decode(new byte[]{}, 85), adInfo.getId());
                                JsonEntity json = new JsonEntity(map);
                                natMap.remove(adInfo.getAdKey());
                                ArgHolder holder = new ArgHolder(21, json.toString());
                                EventBus.getDefault().post(holder);
                            }
                        }
                    }

                }
            }

            @Override
            public void onAdPrepared(AdInfo adInfo) {
                if (adInfo != null) {
                    //直接上报
                    JsonEntity json = new JsonEntity(adInfo.getAdKey(), adInfo.getAdName(), adInfo.getAdType(), adInfo.getAdUrl(), adInfo.getAdStatus(), adInfo.getAdState(), 0, 2, adInfo.getSlotId(), adInfo.getAdExtra(), adInfo.isAdVisible());
                    EventBus.getDefault().post(json);
                }
            }

            @Override
            public void onAdDismiss(AdInfo adInfo) {
                if (adInfo != null) {
                    Log2.debug(StringDecoder2.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 170) + adInfo.getAdState());
                    // Only one dismiss state also goes through closeAd, which applies that
                    // method's banner flag and counter resets for the key.
                    if (adInfo.getAdState().equals(StringDecoder2.decode(new byte[]{}, 52))) {
                        closeAd(adInfo.getAdKey());
                    }

                    JsonEntity json = new JsonEntity(adInfo.getAdKey(), adInfo.getAdName(), adInfo.getAdType(), adInfo.getAdUrl(), adInfo.getAdStatus(), adInfo.getAdState(), 0, 0, adInfo.getSlotId(), adInfo.getAdExtra(), adInfo.isAdVisible());
                    EventBus.getDefault().post(json);
                }

            }

        });

        AdManager.getInstance().registerListener(new AdManager.AdListener() {
            @Override
            public void onAdLoaded() {
                Log2.info(StringDecoder2.decode(new byte[]{}, 6), StringDecoder2.decode(new byte[]{}, 198));
                // Each AdListener callback becomes ArgHolder 25 with an event name and a value.
                // For progress, the value is the play time as text.
                ArgHolder holder = new ArgHolder(25, StringDecoder.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 208));
                EventBus.getDefault().post(holder);
            }

            @Override
            public void onAdClicked() {
                Log2.info(StringDecoder2.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 214));
                ArgHolder holder = new ArgHolder(25, StringDecoder2.decode(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 237));
                EventBus.getDefault().post(holder);
            }

            @Override
            public void onAdProgress(int playTime) {
                Log2.info(StringDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 64) + playTime);
                ArgHolder holder = new ArgHolder(25, StringDecoder2.decode(new byte[]{}, 111), playTime + "");
                EventBus.getDefault().post(holder);
            }

            @Override
            public void onAdShow() {
                Log2.info(StringDecoder.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 40));
                ArgHolder holder = new ArgHolder(25, StringDecoder.decode(new byte[]{}, 110), StringDecoder2.decode(new byte[]{}, 164));
                EventBus.getDefault().post(holder);
            }
        });

        // SDK 配置已存在时，延时 3 秒发送消息 2
        if (AdSdkBridge.instance().getSdkConfig() != null) {
            mHandler.sendEmptyMessageDelayed(2, 3000);
        }
    }

    /**
     * Passes the flag to the notice dialog manager. A missing manager is logged, and any Throwable
     * is caught and logged.
     */
    public void setAuthForceClose(boolean b) {
        try {
            NoticeDialogManager noticeDialogManager = NoticeDialogManager.getInstance();
            if (noticeDialogManager != null) {
                noticeDialogManager.setForced(b);
            } else {
                Log2.debug(StringDecoder.decode(new byte[]{}, 28), StringDecoder2.decode(new byte[]{}, 83));
            }
        } catch (Throwable throwable) {
            Log2.debug(StringDecoder2.decode(new byte[]{}, 203), StringDecoder2.decode(new byte[]{}, 7));
        }
    }

    public void setCommonParameter(String s) {
        Log2.debug(StringDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 254) + s);
        // Null or empty text is ignored. Otherwise the parsed map is tracked as common parameters.
        if (s == null || s.isEmpty()) {
            return;
        }
        HashMap hashMap = SpUtils.parseStringMap(s);
        PEEA.getInstance().trackCommonParameter(hashMap);
    }

    public void setConsumeOrderSwitch(boolean product) {
        Log2.debug(StringDecoder2.decode(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 206));
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        // The map is kept by reference, not copied.
        mDeeplinkParams = params;
    }

    public void setDomainType(int i) {
        NativeLogger.setDomainType(i);
    }

    public void setExitCallBack(ExitCallback callback) {
        Log2.debugTagged(StringDecoder.decode(new byte[]{}, 171),
                StringDecoder.decode(new byte[]{}, 209));
        // Only one exit callback is kept. A second call replaces the first, and null removes it.
        this.exitCallBack = callback;
    }

    public void setForceUpdate(boolean isForce) {
        ExposureReporter.setForceUpdate(isForce);
    }

    public void setGameName(String name) {
        ExposureReporter.setGameName(name);
    }

    public void setGameSystemUrl(String url) {
        // Forwards the URL to AdSdkBridge.setChannel.
        AdSdkBridge.instance().setChannel(url);
    }

    public void setHideAdFlag(int enable) {
        // Stores the flag under its own preference name and key.
        SpUtils.putInt(StringDecoder2.decode(new byte[]{}, 94),
                StringDecoder2.decode(new byte[]{}, 183), enable);
    }

    public void setIntegralCallBack() {
        ResumableAdEvent adEvent = DataCenter.adEvent;
        if (adEvent != null) {

            adEvent.setListener(new AdEventListener() {

            });
        }
    }

    // Forwards the native and SDK callbacks to the event bus as ArgHolder events.
    public void setJniCallBack() {
        DeeplinkManager.getInstance().setCallback(new DeeplinkManager.Callback() {

        });
        FlagNotifier.getInstance().setListener(new FlagNotifier.FlagListener() {
            @Override
            public void onFlag(boolean flag) {
                ArgHolder arg13 = new ArgHolder(27, flag);
                EventBus.getDefault().post(arg13);
            }
        });
        AdSdkBridge.instance().registerBannerCallback(new ExposureReporter.StateListener() {
            @Override
            public void onState(String s, int i) {
                ArgHolder arg3 = new ArgHolder(4, s, i);
                EventBus.getDefault().post(arg3);
            }
        });
        AdSdkBridge.instance().registerHandler(new NativeLogger.Listener() {
            @Override
            public void onLog(String s, int i, int i1) {
                // The ArgHolder takes the arguments in the order i1, i, s, which is not the
                // listener's order, and the game-side subscriber reads them in this order.
                ArgHolder arg6 = new ArgHolder(5, i1, i, s);
                EventBus.getDefault().post(arg6);
            }
        });
        AdSdkBridge.instance().registerDelegate(new NativeLog.LogListener() {
            @Override
            public void onLog(int i, String s2, String s3) {
                ArgHolder arg10 = new ArgHolder(7, i, s2, s3);
                EventBus.getDefault().post(arg10);
            }
        });
        AdSdkBridge.instance().registerInterceptor(new LogInterceptor.Listener() {
            @Override
            public void onLog(int i, String s2, String s3) {
                ArgHolder arg10 = new ArgHolder(8, i, s2, s3);
                EventBus.getDefault().post(arg10);
            }
        });
        AdSdkBridge.instance().registerCallback(new ExposureReporter.EventListener() {
            @Override
            public void onEvent(int i, String s2, String s3) {
                ArgHolder arg9 = new ArgHolder(12, i, s2, s3);
                EventBus.getDefault().post(arg9);
            }
        });
        AdSdkBridge.instance().registerLifecycle(new LifecycleHost.Listener() {
            @Override
            public void onLog(int i, String s2, String s3) {
                ArgHolder arg8 = new ArgHolder(15, i, s2, s3);
                EventBus.getDefault().post(arg8);
            }
        });
        AdSdkBridge.instance().registerObserver(new ExposureReporter.ResponseListener() {
            @Override
            public void onResponse(String s) {
                ArgHolder arg4 = new ArgHolder(17, s);
                EventBus.getDefault().post(arg4);
            }
        });
        AdSdkBridge.instance().registerPlugin(new ExposureReporter.DataListener() {
            @Override
            public void onData(String s, int i, String s2) {
                ArgHolder arg9 = new ArgHolder(23, s, i, s2);
                EventBus.getDefault().post(arg9);
            }
        });
        ApiClient.setListener(new ApiClient.TokenListener() {
            @Override
            public void onTokens(String none, String encrypted, String plain) {
                // Posted as ArgHolder 14 with encrypted, none and plain in that order. useCDKey
                // also posts id 14, with token, domain and message.
                ArgHolder arg9 = new ArgHolder(14, encrypted, none, plain);
                EventBus.getDefault().post(arg9);
            }
        });
        OrderData orderData = DataCenter.orderData;
        if (orderData != null) {
            orderData.setListener(new OrderListener() {

            });
        }
        CancelableTask cancelableTask = DataCenter.cancelable;
        if (cancelableTask != null) {
            cancelableTask.setListener(new CancelableListener() {

            });
        }
    }

    // Applies the new key state after the given delay.
    public void setKeyEnable(boolean b,long l) {
        Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 186), StringDecoder2.decode(new byte[]{}, 227) + b + StringDecoder2.decode(new byte[]{}, 179) + keyEnabled);
        // The new value is applied on ThreadUtils after l milliseconds, even when l is 0. With
        // several pending calls, the one that comes due last decides the final value. The first
        // log line still shows the old value.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                keyEnabled = b;
                Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 99), StringDecoder2.decode(new byte[]{}, 65) + keyEnabled);
            }
        },l);
    }

    public void setLogFlag(boolean enable) {
        // The boolean is passed as 1 or 0.
        ExposureReporter.setLogEnabled(enable ? 1 : 0);
    }

    /**
     * The event is posted before the field is set. A subscriber that EventBus calls on the posting
     * thread during this post still sees the old value through getAutoNodeInfo. The same holds for
     * setSceneName.
     */
    public void setNodeInfo(String s) {
        ArgHolder arg3 = new ArgHolder(19, s);
        EventBus.getDefault().post(arg3);
        nodeInfo = s;
    }

    public void setPayWxFirst() {
        // Stores 0 under the pay-first preference, and setPayZfbFirst stores 1.
        SpUtils.putInt(StringDecoder.decode(new byte[]{}, 168), StringDecoder2.decode(new byte[]{}, 167), 0);
    }

    public void setPayZfbFirst() {
        SpUtils.putInt(StringDecoder2.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 188), 1);
    }

    public void setQuestionnaire_survey(String s, String s1) {
        QuestionData questionData = DataCenter.questionData;
        if (questionData != null) {
            questionData.setListener(new SurveyListener() {

            });
        }
    }

    public void setSceneName(String s) {
        // Posted as ArgHolder 10 before sceneName is set.
        ArgHolder arg3 = new ArgHolder(10, s);
        EventBus.getDefault().post(arg3);
        sceneName = s;
    }

    public void setSurveyCallBack() {
        QuestionData questionData = DataCenter.questionData;
        if (questionData != null) {
            questionData.setListener(new SurveyListener() {

            });
        }
    }

    public void setSurveyProductCallBack() {
        SurveyData surveyData = DataCenter.surveyData;
        if (surveyData != null) {
            surveyData.setListener(new SurveyListener() {

            });
        }
    }

    public void setTjParameter(String s) {
        Log2.debug(StringDecoder.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 49) + s);
        // The text is tracked as given, with no parsing.
        PEEA.getInstance().trackCustomParameter(s);
    }

    public void setTrackArtifact(String paramString) {
        // An empty string is ignored. Otherwise the text is merged with what was stored before,
        // saved, wrapped in a prefix and suffix, and tracked.
        if (paramString.length() > 0) {
            String string = SpUtils.getString(StringDecoder2.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 33), "");
            if (string.length() > 0) {
                // merge the stored values with the given ones; the given ones win
                HashMap<String, String> oldMap = SpUtils.parseStringMap(paramString);
                HashMap<String, String> newMap = SpUtils.parseStringMap(string);
                HashMap<String, String> hashMap = new HashMap<>();
                // Example: stored {a:1,b:2} and given {b:3} give {a:1,b:3}, because the given map
                // goes in last.
                hashMap.putAll(newMap);
                hashMap.putAll(oldMap);
                paramString = new JSONObject(hashMap).toString();
            }
            SpUtils.putString(StringDecoder2.decode(new byte[]{}, 68), StringDecoder2.decode(new byte[]{}, 153), paramString);
            String paramString2 = StringDecoder.decode(new byte[]{}, 48) + paramString + StringDecoder.decode(new byte[]{}, 112);
            Log2.debug(StringDecoder.decode(new byte[]{}, 88), StringDecoder2.decode(new byte[]{}, 238) + paramString2);
            PEEA.getInstance().trackCustomParameter(paramString2);
        }
    }

    public void share(HashMap<String, String> paramHashMap) {
        // The map is passed straight to ShareManager.
        ShareManager.getInstance().share(paramHashMap);
    }

    /**
     * Vibrates for 100 ms. On Android, vibrating needs the VIBRATE permission.
     */
    public void shockPhone() {
        ((Vibrator) context.getSystemService(StringDecoder2.decode(new byte[]{}, 240))).vibrate(100);
    }

    /**
     * Vibrates for paramLong milliseconds.
     */
    public void shockPhoneTime(long paramLong) {
        ((Vibrator) context.getSystemService(StringDecoder2.decode(new byte[]{}, 145))).vibrate(paramLong);
    }

    /**
     * Message 0 is sent first, so ads refresh at once and the 30 s cycle restarts. On a cache
     * miss, a found ad is cached and shown, and when none is found nothing is shown. A cached ad
     * is shown again without asking NativeAdManager.
     */
    public void showMsgAD(final String key, final String paramString2) {
        mHandler.sendEmptyMessage(0);
        if ((this.natMap == null) || (this.natMap.isEmpty()) || (this.natMap.get(key) == null)) {
            AdResponse ad = NativeAdManager.getShared().getEmbeddedAd(key);
            if (ad != null) {
                this.natMap.put(key, ad);
                ThreadUtils.post(new Runnable() {
                    public void run() {
                        AdManager.getInstance().showAd(ad, paramString2);
                    }
                });
            }
            return;
        }
        // reuse the ad that was loaded for this key before
        ThreadUtils.post(new Runnable() {
            public void run() {
                AdManager.getInstance().showAd((AdResponse) AdBannerManager.this.natMap.get(key), paramString2);
            }
        });
    }

    /**
     * The dialog is posted to mHandler's thread. If no pay or order result has come in yet, the
     * task does nothing.
     */
    public void showPayFailDialog() {
        Handler handler = mHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                public void run() {
                    if (AdBannerManager.this.mPayParams != null) {
                        ConfigFetcher.getInstance().showPayFailDialog(context, AdBannerManager.this.mPayParams);
                    }
                }
            });
        }
    }

    public void showToast(String s) {
        // Needs context. The handler's thread is not used here, so this should be called on a
        // looper thread.
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }

    public void startLevel(String levelId) {
        PEEA.getInstance().startLevel(levelId);
    }

    public void updateADCfg() {
        AdSdkBridge.instance().preloadAds();
    }

    public void updateOrderState(String orderId) {
        OrderStateListener listener = DataCenter.orderStateListener;
        if (listener != null) {
            listener.update(orderId);
        }
    }

    public void updateOrderStateV3(String orderState) {
        CancelableTask callback = DataCenter.orderStateCallbackV3;
        if (callback != null) {
            callback.update(orderState);
        }
    }

    public void use(String order, int type, double amount) {
        PEEA.getInstance().use(order, type, amount);
    }

    /**
     * The result comes back on the API client's callback and is moved to the main thread. There
     * the message is shown as a toast, and token, domain and message are posted as ArgHolder 14.
     */
    public void useCDKey(final String cdKey) {
        ApiClient.requestAsync(cdKey, new ApiClient.ResultCallback() {
            public void onComplete(final ApiClient.ApiResult result) {
                MainThreadRunner.runOnMainThread(new Runnable() {
                    public void run() {
                        Log.e(StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 71));
                        AdBannerManager.this.showToast(result.message);
                        EventBus.getDefault().post(new ArgHolder(14, new Object[]{result.token, result.domain, result.message}));
                    }
                });
            }
        });
    }

    public String wordFilter(String paramString) {
        // Returns AdSdkBridge.processText's result for the text.
        return AdSdkBridge.instance().processText(paramString);
    }

    public void wordFilterUpdate() {
        AdSdkBridge.instance().updateWordFilter();
    }

    public void xyxAdClickExposure(boolean paramBoolean, String paramString) {
        // Passes the flag and text to DeeplinkManager.dispatchEvent.
        DeeplinkManager.getInstance().dispatchEvent(paramBoolean, paramString);
    }

    public void TJCustomEvent(String paramString1, String paramString2) {
        // Like the one-argument TJCustomEvent, this uses this.context.
        PEEA.getInstance().event(this.context, paramString1, paramString2);
    }

    public void bonus(String paramString, int paramInt1, double paramDouble, int paramInt2) {
        PEEA.getInstance().bonus(paramString, paramInt1, paramDouble, paramInt2);
    }

    public void openFeedback(String paramString) {
        // Sends the caller's text, where the no-argument openFeedback sends an empty string.
        AdSdkBridge.instance().reportState(paramString);
    }

    public void orderPay(int paramInt1, int paramInt2) {
        ConfigFetcher.getInstance().orderPay(paramInt1, paramInt2);
    }

    public void TJCustomEvent(String paramString, HashMap<String, String> paramHashMap) {
        PEEA.getInstance().event(this.context, paramString, paramHashMap);
    }

    /**
     * Runs on the main handler and first closes the key if it is already showing. For one banner
     * key with bannerCount 0, the count becomes 1 and message 1 opens it later through the
     * one-argument openAd. A second request, made while the count is 1, goes straight to showAdAt.
     */
    public void openAd(final String key, final int x, int reserved, final int y, final int paramInt4) {
        Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 208) + key);
        ThreadUtils.getMainHandler().post(new Runnable() {
            public void run() {
                if (AdConfig.isAdShowing(key)) {
                    AdBannerManager.this.closeAd(key);
                }
                if (key.equals(StringDecoder.decode(new byte[]{}, 59))) {
                    // the first request for this ad is handed to the handler instead
                    if (AdBannerManager.this.bannerCount <= 0) {
                        AdBannerManager adbanner = AdBannerManager.this;
                        adbanner.bannerCount++;
                        mHandler.sendEmptyMessage(1);
                        return;
                    }
                }
                boolean showAdAt = AdManager.getInstance().showAdAt(key, x, y, paramInt4);
                EventBus.getDefault().post(new ArgHolder(20, showAdAt, key));
                // As in openYsAd, message 0 refreshes at once and restarts the 30 s cycle,
                // whatever showAdAt returned.
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    public void orderPay(int paramInt, String paramString) {
        ConfigFetcher.getInstance().orderPay(paramInt, paramString);
    }

    public void orderPay(int paramInt1, int paramInt2, String paramString) {
        ConfigFetcher.getInstance().orderPay(paramInt1, paramInt2, paramString);
    }

    public void orderPay(int paramInt1, int paramInt2, int paramInt3, String paramString) {
        ConfigFetcher.getInstance().orderPay(paramInt1, paramInt2, paramInt3, paramString);
    }

    /**
     * Each of the three strings gets its own substitution and is skipped when null. The result
     * goes to AdSdkBridge.logRawEvent, not to gameSystemReport as in the map-based overload.
     */
    public void gameSystemReport(int paramInt1, String paramString1, int paramInt2, int paramInt3, int paramInt4, String paramString2, String paramString3, String paramString4) {
        if (paramString2 != null) {
            paramString2 = paramString2.replace(StringDecoder2.decode(new byte[]{}, 72), StringDecoder2.decode(new byte[]{}, 9));
        }
        if (paramString3 != null) {
            paramString3 = paramString3.replace(StringDecoder.decode(new byte[]{}, 100), StringDecoder2.decode(new byte[]{}, 22));
        }
        if (paramString4 != null) {
            paramString4 = paramString4.replace(StringDecoder.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 21));
        }
        AdSdkBridge.instance().logRawEvent(paramInt1, paramString1, paramInt2, paramInt3, paramInt4, paramString2, paramString3, paramString4);
    }

    /**
     * Moves to the main thread and calls the nine-argument overload with one fixed trailing value
     * added.
     */
    public void orderPay(final int orderId, final int orderType, final String paramString3, final String paramString4, final int paramInt4, final String paramString5, final String paramString6, final String paramString7) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                AdBannerManager.getInstance().orderPay(orderId, orderType, paramString3, paramString4, paramInt4, paramString5, paramString6, paramString7, StringDecoder2.decode(new byte[]{-42}, 231));
            }
        });
    }

    /**
     * The description text gets one substitution unless it is null. With the local override on,
     * the stored value is sent where paramString6 would go, and paramString6 is not used.
     */
    public void gameSystemLogin(int paramInt, String paramString1, String paramString2, String paramString3, String paramString4, int paramInt2, int paramInt3, int paramInt4, int paramInt5, String paramString5, String paramString6, String paramString7, String paramString8) {
        String str = paramString5;
        if (paramString5 != null) {
            str = paramString5.replace(StringDecoder2.decode(new byte[]{}, 238), StringDecoder2.decode(new byte[]{}, 161));
        }
        if (AppConfig.getInstance().isLocalOverrideEnabled()) {
            // the stored value takes the place of the given one
            paramString5 = KvStore.getString(StringDecoder2.decode(new byte[]{}, 237), "");
            AdSdkBridge.instance().recordDetailedEvent(paramInt, paramString1, paramString2, paramString3, paramString4, paramInt2, paramInt3, paramInt4, paramInt5, str, paramString5, paramString7, paramString8);
        } else {
            AdSdkBridge.instance().recordDetailedEvent(paramInt, paramString1, paramString2, paramString3, paramString4, paramInt2, paramInt3, paramInt4, paramInt5, str, paramString6, paramString7, paramString8);
        }
    }

    /**
     * The item's order and the default pay type are filled in from the default fee config. With no
     * config, or no item for orderId, no order is placed and nothing reports it.
     */
    public void orderPay(int orderId, int orderType, String paramString3, String paramString4, int paramInt2, String paramString5, String paramString6, String paramString7, String paramString8) {
        ConfigXmlReader configXmlReader = ConfigFetcher.getInstance().getDefaultFeeInfo();
        if (configXmlReader != null) {
            ConfigXmlReader.Item findItemById = configXmlReader.findItemById(orderId);
            if (findItemById != null) {
                int order = findItemById.getOrder();
                int defaultPayType = AdBannerManager.this.getDefaultPayType();
                ConfigFetcher.getInstance().orderPay(orderId, order, defaultPayType, paramString3, paramString4, paramInt2, paramString5, paramString6, paramString7, paramString8);
            }
        }
    }

    /**
     * The default pay type is added only when the map lacks the key that is checked. The order is
     * placed with mode 0.
     */
    public void orderPay(HashMap<String, String> paramHashMap) {
        if (!paramHashMap.containsKey(StringDecoder2.decode(new byte[]{}, 155))) {
            paramHashMap.put(StringDecoder2.decode(new byte[]{}, 52), "" + AdBannerManager.this.getDefaultPayType());
        }
        ConfigFetcher.getInstance().orderPay(0, paramHashMap);
    }

    public void orderPay(int paytype, HashMap<String,String> data){
        // Same as the map-only overload, but the caller's paytype is passed as the mode.
        if(!data.containsKey(StringDecoder.decode(new byte[]{}, 127))){
            data.put(TextDecoder.decode(new byte[]{}, 177),getDefaultPayType()+"");
        }
        ConfigFetcher.getInstance().orderPay(paytype, data);
    }

    /**
     * The text is parsed into a map, and mode 1 is used when the ad may be cancelled, otherwise 0.
     * Any exception while parsing or ordering is caught and logged, and nothing is returned.
     */
    public void orderPay(boolean isCanBeCancelAd, String data){
        try {
            byte[] logPrefix = new byte[]{-77, -46, -85, -26, -121, -23, -120, -17, -118, -8, -40, 62, -86, 5, -31, 90,
                    -62, 37, -98, 1, -23, 71, -26, -58, -91, -41, -78, -45, -89, -56, -70, -102, -16, -125, -20, -126,
                    -94, -104, -72};
            Log2.debug(TextDecoder.decode(new byte[]{}, 79), TextDecoder.decode(logPrefix, 227)+ data);
            HashMap<String,String> payData = SpUtils.parseStringMap(data);
            if(!payData.containsKey(StringDecoder.decode(new byte[]{}, 220))){
                payData.put(StringDecoder.decode(new byte[]{}, 113),getDefaultPayType()+"");
            }
            if(isCanBeCancelAd){
                ConfigFetcher.getInstance().orderPay(1,payData);
            }else {
                ConfigFetcher.getInstance().orderPay(0,payData);
            }
        }catch (Exception e){
            Log2.debug(TextDecoder.decode(new byte[]{}, 233),StringDecoder.decode(new byte[]{}, 31)+e.toString());
        }
    }

    public void orderPay(String data){
        try {
            Log2.debug(TextDecoder.decode(new byte[]{}, 182),TextDecoder.decode(new byte[]{}, 33)+ data);
            HashMap<String,String> payData = SpUtils.parseStringMap(data);
            if(!payData.containsKey(StringDecoder.decode(new byte[]{}, 195))){
                payData.put(TextDecoder.decode(new byte[]{}, 4),getDefaultPayType()+"");
            }
            // Mode 1 is chosen only when one field equals a marker value exactly. A missing field
            // counts as not equal.
            if (Objects.equals(payData.get(TextDecoder.decode(new byte[]{}, 38)), StringDecoder.decode(new byte[]{}, 250))) {
                Log2.debug(StringDecoder.decode(new byte[]{}, 21),StringDecoder.decode(new byte[]{}, 235));
                ConfigFetcher.getInstance().orderPay(1,payData);
            }else {
                Log2.debug(StringDecoder.decode(new byte[]{}, 217),TextDecoder.decode(new byte[]{}, 137));
                ConfigFetcher.getInstance().orderPay(0,payData);
            }
        }catch (Exception e){
            Log2.debug(StringDecoder.decode(new byte[]{}, 199),TextDecoder.decode(new byte[]{}, 31)+e.toString());
        }
    }

    // The banner was closed: it is not opened again.
    public void closeBanner() {
        bannerCount = 0;
        mHandler.removeMessages(1);
    }

    /**
     * Returns 0 for any input.
     */
    public int getButtonType(int i) {
        return 0;
    }

    /**
     * Returns -1 for any input.
     */
    public int getGiftCtrlFlagUse(int i) {
        return -1;
    }

    public void openMiniProgram(String s, String s1) {
    }

    public void sumbitRankData(String rankId, int balance, int giftCount, int bottom, int top) {

    }

    public void notifyNotification(int id, String type, long time, int duration, HashMap<String, String> extras) {

    }
}
