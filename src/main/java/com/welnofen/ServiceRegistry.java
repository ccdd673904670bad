package com.welnofen;

import android.util.SparseArray;

import app.messaging.core.api.registry.listener.AppLifecycleListener2;
import app.messaging.core.api.registry.ServiceMapProvider;
import analytics.sdk.core.LifecycleServiceImpl;

import java.util.HashMap;

public final class ServiceRegistry implements ServiceMapProvider {
    public static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<>();

    static {
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, new LifecycleServiceImpl());

        serviceMap.put(AppLifecycleListener2.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServiceMap() {
        return serviceMap;
    }


}
