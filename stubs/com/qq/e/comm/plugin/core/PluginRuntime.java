// Stand-in for the Tencent GDT ad SDK's plugin runtime: the app's context, and its plugin manager, which has no
// plugin installed here (an empty plugin path).
package com.qq.e.comm.plugin.core;

import android.content.Context;

import app.util.AppGlobals;

public class PluginRuntime {
    private static final PluginRuntime INSTANCE = new PluginRuntime();
    private final PluginManager pluginManager = new PluginManager();

    public static class PluginManager {
        public String getPluginPath() {
            return "";
        }
    }

    public static PluginRuntime getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AppGlobals.getApplication();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
