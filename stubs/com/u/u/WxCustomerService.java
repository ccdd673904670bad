// Stand-in for the WeChat customer-service SDK. No WeChat is here: opening the customer service answers failed (null).
package com.u.u;

import app.hook.DetailCallback;

public class WxCustomerService {
    private static final WxCustomerService INSTANCE = new WxCustomerService();

    public static WxCustomerService getInstance() {
        return INSTANCE;
    }

    public void openWxCustomer(String corpUserName, String customUrl, DetailCallback callback) {
        callback.onDetail(null);
    }
}
