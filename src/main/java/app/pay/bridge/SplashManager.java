package app.pay.bridge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralmevio.AgreementDialogActivity;
import com.tz.csyxdj.mig.MainActivity;

import java.util.ArrayList;
import java.util.List;

import ad.nativeads.AdInfo;
import ad.nativeads.AdManager;
import app.config2.AppConfig;
import sdk.dialog.ConsentController;

/**
 * The start: the launcher hands itself over; the consent screen is shown until the user accepts it, then the
 * permissions that the manifest asks for and that are not granted are requested (code 1), and the main activity is started with
 * the launcher's deep-link data and extras.
 */
public class SplashManager {
    public static final int PERMISSION_REQUEST_CODE = 1;
    private static SplashManager instance;

    private Uri launchData;
    private Bundle launchExtras;

    public static synchronized SplashManager getInstance() {
        if (instance == null) {
            instance = new SplashManager();
        }
        return instance;
    }

    public void onActivityStart(Activity activity) {
        launchData = null;
        launchExtras = null;
    }

    public void onActivityCreate(final Activity activity, Uri data, Bundle extras) {
        launchData = data;
        launchExtras = extras;
        final ConsentController controller = ConsentController.getController(activity);
        if (controller.isAccepted()) {
            requestPermissions(activity);
            return;
        }
        controller.session = new ConsentController.Session() {
            @Override
            public void notifyDone() {
                controller.session = null;
                requestPermissions(activity);
            }

            @Override
            public void close() {
                controller.session = null;
                activity.finish();
            }
        };
        activity.startActivity(new Intent(activity, AgreementDialogActivity.class));
    }

    // Asks for the permissions of the manifest that are not granted yet (on a device: the dangerous ones); the launcher's onRequestPermissionsResult
    // goes on to launchMainActivity. With none to ask for, it goes on at once.
    public void requestPermissions(Activity activity) {
        String[] missing = missingPermissions(activity);
        if (missing.length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(missing, PERMISSION_REQUEST_CODE);
        } else {
            launchMainActivity(activity);
        }
    }

    public void launchMainActivity(Activity activity) {
        String className = AppConfig.getInstance().getLaunchClassName();
        if (TextUtils.isEmpty(className)) {
            className = MainActivity.class.getName();
        }
        Intent intent = new Intent();
        intent.setClassName(activity, className);
        if (launchData != null) {
            intent.setData(launchData);
        }
        if (launchExtras != null) {
            intent.putExtras(launchExtras);
        }
        activity.startActivity(intent);
        activity.finish();
    }

    // The splash ad over the app once the ads are sent: the first configured ad, opened through its source's splash
    // route (AdSource.openSplash -> BridgeHub.sendReport -> BannerAdHelper -> SplashAdManager).
    public void showSplashOverlay(Activity activity) {
        AdManager manager = AdManager.getInstance();
        if (!manager.ads.isEmpty()) {
            AdInfo ad = manager.ads.values().iterator().next();
            manager.getSource(ad).openSplash(ad.getAdType(), ad.getAppId(), ad.getSlotId(), ad.getAdType());
        }
    }

    private static String[] missingPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return missing.toArray(new String[0]);
    }
}
