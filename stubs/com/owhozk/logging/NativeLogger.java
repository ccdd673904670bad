// Stand-in for the native cash/balance reporting core of the outside game SDK. No such core ships here: reports are
// not sent and no cash config is loaded; its Listener is the callback the core would call.
package com.owhozk.logging;

public class NativeLogger {
    public interface Listener {
        void onLog(String msg, int code, int level);
    }

    public static void cashMoney(int totalMoney, String currencyType, String type, float exchangePrice,
                                 int chargeInVirtualCurrency) {
    }

    public static void loadCashConfig() {
    }

    public static void reportBalance(int payType, int amount) {
    }

    public static void setDomainType(int type) {
    }
}
