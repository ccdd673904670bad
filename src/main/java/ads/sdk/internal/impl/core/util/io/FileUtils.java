package ads.sdk.internal.impl.core.util.io;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {
    // 路径非空且文件存在
    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }
}
