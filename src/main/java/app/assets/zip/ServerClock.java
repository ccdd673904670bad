package app.assets.zip;

import android.text.TextUtils;

import java.util.Date;

// Server time: the device clock corrected by the offset that NtpClient measures against an SNTP server
public class ServerClock {
    public static ServerClock instance;
    public static int TIMEOUT_MS = 3000;

    // The SNTP server that sync() asks; sync() does nothing while it is empty
    public String host = "";
    public volatile boolean synced;
    public volatile long offset;
    public volatile long serverTime;

    public static synchronized ServerClock getInstance() {
        if (instance == null) {
            instance = new ServerClock();
        }
        return instance;
    }

    // Asks the server on a background thread; the clock is corrected once it answers
    public void sync() {
        final String server = host;
        if (TextUtils.isEmpty(server)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                NtpClient client = new NtpClient();
                if (client.queryServer(server, TIMEOUT_MS)) {
                    offset = client.getOffset();
                    serverTime = client.getCorrectedTime();
                    synced = true;
                }
            }
        }).start();
    }

    public Date getNow() {
        return new Date(System.currentTimeMillis() + offset);
    }

    // The server's time when it last answered, 0 before that
    public long getServerTime() {
        return serverTime;
    }
}
