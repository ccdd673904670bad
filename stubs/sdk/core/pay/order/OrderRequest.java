// Stand-in for the payment SDK's order request (sdk.core.pay.order.OrderRequest): the fields of one order, kept in a map.
package sdk.core.pay.order;

import java.util.HashMap;

public class OrderRequest {
    private final HashMap<String, String> fields;
    private final HashMap<String, String> extraParams = new HashMap<>();

    public OrderRequest(HashMap<String, String> fields) {
        this.fields = new HashMap<>(fields);
    }

    public static HashMap<String, String> toMap(OrderRequest request) {
        return new HashMap<>(request.fields);
    }

    private int number(String key) {
        try {
            return Integer.parseInt(fields.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String text(String key) {
        String value = fields.get(key);
        return value == null ? "" : value;
    }

    public int getGameId() {
        return number("gameId");
    }

    public int getAmount() {
        return number("amount");
    }

    public String getOrderNo() {
        return text("orderNo");
    }

    public String getCallbackInfo() {
        return text("callbackInfo");
    }

    public String getProductName() {
        return text("productName");
    }

    public Integer getPayType() {
        return number("payType");
    }

    public int getDialogStyle() {
        return number("dialogStyle");
    }

    public HashMap<String, String> getExtraParams() {
        return extraParams;
    }

    public void setStatus(int status) {
        fields.put("status", String.valueOf(status));
    }

    public void setPayMode(int payMode) {
        fields.put("payMode", String.valueOf(payMode));
    }

    public void setChannelId(int channelId) {
        fields.put("payType", String.valueOf(channelId));
    }
}
