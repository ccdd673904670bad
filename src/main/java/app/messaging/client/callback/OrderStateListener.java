/*
 * Receives an order id through update.
 */
package app.messaging.client.callback;

public interface OrderStateListener {
    void update(String orderId);
}
