/*
 * Declares the settings that WebViewApi.getSettings returns: text encoding, caching, zoom, paths,
 * layout, storage and file access, form saving, viewport and image loading. Most setters take a
 * boolean, while cache mode and layout algorithm take the nested enums.
 */
package app.webview.callback;

public interface WebSettingsApi {
    void setDefaultTextEncoding(String encoding);

    void setCacheEnabled(boolean enabled);

    void setBuiltInZoom(boolean enabled);

    void setDatabasePath(String path);

    void setLoadWithOverviewMode(boolean enabled);

    void setCacheMode(TriState mode);

    void setSupportZoom(boolean supported);

    void setUserAgentString(String userAgent);

    void setDisplayZoomControls(boolean enabled);

    void setLayoutAlgorithm(LayoutAlgorithm algorithm);

    void setDomStorageEnabled(boolean enabled);

    void setAllowContentAccess(boolean enabled);

    void setAllowFileAccess(boolean enabled);

    void setAppCacheMaxSize(long size);

    void setSaveFormData(boolean save);

    void setUseWideViewPort(boolean useWideViewPort);

    void setNeedInitialFocus(boolean init);

    void setLoadImages(boolean loadImages);

    enum LayoutAlgorithm {
        NORMAL, SINGLE_COLUMN, NARROW_COLUMNS
    }

    /**
     * setCacheMode takes this enum rather than a boolean, so a caller chooses among three values:
     * ON, ON_DEMAND or OFF.
     */
    enum TriState {ON, ON_DEMAND, OFF}
}
