package ads.sdk.internal.impl.core.util.io;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {
    // 路径非空且文件存在
    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    // Called with the path of a downloaded APK once its app is installed: the file is no longer needed.
    public static boolean writeLog(String path) {
        return isFileExists(path) && new File(path).delete();
    }
}
