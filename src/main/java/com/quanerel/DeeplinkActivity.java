/*
 * Entry activity that turns the launching intent into a map of parameters, passes that map to the
 * banner manager, and hands start-up to the splash manager. onCreate parses the intent first. If
 * the activity was only brought to the front of an existing task, it forwards the intent and
 * finishes without starting the splash flow. Otherwise it copies the extras and the data URI and
 * calls the splash manager's start hook and then its create hook. A result for permission request
 * code 1 records any denial and then asks the splash manager to launch the main activity.
 */
package com.quanerel;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import app.assets.zip.Log2;
import app.assets.zip.KvStore;
import ad.bridge.host.SdkBridge;
import app.stats.report.ConfigManager;
import app.pay.bridge.AdBannerManager;
import app.pay.bridge.SplashManager;
import ad.bridge.host.StatsReporter;
import iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi;
import iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DeeplinkActivity extends Activity {
    private final String TAG = iIIi1iIi.iIIi1iIi(new byte[]{}, 194);
    /**
     * Copy of the launching extras. It stays null when the intent had none, and it is passed to
     * onActivityCreate.
     */
    private Bundle intentBundle;
    private Uri intentData;
    private final String TASK_DATA = iIiII1Ii_2.iIIi1iIi(new byte[]{}, 64);

    public void getActivityList(){
        ActivityManager am = (ActivityManager) getSystemService(iIiII1Ii_2.iIIi1iIi(new byte[]{}, 248));
        // The call returns at most 10 tasks, and on recent Android versions only the caller's own
        // tasks.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(10);
        if (tasks != null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < tasks.size(); i++) {
                Log.d(iIiII1Ii_2.iIIi1iIi(new byte[]{}, 194),
                        iIiII1Ii_2.iIIi1iIi(new byte[]{}, 125) + tasks.get(i).baseActivity.toShortString()
                                + iIiII1Ii_2.iIIi1iIi(new byte[]{}, 51) + tasks.get(i).id);

                // Names are joined with a separator that is appended after every entry except the
                // one at the last index. For example, tasks A, B and C give "A" + sep + "B" + sep
                // + "C".
                String className = tasks.get(i).baseActivity.toShortString();
                if (!TextUtils.isEmpty(className)) {
                    if (i == tasks.size() - 1) {
                        sb.append(className);
                    } else {
                        sb.append(className + iIIi1iIi.iIIi1iIi(new byte[]{}, 100));
                    }
                }
            }
            // The store is written only when at least one non-empty name was appended, so an
            // earlier value survives an empty result.
            if (sb.length() > 0) {
                KvStore.putString(iIIi1iIi.iIIi1iIi(new byte[]{}, 143), sb.toString());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned instance is discarded, so the call is made only to create or fetch the
        // singleton before the intent is handled.
        ConfigManager.getInstance();
        Intent intent = getIntent();
        HashMap<String, String> intentParams = parserIntentForScheme(intent);
        // The map is null only when the intent is null. Empty maps are not forwarded, so any
        // params set earlier on the banner manager stay in place.
        if (intentParams != null && intentParams.size() > 0) {
            AdBannerManager.getInstance().setDeeplinkParams(intentParams);
        }
        // Brought to front of an existing task: hand the intent over and close
        if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            SdkBridge.dispatchNewIntent(null, intent);
            finish();
            return;
        }
        // The start hook runs before the level report and before onActivityCreate receives the
        // copied extras and data.
        SplashManager.getInstance().onActivityStart(this);
        StatsReporter.reportLevel( 2);
        if (getIntent() != null) {
            Bundle intentExtras = getIntent().getExtras();
            if (null != intentExtras) {
                // The Bundle copy constructor makes a shallow copy, so later changes to the
                // intent's extras map do not alter intentBundle.
                intentBundle = new Bundle(intentExtras);
            }
            // intentData stays null when the intent has no data string.
            if (getIntent().getDataString() != null) {
                intentData = getIntent().getData();
            }
        }
        SplashManager.getInstance().onActivityCreate(this, intentData, intentBundle);
    }

    /**
     * Every extra key is put into the map first. Query parameters are added only when the action
     * is non-empty, the URI exists, the scheme matches a fixed value and the host starts with a
     * fixed prefix, and they overwrite extras with the same key. For example, extra a=1 plus query
     * ?a=2 yields a=2.
     */
    private HashMap<String, String> parserIntentForScheme(Intent intent) {
        if (intent == null) {
            return null;
        }
        HashMap<String, String> result = new HashMap<String, String>();
        String action = intent.getAction();
        Log2.debug(iIiII1Ii_2.iIIi1iIi(new byte[]{}, 48), iIIi1iIi.iIIi1iIi(new byte[]{}, 248) + intent);

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Iterator<String> extraKeyItr = bundle.keySet().iterator();
            while (extraKeyItr.hasNext()) {
                String extraKey = extraKeyItr.next();
                Log2.debug(iIIi1iIi.iIIi1iIi(new byte[]{}, 74), iIIi1iIi.iIIi1iIi(new byte[]{}, 75) + extraKey
                        + iIIi1iIi.iIIi1iIi(new byte[]{}, 250) + bundle.get(extraKey));
                // getString returns null for values that are not Strings, so such keys map to null
                // even though the log line above prints the real value.
                result.put(extraKey, bundle.getString(extraKey));
            }
        }

        Uri uri = intent.getData();
        Log2.debug(iIIi1iIi.iIIi1iIi(new byte[]{}, 55), iIiII1Ii_2.iIIi1iIi(new byte[]{}, 208) + uri);

        // An intent with no action or no data returns the map holding only its extras.
        if (TextUtils.isEmpty(action) || uri == null) {
            return result;
        }

        String host = uri.getHost();
        String scheme = uri.getScheme();
        Log2.debug(iIIi1iIi.iIIi1iIi(new byte[]{}, 181), iIiII1Ii_2.iIIi1iIi(new byte[]{}, 127) + host
                + iIIi1iIi.iIIi1iIi(new byte[]{}, 83) + scheme);
        // TextUtils.equals treats a null scheme as unequal, which returns the extras-only map.
        if (!TextUtils.equals(iIiII1Ii_2.iIIi1iIi(new byte[]{}, 215), scheme)) {
            return result;
        }

        if (host != null && host.startsWith(iIiII1Ii_2.iIIi1iIi(new byte[]{}, 254))) {
            Set<String> keys = uri.getQueryParameterNames();
            for (String key : keys) {
                // For a repeated key, getQueryParameter returns the first value.
                String value = uri.getQueryParameter(key);
                result.put(key, value);
                Log2.debug(iIIi1iIi.iIIi1iIi(new byte[]{}, 75), iIIi1iIi.iIIi1iIi(new byte[]{}, 221) + key
                        + iIIi1iIi.iIIi1iIi(new byte[]{}, 148) + value);
            }
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so back does not finish this activity. Other keys fall
        // through to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log2.debugTagged(iIIi1iIi.iIIi1iIi(new byte[]{}, 71), iIIi1iIi.iIIi1iIi(new byte[]{}, 81) + requestCode);
        // Only request code 1 is acted on. Other codes are just logged.
        switch (requestCode) {
            case 1:
                for (int i = 0; i < permissions.length; i++) {
                    // -1 equals PackageManager.PERMISSION_DENIED. Each denied entry stores the
                    // current time, so with several denials the last write wins.
                    if(grantResults[i] == -1){
                        KvStore.putLong(iIIi1iIi.iIIi1iIi(new byte[]{}, 243), System.currentTimeMillis());
                    }
                    Log2.debugTagged(iIIi1iIi.iIIi1iIi(new byte[]{}, 106), iIIi1iIi.iIIi1iIi(new byte[]{}, 93) + permissions[i]
                            + iIIi1iIi.iIIi1iIi(new byte[]{}, 152) + grantResults[i]);
                }
                // The self report is sent only on API 19 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    StatsReporter.reportSelf( iIIi1iIi.iIIi1iIi(new byte[]{}, 170));
                }
                // The main activity is launched whatever the grant results were.
                SplashManager.getInstance().launchMainActivity(this);
                break;
            default:
                break;
        }
    }
}
