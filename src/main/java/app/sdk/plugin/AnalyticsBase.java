/*
 * Every hook has an empty body, so a subclass compiles while overriding any subset of them. The
 * class is abstract although none of its methods is, which keeps it from being created directly.
 * The hooks fall into groups: the app and activity lifecycle, pages, custom events, levels, the
 * player's items and currency, and the account, plus a few setters for debug mode, first-launch
 * events, the GL context and extra parameters.
 */
package app.sdk.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * An analytics plugin: PEEA loads the plugins by class name and hands each of them the game's events,
 * levels, payments and lifecycle. A plugin overrides what it reports; the rest does nothing.
 */
public abstract class AnalyticsBase {

    public void applicationAttachBaseContext(Application application) {
    }

    public void applicationOnCreate(Application application) {
    }

    /**
     * The only hook with a result; the default is true.
     */
    public boolean init(Context context) {
        return true;
    }

    public void setDebugMode(boolean enabled) {
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onPageStart(String pageName) {
    }

    public void onPageEnd(String pageName) {
    }

    /**
     * Three event overloads: an id alone, an id with one value, an id with a string map;
     * eventValue adds an int to the map form.
     */
    public void event(Context context, String eventId) {
    }

    public void event(Context context, String eventId, String value) {
    }

    public void event(Context context, String eventId, HashMap<String, String> map) {
    }

    public void eventValue(Context context, String eventId, HashMap<String, String> map, int value) {
    }

    public void startLevel(String level) {
    }

    public void finishLevel(String level, String value) {
    }

    public void failLevel(String level, String value) {
    }

    public void setPlayerLevel(int level) {
    }

    /**
     * use and buy take an item, a count and a unit price; bonus and pay each have a coin form and
     * an item form, both ending in an int source.
     */
    public void use(String item, int number, double price) {
    }

    public void buy(String item, int number, double price) {
    }

    public void bonus(double coin, int source) {
    }

    public void bonus(String item, int number, double price, int source) {
    }

    public void pay(double money, double coin, int source) {
    }

    public void pay(double money, String item, int number, double price, int source) {
    }

    /**
     * Sign-in comes with or without a provider; profileSignOff takes no argument.
     */
    public void profileSignIn(String userId) {
    }

    public void profileSignIn(String provider, String userId) {
    }

    public void profileSignOff() {
    }

    public void setAccountId(String accountId) {
    }

    public void setFirstLaunchEvent(Context context, List<String> events) {
    }

    /**
     * Receives the game's GL10 handle; the default keeps no reference to it.
     */
    public void setOpenGLContext(GL10 gl) {
    }

    public void trackCommonParameter(Map<String, Object> map) {
    }

    public void trackCustomParameter(String parameter) {
    }
}
