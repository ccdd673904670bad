package app.sdk.base.common.data.service;

import android.content.Context;

/** The real-name/anti-addiction service: records what a player spends and shows its notices. */
public interface AuthHandler {
    void record(int amount);

    int getCount();

    void showNotice(Context context) throws InterruptedException;
}
