package renbezo.sdk.core.internal.module.click;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.intent.launch.IntentResolver;
import app.util.Logger;

// The deeplink validator: opens an ad's deeplink only when the ad carries validation info and the link
// resolves to an activity of the ad's own package. Returns whether it opened it.
public class DeeplinkValidator {
    public Context context;

    public DeeplinkValidator(Context context) {
        this.context = context;
    }

    public boolean validate(String validationInfo, String packageName, String deeplink) {
        if (context == null || TextUtils.isEmpty(validationInfo) || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(deeplink)) {
            return false;
        }
        try {
            Intent intent = Intent.parseUri(deeplink, 0);
            IntentResolver.limitToPackage(intent, packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                return false;
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.error(DeeplinkValidator.class.getSimpleName(), deeplink, e);
            return false;
        }
    }
}
