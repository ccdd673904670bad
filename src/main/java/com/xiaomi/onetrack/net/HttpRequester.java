/*
 * Sends HTTP requests for the library and checks whether an address answers. postBytes writes a
 * raw byte body with device, time and network headers. Every get and post overload funnels into
 * request, which can turn a map into a URL-encoded query through buildQuery. buildQuery can append
 * a signature computed by sign over the sorted map entries. isReachable probes a URL and follows
 * redirects by hand; the methods share only the log tag and fixed timeout values.
 */
package com.xiaomi.onetrack.net;

import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContextHolder;
import com.xiaomi.onetrack.crypto.DeviceIdentity;
import com.xiaomi.onetrack.crypto.Digests;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger;

import iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi;
import iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public class HttpRequester {
    /**
     * Connections pass the literal 10000 ms rather than this constant, so editing it alone changes
     * no request.
     */
    public static final int CONNECT_TIMEOUT = 10000;
    /**
     * isReachable compares against a literal 3 instead of this constant.
     */
    private static final int MAX_REDIRECTS = 3;
    public static final int READ_TIMEOUT = 15000;
    private static String TAG = iIIi1iIi.iIIi1iIi(new byte[]{}, 155);
    private static final String NAME_ALPHA = iIIi1iIi.iIIi1iIi(new byte[]{}, 114);
    private static final String NAME_BETA = iIiII1Ii_2.iIIi1iIi(new byte[]{}, 211);
    private static final String NAME_GAMMA = iIiII1Ii_2.iIIi1iIi(new byte[]{}, 219);
    private static final String NAME_DELTA = iIiII1Ii_2.iIIi1iIi(new byte[]{}, 126);
    private static final String NAME_EPSILON = iIIi1iIi.iIIi1iIi(new byte[]{}, 135);
    private static final String NAME_ZETA = iIIi1iIi.iIIi1iIi(new byte[]{}, 236);
    public static final String PARAM_ALPHA = iIIi1iIi.iIIi1iIi(new byte[]{}, 119);
    public static final String PARAM_BETA = iIIi1iIi.iIIi1iIi(new byte[]{}, 201);
    public static final String PARAM_GAMMA = iIiII1Ii_2.iIIi1iIi(new byte[]{}, 24);
    public static final String PARAM_DELTA = iIIi1iIi.iIIi1iIi(new byte[]{}, 162);
    public static final String PARAM_EPSILON = iIiII1Ii_2.iIIi1iIi(new byte[]{}, 172);

    private HttpRequester() {
    }

    /**
     * Returns the response body decoded as text, or null when an IOException occurs. A null bArr
     * throws NullPointerException in the log call, before the try begins.
     */
    public static String postBytes(String url, byte[] bArr) throws IOException {
        Logger.debug(TAG, iIIi1iIi.iIIi1iIi(new byte[]{}, 49) + url + iIIi1iIi.iIIi1iIi(new byte[]{}, 196) + bArr.length);
        HttpURLConnection httpURLConnection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            try {
                httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                httpURLConnection.setConnectTimeout(10000);
                httpURLConnection.setReadTimeout(READ_TIMEOUT);
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setRequestMethod(iIiII1Ii_2.iIIi1iIi(new byte[]{}, 167));
                httpURLConnection.setRequestProperty(iIIi1iIi.iIIi1iIi(new byte[]{}, 234), iIiII1Ii_2.iIIi1iIi(new byte[]{}, 191));
                // Takes the second element of the identity array, so that array must have at least
                // two entries; the value is also logged below.
                String str = DeviceIdentity.getInstance().getIds()[1];
                httpURLConnection.setRequestProperty(iIIi1iIi.iIIi1iIi(new byte[]{}, 63), str);
                // Stamps the request with the current wall-clock time in milliseconds since the
                // epoch.
                httpURLConnection.setRequestProperty(iIIi1iIi.iIIi1iIi(new byte[]{}, 8), Long.toString(System.currentTimeMillis()));
                httpURLConnection.setRequestProperty(iIIi1iIi.iIIi1iIi(new byte[]{}, 9), NetworkUtils.getNetType(AppContextHolder.getContext()).toString());
                httpURLConnection.setRequestProperty(iIIi1iIi.iIIi1iIi(new byte[]{}, 174), AppContextHolder.getRequestHeader());
                httpURLConnection.setRequestProperty(iIIi1iIi.iIIi1iIi(new byte[]{}, 233), iIIi1iIi.iIIi1iIi(new byte[]{}, 118));
                Logger.debug(TAG, iIIi1iIi.iIIi1iIi(new byte[]{}, 249) + str);
                outputStream = httpURLConnection.getOutputStream();
                outputStream.write(bArr, 0, bArr.length);
                outputStream.flush();
                // For error statuses HttpURLConnection's getInputStream throws, so a 4xx or 5xx
                // reply ends in the catch and yields null.
                int responseCode = httpURLConnection.getResponseCode();
                inputStream = httpURLConnection.getInputStream();
                byte[] response = IoUtils.readAll(inputStream);
                Logger.debug(TAG, String.format(iIIi1iIi.iIIi1iIi(new byte[]{}, 248), url, Integer.valueOf(responseCode)));
                return new String(response, iIiII1Ii_2.iIIi1iIi(new byte[]{}, 41));
            } catch (IOException e) {
                Logger.error(TAG, String.format(iIiII1Ii_2.iIIi1iIi(new byte[]{}, 75), url, e.getMessage()));
                return null;
            }
        } finally {
            // Runs on success and on the catch's early return; streams close before the
            // connection.
            IoUtils.close(inputStream);
            IoUtils.close(outputStream);
            IoUtils.close(httpURLConnection);
        }
    }

    /**
     * Signing defaults to on.
     */
    public static String post(String str, Map<String, String> map) throws IOException {
        return post(str, map, true);
    }

    public static String post(String str, Map<String, String> map, boolean z) throws IOException {
        return request(iIiII1Ii_2.iIIi1iIi(new byte[]{}, 162), str, map, z);
    }

    /**
     * Returns true for an empty URL, for any status that is neither 3xx nor 5xx (a 404 counts as
     * reachable), and after three redirects. It returns false for 5xx and for most exceptions.
     * Example: 301, then 302, 302 and 302 again: i rises to 3 across three followed hops, and the
     * next pass returns true.
     */
    public static boolean isReachable(String str) {
        if (TextUtils.isEmpty(str)) {
            Logger.debug(TAG, iIiII1Ii_2.iIIi1iIi(new byte[]{}, 214));
            return true;
        }
        HttpURLConnection httpURLConnection = null;
        int i = 0;
        int responseCode = 0;
        try {
            // Redirects are followed by hand, at most three times
            while (true) {
                if (i >= 3) {
                    Logger.debug(TAG, iIiII1Ii_2.iIIi1iIi(new byte[]{}, 9));
                    return true;
                }
                // Reads the target from the previous connection's header; if it is missing, new
                // URL(null) throws and the general catch returns false.
                if (responseCode / 100 == 3) {
                    i++;
                    str = httpURLConnection.getHeaderField(iIiII1Ii_2.iIIi1iIi(new byte[]{}, 58));
                    Logger.debug(TAG, iIIi1iIi.iIIi1iIi(new byte[]{}, 160) + str);
                }
                httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
                // Disabling automatic redirects is what lets the loop see and count each 3xx
                // itself.
                httpURLConnection.setInstanceFollowRedirects(false);
                httpURLConnection.setRequestMethod(iIiII1Ii_2.iIIi1iIi(new byte[]{}, 138));
                httpURLConnection.setConnectTimeout(10000);
                httpURLConnection.setReadTimeout(READ_TIMEOUT);
                responseCode = httpURLConnection.getResponseCode();
                Logger.debug(TAG, iIIi1iIi.iIIi1iIi(new byte[]{}, 151) + str + iIiII1Ii_2.iIIi1iIi(new byte[]{}, 34) + responseCode);
                if (responseCode / 100 != 5 && responseCode / 100 != 3) {
                    return true;
                }
                if (responseCode / 100 != 3) {
                    return false;
                }
            }
        } catch (ProtocolException e) {
            // Only a protocol error whose message contains a fixed fragment counts as reachable;
            // any other ProtocolException gives false.
            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains(iIIi1iIi.iIIi1iIi(new byte[]{}, 223))) {
                Logger.debug(TAG, iIIi1iIi.iIIi1iIi(new byte[]{}, 2));
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger.error(TAG, iIiII1Ii_2.iIIi1iIi(new byte[]{}, 243) + e.getMessage());
            return false;
        } finally {
            // Closes whatever connection is held at exit and swallows failures so they cannot
            // override the returned result.
            try {
                IoUtils.close(httpURLConnection);
            } catch (Exception e) {
            }
        }
    }

    /**
     * A null map means no query and no signature, whatever the flag.
     */
    public static String get(String str) throws IOException {
        return get(str, null, false);
    }

    /**
     * With a map, signing defaults to on.
     */
    public static String get(String str, Map<String, String> map) throws IOException {
        return get(str, map, true);
    }

    public static String get(String str, Map<String, String> map, boolean z) throws IOException {
        return request(iIIi1iIi.iIIi1iIi(new byte[]{}, 221), str, map, z);
    }

    /**
     * str selects the mode by matching fixed strings; str2 is the base URL. Because every
     * Exception is caught here and turned into null, the IOException declared by the public
     * callers never propagates from this path.
     */
    private static String request(String str, String str2, Map<String, String> map, boolean z) {
        HttpURLConnection httpURLConnection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            // A null map skips query building entirely, including the signature.
            String query = map == null ? null : buildQuery(map, z);
            // For one selector the query is appended to the base with a fixed separator; otherwise
            // the base URL is used unchanged.
            String url = iIiII1Ii_2.iIIi1iIi(new byte[]{}, 186).equals(str) && query != null
                    ? str2 + iIIi1iIi.iIIi1iIi(new byte[]{}, 42) + query : str2;
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(READ_TIMEOUT);
            // This selector only sets the method and sends no body.
            if (iIiII1Ii_2.iIIi1iIi(new byte[]{}, 204).equals(str)) {
                httpURLConnection.setRequestMethod(iIiII1Ii_2.iIIi1iIi(new byte[]{}, 181));
            } else if (iIIi1iIi.iIIi1iIi(new byte[]{}, 12).equals(str) && query != null) {
                httpURLConnection.setRequestMethod(iIIi1iIi.iIIi1iIi(new byte[]{}, 101));
                httpURLConnection.setRequestProperty(iIIi1iIi.iIIi1iIi(new byte[]{}, 57), iIIi1iIi.iIIi1iIi(new byte[]{}, 194));
                httpURLConnection.setDoOutput(true);
                byte[] bytes = query.getBytes(iIiII1Ii_2.iIIi1iIi(new byte[]{}, 0));
                outputStream = httpURLConnection.getOutputStream();
                outputStream.write(bytes, 0, bytes.length);
                outputStream.flush();
            }
            int responseCode = httpURLConnection.getResponseCode();
            inputStream = httpURLConnection.getInputStream();
            byte[] response = IoUtils.readAll(inputStream);
            // Logs the base URL, without any appended query.
            Logger.debug(TAG, String.format(iIiII1Ii_2.iIIi1iIi(new byte[]{}, 115), str2, Integer.valueOf(responseCode)));
            return new String(response, iIIi1iIi.iIIi1iIi(new byte[]{}, 77));
        } catch (Exception e) {
            Logger.error(TAG, iIiII1Ii_2.iIIi1iIi(new byte[]{}, 16), e);
            return null;
        } finally {
            IoUtils.close(inputStream);
            IoUtils.close(outputStream);
            IoUtils.close(httpURLConnection);
        }
    }

    /**
     * Joins entries in the map's own iteration order, while sign sorts keys, so the two orders can
     * differ. Null or empty keys are skipped. Null values are replaced by a fixed string before
     * encoding.
     */
    private static String buildQuery(Map<String, String> map, boolean z) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> next : map.entrySet()) {
                if (!TextUtils.isEmpty(next.getKey())) {
                    // Adds a separator only between entries, never before the first one.
                    if (sb.length() > 0) {
                        sb.append(iIIi1iIi.iIIi1iIi(new byte[]{}, 62));
                    }
                    sb.append(URLEncoder.encode(next.getKey(), iIIi1iIi.iIIi1iIi(new byte[]{}, 160)));
                    sb.append(iIiII1Ii_2.iIIi1iIi(new byte[]{}, 55));
                    sb.append(URLEncoder.encode(next.getValue() == null ? iIiII1Ii_2.iIIi1iIi(new byte[]{}, 109) : next.getValue(), iIiII1Ii_2.iIIi1iIi(new byte[]{}, 109)));
                }
            }
            if (z) {
                // The signature covers the whole map, so it is computed from the unencoded values.
                String sign = sign(map);
                if (sb.length() > 0) {
                    sb.append(iIiII1Ii_2.iIIi1iIi(new byte[]{}, 216));
                }
                sb.append(URLEncoder.encode(iIIi1iIi.iIIi1iIi(new byte[]{}, 38), iIIi1iIi.iIIi1iIi(new byte[]{}, 167)));
                sb.append(iIIi1iIi.iIIi1iIi(new byte[]{}, 181));
                sb.append(URLEncoder.encode(sign, iIIi1iIi.iIIi1iIi(new byte[]{}, 86)));
            }
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, iIIi1iIi.iIIi1iIi(new byte[]{}, 116));
        }
        return sb.toString();
    }

    /**
     * Concatenates each non-empty key and its value in sorted key order with no separators,
     * appends a fixed suffix, and hashes the result to hex. Example: {b=2, a=1} hashes "a1b2" plus
     * the suffix. A null map hashes only the suffix.
     */
    public static String sign(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        if (null != map) {
            ArrayList arrayList = new ArrayList(map.keySet());
            // Natural String ordering; a null key in the map makes this sort throw
            // NullPointerException.
            Collections.sort(arrayList);
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                if (!TextUtils.isEmpty(str)) {
                    sb.append(str);
                    // A null value is appended as the text "null".
                    sb.append(map.get(str));
                }
            }
        }
        sb.append(iIIi1iIi.iIIi1iIi(new byte[]{}, 220));
        return Digests.hashHex(sb.toString());
    }
}
