/*
 * Holds an ad error code and message, set through setters or copied from a MimoAdError's
 * ERROR_CODE and ERROR_MSG fields; a new instance starts with code -1 and an empty message.
 */
package ad.error;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

public class AdError {
    public int errorCode = -1;

    public String errorMsg = "";

    public AdError() {
    }

    public AdError(MimoAdError mimoAdError) {
        errorCode = mimoAdError.ERROR_CODE;
        errorMsg = mimoAdError.ERROR_MSG;
    }

    public void setErrorMsg(String str) {
        errorMsg = str;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int i) {
        errorCode = i;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
