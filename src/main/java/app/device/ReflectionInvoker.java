/*
 * Calls a static two-String method on a class that is loaded by name on every call, and falls back
 * to a default value whenever reflection fails.
 */
package app.device;

import app.strings.SecondaryStringDecoder;
import app.strings.StringDecoder;
import app.util.Logger;

import java.lang.reflect.Method;

public final class ReflectionInvoker {

    public static String invokeOrEmpty(String key) {
        return invokeOrDefault(key, "");
    }

    /**
     * Passes key and defaultValue as the two arguments and returns the call's result. If loading,
     * lookup or invocation throws, the failure is logged and defaultValue is returned.
     */
    public static String invokeOrDefault(String key, String defaultValue) {
        String className = SecondaryStringDecoder.decode(new byte[]{}, 209);
        try {
            Class cls1 = Class.forName(className);
            Method method = cls1.getMethod(SecondaryStringDecoder.decode(new byte[]{}, 153),
                    new Class[]{String.class, String.class});
            return (String) method.invoke(null, new Object[]{key, defaultValue});
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 136),
                    SecondaryStringDecoder.decode(new byte[]{}, 223), e);
            return defaultValue;
        }
    }
}
