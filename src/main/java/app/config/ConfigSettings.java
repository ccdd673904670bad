/*
 * Holds an order as public fields and converts it to and from a string map: toMap writes every
 * field as text and the map constructor reads the fields back. An order therefore round-trips
 * through a map, which RequestManager stores as JSON.
 */
package app.config;

import java.util.HashMap;

/**
 * One pay order and its result: the product (limit), its price in cents (flags), the pay channel (priority), the
 * order number (title), the channel's trade id, texts, and the status (0 paid, 1 failed or unpaid, 2 cancelled).
 */
public class ConfigSettings {
    public String title = "";
    public int flags;
    public int limit;
    /**
     * A fresh order has priority -1 and status 1, the same defaults the map constructor uses for
     * absent or unparsable values.
     */
    public int priority = -1;
    public int status = 1;
    public int level;
    public String tag = "";
    public String summary = "";
    public String tradeId = "";
    public String orderNo = "";
    public String description = "";
    public String detail = "";

    public ConfigSettings() {
    }

    /**
     * Absent text keys become empty strings, and absent or non-numeric number keys take their
     * defaults, so a partial map never throws; {"flags":"650"} gives flags 650 and status 1.
     */
    public ConfigSettings(HashMap<String, String> map) {
        title = text(map, "title");
        flags = number(map, "flags", 0);
        limit = number(map, "limit", 0);
        priority = number(map, "priority", -1);
        status = number(map, "status", 1);
        level = number(map, "level", 0);
        tag = text(map, "tag");
        summary = text(map, "summary");
        tradeId = text(map, "tradeId");
        orderNo = text(map, "orderNo");
        description = text(map, "description");
        detail = text(map, "detail");
    }

    /**
     * Ints become decimal text, e.g. status 0 is written as "0", which number() parses back.
     */
    public static HashMap<String, String> toMap(ConfigSettings settings) {
        HashMap<String, String> map = new HashMap<>();
        map.put("title", settings.title);
        map.put("flags", String.valueOf(settings.flags));
        map.put("limit", String.valueOf(settings.limit));
        map.put("priority", String.valueOf(settings.priority));
        map.put("status", String.valueOf(settings.status));
        map.put("level", String.valueOf(settings.level));
        map.put("tag", settings.tag);
        map.put("summary", settings.summary);
        map.put("tradeId", settings.tradeId);
        map.put("orderNo", settings.orderNo);
        map.put("description", settings.description);
        map.put("detail", settings.detail);
        return map;
    }

    /**
     * A missing key or a null value gives "", so text fields of a map-built order are never null.
     */
    private static String text(HashMap<String, String> map, String key) {
        String value = map.get(key);
        return value == null ? "" : value;
    }

    /**
     * Integer.parseInt throws NumberFormatException both for a missing key (null) and for text
     * such as "abc" or "6.5", so either case falls back to defaultValue.
     */
    private static int number(HashMap<String, String> map, String key, int defaultValue) {
        try {
            return Integer.parseInt(map.get(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * level, tag and summary have setters but no getters; they are read through the public fields,
     * as RequestManager reads tag.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
