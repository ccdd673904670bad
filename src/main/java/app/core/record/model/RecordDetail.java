package app.core.record.model;

/** A stored pay order with its time, status and kind; getCode/getNote/getValue/getTag read it as text. */
public class RecordDetail extends RecordInfo {
    public long createTime;
    public int status;
    public String kind = "";

    public long getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    public String getKind() {
        return kind;
    }

    public String getCode() {
        return orderId;
    }

    public String getNote() {
        return String.valueOf(price);
    }

    public String getValue() {
        return String.valueOf(productId);
    }

    public String getTag() {
        return String.valueOf(payType);
    }
}
