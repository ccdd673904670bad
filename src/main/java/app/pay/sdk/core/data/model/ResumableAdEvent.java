package app.pay.sdk.core.data.model;

import app.pay.core.module.data.handler.AdEvent;
import app.pay.sdk.core.data.listener.AdEventListener;

/** The integral-wall module with its listener, and a pending integral task that can be resumed or cancelled. */
public interface ResumableAdEvent extends AdEvent {
    void setListener(AdEventListener listener);

    void resume();

    void cancel();
}
