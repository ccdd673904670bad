// Stand-in for the log interceptor callback type of the outside game SDK's native core.
package com.interceptor;

public class LogInterceptor {
    public interface Listener {
        void onLog(int level, String tag, String msg);
    }
}
