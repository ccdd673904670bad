/*
 * Uploads locally cached events to the configured upload URL in batches. Callers use the
 * singleton's scheduleUpload, which passes the level and delay flag to a NetworkRetryHandler
 * running on its own HandlerThread. uploadEvents loops over batches from EventStore. Each batch is
 * sent as JSON text that is gzip-compressed, then encrypted with a key from DeviceIdentity. A
 * batch is deleted only after the server reply reports code 0. A reply code of -3 makes
 * DeviceIdentity fetch its info again.
 */
package com.xiaomi.onetrack.cache;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.Base64Helper;
import com.xiaomi.onetrack.crypto.CipherUtil;
import com.xiaomi.onetrack.crypto.DeviceIdentity;
import com.xiaomi.onetrack.net.HttpRequester;
import com.xiaomi.onetrack.storage2.CloudConfigManager;
import com.xiaomi.onetrack.util.Config;
import app.io.IoUtils;
import com.xiaomi.onetrack.util.Logger;

import secure.strings.text.codec.impl.StringDecoder;
import secure.strings.text.codec.impl.StringDecoder2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadManager {
    public static final String pageTagPrimary = null;
    public static final String pageTagSecondary = null;
    public static final String pageTagTertiary = null;
    private static final String logTagPrimary = null;
    private static final String logTagSecondary = null;
    private static final String logTagTertiary = null;
    /**
     * Set once in the constructor and read only by scheduleUpload. It is bound to the background
     * thread's looper, so the work it schedules runs off the caller's thread.
     */
    private NetworkRetryHandler handler;

    /**
     * Private, so the only instance is the one SingletonHolder builds. Building it starts the
     * background thread exactly once.
     */
    private UploadManager() {
        initHandler();
    }

    public static UploadManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 启动后台线程并创建上传处理器。
     */
    private void initHandler() {
        HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 184));
        // The thread must be started before getLooper is called, because getLooper returns null
        // for a thread that is not alive.
        handlerThread.start();
        this.handler = new NetworkRetryHandler(handlerThread.getLooper());
    }

    /**
     * 安排消息上传
     */
    public synchronized void scheduleUpload(int level, boolean delay) {
        // Synchronized, so concurrent callers hand their requests to the handler one at a time. If
        // the handler is null, the request is only logged and then dropped.
        NetworkRetryHandler networkRetryHandler = this.handler;
        if (networkRetryHandler != null) {
            networkRetryHandler.schedule(level, delay);
        } else {
            Logger.error(StringDecoder2.decode(new byte[]{}, 61), StringDecoder2.decode(new byte[]{}, 136));
        }
    }

    /**
     * Returns true only when the reply's numeric code is 0, after the whole reply object is passed
     * to CloudConfigManager.reportAsync. Code -3, any other code and unparsable JSON all return
     * false, which leaves the batch stored.
     */
    private boolean handleResponse(String response) {
        boolean shouldFlush = false;
        try {
            JSONObject jSONObject = new JSONObject(response);
            int code = jSONObject.optInt(StringDecoder2.decode(new byte[]{}, 165));
            if (code == 0) {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 130), StringDecoder2.decode(new byte[]{}, 211));
                CloudConfigManager.reportAsync(jSONObject);
                shouldFlush = true;
            } else if (code == -3) {
                // 服务端返回 -3 时刷新设备标识信息
                Logger.error(StringDecoder2.decode(new byte[]{}, 154), StringDecoder2.decode(new byte[]{}, 108));
                DeviceIdentity.getInstance().fetchInfo();
            } else {
                Logger.error(StringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 181) + code);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 62), e);
        }
        return shouldFlush;
    }

    /**
     * 逐批上传缓存的事件，直到全部发送完毕或发送失败。
     *
     * @param retryLevel 要查询的事件级别
     * @return 仅在上传失败时返回 false
     */
    public boolean uploadEvents(int retryLevel) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 91), StringDecoder2.decode(new byte[]{}, 7));
        // Each pass reads one batch for the given level. A null batch means nothing is left to
        // send, and that counts as success.
        while (true) {
            UploadBatch queryEvents = EventStore.getInstance().queryEvents(retryLevel);
            if (queryEvents == null) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 105), StringDecoder2.decode(new byte[]{}, 140) + retryLevel);
                return true;
            }
            ArrayList<Long> arrayList = queryEvents.ids;
            boolean postEvents = postEvents(queryEvents.events);
            Logger.debug(StringDecoder.decode(new byte[]{}, 25), StringDecoder2.decode(new byte[]{}, 137) + postEvents);
            // A failed post returns false while the batch is still stored, so those events remain
            // for a later attempt.
            if (!postEvents) {
                return false;
            }
            // Events are deleted only after a successful post. A nonzero delete count moves on to
            // the next batch, unless this batch was marked as the last one.
            if (EventStore.getInstance().deleteEvents(arrayList) != 0) {
                if (queryEvents.isLastBatch) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 113) + retryLevel);
                    return true;
                }
            } else {
                // A delete count of zero ends the loop with true. The fresh Throwable records the
                // current stack in the log.
                Logger.error(StringDecoder.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 90), new Throwable());
                return true;
            }
        }
    }

    /**
     * Sends one batch in three steps: the JSON text is gzip-compressed, then encrypted, then
     * posted to the configured upload URL. A null or empty reply returns false, and so does any
     * exception.
     */
    private boolean postEvents(JSONArray jSONArray) {
        try {
            String url = Config.getInstance().getUploadUrl();
            String jSONArray2 = jSONArray.toString();
            Logger.debug(StringDecoder2.decode(new byte[]{-87, -39, -75, -38, -69, -33, -70, -56, -115, -29, -124, -19, -125, -26}, 252), StringDecoder.decode(new byte[]{}, 7) + jSONArray2);
            byte[] encryptData = encryptData(gzipCompress(jSONArray2));
            Logger.debug(StringDecoder2.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 105) + jSONArray2.length() + StringDecoder2.decode(new byte[]{}, 38) + encryptData.length);
            String postBytes = HttpRequester.postBytes(url, encryptData);
            Logger.debug(StringDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 206) + postBytes);
            if (!TextUtils.isEmpty(postBytes)) {
                return handleResponse(postBytes);
            }
            return false;
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 108), e);
        }
        return false;
    }

    /**
     * Returns the gzip bytes of the string, or null if encoding or compression throws. The output
     * buffer starts at the raw byte length as its initial capacity.
     */
    private static byte[] gzipCompress(String str) {
        GZIPOutputStream gZIPOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream(str.getBytes(StringDecoder.decode(new byte[]{}, 139)).length);
            gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gZIPOutputStream.write(str.getBytes(StringDecoder.decode(new byte[]{}, 187)));
            // finish writes the gzip trailer, and it must run before toByteArray, or the returned
            // bytes would be an incomplete stream.
            gZIPOutputStream.finish();
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 96) + e.toString());
            return null;
        } finally {
            IoUtils.closeQuietly(byteArrayOutputStream);
            IoUtils.closeQuietly(gZIPOutputStream);
        }
    }

    // 使用设备标识中的第一个密钥加密数据
    private byte[] encryptData(byte[] bArr) {
        // A null input from a failed compression is logged and passed on as null, with no
        // encryption attempted.
        if (bArr == null) {
            Logger.error(StringDecoder.decode(new byte[]{}, 62), StringDecoder2.decode(new byte[]{}, 206));
            return null;
        }
        return CipherUtil.encrypt(bArr, Base64Helper.decode(DeviceIdentity.getInstance().getIds()[0]));
    }

    /**
     * Keeps the instance in a nested class, so it is created on first use of getInstance. Class
     * initialisation guarantees that creation happens only once.
     */
    public static class SingletonHolder {
        private static final UploadManager INSTANCE = new UploadManager();

        private SingletonHolder() {
        }

        public static UploadManager getInstance() {
            return INSTANCE;
        }
    }
}
