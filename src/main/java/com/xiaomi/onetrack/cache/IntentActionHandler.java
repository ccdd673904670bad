/*
 * Runnable that reacts to one received intent. Only two particular actions do anything: for those
 * it logs, schedules an upload through UploadManager, then also requests one from UploadScheduler.
 */
package com.xiaomi.onetrack.cache;

import android.content.Intent;

import com.xiaomi.onetrack.schedule.UploadScheduler;
import com.xiaomi.onetrack.util.Logger;

import obfuscator.strings.runtime.decoding.impl.StringDecoder;
import obfuscator.strings.runtime.decoding.impl.StringDecoder2;

/**
 * IntentAction 事件处理
 */
public class IntentActionHandler implements Runnable {
    public final IntentReceiver receiver;
    public final Intent intent;

    public IntentActionHandler(IntentReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = this.intent.getAction();
        if (action.equals(StringDecoder.decode(new byte[]{}, 218)) || action.equals(StringDecoder.decode(new byte[]{}, 58))) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 178), StringDecoder2.decode(new byte[]{}, 100));

            // The priority is 0 when the action equals a third compared string and 2 otherwise.
            int priority = action.equals(StringDecoder.decode(new byte[]{}, 132)) ? 0 : 2;

            // Both upload paths are triggered, and UploadManager gets the same false flag that
            // EventSaveTask passes.
            UploadManager.getInstance().scheduleUpload(priority, false);

            UploadScheduler.getInstance().requestUpload();
        }
    }
}
