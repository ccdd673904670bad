// Stand-in for the channel side of the payment SDK: the application's and activities' lifecycle hooks that the pay
// core (app.config.GameSdk) hands on to a channel's own SDK, and the channel's privilege-game entry. No channel SDK is
// here: the hooks have nothing to hand on to, and the privilege-game callback is never run.
package com.payment.core;

import android.app.Activity;
import android.content.Intent;

public class ChannelHooks {
    public void setvivoPrivilegeGame(Runnable callback) {
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnStart(Activity activity) {
    }

    public void activityOnResume(Activity activity) {
    }

    public void activityOnPause(Activity activity) {
    }

    public void activityOnDestroy(Activity activity) {
    }

    public void activityOnNewIntent(Intent intent) {
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
