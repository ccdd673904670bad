/*
 * Base for downloaders: subclasses start work in download and report outcomes to the registered
 * Transport through notifySuccess or notifyFailed, which do nothing while no listener is set.
 */
package app.cache.download;

public abstract class DownloadBase {

    public Transport mListener;

    /**
     * baseUrl is the address; ResourceDownloader treats url as the local destination path.
     */
    public abstract void download(String baseUrl, String url, boolean isWifiOpt);

    public void notifyFailed(String baseUrl, int delayMills) {
        if (mListener != null)
            mListener.removeWithPriority(baseUrl, delayMills);
    }

    public void setListener(Transport listener) {
        mListener = listener;
    }
    public void notifySuccess(String baseUrl) {
        if (mListener != null)
            mListener.remove(baseUrl);
    }
}
