package com.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import app.assets.zip.IntentUtils;
import app.notify.helper.NotificationHelper;
import app.util.text.codec.strings.StringDecoder2;

/** A tap on a download notification: a finished download is opened (installed) and its notification goes. */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String url = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 163));
        if (url == null) {
            return;
        }
        NotificationHelper helper = NotificationHelper.getInstance(context);
        File file = helper.getFile(url);
        if (file != null && file.exists()) {
            IntentUtils.openFile(context, file);
            helper.cancel(url);
        }
    }
}
