/*
 * Builds an ordered list of channel identifiers from several sources. Each source is tried in
 * turn, and empty results are dropped. Sources are a field read by reflection from the
 * ApplicationInfo, two single values, and one delimited list, each read through ReflectionInvoker
 * with an empty-string default. A fixed final entry always ends the list.
 */
package app.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import app.strings.SecondaryStringDecoder;
import app.strings.StringDecoder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class ChannelReader {
    /**
     * The order of entries follows the order of the checks, so the ApplicationInfo value comes
     * first when it is set. The list is never empty, because the last entry is added
     * unconditionally.
     */
    public static List<String> getChannelList(Context context) {
        List<String> result = new ArrayList<>();

        String appChannel = getAppChannel(context);
        if (!TextUtils.isEmpty(appChannel)) {
            result.add(appChannel);
        }

        String channelA = ReflectionInvoker.invokeOrDefault(SecondaryStringDecoder.decode(new byte[]{}, 244), "");
        if (!TextUtils.isEmpty(channelA)) {
            result.add(channelA);
        }

        String channelB = ReflectionInvoker.invokeOrDefault(StringDecoder.decode(new byte[]{}, 76), "");
        if (!TextUtils.isEmpty(channelB)) {
            result.add(channelB);
        }

        String listValue = ReflectionInvoker.invokeOrDefault(StringDecoder.decode(new byte[]{}, 158), "");
        if (!TextUtils.isEmpty(listValue)) {
            // split takes a regular expression. Adjacent delimiters give empty items, and the loop
            // below skips those.
            String[] items = listValue.split(StringDecoder.decode(new byte[]{}, 16));
            for (int i = 0; items != null && i < items.length; i++) {
                if (!TextUtils.isEmpty(items[i])) {
                    result.add(items[i]);
                }
            }
        }

        // Appended after every lookup, so it is always the last element, even when every source
        // before it returned nothing.
        result.add(SecondaryStringDecoder.decode(new byte[]{}, 222));
        return result;
    }

    /**
     * Looks up a declared field by name on a class loaded by name, and reads it from this
     * context's ApplicationInfo. Any failure returns null, which getChannelList treats as absent:
     * class or field not found, access refused, or a non-String value failing the cast.
     */
    public static String getAppChannel(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            Field field = Class.forName(SecondaryStringDecoder.decode(new byte[]{}, 16))
                    .getDeclaredField(StringDecoder.decode(new byte[]{}, 219));
            field.setAccessible(true);
            return (String) field.get(applicationInfo);
        } catch (Throwable ignored) {
            return null;
        }
    }
}
