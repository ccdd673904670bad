/*
 * Handles a broadcast whose data URI names a package. The pending ad for that package is taken
 * from PopupManager, and a popup is queued with the current time only if the ad's download started
 * within the install window. The ad is removed before the age check, so an expired ad is dropped
 * rather than kept.
 */
package app.ads.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.util.Logger;
import app.util.TimeUtils;

import lib.text.StringDecoder2;

public class PackageAddedReceiver extends BroadcastReceiver {
    public static final long expiryWindowMillis = TimeUtils.INSTALL_WINDOW_MILLIS;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        Uri data = intent.getData();
        if (data == null) return;
        // For a URI such as package:com.example.app, this yields com.example.app.
        String packageName = data.getSchemeSpecificPart();
        if (TextUtils.isEmpty(packageName)) return;

        Logger.infoLong(StringDecoder2.decode(new byte[]{}, 174), packageName);
        BaseAdInfo baseAdInfo = PopupManager.getInstance().removeAd(packageName);
        if (baseAdInfo == null) return;

        long now = System.currentTimeMillis();
        // An ad whose download started longer than INSTALL_WINDOW_MILLIS ago returns here and is
        // not queued.
        if(now - baseAdInfo.getDownloadStartTime() > expiryWindowMillis) return;
        PopupManager.getInstance().enqueuePopup(baseAdInfo, now);

    }
}
