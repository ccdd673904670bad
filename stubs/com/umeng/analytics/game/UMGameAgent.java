// Stand-in for the Umeng game analytics SDK (com.umeng.analytics.game.UMGameAgent): logs each call; there is no
// Umeng server to send them to.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {
    private static final String TAG = "UMGameAgent";

    private static void log(String call) {
        Log.i(TAG, call);
    }

    public static void init(Context context) {
        log("init");
    }

    public static void startLevel(String level) {
        log("startLevel " + level);
    }

    public static void finishLevel(String level) {
        log("finishLevel " + level);
    }

    public static void failLevel(String level) {
        log("failLevel " + level);
    }

    public static void setPlayerLevel(int level) {
        log("setPlayerLevel " + level);
    }

    public static void use(String item, int number, double price) {
        log("use " + item + " " + number + " " + price);
    }

    public static void buy(String item, int number, double price) {
        log("buy " + item + " " + number + " " + price);
    }

    public static void bonus(double coin, int source) {
        log("bonus " + coin + " " + source);
    }

    public static void bonus(String item, int number, double price, int source) {
        log("bonus " + item + " " + number + " " + price + " " + source);
    }

    public static void pay(double money, double coin, int source) {
        log("pay " + money + " " + coin + " " + source);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        log("pay " + money + " " + item + " " + number + " " + price + " " + source);
    }
}
