package lib.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

// A JSON mapper of Gson's shape under the name the code imports: it hands the work on to Gson.
public class JsonParser {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
