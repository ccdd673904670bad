package ad.nativeads;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What an ad's state change carries: the event, its message, and the network's code and detail for an error.
 */
public class ReportData {
    public final String event;
    public final String message;
    public final String code;
    public final String detail;

    public ReportData(String event, String message, String code, String detail) {
        this.event = event;
        this.message = message;
        this.code = code;
        this.detail = detail;
    }

    public String getExtra() {
        JSONObject json = new JSONObject();
        try {
            json.put("event", event);
            json.put("message", message);
            json.put("code", code);
            json.put("detail", detail);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
