/*
 * Defines what each statistics backend must provide: setup, the four activity lifecycle hooks,
 * three event overloads, two payment overloads and activity-result handling.
 */
package analytics.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 *  类名: StatAgent
 *  描述: 数据统计处理代理对象
 */
public abstract class StatAgent {

    public abstract boolean init(Context context);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void event(Context applicationContext, String eventName);

    public abstract void event(Context applicationContext, String eventName, String eventValue);

    public abstract void event(Context applicationContext, String eventName, HashMap<String, String> map);

    /**
     * Not abstract and does nothing, so subclasses only override it if they need it.
     */
    public void trackEvent(Context applicationContext, String eventName, HashMap<String, String> map) {
        
    }

    public abstract void pay(double number, double value, int type);

    public abstract void pay(double number, String currencyType, int source, double amount, int count);

    public abstract void onActivityResult(Activity activity, int code, int resultCode, Intent intent);
}
