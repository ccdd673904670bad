/*
 * Reads a bundled asset as text and checks whether an asset is present. readAssetText first asks
 * assetExists, which splits the path at the last occurrence of a decoded delimiter and lists the
 * parent directory through AssetManager, looking for an exact name match. Only then is the stream
 * read into one buffer and turned into a string. Failures in either method are printed and give
 * the empty string or false, never an exception.
 */
package app.assets.zip;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.core.strings.StringDecoder;
import app.core.strings.StringDecoder2;
import app.sdk.core.util.base.Singleton;

public class AssetReader extends Singleton {
    public static String readAssetText(String assetPath, Context ctx) {
        String rstStr = "";
        if (AssetReader.assetExists(assetPath, ctx)) {
            try {
                InputStream is = ctx.getAssets().open(assetPath);
                // The buffer is sized from available() and filled by a single read call.
                byte[] rstData = new byte[is.available()];
                is.read(rstData);
                is.close();

                // On KITKAT and later the bytes are decoded as UTF-8; older releases look up a
                // charset by a decoded name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    rstStr = new String(rstData, StandardCharsets.UTF_8);
                } else {
                    rstStr = new String(rstData, Charset.forName(StringDecoder2.decode(new byte[]{}, 20)));
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return rstStr;
    }

    public static boolean assetExists(String assetPath, Context ctx) {
        if (TextUtils.isEmpty(assetPath)) {
            return false;
        }

        AssetManager am = ctx.getAssets();

        String baseDir = "";
        String targetPath = assetPath;
        // The split happens only when the delimiter sits past index 0, so a path without it, or
        // with it only at the start, is looked up in the asset root, listed with baseDir left
        // empty.
        if (assetPath.lastIndexOf(StringDecoder2.decode(new byte[]{}, 237)) > 0) {
            baseDir = assetPath.substring(0, assetPath.lastIndexOf(StringDecoder.decode(new byte[]{}, 15)));
            targetPath = assetPath.substring(assetPath.lastIndexOf(StringDecoder2.decode(new byte[]{}, 240)) + 1, assetPath.length());
        }

        try {
            String[] listRst = am.list(baseDir);
            // A null listing counts as not found.
            if (null != listRst) {
                for (String iterStr : listRst) {
                    if (iterStr.equals(targetPath)) {
                        return true;
                    }
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
