/*
 * Produces one digest string from a report URL, a response ID, a parameter list and a channel
 * token. Parameters are deduplicated by name, sorted, URL-encoded and joined, so reordering
 * distinct names yields the same digest.
 */
package app.util.net;

import android.text.TextUtils;

import app.util.DigestHasher;
import ad.http.request.StringPair;

import core.strings.StringDecoder;
import core.strings.StringDecoder2;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ReportUrlBuilder {
    // Hashes the prefix built from url and responseId together with the name-sorted, URL-encoded params and channelToken.
    public static String buildReportUrl(String url, String responseId, List<StringPair> params, String channelToken) {
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        // With null params, the prefix, url and responseId are all skipped, and only the separator
        // and channelToken are hashed.
        if (params != null) {
            sb.append(StringDecoder.decode(new byte[]{}, 192));
            sb.append(StringDecoder2.decode(new byte[]{}, 71));
            sb.append(url);
            sb.append(StringDecoder.decode(new byte[]{}, 245));
            sb.append(responseId);
            sb.append(StringDecoder.decode(new byte[]{}, 78));
            Map hashMap = new HashMap();
            List arrayList = new ArrayList();
            for (StringPair stringPair : params) {
                if (!(stringPair == null || TextUtils.isEmpty(stringPair.getName()))) {
                    String name = stringPair.getName();
                    // A repeated name is listed once but keeps its last value, because put
                    // overwrites the earlier one. For example, a=1 followed by a=2 contributes
                    // only a with value 2.
                    if (!hashMap.containsKey(name)) {
                        arrayList.add(name);
                    }
                    hashMap.put(name, stringPair);
                }
            }
            // Names sort in String natural order, so uppercase names come before lowercase ones.
            Collections.sort(arrayList);
            Iterator it = arrayList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                String str = (String) it.next();
                if (sb2.length() > 0) {
                    sb2.append(StringDecoder2.decode(new byte[]{}, 234));
                }
                sb2.append(URLEncoder.encode(str));
                sb2.append(StringDecoder2.decode(new byte[]{}, 104));
                // URLEncoder.encode without a charset uses the platform default encoding.
                sb2.append(URLEncoder.encode(((StringPair) hashMap.get(str)).getValue()));
            }
        }
        sb2.append(StringDecoder2.decode(new byte[]{}, 230));
        sb2.append(channelToken);
        return DigestHasher.hashString(sb.append(sb2.toString()).toString());
    }
}
