package app.messaging.core.api.registry;

import android.util.SparseArray;

import java.util.HashMap;

/** Gives the app's services by the type they serve, in their order. */
public interface ServiceMapProvider {
    HashMap<Class, SparseArray<Object>> getServiceMap();
}
