/*
 * Broadcast receiver that hands each intent to an IntentActionHandler on TaskExecutor.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.TaskExecutor;

/**
 * 收到上传请求广播后在后台处理
 */
public class IntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The receiver and the full intent are passed along, so the handler decides what the
        // action means.
        TaskExecutor.execute(new IntentActionHandler(this, intent));
    }
}
