/*
 * Launches an intent given as a URI, with a fallback package.
 */
package app.intent.launch;

import android.content.Context;

public interface IntentLauncher {

    boolean launch(Context context, String intentUri, String fallbackPackage);
}
