/*
 * Adapts the AuthHandler service interface onto app singletons. Recording and counting go to
 * StatsClient, and showNotice asks NoticeDialogManager to check the version.
 */
package app.stats.upload;

import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.base.common.data.service.AuthHandler;

@ServiceImpl
public class CacheServiceImpl implements AuthHandler {
    @Override
    public void record(int level) {
        StatsClient.getInstance().addAndReport(level, null);
    }

    @Override
    public int getCount() {
        return StatsClient.getInstance().total;
    }

    @Override
    public void showNotice(Context context) throws InterruptedException {
        NoticeDialogManager mgr = NoticeDialogManager.getInstance();
        // getInstance can return null here, and in that case showNotice does nothing.
        if (mgr != null) {
            mgr.checkVersion(context);
        }
    }
}
