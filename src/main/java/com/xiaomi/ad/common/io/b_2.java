/*
 * Stream and byte helpers: one drains an InputStream into an array, one renders bytes as lowercase
 * hex, and one closes a Closeable while ignoring errors. The drain closes the stream it is given,
 * so the caller hands over ownership.
 */
package com.xiaomi.ad.common.io;

import app.security.obfuscation.strings.decoder.StringDecoder2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class b_2 {

    public static byte[] a(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] bArr = new byte[8192];

        try {

            while (true) {

                // Reads in 8192-byte chunks; a result of 0 or -1 ends the loop, so a read that
                // returns 0 counts as the end.
                int read = inputStream.read(bArr, 0, 8192);

                if (read > 0) {

                    byteArrayOutputStream.write(bArr, 0, read);
                } else {

                    // The finally block still runs after this return and closes both streams;
                    // after an exception the method returns null instead.
                    return byteArrayOutputStream.toByteArray();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            a((Closeable) inputStream);
            a(byteArrayOutputStream);
        }
        
        return null;
    }

    public static String a(byte[] data) {
        if (data == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        for (byte dataByte : data) {

            // Masking with 0xFF maps a negative byte into 0–255, so byte -1 gives "ff" rather than
            // "ffffffff"; a one-digit result such as "a" for 10 gets a prefix in the loop until it
            // is two characters long.
            String hexString = Integer.toHexString(dataByte & 0xFF);

            while (hexString.length() < 2) {
                hexString = StringDecoder2.decode(new byte[]{
                        17
                }, 33) + hexString;
            }

            sb.append(hexString);
        }

        return sb.toString();
    }

    /**
     * Close errors are dropped, so this fits only cleanup paths where a failed close should not
     * hide the result.
     */
    public static void a(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {

            }
        }
    }
}
