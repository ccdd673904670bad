/*
 * Keeps one lazily created instance per Singleton subclass in a static map, creating it by
 * reflection on first request.
 */
package app.sdk.core.util.base;

import java.util.HashMap;
import java.util.Map;

public abstract class Singleton {

    public static final class InstanceRegistry {

        /**
         * Keyed by concrete subclass; getInstance reads and writes it only while holding the
         * Singleton class lock.
         */
        public static Map<Class<? extends Singleton>, Singleton> instances = new HashMap<>();

        public static Map getInstances() {
            return InstanceRegistry.instances;
        }

    }

    public static synchronized <E extends Singleton> Singleton getInstance(Class<E> individualClass) {
        Singleton i = null;
        if (InstanceRegistry.getInstances().containsKey(individualClass)) {
            i = (Singleton) InstanceRegistry.getInstances().get(individualClass);
        } else {
            try {
                // newInstance needs an accessible no-argument constructor. On
                // IllegalAccessException or InstantiationException the error is printed, nothing
                // is stored and null is returned, so a later call tries again.
                i = individualClass.newInstance();
                InstanceRegistry.getInstances().put(individualClass, i);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return i;
    }
}
