/*
 * Application startup that initialises app globals, the payment chooser, the key-value stores, an
 * a_2 component and the download cache in a fixed order.
 */
package com.tz.csyxdj.mig;

import android.app.Application;

import com.payment.chooser.PaymentChooserPlugin;
import com.xiaomi.ad.common.onetrack.a_2;

import app.assets.zip.KvStore;
import app.assets.zip.SpUtils;
import app.cache.download.CacheManager;
import app.util.AppGlobals;

/** The application: sets the shared parts going before the first activity starts. */
public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // This runs first because the device and config readers fetch their context through
        // AppGlobals.getContext.
        AppGlobals.init(this);
        new PaymentChooserPlugin().init(this);
        KvStore.init(this);
        SpUtils.init(this);
        a_2.a().a(this);
        CacheManager.init(this);
    }
}
