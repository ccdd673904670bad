// Stand-in for the agent (channel account) SDK. No agent server is here: a user-info request answers failed (null).
package com.agent;

import app.hook.DetailCallback;

public class AgentManager {
    private static final AgentManager INSTANCE = new AgentManager();

    public static AgentManager getInstance() {
        return INSTANCE;
    }

    public void updateUserInfo(int type, DetailCallback callback) {
        callback.onDetail(null);
    }
}
