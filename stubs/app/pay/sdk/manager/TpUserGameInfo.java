// Stand-in for the payment SDK's player report (channel, account, level, role, totals). No payment server is here:
// the report is not sent.
package app.pay.sdk.manager;

public class TpUserGameInfo {
    private static final TpUserGameInfo INSTANCE = new TpUserGameInfo();

    public static TpUserGameInfo getInstance() {
        return INSTANCE;
    }

    public void reportUserGameInfo(String appChannel, String accountId, int level, String roleId, String roleName,
                                   String levelId, int moneyTotal, int payTotal, String vipLevel) {
    }
}
