/*
 * Builds and edits URL query text. joinParams encodes name-value pairs into one string,
 * replaceParam rewrites one parameter inside a URL using a regular expression, and hasQueryParam
 * tests whether a URL carries any of the given names. replaceParams calls replaceParam once per
 * map entry, feeding each result into the next.
 */
package app.util.net;

import android.net.Uri;
import android.text.TextUtils;

import app.util.Logger;
import ad.http.request.StringPair;

import core.strings.StringDecoder;
import core.strings.StringDecoder2;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UrlParams {
    public static String joinParams(List<StringPair> list) {
        StringBuffer stringBuffer = new StringBuffer();
        if (list != null) {
            for (StringPair stringPair : list) {
                try {
                    // Pairs with a null value are skipped. A null name makes the encoding throw,
                    // and that exception is logged and makes the method return null rather than a
                    // partial string.
                    if (stringPair.getValue() == null) {
                        continue;
                    } else {
                        stringBuffer.append(URLEncoder.encode(stringPair.getName(), StringDecoder2.decode(new byte[]{}, 88)));
                        stringBuffer.append(StringDecoder.decode(new byte[]{}, 214));
                        stringBuffer.append(URLEncoder.encode(stringPair.getValue(), StringDecoder2.decode(new byte[]{}, 213)));
                        stringBuffer.append(StringDecoder2.decode(new byte[]{}, 153));
                    }
                } catch (Exception e) {
                    Logger.infoLong(StringDecoder.decode(new byte[]{}, 212), StringDecoder2.decode(new byte[]{}, 187) + e.toString());
                    Logger.infoLong(StringDecoder2.decode(new byte[]{}, 191), StringDecoder2.decode(new byte[]{}, 159) + stringPair.toString());
                    return null;
                }
            }
        }
        // Drops the trailing separator.
        return (stringBuffer.length() > 0 ? stringBuffer.deleteCharAt(stringBuffer.length() - 1) : stringBuffer).toString();
    }

    public static String replaceParam(String str, String str2, String str3) {
        // A null or empty URL or name returns str unchanged. After trimming, a name made only of
        // whitespace also leaves str untouched.
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return str;
        }
        String trim = str.trim();
        String trim2 = str2.trim();
        if (TextUtils.isEmpty(trim) || TextUtils.isEmpty(trim2)) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder2.decode(new byte[]{}, 228));
        sb.append(trim2);
        sb.append(StringDecoder2.decode(new byte[]{}, 47));
        StringBuilder sb2 = new StringBuilder();
        sb2.append(trim2);
        sb2.append(StringDecoder2.decode(new byte[]{}, 84));
        sb2.append(str3);
        // trim2 goes into the pattern unescaped, so regex metacharacters in the name act as regex
        // syntax. In the replacement, $ and backslash are special, and a null str3 becomes the
        // literal text null. The trimmed URL is returned even when nothing matches.
        return trim.replaceAll(sb.toString(), sb2.toString());
    }

    public static String replaceParams(String str, Map<String, String> map) {
        String str2;
        if (TextUtils.isEmpty(str) || map == null || map.isEmpty()) {
            str2 = str;
        } else {
            str2 = str;
            // Entries are applied in the map's iteration order, each running on the previous
            // result. Order therefore matters only when one replacement produces text that another
            // entry's pattern matches.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry != null) {
                    str2 = replaceParam(str2, entry.getKey(), entry.getValue());
                }
            }
        }
        return str2;
    }

    public static boolean hasQueryParam(String str, List<String> list) {
        boolean z = false;
        if (TextUtils.isEmpty(str) || list == null || list.isEmpty()) {
            return false;
        }
        Uri uri = null;
        try {
            uri = Uri.parse(str);
        } catch (Exception unused) {
        }
        if (uri == null) {
            return false;
        }
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        if (queryParameterNames == null || queryParameterNames.isEmpty()) {
            return false;
        }
        Iterator<String> it = list.iterator();
        while (true) {
            if (it.hasNext()) {
                // Returns true at the first listed name found in the query; names are compared
                // exactly, including case.
                if (queryParameterNames.contains(it.next())) {
                    z = true;
                    break;
                }
            } else {
                break;
            }
        }
        return z;
    }
}
