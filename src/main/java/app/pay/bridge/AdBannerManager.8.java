package app.pay.bridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import com.talmetec.page.PageTracker;
import com.adcontrol.AdConfig;
import com.tz.csyxdj.mig.R;

import ad.nativeads.AdManager;
import ad.nativeads.AdManager2;
import ad.bridge.host.AdSdkBridge;
import app.assets.zip.Log2;
import app.assets.zip.ThreadUtils;
import app.config.PaySdk;
import app.pay.common.core.data.DataCenter;
import app.pay.common.core.data.model.AdEvent2;
import app.pay.common.core.data.model.AuthHandler;
import app.pay.common.core.data.model.CancelableTask;
import app.pay.common.core.data.model.OrderData;
import app.strings.codec.core.table.StringTable;
import app.strings.codec.core.table.StringDecoder2;
import app.db.setup.DbInitializer;

import org.greenrobot.eventbus.EventBus;

// mHandler, init() and useCDKey(String) are declared in the other parts of this class.
public class AdBannerManager implements LifecycleObserver, UMADClass {
    public Context context;
    private boolean isOpenBanner;
    private InputDialog mCDKeyDialog;
    private Holder mOpenAdRecord;
    private static final long OPEN_DELAY_THRESHOLD = 1000; // 1s
    public int keyTime = 6;

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(LifecycleOwner owner) {
        Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 6), StringDecoder2.decode(new byte[]{}, 185));
        init();
        AdEvent2 adEvent2 = DataCenter.pendingEvent;
        if (adEvent2 != null) {
            adEvent2.resume();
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

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        Log2.debugTagged(StringTable.decode(new byte[]{}, 204), StringTable.decode(new byte[]{}, 71));
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }
        AdEvent2 adEvent2 = DataCenter.pendingEvent;
        if (adEvent2 != null) {
            adEvent2.cancel();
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
        PageTracker.getInstance().onPageEnd(s);
    }

    public void onPageStart(String s) {
        PageTracker.getInstance().onPageStart(s);
    }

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
                    if (AdConfig.isAdDisabled(adKey)
                            && !StringDecoder2.decode(new byte[]{}, 73).equals(adKey)) {
                        Log2.debugTagged(StringTable.decode(new byte[]{}, 60), StringDecoder2.decode(new byte[]{}, 46) + adKey + StringDecoder2.decode(new byte[]{}, 80));
                    } else {
                        shown = AdManager.getInstance3().showAdByKey(adKey);
                        EventBus.getDefault().post(new EventPayload(20, shown, adKey));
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
        PaySdk.getInstance().openAppraise();
    }

    /**
     * 开启认证
     */
    public void openAuth() {
        try {
            AuthHandler authHandler = DataCenter.authHandler;
            if (authHandler != null) {
                authHandler.authenticate(context);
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
        AdManager2.instance().closeAll();
        PaySdk.getInstance().openExitGame();
        ThreadUtils.postDelayed2(new Runnable() {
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
        AdSdkBridge.instance().reportState("");
    }

    public void openInnerUrl(String url) {
        AdSdkBridge.instance().loadBanner(url);
    }


}
