/*
 * Starts the app's web page screens for any caller through one shared instance. openDetail puts
 * tag, link and title into an Intent for WebPageActivity, but only when given an Activity. launch
 * and openAsync instead wrap title and body in a LaunchData, pass it as one extra to
 * WebViewActivity2, and do the start inside a Runnable given to ThreadUtils.post.
 */
package app.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.braratra.WebViewActivity2;
import com.selnobex.WebPageActivity;

import app.common.text.codec.impl.StringDecoder;
import app.common.text.codec.impl.StringDecoder2;
import app.sdk.core.util.base.Singleton;
import app.assets.zip.Log2;
import app.assets.zip.ThreadUtils;

public class Launcher extends Singleton {
    /**
     * Returns the instance kept by Singleton.getInstance for this class, cast back to Launcher.
     */
    public static Launcher getShared() {
        return (Launcher) Launcher.getInstance(Launcher.class);
    }

    /**
     * Same as openAsync with a null body, so the LaunchData sent carries only the title plus its
     * defaults.
     */
    public void launch(Context context, String title) {
        this.openAsync(context, title, null);
    }

    public void openDetail(Context context, String tag, String link, String title) {
        // Only an Activity context starts the screen here; any other context falls to the else
        // branch.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, WebPageActivity.class);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 222), tag);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 243), link);
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 92), title);
            context.startActivity(intent);
        } else {
            // Without an Activity context nothing is started; the request is only logged.
            String error = StringDecoder2.decode(new byte[]{}, 203) + tag;
            Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 83), error);
        }
    }

    public void openAsync(Context context, String title, String body) {
        // The start is deferred: this method returns before the Intent is built, and the Runnable
        // captures context, title and body.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, WebViewActivity2.class);
                LaunchData data = new LaunchData();
                data.title = title;
                data.body = body;
                // The whole LaunchData goes in as one Parcelable extra, so the receiver gets its
                // fields in the order writeToParcel defines.
                intent.putExtra(StringDecoder.decode(new byte[]{}, 158), data);
                context.startActivity(intent);
            }
        });
    }
}
