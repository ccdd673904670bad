// Stand-in for the share SDK (WeChat/QQ share). No share service is here: a share request is dropped.
package com.share.sdk;

import java.util.HashMap;

public class ShareManager {
    private static final ShareManager INSTANCE = new ShareManager();

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public void share(HashMap<String, String> params) {
    }
}
