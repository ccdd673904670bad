package app.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.util.Logger;
import app.util.DigestHasher;
import app.util.StorageDirs;
import app.device.DeviceUtils;
import ads.sdk.internal.impl.core.util.io.FileUtils;
import strings.StringDecoder2;
import strings.StringTable;

public class DownloadTask implements InstallCallbackTag {
    public long downloadId;
    public InstallListener listener;
    public String filePath;
    public int status = DownloadManager.STATUS_PENDING;
    public Context context;
    public DownloadManager downloadManager;
    public boolean downloading;
    public Handler handler;

    public DownloadTask(Context context) {
        this.context = context.getApplicationContext();
        //获取DownloadManager实例
        downloadManager = (DownloadManager) this.context.getSystemService(StringTable.decode(new byte[]{}, 229));
        downloading = false;

        //主线程的Handler
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void startDownload(String url, String fileName) {
        if (StorageDirs.getExternalDir(context) == null || TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onProgress(this, -100);
            }
            return;
        }
        if (tryCachedFile(url)) {
            return;
        }
        //创建下载请求
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        if (TextUtils.isEmpty(fileName)) {
            fileName = String.valueOf(System.currentTimeMillis());
        }
        request.setTitle(fileName);
        // 设置下载时通知栏的显示方式
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // 设置下载文件的保存路径到私有目录，不需要写入权限
        String destName = DigestHasher.hashString(url) + StringDecoder2.decode(new byte[]{}, 161);
        request.setDestinationInExternalFilesDir(context, StringTable.decode(new byte[]{}, 120), destName);

        //开始下载并返回下载的唯一标识符
        downloadId = downloadManager.enqueue(request);
        DownloadObserver downloadObserver = new DownloadObserver(downloadId, DigestHasher.hashString(url) + StringTable.decode(new byte[]{}, 219));
        context.getContentResolver().registerContentObserver(Uri.parse(StringDecoder2.decode(new byte[]{}, 122)), true, downloadObserver);
    }

    public void openDownloadedFile() {
        if (!FileUtils.isFileExists(filePath)) return;
        DeviceUtils.installApk(context, filePath);
    }

    public void setListener(InstallListener listener) {
        this.listener = listener;
    }

    public final boolean tryCachedFile(String url) {
        String destName = DigestHasher.hashString(url) + StringDecoder2.decode(new byte[]{}, 186);
        String destDir = StorageDirs.getExternalDir(context);
        if (destDir != null) {
            String destUrl = destDir + StringDecoder2.decode(new byte[]{}, 96) + destName;
            if (FileUtils.isFileExists(destUrl)) {
                dispatchFileReady(destUrl);
                return true;
            }
        }
        return false;
    }

    public final void dispatchProgress(int progress) {
        if (listener != null) {
            listener.onStatusChanged(this, progress);
        }
    }

    public final void dispatchComplete() {
        if (listener != null) {
            listener.onPause(this);
        }
    }

    public final void dispatchFileReady(String apkPath) {
        if (listener != null) {
            listener.onError(this, apkPath);
        }
    }

    public final void dispatchCancel() {
        if (listener != null) {
            listener.onCancel(this);
        }
    }

    public final void reportFailure() {
        Logger.errorLong(StringTable.decode(new byte[]{}, 250), StringTable.decode(new byte[]{}, 216));
        if (listener != null) {
            listener.onProgress(DownloadTask.this, -100);
        }
    }

    public class DownloadObserver extends ContentObserver {

        //下载文件名
        public String url;
        //下载标识符
        public long downloadId;

        //构造，参数1为下载的唯一标识符；参数2为下载文件名
        public DownloadObserver(long downloadId, String url) {
            //调用父类构造传入Handler
            super(handler);
            this.downloadId = downloadId;
            this.url = url;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            //调用父类的方法后查询当前下载状态
            super.onChange(selfChange, uri);
            checkStatus();
        }

        /**
         * 当DownloadManager回调此方法时表示下载状态发生改变
         */
        public final void checkStatus() {
            Cursor cursor = null;
            try {
                try {
                    //创建DownloadManager.Query对象用于设置查询过滤器
                    DownloadManager.Query query = new DownloadManager.Query();
                    //按照下载标识符进行查询
                    query.setFilterById(downloadId);
                    //通过DownloadManager.query进行查询
                    cursor = getDownloadManager(DownloadTask.this).query(query);
                    if (cursor != null && cursor.moveToFirst()) {
                        //下列均为查询信息中用于记录下载信息的类型
                        //已经下载的字节数
                        long currentSize = cursor.getLong(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 11)));
                        //下载文件的总字节数
                        long totalSize = cursor.getLong(cursor.getColumnIndex(StringTable.decode(new byte[]{}, 125)));
                        //本次下载时候的下载状态
                        int status = cursor.getInt(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 3)));
                        Logger.debugAll(StringDecoder2.decode(new byte[]{}, 233), StringDecoder2.decode(new byte[]{}, 154), status);
                        switch (status) {
                            case DownloadManager.STATUS_RUNNING:
                                //正在下载状态
                                Logger.debugLong(StringDecoder2.decode(new byte[]{}, 44), StringDecoder2.decode(new byte[]{}, 247));
                                if (!downloading) {
                                    //首次进入下载状态时只通知一次，不上报进度
                                    downloading = true;
                                    dispatchCancel();
                                    break;
                                }
                                Logger.debugAll(StringTable.decode(new byte[]{}, 101), StringTable.decode(new byte[]{}, 242), currentSize, StringDecoder2.decode(new byte[]{}, 132), totalSize);
                                if (totalSize > 0) {
                                    dispatchProgress((int) (currentSize * 100 / totalSize));
                                }
                                break;
                            case DownloadManager.STATUS_PAUSED:
                                //暂停下载状态
                                dispatchComplete();
                                break;
                            case DownloadManager.STATUS_SUCCESSFUL:
                                //下载完毕状态
                                downloading = false;
                                downloadId = 0;
                                Logger.infoLong(StringTable.decode(new byte[]{}, 234), StringTable.decode(new byte[]{}, 81));
                                String downloadDir = StorageDirs.getExternalDir(getContext(DownloadTask.this));
                                if (downloadDir != null) {
                                    filePath = downloadDir + StringTable.decode(new byte[]{}, 241) + url;
                                    notifyFileReady(DownloadTask.this, filePath);
                                }
                                getContext(DownloadTask.this).getContentResolver().unregisterContentObserver(this);
                                break;
                            case DownloadManager.STATUS_FAILED:
                                //下载失败状态
                                downloading = false;
                                downloadId = 0;
                                fail(DownloadTask.this);
                                getContext(DownloadTask.this).getContentResolver().unregisterContentObserver(this);
                                break;
                            default:
                                break;
                        }
                        DownloadTask.this.status = status;
                    }
                } catch (Exception e) {
                    Logger.info(StringTable.decode(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 240), e);
                }
            } catch (Throwable t) {
                //非Exception的错误：关闭游标后继续抛出
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        Logger.info(StringDecoder2.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 28), e);
                    }
                }
                throw t;
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger.info(StringDecoder2.decode(new byte[]{}, 186), StringDecoder2.decode(new byte[]{}, 123), e);
                }
            }
        }
    }

    public static void fail(DownloadTask apkDownloader) {
        apkDownloader.reportFailure();
    }

    public static void notifyProgress(DownloadTask apkDownloader, int progress) {
        apkDownloader.dispatchProgress(progress);
    }

    public static void notifyComplete(DownloadTask apkDownloader) {
        apkDownloader.dispatchComplete();
    }

    public static void notifyFileReady(DownloadTask apkDownloader, String apkPath) {
        apkDownloader.dispatchFileReady(apkPath);
    }

    public static void notifyCancel(DownloadTask apkDownloader) {
        apkDownloader.dispatchCancel();
    }

    public static Handler getHandler(DownloadTask apkDownloader) {
        return apkDownloader.handler;
    }

    public static DownloadManager getDownloadManager(DownloadTask apkDownloader) {
        return apkDownloader.downloadManager;
    }

    public static Context getContext(DownloadTask apkDownloader) {
        return apkDownloader.context;
    }
}
