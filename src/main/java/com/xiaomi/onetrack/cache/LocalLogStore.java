/*
 * Keeps a small encrypted local log and hands it to a callback on request. Each type/event pair is
 * written as a JSON object, encrypted and Base64-encoded on one line, and appended to a file named
 * from the current formatted date. readLogs reads back only the file for the current name. The
 * volatile flags hasPendingLogs and uploading gate uploadAsync, which starts a LogUploadTask that
 * reads, delivers and deletes the logs and then clears uploading. The static synchronized methods
 * share the class lock, so writing, reading and deleting never overlap.
 */
package com.xiaomi.onetrack.cache;

import com.xiaomi.onetrack.api.LogUploadCallback;
import com.xiaomi.onetrack.core.AppContextHolder;
import com.xiaomi.onetrack.crypto.Base64Helper;
import app.io.IoUtils;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.TaskExecutor;

import obfuscator.strings.runtime.decoding.impl.StringDecoder;
import obfuscator.strings.runtime.decoding.impl.StringDecoder2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * OneTrack 本地日志存储
 *
 */
public class LocalLogStore {


    public static final long STATE_IDLE = 0;
    public static final long STATE_ACTIVE = 1;
    public static final long STATE_CLOSED = 2;

    /**
     * Writing, reading and deleting build the file name from this pattern and today's formatted
     * date, so the date pattern decides when a new file starts.
     */
    private static String fileNameFormat = StringDecoder.decode(new byte[]{}, 9);
    /**
     * SimpleDateFormat keeps mutable state; every use here is inside a static synchronized method,
     * so calls are serialized on the class lock.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder2.decode(new byte[]{}, 134));

    private static boolean enabled = false;
    /**
     * Starts true, so the first upload attempt in a process can run before anything is written. It
     * is cleared only by deleteLogFiles.
     */
    private static volatile boolean hasPendingLogs = true;
    /**
     * Set by uploadAsync and reset by LogUploadTask when it finishes.
     */
    private static volatile boolean uploading = false;


    private static final String LOG_DIR_NAME = StringDecoder.decode(new byte[]{}, 170);
    private static final String MARKER_FILE_NAME = StringDecoder2.decode(new byte[]{}, 189);
    public static final String SWITCH_FILE_NAME = StringDecoder.decode(new byte[]{}, 235);
    public static final String SWITCH_FILE_ALT_NAME = StringDecoder2.decode(new byte[]{}, 248);

    // 日志文件保留最近的条数
    private static final int LOG_MAX_ENTRY = 100;


    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Writes on the caller's thread; recordAsync queues the same work on TaskExecutor.
     */
    public static void recordSync(String type, String event) {
        writeRecord(type, event);
    }

    /**
     * Creates the parent directory and the file when either is missing, then appends. Any failure
     * is logged and the record is dropped; both writers are closed in finally.
     */
    private static synchronized void writeRecord(String type, String event) {
        String timeStr = dateFormat.format(new Date());
        String fileName = String.format(fileNameFormat, timeStr);
        File file = new File(getLogDir(), fileName);
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            if (!file.exists()) {
                if (file.getParentFile().exists()) {
                    file.createNewFile();
                } else {
                    new File(file.getParentFile().getAbsolutePath()).mkdirs();
                    file.createNewFile();
                }
            }
            JSONObject entry = new JSONObject();
            entry.put(StringDecoder2.decode(new byte[]{}, 255), type);
            entry.put(StringDecoder.decode(new byte[]{}, 62), event);

            // readLogs decodes and decrypts each line on its own, so every record must occupy
            // exactly one line.
            byte[] content = EventStore.encrypt(entry.toString());

            fw = new FileWriter(file, true);
            bw = new BufferedWriter(fw);
            bw.write(Base64Helper.encode(content));
            bw.newLine();
            // Set only after a successful write, so a failed write leaves the flag unchanged.
            hasPendingLogs = true;

        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 23), StringDecoder2.decode(new byte[]{}, 172) + e.toString());
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bw);
            IoUtils.closeQuietly(fw);
        }
    }

    /**
     * 设置本次日志是否正在发送
     */
    public static boolean setUploading(boolean uploading) {
        LocalLogStore.uploading = uploading;
        return LocalLogStore.uploading;
    }

    private static String getLogDir() {
        return AppContextHolder.getContext().getFilesDir().getAbsolutePath()
                + File.separator
                + StringDecoder2.decode(new byte[]{}, 154);
    }

    public static void setEnabled(boolean enabled) {
        LocalLogStore.enabled = enabled;
    }

    /**
     * 检测 marker 标志文件是否存在，存在不允许上传日志
     */
    public static boolean isNotMarked() {
        // Returns true when the marker file is absent; uploadAsync proceeds only when this is
        // false, that is, when the marker exists.
        File markFile = new File(AppContextHolder.getContext().getFilesDir(), StringDecoder.decode(new byte[]{}, 213));
        return markFile.exists() == false;
    }

    /**
     * 是否满足上传日志条件
     */
    public static boolean canUpload() {
        // hasPendingLogs 初始为 true
        return !uploading && hasPendingLogs;
    }

    public static void recordAsync(String type, String event) {
        TaskExecutor.execute(new LogRecordTask(type, event));
    }

    /**
     * 异步上传日志
     */
    public static synchronized void uploadAsync(LogUploadCallback listener) {
        // 不满足上传日志条件
        if(!canUpload()) return;

        // 不允许上传日志 返回
        if(listener == null || isNotMarked() == false) return;

        // 修改上传状态 true 上传中
        uploading = true;

        // The check and the set of uploading happen under the class lock, so two callers cannot
        // both start a task. Later calls return early until LogUploadTask clears the flag.
        TaskExecutor.execute(new LogUploadTask(listener));
    }

    /**
     * 生成和删除切换开关标志文件
     *
     * @param open  true:生成开启标志文件 false:生成关闭标志文件
     */
    public static void toggleFlagFiles(boolean open) {
        // 开关文件 : 若状态开启则存在
        File switchFile = new File(AppContextHolder.getContext().getFilesDir(), StringDecoder2.decode(new byte[]{}, 42));
        // 辅助开关文件 : 若状态关闭则存在
        File switchAltFile = new File(AppContextHolder.getContext().getFilesDir(), StringDecoder2.decode(new byte[]{}, 45));
        // createNewFile returns false without error when the file already exists. After a
        // successful call only the requested file remains. If creation throws, the opposite file
        // is not deleted.
        try {
            if (open) {
                // 开启 删除关闭文件
                switchFile.createNewFile();
                if (switchAltFile.exists()) {
                    switchAltFile.delete();
                }
            } else {
                // 关闭 删除开启文件
                switchAltFile.createNewFile();
                if (switchFile.exists()) {
                    switchFile.delete();
                }
            }
        } catch (IOException e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 84), StringDecoder2.decode(new byte[]{}, 227) + open + StringDecoder.decode(new byte[]{}, 40), e);
        }
    }

    /**
     * 删除 log 文件
     *
     * @param isAll true:删除包括当前日志文件在内的全部文件 false:不删除当前日志文件
     */
    public  static synchronized void deleteLogFiles(boolean isAll){
        try {
            File logDir = new File(getLogDir());
            // 目录不存在，另 hasPendingLogs 为 false
            if (logDir.exists() == false || logDir.isDirectory() == false) {
                hasPendingLogs = false;
                return;
            }

            // 生成当前时间转换 String
            String timeStr = dateFormat.format(new Date());

            String fileName = String.format(fileNameFormat, timeStr);
            // 获取目录下的文件路径集合
            File[] files = logDir.listFiles();
            // With isAll false, a file whose name matches today's name, ignoring case, is kept.
            // Subdirectories are never deleted.
            for (int i = 0; i < files.length; i++) {
                // 遍历文件集合依次删除
                if (files[i].isFile() && (isAll || !files[i].getName().equalsIgnoreCase(fileName)))
                    files[i].delete();
            }

            // With isAll false and today's file still present, the directory is not empty and
            // hasPendingLogs stays true.
            if (logDir.listFiles().length == 0) {
                hasPendingLogs = false;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 127) + e.toString());
            e.printStackTrace();
        }
    }

    public static synchronized List<JSONObject> readLogs() {
        // 如果不存在 file return null
        String timeStr = dateFormat.format(new Date());
        String fileName = String.format(fileNameFormat, timeStr);
        File file = new File(getLogDir(), fileName);
        // Null means no file exists for today; older days' files are never read.
        if (!file.exists()) {
            return null;
        }

        List<JSONObject> events = new ArrayList<JSONObject>();

        FileReader fileReader = null;
        BufferedReader bfReader = null;
        try {
            fileReader = new FileReader(file);
            bfReader = new BufferedReader(fileReader);
            String content = null;
            // A line that fails to decode, decrypt or parse ends the loop. Entries read before it
            // are still returned.
            while ((content = bfReader.readLine()) != null) {
                byte[] data = Base64Helper.decode(content);
                String decodeText = EventStore.decrypt(data);
                JSONObject entry = new JSONObject(decodeText);
                events.add(entry);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 155), StringDecoder2.decode(new byte[]{}, 6) + e.toString());
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bfReader);
            IoUtils.closeQuietly(fileReader);
        }

        // 日志条数大于100截取最近的100条日志
        if(events.size() > LOG_MAX_ENTRY) {
            // With 250 lines, subList(150, 250) keeps the last 100. Lines are appended in order,
            // so these are the newest. The result is a view of the full list.
            events = events.subList(events.size()-LOG_MAX_ENTRY,events.size());
        }

        // 文件中存在数据 更新 hasPendingLogs 为 true
        if (events.size() > 0) {
            // An empty result leaves the flag as it was instead of clearing it.
            hasPendingLogs = true;
        }
        return events;

    }
}
