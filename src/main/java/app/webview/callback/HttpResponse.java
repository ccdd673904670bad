/*
 * Describes a response by exposing its headers map, MIME type, body stream, status code, encoding
 * and URL. Each body here is throw null, which raises NullPointerException when called.
 */
package app.webview.callback;

import java.io.InputStream;
import java.util.Map;

public class HttpResponse {
    public Map<String, String> getHeaders() { throw null; }

    public String getMimeType() { throw null; }

    public InputStream openStream() { throw null; }

    public int getStatusCode() { throw null; }

    public String getEncoding() { throw null; }

    public String getUrl() { throw null; }
}
