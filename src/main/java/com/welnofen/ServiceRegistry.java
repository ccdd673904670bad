/*
 * Builds a static table, once when the class loads, that maps interface classes to indexed sets of
 * implementation instances, and returns it from getServiceMap. Each key holds a SparseArray whose
 * integer keys start at zero, so callers can walk the entries in registration order.
 */
package com.welnofen;

import android.util.SparseArray;

import app.messaging.core.api.registry.listener.AppLifecycleListener;
import app.messaging.core.api.registry.ServiceMapProvider;
import analytics.sdk.core.LifecycleServiceImpl;
import app.config.AssetDownloader;
import app.sdk.base.common.data.service.AuthHandler;
import app.stats.upload.CacheServiceImpl;

import java.util.HashMap;

public final class ServiceRegistry implements ServiceMapProvider {
    /**
     * Public and mutable, and getServiceMap returns this same instance, so a change made by any
     * caller is seen by every other caller.
     */
    public static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<>();

    static {
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, new LifecycleServiceImpl());
        // Two different classes named LifecycleServiceImpl sit in slots 0 and 1, so the fully
        // qualified name is needed to tell them apart.
        array.put(1, new app.lifecycle.service.LifecycleServiceImpl());
        array.put(2, new AssetDownloader());

        serviceMap.put(AppLifecycleListener.class, array);
        SparseArray<Object> auth = new SparseArray<>();
        auth.put(0, new CacheServiceImpl());
        serviceMap.put(AuthHandler.class, auth);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServiceMap() {
        return serviceMap;
    }


}
