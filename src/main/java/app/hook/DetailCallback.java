package app.hook;

/** The answer of a sign-in, customer-service or agent service; null when it failed. */
public interface DetailCallback {
    void onDetail(ResultData data);
}
