/*
 * Routes log entries to one process-wide listener set through setLogListener, and falls back to an
 * Android error log when no listener is set. Also declares static native methods whose bodies come
 * from a native library; several netCash methods take an open id, an integer amount and a float
 * requirement.
 */
package com.dorronex;

import android.util.Log;

import app.text.codec.core.decoder.StringDecoder;

public class NativeLog {

    public interface LogListener {
        void onLog(int level, String tag, String msg);
    }

    /**
     * Static, so a single listener is shared by every caller. It is null until setLogListener
     * runs, and passing null later sends log back to the fallback branch.
     */
    private static LogListener logListener = null;

    public static void setLogListener(LogListener listener) {
        NativeLog.logListener = listener;
    }

    /**
     * Forwards a log entry to the listener, or reports an error when none is set.
     */
    public static void log(int level, String tag, String msg) {
        // Reading the field into a local once makes the null check and the call use the same
        // reference, so a concurrent setLogListener(null) cannot cause a NullPointerException
        // between them.
        LogListener listener = logListener;
        if (null != listener) {
            listener.onLog(level, tag, msg);
        } else {
            // The fallback discards the caller's level, tag and message and writes only a fixed
            // decoded tag and text at error level.
            Log.e(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 41));
        }
    }

    /**
     * Native bodies are bound at run time, so calling any of these before the native library is
     * loaded throws UnsatisfiedLinkError.
     */
    public static native void AYEseX(String key, String value, float amount);

    public static native void BnUEsEryjXxmUHmakEt();

    public static native void EVtDMK(String key, int value, float amount);

    public static native void MxSttvyXoWxPWKdWjgo();

    public static native void SwQntTygaUnAD();

    public static native void UEGUBxIsJdHzV();

    public static native void VAcCcqTgDoEtmGUF();

    public static native void XEDDpxvGRLt(String key, float amount);

    public static native void YThaZZoF(String key);

    public static native void ZpIKLxYGixvYXuH();

    public static native void cdZj(String first, String second, String third, String fourth);

    public static native void kVnKxMfXWjrsYm(String key, int value, float amount);

    public static native void netCashLogin();

    public static native void netCashEnterWallet();

    public static native void netCashGetPiggly();

    public static native void netCashBindAL(String openId);

    public static native void netCashBindWX(String openId, String avatarUrl, String nickName, String unionId);

    public static native void netCashLimitWithdraw(String openId, int amount, float require);

    public static native void netCashWithdraw(String openId, int amount, float require);

    public static native void netCashGetPigglyInfo();

    public static native void netCashGetCoins();

    public static native void netCashWithDrawCoins(String openId, int amount, float require);

    public static native void netCashGetRequireWithDraw(String openId, String nickName, float require);

    public static native void netCashGetWithDrawConfig();

    public static native void netCashGetNewWithDraw(String openId, String nickName, float require);

    public static native void netCashGetRecordRequire(String openId);

    public static native void netCashWXLogin(String url, String openId, String nickName, String unionId);

    public static native void snNHInWQMfRbnPMEV(int value);

    public static native void stKiQknicM(int code, String key, int value);

    public static native void szEEoSWCThwobYjm(String key, int value, float amount);

    public static native void vMXPecqkBgmIZUxND(String key, String value);

    public static native void vvpUGjOnp(String key, String value, float amount);

    public static native void xcoHPxzZnAIrdDtX(String text);

    public static native void zaYzkEMKVZR(String first, String second, String third, String fourth);

}
