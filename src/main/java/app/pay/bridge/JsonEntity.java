package app.pay.bridge;

import com.google.gson.Gson;

import java.util.Map;

/**
 * An ad event for the game page, posted on the EventBus: which ad, on which network, its state, whether it
 * succeeded (kind 0) and its stage (priority: 0 loaded, 2 prepared, 3 shown or closed). The page gets it as JSON.
 */
public class JsonEntity {
    private static final Gson GSON = new Gson();

    private String key;
    private String title;
    private String method;
    private String url;
    private int status;
    private String state;
    private int kind;
    private int priority;
    private Object slot;
    private Object extra;
    private int invisible;
    private int index;

    public JsonEntity(String key, String title, String method, String url, int status, String state, int kind,
                      int priority, Object slot, Object extra, boolean visible) {
        this.key = key;
        this.title = title;
        this.method = method;
        this.url = url;
        this.status = status;
        this.state = state;
        this.kind = kind;
        this.priority = priority;
        this.slot = slot;
        this.extra = extra;
        this.invisible = visible ? 0 : 1;
    }

    /** Takes the fields from a map keyed by the field names, as the JSON form has them. */
    public JsonEntity(Map<String, Object> map) {
        JsonEntity entity = GSON.fromJson(GSON.toJsonTree(map), JsonEntity.class);
        this.key = entity.key;
        this.title = entity.title;
        this.method = entity.method;
        this.url = entity.url;
        this.status = entity.status;
        this.state = entity.state;
        this.kind = entity.kind;
        this.priority = entity.priority;
        this.slot = entity.slot;
        this.extra = entity.extra;
        this.invisible = entity.invisible;
        this.index = entity.index;
    }

    public String getTitle() {
        return title;
    }

    public String getMethod() {
        return method;
    }

    public int getKind() {
        return kind;
    }

    public int getPriority() {
        return priority;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return GSON.toJson(this);
    }
}
