/*
 * Looks up string values through DeviceUtils.getMetaData. Each getter tries a primary key first,
 * then a fallback key built by withPrefix. getLabel and getSource also end with a built-in default
 * string. A value counts as missing when TextUtils.isEmpty reports it null or zero-length.
 */
package app.assets.zip;

import android.content.Context;
import android.text.TextUtils;

public class AppNameResolver {

    /**
     * Returns the primary value, or else the prefixed fallback. Unlike the other two getters there
     * is no default, so the result can still be null or empty.
     */
    public static String getName(Context context) {
        String appName = DeviceUtils.getMetaData(context, iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 108));
        if (TextUtils.isEmpty(appName)) {
            appName = DeviceUtils.getMetaData(context, withPrefix(iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 80)));
        }
        return appName;
    }

    /**
     * Puts the shared prefix EncodedStrings.TEXT_03 in front of the given part to form the
     * fallback metadata key used by all three getters.
     */
    public static String withPrefix(String appNamePart) {
        return EncodedStrings.TEXT_03 + appNamePart;
    }

    public static String getLabel(Context context) {
        String appName = DeviceUtils.getMetaData(context, iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 76));
        if (TextUtils.isEmpty(appName)) {
            appName = DeviceUtils.getMetaData(context, withPrefix(iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 1)));
        }
        // When neither key yields a value, the label falls back to a fixed built-in string so a
        // missing entry still produces a result.
        if (TextUtils.isEmpty(appName)) {
            appName = iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 16);
        }
        return appName;
    }

    public static String getSource(Context context) {
        String appName = DeviceUtils.getMetaData(context, iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 120));
        if (TextUtils.isEmpty(appName)) {
            appName = DeviceUtils.getMetaData(context, withPrefix(iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 34)));
        }
        // Same fixed-default step as getLabel, with its own built-in string.
        if (TextUtils.isEmpty(appName)) {
            appName = iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 154);
        }
        return appName;
    }

}
