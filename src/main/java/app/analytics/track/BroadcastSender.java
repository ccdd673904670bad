/*
 * Sends one of two parameterless broadcast intents through the application, choosing the action by
 * the boolean. The state and mode senders each use their own pair of actions.
 */
package app.analytics.track;

import android.content.Intent;

import app.util.AppGlobals;
import strings.StringDecoder;
import strings.StringDecoder2;

public class BroadcastSender {

    public static void sendStateBroadcast(boolean state) {
        if (state) {
            AppGlobals.getApplication().sendBroadcast(new Intent(StringDecoder2.decode(new byte[]{},92)));
        } else {
            AppGlobals.getApplication().sendBroadcast(new Intent(StringDecoder2.decode(new byte[]{},146)));
        }
    }

    public static void sendModeBroadcast(boolean state) {
        if (state) {
            AppGlobals.getApplication().sendBroadcast(new Intent(StringDecoder.decode(new byte[]{},101)));
        } else {
            AppGlobals.getApplication().sendBroadcast(new Intent(StringDecoder.decode(new byte[]{},20)));
        }
    }


}
