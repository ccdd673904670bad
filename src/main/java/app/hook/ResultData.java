package app.hook;

import java.util.HashMap;
import java.util.Map;

/** The answer of a sign-in, customer-service or agent service: a count and the fields it returned. */
public class ResultData {
    private final int count;
    private final Map<String, Object> fields;

    public ResultData(int count, Map<String, Object> fields) {
        this.count = count;
        this.fields = fields;
    }

    public int getCount() {
        return count;
    }

    /** Copies the returned fields into the given map. */
    @SuppressWarnings("unchecked")
    public void report(HashMap map) {
        map.putAll(fields);
    }
}
