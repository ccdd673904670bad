/*
 * Holds request parameters whose toString gives JSON text: a preset json object is used when it is
 * set, and otherwise one is built from name and version.
 */
package app.net.model;

import app.ad.load.AdLoadCallback;
import app.util.Logger;

import lib.text.codec.strings.runtime.StringDecoder2;
import lib.text.codec.strings.runtime.StringTable;

import org.json.JSONObject;

public class JsonParams {

    public JSONObject json;

    public String name;
    public AdLoadCallback executor;
    public int version = 1;

    @Override
    public String toString() {
        if (json != null) {
            return json.toString();
        }
        final String nameKey = StringTable.decode(new byte[]{}, 7);
        final String versionKey = StringDecoder2.decode(new byte[]{}, 219);
        try {
            JSONObject object = new JSONObject();
            // JSONObject.put with a null name removes the key, so the text then holds only
            // version, which defaults to 1. If building the object fails, the error is logged and
            // null is returned.
            object.put(nameKey, name);
            object.put(versionKey, version);
            return object.toString();
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 246), StringDecoder2.decode(new byte[]{}, 216), e);
            return null;
        }
    }

}
