/*
 * Loads a class by name during static initialization, creates one instance of it and looks up
 * several methods that take a Context, keeping one of them in c. a(Context) calls that method on
 * the shared instance and returns its result as a String. If loading or a lookup fails, the error
 * is logged and any field not yet assigned stays null, so later calls return null.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;

import com.xiaomi.ad.common.util.MLog;

import app.security.obfuscation.strings.decoder.StringDecoder;
import app.security.obfuscation.strings.decoder.StringDecoder2;

import java.lang.reflect.Method;

public class d {

    public static Class<?> b;
    public static Object a;
    public static Method c;

    static {
        String clazzName = StringDecoder2.decode(new byte[]{

        }, 27);

        try {

            b = Class.forName(clazzName);
            // newInstance needs an accessible no-argument constructor, otherwise it throws and the
            // catch below runs.
            a = b.newInstance();

            // Each lookup throws if the method is absent, which ends the block; a failure here
            // leaves c null, while a failure at either of the two later lookups leaves c set.
            b.getMethod(StringDecoder2.decode(new byte[]{

            }, 132), Context.class);

            c = b.getMethod(StringDecoder2.decode(new byte[]{

            }, 188), Context.class);

            b.getMethod(StringDecoder.decode(new byte[]{

            }, 0), Context.class);

            b.getMethod(StringDecoder2.decode(new byte[]{

            }, 94), Context.class);

        } catch (Exception e) {

            MLog.e(StringDecoder.decode(new byte[]{

            }, 136), StringDecoder.decode(new byte[]{

            }, 158), e);
        }
    }

    public static String a(Context context) {
        return a(context, c);
    }

    /**
     * Returns null when the instance or method is missing, when the call throws, or when it
     * returns null; a non-String result throws ClassCastException inside the try, so it is logged
     * and also gives null.
     */
    public static String a(Context context, Method method) {
        if (a != null && method != null) {
            try {

                Object deviceId = method.invoke(a, context);

                if (deviceId != null) {

                    return (String) deviceId;
                }

            } catch (Exception e) {

                MLog.e(StringDecoder2.decode(new byte[]{

                }, 202), StringDecoder2.decode(new byte[]{

                }, 96), e);

            }
        }

        return null;
    }

}
