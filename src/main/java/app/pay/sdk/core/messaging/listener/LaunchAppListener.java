/*
 * Callback that gets a Context on app launch; DataCenter.launchAppListener holds it.
 */
package app.pay.sdk.core.messaging.listener;

import android.content.Context;

public interface LaunchAppListener {
    void onAppLaunch(Context context);
}
