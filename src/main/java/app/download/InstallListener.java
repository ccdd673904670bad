/*
 * Callbacks for one download-and-install flow. The methods that take a DownloadTask report pause,
 * progress, errors, status changes and cancellation for that task. The methods without one report
 * download start, download progress, install start and install success.
 */
package app.download;

public interface InstallListener {
    /**
     * 开始下载
     */
    void onDownloadStart();

    /**
     * 下载进度
     */
    void onDownloadProgress(int progress);

    /**
     * 下载暂停
     */
    void onPause(DownloadTask task);


    /**
     * 进度
     */
    void onProgress(DownloadTask task, int progress);

    /**
     * 下载错误
     */
    void onError(DownloadTask task, String errorMsg);

    /**
     * 状态变化
     */
    void onStatusChanged(DownloadTask task, int status);

    /**
     * 下载取消
     */
    void onCancel(DownloadTask task);

    /**
     * 安装开始
     */
    void onInstallStart();

    /**
     * 安装成功
     */
    void onInstallSuccess();
}
