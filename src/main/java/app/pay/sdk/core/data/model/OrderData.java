package app.pay.sdk.core.data.model;

import app.pay.sdk.core.data.listener.OrderListener;

/** The order module: fetches lost orders, one order and the products; a pending order can be cancelled. */
public interface OrderData {
    void fetchLost();

    void fetchOrder(String orderId);

    void fetchProduct();

    void setListener(OrderListener listener);

    void cancel();
}
