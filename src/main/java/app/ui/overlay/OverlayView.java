package app.ui.overlay;

import ad.nativeads.ActivityHost;

/**
 * 浮层控件: shown in an activity host, told of the ad's clicks, released when it closes
 */
public interface OverlayView {
    void onClick();

    void attach(ActivityHost activity);

    void release();

    void setCloseListener(CloseListener listener);
}
