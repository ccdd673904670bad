/*
 * Converts dp to pixels using the screen density, and supplies one lazily built, shared set of
 * bitmap decode options.
 */
package app.util.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

public class BitmapUtils {
    public static BitmapFactory.Options sharedOptions;

    public static int dpToPx(Context context, int i) {
        // For example, 10 dp at density 2.75 gives 27.5, which Math.round turns into 28 px.
        return Math.round(((float) i) * context.getResources().getDisplayMetrics().density);
    }

    public static BitmapFactory.Options getDecodeOptions() {
        if (sharedOptions == null) {
            sharedOptions = new BitmapFactory.Options();
            // RGB_565 stores two bytes per pixel and keeps no alpha channel.
            sharedOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            // Halve the decoded size on older devices to save memory.
            if (Build.VERSION.SDK_INT <= 19) {
                sharedOptions.inSampleSize = 2;
            }
        }

        return sharedOptions;
    }
}
