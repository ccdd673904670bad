/*
 * Wraps an optional provider class that is reached only through reflection. The static initializer
 * loads it, creates one instance with its no-argument constructor, and resolves methods that take
 * a Context. Each public getter passes one resolved Method to invokeProvider. If setup fails
 * partway, the fields assigned before the failure keep their values and the rest stay null.
 */
package app.device;

import android.content.Context;

import app.strings.SecondaryStringDecoder;
import app.strings.StringDecoder;
import app.util.Logger;

import java.lang.reflect.Method;

public class DeviceIdProvider {
    public static Class<?> providerClass;
    public static Object providerInstance;
    public static Method providerMethodA;
    public static Method providerMethodB;
    public static Method providerMethodC;

    static {
        String providerClassName = SecondaryStringDecoder.decode(new byte[]{}, 119);
        try {
            providerClass = Class.forName(providerClassName);
            providerInstance = providerClass.newInstance();
            providerMethodA = providerClass.getMethod(SecondaryStringDecoder.decode(new byte[]{}, 10), Context.class);
            providerMethodB = providerClass.getMethod(StringDecoder.decode(new byte[]{}, 59), new Class[]{Context.class});
            providerMethodC = providerClass.getMethod(SecondaryStringDecoder.decode(new byte[]{}, 156), new Class[]{Context.class});
            providerClass.getMethod(SecondaryStringDecoder.decode(new byte[]{}, 9), new Class[]{Context.class});
        } catch (Exception e) {
            Logger.error(SecondaryStringDecoder.decode(new byte[]{}, 144),
                    StringDecoder.decode(new byte[]{}, 60), e);
        }
    }

    public static String getProviderIdA(Context context) {
        return invokeProvider(context, providerMethodA);
    }

    public static String getProviderIdB(Context context) {
        return invokeProvider(context, providerMethodB);
    }

    /**
     * Returns null when setup left the instance or method unset, when the call returns null, or
     * when the call throws. A non-String result fails the cast with ClassCastException, which the
     * same catch turns into null.
     */
    public static String invokeProvider(Context context, Method method) {
        if (providerInstance == null || method == null) {
            return null;
        }
        try {
            Object result = method.invoke(providerInstance, context);
            if (result == null) {
                return null;
            }
            return (String) result;
        } catch (Exception e) {
            Logger.error(SecondaryStringDecoder.decode(new byte[]{}, 165),
                    SecondaryStringDecoder.decode(new byte[]{}, 21), e);
            return null;
        }
    }

    public static String getProviderIdC(Context context) {
        return invokeProvider(context, providerMethodC);
    }
}
