package app.intent.launch;

import android.content.Context;

public interface Placeholder {

    boolean launch(Context context, String intentUri, String fallbackPackage);
}
