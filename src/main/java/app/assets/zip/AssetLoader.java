/*
 * Loads a whole asset into memory, then tries to read it as a zip: each file entry becomes one
 * UTF-8 string, and data that yields no file entries comes back as a single string of its raw
 * bytes.
 */
package app.assets.zip;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads an asset as text; an asset that is a zip gives the text of each of its entries.
 */
public class AssetLoader {

    public static List<String> loadFromAssetsOrZip(Context context, String assetName) throws IOException {
        List<String> contents = new ArrayList<>();
        // An empty or null name gives an empty list without touching the assets.
        if (TextUtils.isEmpty(assetName)) {
            return contents;
        }
        byte[] data;
        try (InputStream in = context.getAssets().open(assetName)) {
            data = readAll(in);
        }
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    contents.add(new String(readAll(zip), StandardCharsets.UTF_8));
                }
            }
        }
        // Also reached for a zip that holds only directories, whose raw bytes are then returned as
        // text.
        if (contents.isEmpty()) {
            contents.add(new String(data, StandardCharsets.UTF_8));
        }
        return contents;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // On a ZipInputStream this reads only the current entry and stops at its end.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
