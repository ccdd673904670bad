package analytics.sdk.core;

import app.assets.zip.KvStore;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *  ClassName: StatisticsManager
 *  Description: 统计透传服务
 */
public class StatisticsManager {

    public static StatisticsManager instance;

    public interface EventCallback {
        void onEvent(String type, HashMap<String, String> values);
    }

    public static StatisticsManager getInstance() {
        if (instance == null) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    /**
     * Sets the events that the event reporter passes on to the listener.
     * @param list
     */
    public void saveList(ArrayList<String> list) {
        EventReporter.getInstance().setAllowedEvents(list);
    }

    /**
     * Hands the event to the event reporter.
     * @param type
     * @param values
     */
    public void reportEvent(String type, HashMap<String, String> values) {

        EventReporter.getInstance().handleEvent(type, values);
    }

    /**
     * Sets the listener that receives the passed-on events.
     * @param eventCallBack
     */
    public void setListener(EventCallback eventCallBack) {
        EventReporter.getInstance().setListener(eventCallBack);
    }

    /**
     * 读取Int
     */
    public int readInt(String key) {
        return KvStore.getInt(analytics.security.text.codec.runtime.StringDecoder.decode(new byte[]{}, 82) + key, 0);
    }

    /**
     * 读取 long
     */
    public long readLong(String key) {
        return KvStore.getLong(analytics.security.text.codec.runtime.StringCipher.decode(new byte[]{}, 26) + key, -1);
    }

    /**
     * 读取boolean
     */
    public boolean readBoolean(String key) {
        return KvStore.getBoolean(analytics.security.text.codec.runtime.StringCipher.decode(new byte[]{}, 149) + key, false);
    }

    public int readCount(String param) {
        return KvStore.getInt(analytics.security.text.codec.runtime.StringCipher.decode(new byte[]{}, 254) + param, 0);
    }

}
