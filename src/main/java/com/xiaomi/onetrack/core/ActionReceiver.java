/*
 * Logs one of two messages when a broadcast's action matches either of two decoded action strings;
 * any other action is ignored.
 */
package com.xiaomi.onetrack.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.Logger;

import protect.strings.runtime.codec.text.StringDecoder;
import protect.strings.runtime.codec.text.StringDecoder2;

public final class ActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(StringDecoder.decode(new byte[]{}, 110))
            || action.equals(StringDecoder.decode(new byte[]{}, 93))) {
            // The message is chosen by comparing the action with a third decoded string, separate
            // from the two checked above; on a mismatch the second message is used.
            String message = action.equals(StringDecoder2.decode(new byte[]{}, 162))
                ? StringDecoder.decode(new byte[]{}, 75)
                : StringDecoder2.decode(new byte[]{}, 36);
            Logger.info(StringDecoder2.decode(new byte[]{}, 7), message);
        }
    }
}
