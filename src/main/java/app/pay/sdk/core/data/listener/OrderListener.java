/*
 * A listener type with no methods; OrderData.setListener takes it.
 */
package app.pay.sdk.core.data.listener;

public interface OrderListener {
}
