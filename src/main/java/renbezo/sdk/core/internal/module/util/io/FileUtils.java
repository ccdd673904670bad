package renbezo.sdk.core.internal.module.util.io;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    // Called with the path of a downloaded APK once its app is installed: the file is no longer needed.
    public static boolean writeLog(String path) {
        return fileExists(path) && new File(path).delete();
    }
}
