/*
 * Resolves directories under the app's internal or external files area, creating them when absent,
 * and returns their absolute paths.
 */
package app.util;

import android.content.Context;

import core.strings.StringDecoder2;

import java.io.File;

public final class StorageDirs {

    public static String getInternalDir(Context context, String name) {
        // name may contain path separators, since mkdirs also creates every missing parent
        // directory.
        File dir = new File(context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getExternalDir(Context context) {
        File dir = new File(context.getExternalFilesDir(null).getAbsolutePath(), StringDecoder2.decode(new byte[]{}, 126));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
