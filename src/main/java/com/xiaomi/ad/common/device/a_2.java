/*
 * Abstract source that turns a Context into a string through a.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;

/**
 * 设备标识的来源
 */
public abstract class a_2 {
    public abstract String a(Context context);
}
