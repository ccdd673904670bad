/*
 * Returns a new random UUID as a 36-character string.
 */
package app.util;

import java.util.UUID;

public final class UuidUtils {

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }
}
