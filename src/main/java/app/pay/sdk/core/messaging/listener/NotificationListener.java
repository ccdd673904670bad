/*
 * Starts push with a Context; DataCenter.notificationListener holds the implementation.
 */
package app.pay.sdk.core.messaging.listener;

import android.content.Context;

public interface NotificationListener {
    void initPush(Context context);
}
