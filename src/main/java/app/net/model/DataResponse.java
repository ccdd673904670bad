/*
 * Response type whose parseJson keeps the whole root object, an items array and a data object.
 * items and data stay null when their key is missing or holds another type. getItems exposes the
 * array only when the reply succeeded and the array is non-empty.
 */
package app.net.model;

import ad.http.request.BaseResponse;
import app.util.Logger;

import lib.text.codec.strings.runtime.StringDecoder2;
import lib.text.codec.strings.runtime.StringTable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataResponse extends BaseResponse {

    /**
     * Declared without initializers, so the values parseJson sets during super(json) are not
     * overwritten once the subclass constructor continues.
     */
    public JSONArray items;
    public JSONObject data;

    public JSONObject json;


    public static DataResponse parse(String jsonRoot) throws JSONException {
        return new DataResponse(jsonRoot);
    }

    public DataResponse(String json) throws JSONException {
        super(json);
    }

    public JSONArray getItems() {
        // For example, status 0 with an empty array, or status 1 with three items, both return
        // null.
        return isSuccess() && hasItems() ? items : null;
    }

    @Override
    public void parseJson(JSONObject jsonRoot) {
        try {
            json = jsonRoot;
            final String ignoredStringKey = StringTable.decode(new byte[]{}, 23);
            final String itemsKey = StringDecoder2.decode(new byte[]{}, 87);
            final String dataKey = StringTable.decode(new byte[]{}, 176);
            final String ignoredArrayKey = StringTable.decode(new byte[]{}, 130);
            json.optString(ignoredStringKey);
            items = json.optJSONArray(itemsKey);
            data = json.optJSONObject(dataKey);
            json.optJSONArray(ignoredArrayKey);
        } catch (Exception e) {
            Logger.error(StringTable.decode(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 131), e);
        }
    }

    @Override
    public boolean hasItems() {
        return items != null && items.length() > 0;
    }

    public JSONObject getData() {
        return data;
    }

}
