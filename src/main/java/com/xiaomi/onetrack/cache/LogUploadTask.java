/*
 * Runnable started by LocalLogStore.uploadAsync. It reads today's log entries, passes each
 * type/event pair to the callback in file order, then deletes every log file, including today's.
 * An exception from reading or from the callback skips the delete, so the files stay to be read
 * again.
 */
package com.xiaomi.onetrack.cache;

import com.xiaomi.onetrack.api.LogUploadCallback;
import com.xiaomi.onetrack.util.Logger;

import obfuscator.strings.runtime.decoding.impl.StringDecoder;
import obfuscator.strings.runtime.decoding.impl.StringDecoder2;

import java.util.List;

import org.json.JSONObject;

/**
 * 发送日志
 *
 */
public final class LogUploadTask implements Runnable {
    public final LogUploadCallback callback;

    public LogUploadTask(LogUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        //从文件里读取数据
        try {
            List<JSONObject> logs = LocalLogStore.readLogs();
            if (logs != null && logs.size() > 0) {
                for (JSONObject log : logs) {
                    String type = log.optString(StringDecoder2.decode(new byte[]{}, 38));
                    String event = log.optString(StringDecoder.decode(new byte[]{}, 6));
                    callback.onLog(type, event);
                }
            }
            // 发送完成后需要删除文件
            LocalLogStore.deleteLogFiles(true);
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 19), StringDecoder2.decode(new byte[]{}, 103) + e.toString());
        }

        // 修改状态 上传事件已经结束
        LocalLogStore.setUploading(false);
    }
}
