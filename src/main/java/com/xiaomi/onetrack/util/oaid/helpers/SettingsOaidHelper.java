/*
 * Returns the OAID last saved in AppInfo and ignores the context argument.
 */
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;

import com.xiaomi.onetrack.util.AppInfo;

/**
 * 读取之前保存的 OAID
 */
public class SettingsOaidHelper {
    public String getOaid(Context context) {
        return AppInfo.getOaid();
    }
}
