/*
 * Holds the parts of an HTTP request: the full URL, its parsed host and path, a method that
 * defaults to GET, and three lists of name-value pairs for query, form and header values. Callers
 * build it through the static factory, which logs and returns null on failure, and then add pairs.
 * The no-argument a() assembles the final URL and appends query pairs only for GET.
 */
package com.miui.zeus.mimo.sdk.server.http;

import android.text.TextUtils;

import app.util.Logger;
import app.util.net.UrlParams;
import ad.http.request.StringPair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HttpRequest {

    public static final String TAG = "HttpRequest";

    public String url;
    public String host;

    public String c() {
        return host;
    }

    public String path;

    public Method method = Method.GET;

    public List<StringPair> queryParams = new ArrayList<StringPair>();
    public List<StringPair> formParams = new ArrayList<StringPair>();
    public List<StringPair> headers = new ArrayList<StringPair>();

    // Splits an absolute URL into its host and its path without the query.
    public HttpRequest(String url) {
        this.url = url;
        int startIndex = this.url.indexOf("://");
        if (startIndex >= 0) {
            String temp = this.url.substring(startIndex + 3, this.url.length());
            int pathIndex = temp.split("[/?]", 2)[0].length();
            host = temp.substring(0, pathIndex);
            int endIndex = temp.contains("?") ? temp.indexOf("?") : temp.length();
            path = temp.substring(pathIndex, endIndex);
        }
    }

    /**
     * Any exception from the constructor, such as a null url, is logged and turns into a null
     * result.
     */
    public static HttpRequest a(String url) {
        HttpRequest request = null;
        try {
            request = new HttpRequest(url);
        } catch (Exception e) {
            Logger.error(TAG, "Exception when building http request for " + url, e);
        }
        return request;
    }

    public String a() {
        String tempUrl = null;
        if (method == Method.GET) {
            String params = UrlParams.joinParams(queryParams);
            tempUrl = url;
            // A URL without "?" always gets one, even with no params. A URL that already has a
            // query gets "&" before non-empty params, unless it already ends in "?".
            if (!url.contains("?")) {
                tempUrl += "?";
            } else if (!TextUtils.isEmpty(params) && !url.endsWith("?")) {
                tempUrl += "&";
            }
            tempUrl += params;
        } else {
            // For POST the URL is returned unchanged; form pairs are kept separately in
            // formParams.
            tempUrl = url;
        }
        return tempUrl;
    }

    public void a(Method method) {
        this.method = method;
    }

    public void b(String key, String value) {
        formParams.add(new StringPair(key, value));
    }

    public List<StringPair> f() {
        return formParams;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void addQueryParam(String key, String value) {
        queryParams.add(new StringPair(key, value));
    }

    public String e() {
        return path;
    }

    public Method d() {
        return method;
    }

    public List<StringPair> getQueryParams() {
        return queryParams;
    }

    public void a(String key, String value) {
        headers.add(new StringPair(key, value));
    }

    public List<StringPair> b() {
        return headers;
    }

    /**
     * Joins the query pairs as raw name=value text with the same separator rules as a(), and falls
     * back to the bare url on any exception.
     */
    public String toString() {
        try {
            String params = "";
            boolean first = true;
            Iterator iterator = queryParams.iterator();
            while (iterator.hasNext()) {
                StringPair pair = (StringPair) iterator.next();
                if (first) {
                    first = false;
                } else {
                    params += "&";
                }
                params += pair.getName() + "=" + pair.getValue();
            }
            String tempUrl = url;
            if (!url.contains("?")) {
                tempUrl += "?";
            } else if (!TextUtils.isEmpty(params) && !url.endsWith("?")) {
                tempUrl += "&";
            }
            tempUrl += params;
            return tempUrl;
        } catch (Exception e) {
            return url;
        }
    }

    public enum Method {
        POST, GET
    }
}
