/*
 * Stream helpers that log failures instead of throwing. readBytes drains a stream into memory and
 * uses closeQuietly to release it afterwards.
 */
package app.io;

import app.strings.SecondaryStringDecoder;
import app.strings.StringDecoder;
import app.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class IoUtils {

    /**
     * A null argument is ignored. Exceptions from close are logged and not rethrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 66),
                        StringDecoder.decode(new byte[]{}, 225), e);
            }
        }
    }

    /**
     * Reads the stream fully, then closes the caller's stream in every case. The stream cannot be
     * used after this call.
     */
    public static byte[] readBytes(InputStream is) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            while (true) {
                int read = is.read(buf, 0, 8192);
                // End of stream returns -1 and ends the loop. A read of 0 bytes also ends it,
                // returning what was collected so far.
                if (read <= 0) {
                    return bos.toByteArray();
                }
                bos.write(buf, 0, read);
            }
        } catch (Exception e) {
            Logger.error(SecondaryStringDecoder.decode(new byte[]{}, 225),
                    StringDecoder.decode(new byte[]{}, 70), e);
            // A read error returns null rather than any partial data, so callers must handle null.
            return null;
        } finally {
            closeQuietly(is);
            closeQuietly(bos);
        }
    }
}
