/*
 * Sends HTTP requests with HttpURLConnection and wraps the reply in an HttpResponse. A static
 * block installs a process-wide default HTTPS socket factory that limits each SSL socket it
 * creates to TLS protocols. parse calls executeWithRedirects, which opens a connection through
 * openConnection (headers, method, timeouts, then a form body for POST via writeFormBody) and
 * follows one 301 or 302. It returns a body stream only on 200, unzipping gzip bodies. Any
 * exception thrown along the way ends as a null result rather than propagating.
 */
package ad.http.request;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.util.Logger;
import app.util.TimeUtils;
import app.io.IoUtils;

import lib.text.codec.strings.runtime.StringDecoder2;
import lib.text.codec.strings.runtime.StringTable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class UrlConnectionExecutor implements ResponseParser {
    // SDK 网络请求的连接与读取超时时间
    public static final int TIMEOUT_MS = TimeUtils.SECOND_MILLIS * 3;

    static {
        // 为默认 HTTPS 连接统一设置启用的协议
        try {
            // Runs once when the class loads and replaces the default for every HttpsURLConnection
            // in the process, not just this class's requests. If the context cannot be built, the
            // exceptions below are caught, setDefaultSSLSocketFactory is never reached and the
            // platform default stays.
            HttpsURLConnection.setDefaultSSLSocketFactory(
                    new SSLSocketFactory() {
                        // Every createSocket overload forwards to this factory and passes the
                        // result through configureSocket.
                        public SSLSocketFactory delegate;
                        {
                            // Passing three nulls to init uses the installed default key managers,
                            // trust managers and random source.
                            SSLContext context = SSLContext.getInstance(StringDecoder2.decode(new byte[]{}, 54));
                            context.init(null, null, null);
                            delegate = context.getSocketFactory();
                        }

                        @Override
                        public String[] getDefaultCipherSuites() {
                            return delegate.getDefaultCipherSuites();
                        }

                        @Override
                        public String[] getSupportedCipherSuites() {
                            return delegate.getSupportedCipherSuites();
                        }

                        // Layers TLS over the given socket s. The returned layered socket, not s,
                        // gets its protocols restricted.
                        @Override
                        public Socket createSocket(final Socket s,
                                                   final String host, final int port, final boolean autoClose)
                                throws IOException {
                            final Socket socket = delegate.createSocket(
                                    s, host, port, autoClose);
                            return configureSocket(socket);
                        }

                        @Override
                        public Socket createSocket(final String host, final int port)
                                throws IOException, UnknownHostException {
                            final Socket socket = delegate.createSocket(host, port);
                            return configureSocket(socket);
                        }

                        @Override
                        public Socket createSocket(final String host, final int port,
                                                   final InetAddress localHost, final int localPort)
                                throws IOException, UnknownHostException {
                            final Socket socket = delegate.createSocket(
                                    host, port, localHost, localPort);
                            return configureSocket(socket);
                        }

                        @Override
                        public Socket createSocket(final InetAddress host, final int port)
                                throws IOException {
                            final Socket socket = delegate.createSocket(host, port);
                            return configureSocket(socket);
                        }

                        @Override
                        public Socket createSocket(final InetAddress address, final int port,
                                                   final InetAddress localAddress, final int localPort)
                                throws IOException {
                            final Socket socket = delegate.createSocket(
                                    address, port, localAddress, localPort);
                            return configureSocket(socket);
                        }

                        // Keeps only supported protocol names that start with "TLS". For example,
                        // supported {SSLv3, TLSv1, TLSv1.2} becomes enabled {TLSv1, TLSv1.2}.
                        // Sockets that are not SSLSocket are returned unchanged.
                        public final Socket configureSocket(final Socket s) {
                            if (s != null && s instanceof SSLSocket) {
                                final SSLSocket ssl = (SSLSocket)s;
                                final List<String> protocols = new ArrayList<>();
                                for (String protocol : ssl.getSupportedProtocols()) {
                                    if (protocol.startsWith("TLS")) {
                                        protocols.add(protocol);
                                    }
                                }
                                ssl.setEnabledProtocols(protocols.toArray(new String[0]));
                            }
                            return s;
                        }
                    }
            );
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Properties, method and timeouts must be set before writeFormBody, because getOutputStream
     * connects and setters called after that fail. connect() afterwards does nothing for a POST
     * and starts the exchange for other methods.
     */
    public final HttpURLConnection openConnection(String url, HttpRequest httpRequest, int timeout) throws Exception {
        HttpURLConnection connection = (HttpURLConnection)(new URL(url).openConnection());
        List<StringPair> headerParams = httpRequest.b();
        if (headerParams != null) {
            for (StringPair pair : headerParams) {
                connection.setRequestProperty(pair.getName(), pair.getValue());
            }
        }
        // The enum constant's name() becomes the HTTP method, so it must be one HttpURLConnection
        // accepts, or ProtocolException is thrown.
        connection.setRequestMethod(httpRequest.d().name());
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        // write the post body
        if (httpRequest.d() == HttpRequest.Method.POST) {
            writeFormBody(connection, httpRequest);
        }
        connection.connect();
        return connection;
    }

    @Override
    public HttpResponse parse(HttpRequest request) {
        return executeWithRedirects(request, TIMEOUT_MS);
    }

    /**
     * Follows at most one redirect: the second response is used as is, even if it is another 301
     * or 302. A missing redirect header gives a null URL, so new URL throws and the method returns
     * null.
     */
    public HttpResponse executeWithRedirects(HttpRequest request, int timeout) {
        try {
            String url = request.a();
            HttpURLConnection connection = openConnection(url, request, timeout);
            int statusCode = connection.getResponseCode();
            String respMessage = connection.getResponseMessage();
            // Only 301 and 302 are followed. Codes such as 303 or 307 fall through to the non-200
            // branch.
            if (statusCode == 301 || statusCode == 302) {
                final String redirectHeaderName = StringTable.decode(new byte[]{}, 242);
                String redirectLocation = connection.getHeaderField(redirectHeaderName);
                connection.disconnect();
                final String redirectLogTag = StringDecoder2.decode(new byte[]{}, 238);
                final String redirectCodeLabel = StringDecoder2.decode(new byte[]{}, 190);
                final String redirectMessageLabel = StringDecoder2.decode(new byte[]{}, 202);
                final String redirectLocationLabel = StringDecoder2.decode(new byte[]{}, 91);
                final String redirectLogSuffix = StringDecoder2.decode(new byte[]{}, 158);
                Logger.infoLong(redirectLogTag, redirectCodeLabel + statusCode + redirectMessageLabel + respMessage + redirectLocationLabel + redirectLocation + redirectLogSuffix);
                // Reuses the original request's headers, method and body, so a POST is sent again
                // as a POST to the new location.
                connection = openConnection(redirectLocation, request, timeout);
                statusCode = connection.getResponseCode();
                respMessage = connection.getResponseMessage();
            }
            final String noMessageLogTag = StringTable.decode(new byte[]{}, 246);
            final String noMessageCodeLabel = StringDecoder2.decode(new byte[]{}, 28);
            final String statusCodeLabel = StringTable.decode(new byte[]{}, 186);
            final String statusMessageLabel = StringDecoder2.decode(new byte[]{}, 168);
            final String gzipEncoding = StringDecoder2.decode(new byte[]{}, 184);
            final String statusLogTag = StringTable.decode(new byte[]{}, 134);


            Logger.infoLong(TextUtils.isEmpty(respMessage) ? noMessageLogTag : statusLogTag, TextUtils.isEmpty(respMessage) ? noMessageCodeLabel + statusCode : statusCodeLabel + statusCode + statusMessageLabel + respMessage);
            // Any code other than 200, including 204, yields length 0 and a null stream, so
            // callers must check the code before reading.
            if (statusCode != HttpURLConnection.HTTP_OK) {
                return new HttpResponse(statusCode, respMessage, 0L, null);
            }
            // The connection is left open here. Whoever reads the returned stream must close it.
            InputStream is = connection.getInputStream();
            if (!TextUtils.isEmpty(connection.getContentEncoding())) {
                String contentEnc = connection.getContentEncoding().toLowerCase(Locale.getDefault());
                if (!TextUtils.isEmpty(contentEnc) && contentEnc.indexOf(gzipEncoding) >= 0) {
                    is = new GZIPInputStream(connection.getInputStream());
                }
            }
            // The length is the header value, or -1 when it is absent. For gzip bodies it counts
            // compressed bytes, not what the wrapped stream yields.
            return new HttpResponse(statusCode, respMessage, connection.getContentLength(), is);

        } catch (Exception e) {
            // This covers failures from the redirect request and from GZIPInputStream reading a
            // bad header.
            Logger.error(StringDecoder2.decode(new byte[]{}, 93), StringDecoder2.decode(new byte[]{}, 111), e);
            return null;
        }
    }


    /**
     * Joins the pairs from f() into one URL-encoded string and writes it only when the list is
     * non-empty. Errors are swallowed, and the writer is closed in finally even when nothing was
     * opened.
     */
    public final void writeFormBody(HttpURLConnection conn, HttpRequest httpRequest) {
        OutputStreamWriter out = null;
        try {
            conn.setDoOutput(true);
            List<StringPair> bodyParams = httpRequest.f();
            if (bodyParams != null && bodyParams.size() > 0) {
                StringBuilder bodyBuffer = new StringBuilder();
                for (int i = 0; i < bodyParams.size(); ++i) {
                    StringPair pair = bodyParams.get(i);
                    // Skips null pairs and those with an empty name or value. For example,
                    // (a,1),(b,""),(c,3) writes only a and c.
                    if (pair != null && !TextUtils.isEmpty(pair.getName()) && !TextUtils.isEmpty(pair.getValue())) {
                        bodyBuffer.append(URLEncoder.encode(pair.getName(), StringTable.decode(new byte[]{}, 53)));
                        bodyBuffer.append(StringDecoder2.decode(new byte[]{}, 56)).append(URLEncoder.encode(pair.getValue(), StringDecoder2.decode(new byte[]{}, 117)));
                        bodyBuffer.append(StringTable.decode(new byte[]{}, 165));
                    }
                }
                // Drops the last character appended, which belongs to the delimiter after the
                // final pair. The guard covers the case where every pair was skipped.
                if (bodyBuffer.length() > 0) {
                    bodyBuffer = bodyBuffer.deleteCharAt(bodyBuffer.length() - 1);
                }
                // The output stream is opened only here, so a null or empty list sends the POST
                // with no body.
                out = new OutputStreamWriter(conn.getOutputStream());
                out.write(bodyBuffer.toString());
                out.flush();
            }
        } catch (Exception e) {
            // Do nothing
        } finally {
            IoUtils.closeQuietly(out);
        }
    }
}
