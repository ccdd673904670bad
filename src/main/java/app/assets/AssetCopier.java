/*
 * Copies a bundled asset, or a whole asset directory tree, onto the device file system and reports
 * success as a boolean. copyAssets asks AssetManager.list whether the path has children. If it has
 * none, the asset is streamed to targetPath in 1024-byte chunks. Otherwise the target directory is
 * created and each child is copied by a recursive call. Any exception is printed and turned into
 * false. getExternalFilesDirectory returns the app's external files directory for a decoded type
 * name.
 */
package app.assets;

import android.content.Context;
import android.content.res.AssetManager;

import common.strings.StringDecoder;
import common.strings.TextDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AssetCopier {

    public static boolean copyAssets(Context context, String assetPath, String targetPath) {
        try {
            AssetManager assetManager = context.getAssets();
            String[] assetNames = assetManager.list(assetPath);
            // An empty listing is taken to mean assetPath names a file; a path that does not exist
            // also lands here, and open then throws, so the call returns false.
            if (assetNames.length <= 0) {
                InputStream is = context.getAssets().open(assetPath);
                FileOutputStream fos = new FileOutputStream(new File(targetPath));
                byte[] buffer = new byte[1024];
                int read;
                // read returns -1 at end of stream, and only the count actually read is written,
                // so a short final chunk adds no stale buffer bytes.
                while ((read = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, read);
                }
                fos.flush();
                is.close();
                fos.close();
                return true;
            } else {
                String fullTargetPath = targetPath + "";
                // mkdirs also creates any missing parent directories of the target.
                new File(fullTargetPath).mkdirs();
                String fullAssetPath;
                for (String name : assetNames) {
                    fullAssetPath = assetPath + TextDecoder.decode(new byte[]{}, 213) + name;
                    fullTargetPath = targetPath + StringDecoder.decode(new byte[]{}, 16) + name;
                    // The child's boolean result is ignored, so this call still returns true when
                    // a child copy fails.
                    copyAssets(context, fullAssetPath, fullTargetPath);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static File getExternalFilesDirectory(Context context) {
        return context.getExternalFilesDir(TextDecoder.decode(new byte[]{}, 133));
    }

}
