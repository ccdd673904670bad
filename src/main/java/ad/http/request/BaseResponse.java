/*
 * Reads status, message and error code from a JSON reply, then passes the same root object to the
 * subclass's parseJson. Only status 0 counts as success.
 */
package ad.http.request;

import lib.text.codec.strings.runtime.StringTable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResponse {
	public int status = -1;
	public String message;
	public int errorCode = 0;
	public abstract void parseJson(JSONObject jsonRoot);
	
	public abstract boolean hasItems();
	
	/**
	 * Missing keys leave status -1, message empty and error code 0. Subclass field initializers
	 * run after parseJson returns, so any field that parseJson sets must have no initializer.
	 */
	public BaseResponse(String json) throws JSONException {
        JSONObject jsonRoot = new JSONObject(json);
        final String statusKey = StringTable.decode(new byte[]{}, 196);
        final String messageKey = StringTable.decode(new byte[]{}, 98);
		final String errorCodeKey = StringTable.decode(new byte[]{}, 48);
        status = jsonRoot.optInt(statusKey, -1);
		message = jsonRoot.optString(messageKey, "");
		errorCode = jsonRoot.optInt(errorCodeKey, 0);
		parseJson(jsonRoot);
	}
	
	public final boolean isSuccess() {
		return status == 0;
	}
	
	public final String getMessage() {
		return message;
	}
	
	public final int getErrorCode() {
		return errorCode;
	}

}
