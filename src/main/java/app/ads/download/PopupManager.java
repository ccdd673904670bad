/*
 * Queues ad records and shows an activation popup over the focused activity once the record's
 * package is installed, then opens the app through a deeplink when the user taps open.
 * enqueuePopup collects records in pendingTasks, keyed by ad id. The main-thread handler coalesces
 * these calls and calls flushPending, which moves the records into DownloadRecordStore inside
 * processQueue's onStart. processQueue runs one worker loop on the CPU pool, guarded by busy. The
 * loop waits out the popup interval and for window focus, then posts showPopup to the main thread
 * and stays paused until the dialog's onDismiss clears the flag.
 */
package app.ads.download;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ads.core.ActivityTracker;
import renbezo.sdk.core.internal.module.click.DeeplinkValidator;
import popup.PopupPresenter;
import app.analytics.track.AnalyticsReporter;
import app.device.DeviceUtils;
import app.intent.launch.IntentLaunchers;
import app.strings.StringDecoder2;
import app.strings.StringTable;
import app.util.AppGlobals;
import app.util.Logger;
import app.util.MainThreadUtils;
import app.util.ThreadPools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 弹窗管理类，负责处理广告弹窗的展示逻辑以及任务队列
 */
public class PopupManager {
    /**
     * Each enqueuePopup removes any queued message with this code and posts it again with the
     * delay, so a burst of calls within 300 ms leads to one flushPending.
     */
    private static final int MSG_FLUSH_PENDING = 1001;
    private static final long FLUSH_DELAY_MILLIS = 300;

    // 暂存的广告信息
    private final Map<String, BaseAdInfo> pendingAds = new HashMap<>();
    // 待处理的弹窗任务
    private final Map<Long, AdRecord> pendingTasks = new HashMap<>();
    // 主线程Handler
    private final PopupHandler handler;

    // 当前显示的弹窗
    private PopupPresenter currentDialog;
    // 是否有新任务加入，用于打断等待焦点的循环
    private boolean waitingFocus;
    // 是否正在处理队列
    private boolean busy;
    // 是否暂停处理队列（弹窗显示中）
    private boolean paused;

    // DeepLink处理工具
    private DeeplinkValidator taskQueue;

    /**
     * Only InstanceHolder calls this, so it runs once, when the singleton is first requested.
     */
    private PopupManager() {
        handler = new PopupHandler(Looper.getMainLooper(), this);
        taskQueue = new DeeplinkValidator(AppGlobals.getContext());
        // 安装广播在 Android 8 起只送达运行时注册的接收器
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: data URI, so a filter without this scheme would not
        // match them.
        filter.addDataScheme("package");
        AppGlobals.getContext().registerReceiver(new PackageAddedReceiver(), filter);
    }

    /**
     * 获取弹窗管理类单例
     */
    public static PopupManager getInstance() {
        // The holder class is initialised lazily and thread-safely by the JVM on first access.
        return InstanceHolder.get();
    }

    /**
     * 启动广告队列处理
     */
    public void startQueue() {
        // Passes no callback, so it only drains records already stored, without flushing
        // pendingTasks.
        processQueue(null);
    }

    /**
     * 处理队列的回调接口
     */
    public interface Callback {
        void onStart();
        void onFinish();
    }

    /**
     * 处理下载记录队列，决定何时展示弹窗
     * 
     * @param callback 执行前后的回调
     */
    public void processQueue(Callback callback) {
        // onStart runs on the pool thread before the busy check, so flushPending saves its records
        // even when another loop is active, and that loop then picks them up.
        ThreadPools.cpuThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStart();
                }

                // 如果已经在处理中，直接返回
                if (busy) {
                    // A second caller returns at once but still receives onFinish, so callers can
                    // rely on it.
                    if (callback != null) {
                        callback.onFinish();
                    }
                    return;
                }
                busy = true;

                // 循环处理所有记录
                while (!DownloadRecordStore.isEmpty()) {
                    // 如果暂停，则等待
                    if (paused) {
                        try {
                            // A popup is showing, so the loop polls every 300 ms and leaves
                            // records alone until onDismiss clears paused.
                            Thread.sleep(300);
                            continue;
                        } catch (Exception e) {
                            Logger.errorLong(StringTable.decode(new byte[]{}, 82), e.getMessage());
                            continue;
                        }
                    }

                    // 获取第一条记录
                    AdRecord firstRecord = DownloadRecordStore.getFirstRecord();
                    // A null head while the store is not empty is treated as corrupt data, and the
                    // store is cleared so the loop cannot spin forever.
                    if (firstRecord == null) {
                        // 清空无效记录
                        DownloadRecordStore.clearRecords();
                        continue;
                    }

                    long now = System.currentTimeMillis();

                    // 检查记录是否有效
                    boolean ready = isReadyToShow(firstRecord, now);
                    if (ready) {
                        // Example: interval 60000 and last time saved 20000 ms ago gives diff
                        // 20000. The record is checked for readiness at now+60000 and the thread
                        // then sleeps 40000. A future timestamp from onShow gives a negative diff,
                        // so the sleep is longer than the interval.
                        long popupInterval = firstRecord.getPopExposedIntervalMillis();
                        long lastDownloadTime = DownloadRecordStore.getLastDownloadTime();
                        long diff = now - lastDownloadTime;
                        
                        // 如果距离上次记录的时间未达到间隔，则等待
                        if (diff < popupInterval) {
                            long available = now + popupInterval;
                            if (isReadyToShow(firstRecord, available)) {
                                try {
                                    Thread.sleep(popupInterval - diff);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // The record would expire or its package is missing at the end of
                                // the wait, so it is dropped instead of waited for.
                                DownloadRecordStore.removeRecord(firstRecord);
                                continue;
                            }
                        }

                        // 等待窗口获得焦点
                        while (!waitingFocus) {
                            Activity topActivity = ActivityTracker.getInstance().getCurrentActivity();
                            // 条件：栈顶页面有窗口焦点，并且记录允许显示
                            if (topActivity != null && topActivity.hasWindowFocus() && isDisplayable(firstRecord)) {
                                break;
                            }
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                Logger.errorLong(StringTable.decode(new byte[]{}, 74), e.getMessage());
                            }
                        }
                        
                        // 如果因新任务加入而中断等待，重新开始循环
                        if (waitingFocus) {
                            // The flag is reset and the loop restarts so the head of the store,
                            // possibly a new record, is chosen again.
                            waitingFocus = false;
                            continue;
                        }

                        // 二次校验，防止等待期间记录失效
                        long current = System.currentTimeMillis();
                        // The sleeps above may have passed the install cache window or the app may
                        // have been removed, so readiness is checked again.
                        ready = isReadyToShow(firstRecord, current);
                        if (ready) {
                            // Set before posting so the next iteration blocks instead of showing a
                            // second popup. The record stays stored until onShow removes it.
                            paused = true;
                            final AdRecord record = firstRecord;
                            // 在主线程显示弹窗
                            MainThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    showPopup(
                                            record,
                                            ActivatePopupStyleType.typeOf(record.getPopStyle()),
                                            System.currentTimeMillis());
                                }
                            });
                            // Skips the removal below, because the record is removed only once the
                            // popup reports onShow.
                            continue;
                        }
                    }
                    // 记录无效，移除
                    DownloadRecordStore.removeRecord(firstRecord);
                }

                busy = false;
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * 将广告信息加入弹窗任务
     */
    public void enqueuePopup(BaseAdInfo base, long downloadTime) {
        if (base == null) {
            return;
        }
        // Only ads flagged for popup activation are queued.
        if (!base.isPopupActivate()) {
            return;
        }
        // Keyed by ad id, so enqueuing the same ad again before the flush replaces the earlier
        // record.
        AdRecord record = AdRecord.fromAdInfo(base, downloadTime);
        pendingTasks.put(record.getAdId(), record);

        // 延迟批量处理任务
        handler.removeMessages(MSG_FLUSH_PENDING);
        handler.sendEmptyMessageDelayed(MSG_FLUSH_PENDING, FLUSH_DELAY_MILLIS);
    }

    /**
     * 按包名暂存广告信息
     */
    public void cacheAd(BaseAdInfo baseAdInfo) {
        if (baseAdInfo == null) {
            return;
        }
        String packageName = baseAdInfo.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        pendingAds.put(packageName, baseAdInfo);
    }

    /**
     * 移除并获取暂存的广告信息
     */
    public BaseAdInfo removeAd(String packageName) {
        // Returns null when nothing was cached for the package.
        return pendingAds.remove(packageName);
    }

    /**
     * 刷新待处理的任务列表
     */
    private void flushPending() {
        processQueue(new Callback() {
            @Override
            public void onStart() {
                // Null values are skipped so only real records reach the store.
                List<AdRecord> temp = new ArrayList<>();
                for (Map.Entry<Long, AdRecord> entry : pendingTasks.entrySet()) {
                    AdRecord task = entry.getValue();
                    if (task == null) {
                        continue;
                    }
                    temp.add(task);
                }
                pendingTasks.clear();
                
                // 如果有新的有效任务，设置标志以打断等待焦点的循环
                waitingFocus = !temp.isEmpty();
                
                // 保存记录
                DownloadRecordStore.saveRecords(temp, true);
            }

            @Override
            public void onFinish() {}
        });
    }

    private boolean isExpired(AdRecord record, long recordTime) {
        // Example: record time 1000 and cache window 5000 give an expired record at 6000, since
        // 5000 >= 5000, and a valid one at 5999.
        return recordTime - record.getRecordTime() >= record.getInstallCacheMillis();
    }

    /**
     * 判断记录是否可展示（未过期且已安装）
     */
    private boolean isReadyToShow(AdRecord record, long recordTime) {
        if (isExpired(record, recordTime)) {
            return false;
        }
        // A record is shown only after its package is installed on the device.
        if (!DeviceUtils.isPackageInstalled(AppGlobals.getApplication(), record.getPackageName())) {
            return false;
        }
        return true;
    }

    /**
     * 判断记录是否可以显示（弹出场景不为0，或匹配当前Activity）
     */
    private boolean isDisplayable(AdRecord record) {
        // Any non-zero scene may show on any activity. Scene 0 may show only on the activity where
        // the download started.
        if (record.getPopScene() != 0) {
            return true;
        }
        return isSameActivity(record);
    }

    private boolean isSameActivity(AdRecord record) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null) {
            return false;
        }
        // Compares fully qualified class names, so a different instance of the same activity class
        // also matches.
        return TextUtils.equals(record.getDownloadStartActivityClassName(), activity.getClass().getName());
    }

    /**
     * 具体的展示弹窗逻辑
     */
    private void showPopup(final AdRecord record, final ActivatePopupStyleType styleType, final long recordTime) {
        // 上报：弹窗展示前
        AnalyticsReporter.reportEvent(
                record.getUpId(),
                StringTable.decode(new byte[]{}, 104),
                isSameActivity(record) ? StringTable.decode(new byte[]{}, 95) : StringDecoder2.decode(new byte[]{}, 21),
                recordTime, "");

        // 关闭之前的弹窗
        dismissDialog();

        // 创建新的弹窗
        currentDialog = styleType.create();
        // dismissDialog runs first, so at most one dialog is referenced by currentDialog at a
        // time.
        currentDialog.show(record, new PopupPresenter.ActionCallback() {
            @Override
            public void onShow() {
                // 上报：弹窗已显示
                AnalyticsReporter.reportEvent(
                        record.getUpId(),
                        StringDecoder2.decode(new byte[]{}, 167),
                        styleType == ActivatePopupStyleType.POPUP_A ? StringDecoder2.decode(new byte[]{}, 220) : StringTable.decode(new byte[]{}, 58),
                        recordTime, "");

                // Off the main thread, the record is removed and the last time is set to now plus
                // exposure. With exposure 10000 and interval 60000, the next popup waits about
                // 70000 ms unless onDismiss overwrites the time.
                ThreadPools.cpuThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        DownloadRecordStore.removeRecord(record);
                        // 保存时间戳：当前时间加上记录的曝光时长
                        DownloadRecordStore.saveDownloadTime(System.currentTimeMillis() + record.getPopExposedMillis());
                    }
                });
            }

            @Override
            public void onOpenClick(View v) {
                // 上报：点击打开
                AnalyticsReporter.reportEvent(
                        record.getUpId(),
                        StringDecoder2.decode(new byte[]{}, 11),
                        StringDecoder2.decode(new byte[]{}, 88),
                        recordTime, "");
                // The dialog closes before the deeplink runs, so the target app opens without the
                // popup over it.
                dismissDialog();
                dispatchTask(record);
            }

            @Override
            public void onCancelClick(View v) {
                dismissDialog();
            }

            @Override
            public void onDismiss() {
                // Clearing paused releases the worker loop to handle the next record.
                paused = false;
                currentDialog = null;
                
                // 上报：弹窗关闭
                AnalyticsReporter.reportEvent(
                        record.getUpId(),
                        StringTable.decode(new byte[]{}, 45),
                        StringTable.decode(new byte[]{}, 197),
                        recordTime, "");
                
                // Replaces the future time written in onShow, so the next interval counts from
                // when the dialog closed.
                ThreadPools.cpuThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // 保存时间戳为当前时间
                        DownloadRecordStore.saveDownloadTime(System.currentTimeMillis());
                    }
                });
            }
        });
    }

    private void dismissDialog() {
        if (currentDialog != null) {
            // The reference is cleared so a later call does nothing.
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    /**
     * 执行任务（处理DeepLink，未处理时通过IntentLauncher跳转）
     */
    private void dispatchTask(AdRecord record) {
        try {
            String deeplink = record.getDeeplink();
            String pkg = record.getPackageName();
            String encrypt = record.getValidationInfo();
            
            // 尝试通过内部处理工具处理
            boolean attempt = taskQueue.validate(encrypt, pkg, deeplink);
            
            // 如果内部处理工具不处理，则通过IntentLauncher跳转
            if (!attempt) {
                // Used only when the validator returns false. It launches through the deeplink or
                // package name.
                IntentLaunchers.newLauncher().launch(AppGlobals.getApplication(), deeplink, pkg);
            }
        } catch (Throwable t) {
            // Any failure, including in the launcher, is logged and swallowed, so a tap on open
            // never throws.
            Logger.error(StringDecoder2.decode(new byte[]{}, 232), StringDecoder2.decode(new byte[]{}, 223), t);
        }
    }

    private static class PopupHandler extends Handler {
        /**
         * A weak reference, so the handler does not keep the manager reachable by itself.
         */
        private WeakReference<PopupManager> outerRef;

        public PopupHandler(Looper looper, PopupManager controller) {
            super(looper);
            outerRef = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            if (outerRef == null) {
                return;
            }
            PopupManager outer = outerRef.get();
            if (outer == null) {
                return;
            }
            // Only the flush message is handled; other message codes are ignored.
            if (msg.what == MSG_FLUSH_PENDING) {
                outer.flushPending();
            }
        }
    }

    private static class InstanceHolder {
        /**
         * Built on first access to get(), which also registers the package receiver.
         */
        private static final PopupManager INSTANCE = new PopupManager();

        public static PopupManager get() {
            return INSTANCE;
        }
    }
}
