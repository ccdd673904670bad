package app.util;

import android.content.Context;

import core.strings.StringDecoder;
import core.strings.StringDecoder2;

public class ReflectiveLoader {
    // Invokes a static String method taking a Context on a class resolved by name; null if either lookup or the call fails.
    public static String loadViaReflection(Context context) {
        String className = StringDecoder2.decode(new byte[]{}, 16);
        Class<?> cls;
        try {
            cls = Class.forName(className);
        } catch (Exception e) {
            return null;
        }
        String methodName = StringDecoder2.decode(new byte[]{}, 101);
        String str;
        try {
            str = (String) cls.getMethod(methodName, Context.class).invoke(null, context);
        } catch (Exception e) {
            return null;
        }
        String tag = StringDecoder.decode(new byte[]{}, 221);
        try {
            Logger.debugLong(tag, StringDecoder.decode(new byte[]{}, 175) + str);
        } catch (Exception e) {
        }
        return str;
    }
}
