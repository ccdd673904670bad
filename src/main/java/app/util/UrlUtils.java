/*
 * Checks whether a URL's host ends with one of three fixed suffixes, taking the host from
 * java.net.URL and logging the host it found.
 */
package app.util;

import android.text.TextUtils;

import core.strings.StringDecoder;
import core.strings.StringDecoder2;

import java.net.URL;

public class UrlUtils {
    public static boolean isAllowedHost(String url) {
        String host = extractHost(url);
        return !TextUtils.isEmpty(host) && (host.endsWith(StringDecoder2.decode(new byte[]{}, 34)) || host.endsWith(StringDecoder.decode(new byte[]{}, 232)) || host.endsWith(StringDecoder2.decode(new byte[]{}, 248)));
    }

    public static String extractHost(String url) {
        // When the URL fails to parse, the host stays empty, and isAllowedHost treats an empty
        // host as not allowed.
        String host = "";
        try {
            URL httpUrl = new URL(url);
            host = httpUrl.getHost();
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 187), e);
        }
        Logger.debugLong(StringDecoder2.decode(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 73) + host);
        return host;
    }
}
