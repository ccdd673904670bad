package app.request;

// Timeouts of HttpClientManager's client, in seconds
public class HttpTimeouts {
    public int timer = 30;
    public int readTimeout = 30;
    public int writeTimeout = 30;
}
