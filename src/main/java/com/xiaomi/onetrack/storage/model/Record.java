/*
 * Holds one tracking record. EventBatch fills it from an event, and isValid decides whether it is
 * usable.
 */
package com.xiaomi.onetrack.storage.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import lib.strings.codec.runtime.decoder.StringDecoder;

/**
 * Description: 埋点记录的数据结构
 */
public class Record {


    private static final String NULL_TAG = null;
    public static final int KIND_ZERO = 0;
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;

    private String name;
    private long time;
    /**
     * content, data and tag start as empty strings and name starts as null, so a fresh Record
     * fails isValid until name, content and data are all set.
     */
    private String content = "";
    private String data = "";
    /**
     * count and type default to 0, and EventBatch never sets them.
     */
    private int count = 0;
    private int type;
    private String tag = "";

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getData() {
        return data;
    }

    public int getCount() {
        return count;
    }

    /**
     * Only name, content and data are checked, so tag, type, count and time may hold any value.
     * TextUtils.isEmpty treats null and the empty string alike.
     */
    public boolean isValid() {
        try {
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(content) || TextUtils.isEmpty(data)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 51) + e.getMessage());
        }

        return false;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
