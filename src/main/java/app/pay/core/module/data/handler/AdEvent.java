package app.pay.core.module.data.handler;

/** The integral-wall module: loads the player's integral and reports what they earned. */
public interface AdEvent {
    void loadIntegral();

    void reportIntegral(String param);
}
