package app.core.record.callback;

import app.core.record.model.RecordDetail;
import app.core.record.model.RecordInfo;

/** The record of a stored pay order, as RequestManager hands it over. */
public interface RecordCallback {
    void onRecord(RecordInfo info, RecordDetail detail);
}
