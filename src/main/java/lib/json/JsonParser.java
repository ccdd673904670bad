package lib.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

// Gson's parsing under the name the code imports.
public class JsonParser {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
