package lib.json;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

// Gson's TypeToken under the name the code imports: an anonymous subclass captures its type argument.
public class JsonTypeToken<T> {
    private final Type type;

    protected JsonTypeToken() {
        ParameterizedType superclass = (ParameterizedType) getClass().getGenericSuperclass();
        type = TypeToken.get(superclass.getActualTypeArguments()[0]).getType();
    }

    public Type getType() {
        return type;
    }
}
