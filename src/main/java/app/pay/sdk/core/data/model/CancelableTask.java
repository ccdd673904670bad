package app.pay.sdk.core.data.model;

import app.pay.sdk.core.data.listener.CancelableListener;

/** An order module of the V3 kind: fetches orders and products, takes order states, and can be cancelled. */
public interface CancelableTask {
    void init();

    void fetchLost();

    void fetchOrder(String orderId);

    void fetchProduct();

    void update(String orderState);

    void setListener(CancelableListener listener);

    void cancel();
}
