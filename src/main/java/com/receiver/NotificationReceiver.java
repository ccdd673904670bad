package com.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import app.assets.zip.IntentUtils;
import app.notify.helper.NotificationHelper;
import app.util.text.codec.strings.StringDecoder;
import app.util.text.codec.strings.StringDecoder2;

/**
 * A tap on one of NotificationHelper's notifications. The download one (with a progress bar) and the plain one send
 * their URL, id and type (the progress that showNotification was given) under keys of their own. A finished download
 * is opened (installed) and its notification goes; a plain notification, or one shown at 100 % whose file is no
 * longer held, just goes.
 */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean plain = !StringDecoder.decode(new byte[]{}, 228).equals(intent.getAction());
        String url = intent.getStringExtra(plain ? StringDecoder.decode(new byte[]{}, 195) : StringDecoder2.decode(new byte[]{}, 163));
        int id = intent.getIntExtra(plain ? StringDecoder.decode(new byte[]{}, 181) : StringDecoder2.decode(new byte[]{}, 150), 0);
        int type = intent.getIntExtra(plain ? StringDecoder2.decode(new byte[]{}, 52) : StringDecoder.decode(new byte[]{}, 37), 0);
        if (url == null) {
            return;
        }
        NotificationHelper helper = NotificationHelper.getInstance(context);
        File file = helper.getFile(url);
        if (file != null && file.exists()) {
            IntentUtils.openFile(context, file);
            helper.cancel(url);
        } else if (plain || type >= 100) {
            helper.cancelNotification(id);
        }
    }
}
