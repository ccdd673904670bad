/*
 * File helpers: one writes a string plus a fixed suffix as bytes, one reads a whole file into a
 * String, and one writes a byte array over any existing content. Failures do not reach the caller,
 * since readers return null and writers return false. Every stream is closed through b_2.a in a
 * finally block.
 */
package com.xiaomi.ad.common.io;

import com.xiaomi.ad.common.util.MLog;

import app.security.obfuscation.strings.decoder.StringDecoder;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class a_2 {

    public static boolean a(String str, File file) {
        if (str == null) {
            return false;
        }

        // getBytes here and new String in the reader both use the platform default charset, so
        // text round-trips only under the same default.
        return a((str + StringDecoder.decode(new byte[]{

        }, 193)).getBytes(), file);
    }

    public static String a(File file) {
        if (file == null) {
            return null;
        }

        String str = null;
        FileInputStream fileInputStream = null;

        try {
            fileInputStream = new FileInputStream(file);
            // An empty file gives a zero-length buffer and so an empty string rather than null.
            byte[] bArr = new byte[fileInputStream.available()];

            fileInputStream.read(bArr);

            str = new String(bArr);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            b_2.a((Closeable) fileInputStream);
        }

        return str;
    }

    public static boolean a(byte[] data, File file) {
        if (data == null) {

            return false;
        }

        FileOutputStream fileOutputStream = null;
        try {

            // FileOutputStream opens without append, so existing content is truncated; a missing
            // parent directory makes this throw, which leads to false.
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(data);
            fileOutputStream.flush();

            return true;
        } catch (Exception e) {

            MLog.e(StringDecoder.decode(new byte[]{

            }, 205), StringDecoder.decode(new byte[]{

            }, 204), e);

            // After any failure the target is removed if it exists, so the caller is not left with
            // partly written data.
            if (file.exists()) {
                file.delete();
            }
        } finally {
            b_2.a(fileOutputStream);
        }

        return false;
    }
}
