// Stand-in for the mediation SDK's error (com.xiaomi.ad.mediation.MMAdError): its code, the network's code and
// message.
package com.xiaomi.ad.mediation;

public class MMAdError {
    /** No network had an ad for the request. */
    public static final int LOAD_NO_FILL = 204;
    /** The SDK was not set up. */
    public static final int NOT_INITIALIZED = 400;

    public final int errorCode;
    public String externalErrorCode = "";
    public final String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public MMAdError(int errorCode, String externalErrorCode, String errorMessage) {
        this(errorCode, errorMessage);
        this.externalErrorCode = externalErrorCode;
    }

    @Override
    public String toString() {
        return "MMAdError{" + errorCode + ", " + externalErrorCode + ", " + errorMessage + "}";
    }
}
