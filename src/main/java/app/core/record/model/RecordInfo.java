package app.core.record.model;

/** A stored pay order, as the game gets it to ship the goods. */
public class RecordInfo {
    public String orderId = "";
    public int productId;
    public int price;
    public int payType;
    public String extra = "";

    public String getOrderId() {
        return orderId;
    }

    public int getProductId() {
        return productId;
    }

    public int getPrice() {
        return price;
    }

    public int getPayType() {
        return payType;
    }

    public String getExtra() {
        return extra;
    }
}
