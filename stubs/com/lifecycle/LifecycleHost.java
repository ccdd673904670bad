// Stand-in for the lifecycle log callback type of the outside game SDK's native core.
package com.lifecycle;

public class LifecycleHost {
    public interface Listener {
        void onLog(int level, String tag, String msg);
    }
}
