// Stand-in for the social sign-in SDK (WeChat/QQ login). No sign-in service is here: no login kind is supported,
// and a login answers failed (null) at once.
package com.u.u;

import app.hook.DetailCallback;

public class SocialAgent {
    private static final SocialAgent INSTANCE = new SocialAgent();

    public static SocialAgent getInstance() {
        return INSTANCE;
    }

    public boolean isSupportSocialAgent(int id) {
        return false;
    }

    public void login(int mold, DetailCallback callback) {
        callback.onDetail(null);
    }
}
