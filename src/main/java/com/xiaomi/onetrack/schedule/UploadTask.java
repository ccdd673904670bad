/*
 * Drains stored events in batches on the caller's thread, once checks show that uploads are not
 * blocked, the network is up and the store is not empty. Each pass cleans expired events, queries
 * a batch from EventStore and tests each record with HttpRequester.isReachable on its name. It
 * then passes the type values of passing records to deleteByIds and those of failing records to
 * markSent. The loop stops on an empty batch, on a batch flagged as the last one or at the pass
 * limit, and any Throwable is logged rather than thrown.
 */
package com.xiaomi.onetrack.schedule;

import com.xiaomi.onetrack.net.HttpRequester;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.storage.EventStore;
import com.xiaomi.onetrack.storage.model.Record;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.Logger;

import iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi;
import iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2;

import java.util.ArrayList;

public class UploadTask {
    private static final String TAG = null;
    private static final int UPLOAD_LIMIT = 20;

    public static void upload() {
        try {
            if (checkPreconditions()) {
                Logger.log(iIiII1Ii_2.iIIi1iIi(new byte[]{}, 237),
                        iIiII1Ii_2.iIIi1iIi(new byte[]{}, 184));

                int count = 0;
                // count starts at 0 and the test is <=, so up to 21 passes run: with UPLOAD_LIMIT
                // 20, passes use count 0 through 20, and the loop exits once count reaches 21.
                while (count <= UPLOAD_LIMIT) {
                    EventStore.getInstance().cleanExpired();

                    QueryResult queryResult = EventStore.getInstance().queryEvents();
                    // A null result, a null list or an empty list all end the loop; this is the
                    // normal exit once the store has nothing left to return.
                    if (queryResult == null || queryResult.records == null || queryResult.records.size() <= 0) {
                        Logger.log(iIIi1iIi.iIIi1iIi(new byte[]{101, 120, 82, 52, 70, 72, 48, 84, 100, 67, 70, 82, 80, 86, 73, 122, 86, 122, 74, 65, 10}, 43),
                                iIiII1Ii_2.iIIi1iIi(new byte[]{}, 45));
                        break;
                    }

                    ArrayList<Integer> typeListSuccess = new ArrayList<>();
                    ArrayList<Integer> typeListFail = new ArrayList<>();
                    for (Record event : queryResult.records) {
                        // The reachability result decides each record's outcome, and one list of
                        // types is built per outcome, so the store is updated with at most two
                        // calls per pass.
                        boolean isEventUploadSuccess = HttpRequester.isReachable(event.getName());
                        int type = event.getType();
                        if (isEventUploadSuccess) {
                            typeListSuccess.add(type);
                        } else {
                            typeListFail.add(type);
                        }
                    }

                    // Each store call is skipped when its list is empty, so a pass where every
                    // record failed only marks and never deletes.
                    if (typeListSuccess.size() > 0) {
                        EventStore.getInstance().deleteByIds(typeListSuccess);
                    }
                    if (typeListFail.size() > 0) {
                        EventStore.getInstance().markSent(typeListFail);
                    }

                    count++;
                    // lastBatch is checked only after this batch's records are deleted or marked,
                    // so the last batch is still fully handled before exiting.
                    if (queryResult.lastBatch) {
                        Logger.log(iIiII1Ii_2.iIIi1iIi(new byte[]{}, 65),
                                iIIi1iIi.iIIi1iIi(new byte[]{}, 25));
                        break;
                    }
                }
            }

        } catch (Throwable t) {
            // Catching Throwable keeps any failure, errors included, from escaping to the caller,
            // such as the scheduler's handler thread; batches already processed stay deleted or
            // marked.
            Logger.log(iIIi1iIi.iIIi1iIi(new byte[]{}, 24),
                    iIIi1iIi.iIIi1iIi(new byte[]{}, 65) + t.getMessage());
        }

    }

    /**
     * 检查上传条件。
     *
     * @return 是否满足上传条件。
     */
    private static boolean checkPreconditions() {
        // 检查是否禁用了。
        if (DeviceInfo.isBlocked(iIiII1Ii_2.iIIi1iIi(new byte[]{}, 27))) {
            // A blocked state is checked first, so the network and the store are not queried at
            // all when uploads are blocked.
            Logger.log(iIIi1iIi.iIIi1iIi(new byte[]{}, 161),
                    iIIi1iIi.iIIi1iIi(new byte[]{}, 134));
            return false;
        }

        // 检查网络状况。
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.log(iIiII1Ii_2.iIIi1iIi(new byte[]{}, 195),
                    iIiII1Ii_2.iIIi1iIi(new byte[]{}, 82));
            return false;
        }

        // 检查事件数量。
        long size = EventStore.getInstance().getEventCount();
        // A zero count ends here, so upload neither starts its loop nor cleans expired events when
        // the store is empty.
        if (size == 0) {
            Logger.log(iIiII1Ii_2.iIIi1iIi(new byte[]{}, 44),
                    iIiII1Ii_2.iIIi1iIi(new byte[]{}, 106));
            return false;
        }

        return true;
    }
}
