/*
 * Runs the preload-list request: execute checks for a network connection and reports an AdError to
 * params.executor when there is none. Otherwise it logs, warning when neither the WiFi nor the 4G
 * type is allowed, and queues params on its AdListLoader. One lazily created instance is shared
 * through getInstance.
 */
package app.preload.task;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.network.AdNetType;

import app.ad.load.AdListLoader;
import app.net.model.JsonParams;
import app.util.AppGlobals;
import app.util.Logger;
import ad.error.AdError;
import app.util.net.NetUtils;
import stringcodec.core.text.data.decode.StringDecoder2;
import stringcodec.core.text.data.decode.StringTable;

/**
 * 请求预下载列表
 */
public class Preloader implements PreloadTask {
    public static Preloader instance;
    public AdListLoader downloader;

    public Preloader() {
        downloader = new AdListLoader();
    }

    /**
     * Checks instance once without the lock and again inside the class lock, so threads racing on
     * first use create a single Preloader.
     */
    public static PreloadTask getInstance() {
        if (instance == null) {
            synchronized (Preloader.class) {
                if (instance == null) {
                    instance = new Preloader();
                }
            }
        }
        return instance;
    }

    @Override
    public void execute(JsonParams params) {
        Logger.infoLong(StringDecoder2.decode(new byte[]{}, 75),
                StringDecoder2.decode(new byte[]{}, 132));
        try {
            Context context = AppGlobals.getContext();
            // Without a connection the request is not queued: the error goes to params.executor
            // and execute returns, so params and its executor must be set or the exception is
            // caught below.
            if (!NetUtils.checkNetState(context)) {
                Logger.errorLong(StringDecoder2.decode(new byte[]{}, 236),
                        StringTable.decode(new byte[]{}, 242));
                AdError error = new AdError();
                error.setErrorMsg(StringTable.decode(new byte[]{}, 140));
                params.executor.onError(error);
                return;
            }
            // 非 WiFi/4G 网络时只记录警告，请求照常进行
            boolean allowUpdate = false;
            if (NetUtils.isNetAllowed(context, AdNetType.NETWORK_WIFI.value())
                    || NetUtils.isNetAllowed(context, AdNetType.NETWORK_4G.value())) {
                allowUpdate = true;
            }
            if (!allowUpdate) {
                Logger.warnLong(StringDecoder2.decode(new byte[]{}, 250),
                        StringDecoder2.decode(new byte[]{}, 102));
            }
            Logger.infoLong(StringTable.decode(new byte[]{}, 247),
                    StringDecoder2.decode(new byte[]{}, 148));
            // Reached only when a connection exists; from here the loader handles the request.
            downloader.enqueue(params);
        } catch (Exception e) {
            // Any exception from the checks, the error callback or enqueue is logged and
            // swallowed, so no Exception reaches the caller.
            Logger.error(StringDecoder2.decode(new byte[]{}, 142),
                    StringTable.decode(new byte[]{}, 57), e);
        }
    }
}
