/*
 * Keeps a running monthly total of recorded amounts in SharedPreferences and decides whether a new
 * amount breaks a limit set by a stored level, showing a notice dialog when it does. loadFromPrefs
 * must run first, since every other method reads or writes prefs, which stays null until then.
 * recordUsage adds qualifying entries to the total and stamps the time, and resetIfNewMonth zeroes
 * the total when the stamped month differs from the current one. checkLimit compares an amount
 * against the total and the level. An AuthHandler from DataCenter, when present, replaces the
 * local total with its own count.
 */
package app.config;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bhyypg.TextEncoder;
import com.tz.csyxdj.mig.R;

import app.pay.sdk.core.messaging.DataCenter;
import app.sdk.base.common.data.service.AuthHandler;
import app.assets.zip.DeviceInfo;
import app.assets.zip.KvStore;
import app.assets.zip.Log2;
import app.assets.zip.MainThreadRunner;
import ad.bridge.host.AdSdkBridge;
import app.config2.AppConfig;
import app.text.codec.crypt.impl.StringCipher;
import app.text.codec.crypt.impl.StringDecoder;

import java.util.Calendar;

public class DailyQuota {
    /**
     * Null until loadFromPrefs; methods that touch it throw NullPointerException if called
     * earlier.
     */
    public SharedPreferences prefs = null;
    /**
     * -1 means not yet read; checkLimit parses the level from KvStore once and then reuses it.
     */
    public int level = -1;
    public int total = 0;

    public DailyQuota() {
    }

    public void loadFromPrefs(String name) {
        prefs = GameSdk.getInstance2().getApplication().getApplicationContext()
                .getSharedPreferences(name, Context.MODE_PRIVATE);
        total = prefs.getInt(StringDecoder.decode(new byte[]{}, 63), 0);
        // The reset check runs right after loading, so a total left from an earlier month is
        // cleared at startup.
        resetIfNewMonth();
    }

    public void recordUsage(ConfigSettings entry) {
        resetIfNewMonth();
        // Only entries with status 0 are counted; other entries leave the total and the timestamp
        // unchanged.
        if (entry.getStatus() == 0) {
            addCount(entry.getFlags());
            prefs.edit().putLong(StringCipher.decode(new byte[]{}, 209), System.currentTimeMillis()).apply();

            try {
                AuthHandler handler = DataCenter.authHandler;
                if (handler != null) {
                    handler.record(entry.getFlags());
                    // The handler's count replaces the local total. Any throw is swallowed,
                    // leaving the locally incremented total in place.
                    total = DataCenter.authHandler.getCount();
                }
            } catch (Throwable e) {
            }
        }
    }

    public int getStoredCount() {
        return prefs.getInt(StringCipher.decode(new byte[]{}, 19), 0);
    }

    public void resetIfNewMonth() {
        Calendar calendar = Calendar.getInstance();
        long now = System.currentTimeMillis();
        calendar.setTimeInMillis(now);
        int currentMonth = calendar.get(Calendar.MONTH);
        // With no stored timestamp the current time is the default, so the months match and
        // nothing resets on first use.
        calendar.setTimeInMillis(
                prefs.getLong(StringCipher.decode(new byte[]{}, 3), now)
        );
        int lastRecordMonth = calendar.get(Calendar.MONTH);

        // Only the month field is compared. For example, a stamp in March checked in April resets
        // the stored count and the total to 0.
        if (currentMonth != lastRecordMonth) {
            prefs.edit().putInt(StringCipher.decode(new byte[]{}, 159), 0).apply();
            total = 0;
        }
    }

    // Shows a notice and returns true when the amount is not allowed for the current level.
    public boolean checkLimit(int amount) {
        String lookupKey = StringDecoder.decode(new byte[]{}, 220);
        String lookupValue = TextEncoder.encode(lookupKey);
        boolean b = lookupValue != null && !lookupValue.equalsIgnoreCase(StringCipher.decode(new byte[]{}, 224));
        // The check runs only when the encoded lookup value is present and differs from the
        // expected string, or when the app config is enabled. Otherwise the amount is allowed.
        if ((b || AppConfig.getConfig().isEnabled())) {
            try {
                AuthHandler handler = DataCenter.authHandler;
                if (handler != null) {
                    total = handler.getCount();
                }
            } catch (Throwable e) {
            }

            if (level == -1) {
                String levelKey = StringDecoder.decode(new byte[]{}, 60);
                String levelDefault = StringCipher.decode(new byte[]{}, 181);
                // An empty KvStore value switches both the key and the default used to read the
                // level.
                if (TextUtils.isEmpty(KvStore.getString(StringCipher.decode(new byte[]{}, 123), ""))) {
                    levelKey = StringDecoder.decode(new byte[]{}, 169);
                    levelDefault = StringCipher.decode(new byte[]{}, 183);
                }

                // The level string must be numeric; Integer.parseInt throws NumberFormatException
                // otherwise, and nothing here catches it.
                int parsedLevel = Integer.parseInt(KvStore.getString(levelKey, levelDefault));
                this.level = parsedLevel;
            }

            String statsMsg = StringDecoder.decode(new byte[]{}, 234) + total + StringCipher.decode(new byte[]{}, 124) + level;
            Log2.debugTagged(StringCipher.decode(new byte[]{}, 203), statsMsg);
            String content = "";

            // Levels below 8, negative ones included, always get a notice and are refused whatever
            // the amount.
            if (this.level < 0) {
                content = StringCipher.decode(new byte[]{}, 79);
            } else if (this.level < 8) {
                content = StringCipher.decode(new byte[]{}, 194);
            } else {
                if (this.level < 16) {
                    // For levels 8 to 15, a single amount may not exceed 5000 and the total after
                    // it may not exceed 20000. Example: total 19000 plus amount 2000 gives 21000,
                    // so the remaining 1000 is shown as 10.0.
                    if (amount > 5000 || total + amount > 20000) {
                        int remainAmount = 20000 - total;
                        // A total already past the cap would give a negative remainder, so it is
                        // shown as 0.
                        int clamped = remainAmount < 0 ? 0 : remainAmount;
                        float shownAmount = clamped / 100.0F;
                        content = StringDecoder.decode(new byte[]{}, 21) + shownAmount + StringDecoder.decode(new byte[]{}, 199);
                    } else {
                        return false;
                    }
                } else if (this.level < 18 && (amount > 10000 || total + amount > 40000)) {
                    int remainAmount2 = 40000 - total;
                    int clamped2 = remainAmount2 < 0 ? 0 : remainAmount2;
                    float shownAmount2 = clamped2 / 100.0F;
                    content = StringDecoder.decode(new byte[]{}, 88) + shownAmount2 + StringDecoder.decode(new byte[]{}, 118);
                } else {
                    return false;
                }
            }

            this.showDialog(content);
            return true;
        }

        return false;
    }


    public final void showDialog(String msg) {
        // The dialog work is posted to the main thread, so checkLimit returns true before the
        // dialog appears.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(AdSdkBridge.instance().getContext(), R.style.yex);
                dialog.setCancelable(true);
                // The back key can dismiss the dialog but a touch outside cannot; the OK button
                // also cancels it.
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(null);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    if (lp != null) {
                        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                        lp.gravity = Gravity.CENTER;
                    }
                    window.setAttributes(lp);
                }

                LinearLayout layout = (LinearLayout) LayoutInflater.from(AdSdkBridge.instance().getContext())
                        .inflate(R.layout.zou, null);
                final TextView content = (TextView) layout.findViewById(R.id.tv_content);
                TextView ok = (TextView) layout.findViewById(R.id.tv_OK);
                int width = DeviceInfo.getScreenSize(AdSdkBridge.instance().getContext()).getStart();
                // The content is laid out at four fifths of the value read as screen width, with
                // its height wrapping the content.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);

                dialog.setContentView(layout, layoutParams);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                content.setText(msg);
                dialog.show();
            }
        });
    }

    public int getTotal() {
        return total;
    }

    public void addCount(int count) {
        // Two counters are written: the running total under one key, and the previously stored
        // count plus count under another. getStoredCount is read before this second write, so it
        // adds to the prior value.
        total += count;
        prefs.edit().putInt(
                StringDecoder.decode(new byte[]{}, 46),
                getTotal()
        ).apply();

        prefs.edit().putInt(
                StringDecoder.decode(new byte[]{}, 133),
                getStoredCount() + count
        ).apply();
    }
}
