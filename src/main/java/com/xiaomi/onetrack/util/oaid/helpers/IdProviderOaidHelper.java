/*
 * Returns "" when c.a() is false; otherwise reads the OAID through c().a and saves any non-empty
 * value with AppInfo.setOaid for later reads.
 */
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.device.c;
import com.xiaomi.onetrack.util.AppInfo;

/**
 * 设备支持标识服务时读取 OAID, 并保存
 */
public class IdProviderOaidHelper {
    public String getOaid(Context context) {
        if (!c.a()) {
            return "";
        }
        String oaid = new c().a(context);
        if (!TextUtils.isEmpty(oaid)) {
            AppInfo.setOaid(oaid);
        }
        return oaid;
    }
}
