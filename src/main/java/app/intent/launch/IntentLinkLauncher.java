/*
 * Starts an activity from an intent URI. When the fallback package is installed, it pins the
 * parsed intent to that package, or uses the package's launch intent if the URI is missing or
 * cannot be parsed. launchIntent first tries a copy pinned to the best-resolving package, then the
 * intent as given. tryStart counts a launch as successful when startActivity throws nothing.
 */
package app.intent.launch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.text.StringDecoder;
import app.text.StringDecoder2;
import app.util.Logger;
import app.device.DeviceUtils;

import java.net.URISyntaxException;

public class IntentLinkLauncher implements IntentLauncher {
    @Override
    public boolean launch(Context context, String intentUri, String fallbackPackage) {
        Intent rememberedIntent = null;
        if (!TextUtils.isEmpty(intentUri)) {
            try {
                // Flags 0 parses the intent: URI form; a malformed URI is logged and treated as
                // absent.
                rememberedIntent = Intent.parseUri(intentUri, 0);
            } catch (URISyntaxException e) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 139), e);
            }
        }

        // A fallback package that is empty or not installed leaves the parsed intent as it is.
        if (!TextUtils.isEmpty(fallbackPackage)) {
            // if we have a packageName fallback available, set the packageName on it and try to run it
            // or try to get a launch intent to run the packageName fallback
            if (DeviceUtils.isPackageInstalled(context, fallbackPackage)) {
                if (rememberedIntent == null) {
                    // getLaunchIntentForPackage returns null for a package without a launcher
                    // activity, and then nothing is launched.
                    rememberedIntent = context.getPackageManager().getLaunchIntentForPackage(fallbackPackage);
                } else {
                    IntentResolver.limitToPackage(rememberedIntent, fallbackPackage);
                }
            }
        }

        if (rememberedIntent != null) {
            // NEW_TASK lets the activity start from a Context that is not an Activity.
            rememberedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return launchIntent(context, rememberedIntent);
        }
        return false;
    }

    public boolean launchIntent(Context context, Intent origIntent) {
        if (context == null || origIntent == null) {
            Logger.errorLong(StringDecoder2.decode(new byte[]{}, 90), StringDecoder2.decode(new byte[]{}, 88));
            return false;
        }

        boolean hasLaunched = false;
        // Only an intent without a package gets the resolved-package attempt; an intent that
        // already has a package goes straight to the plain attempt.
        if (TextUtils.isEmpty(origIntent.getPackage())) {
            // try a copy with the packageName of the best resolving activity
            Intent intent = new Intent(origIntent);
            IntentResolver.setPackageIfResolvable(intent, context);
            // Working on a copy leaves origIntent unchanged for the second attempt.
            hasLaunched = tryStart(intent, context);
        }

        if (!hasLaunched) {
            // try to launch without modifying the packageName
            hasLaunched = tryStart(origIntent, context);
        }

        return hasLaunched;
    }

    /**
     * Any exception, such as ActivityNotFoundException or SecurityException, counts as not
     * launched.
     */
    public final boolean tryStart(Intent intent, Context context) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception ex) {
            // ignore
        }
        return false;
    }
}
