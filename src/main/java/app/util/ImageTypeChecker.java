/*
 * Checks whether a file path points to an image whose MIME type, read from the file header without
 * decoding pixels, matches an entry in allowedMimeTypes.
 */
package app.util;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

public class ImageTypeChecker {
    public static final String[] allowedMimeTypes = {};

    /**
     * Reads only the image bounds and checks the decoded MIME type against allowedMimeTypes
     */
    public static boolean isSupportedImage(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return false;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Only bounds and outMimeType are filled; if the file cannot be decoded, outMimeType stays
        // null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        for (String mimeType : allowedMimeTypes) {
            if (TextUtils.equals(options.outMimeType, mimeType)) {
                return true;
            }
        }
        return false;
    }

}
