/*
 * Posts and updates download notifications, each keyed by a string (the URL in showNotification)
 * whose hash becomes both the notification id and its channel id. showNotification must run first
 * for a key: it records the key-to-id mapping and builds the shared builder, plus the shared
 * RemoteViews for the custom layout. updateProgress and onDownloadComplete then change that one
 * builder or layout and re-post it under the id stored for the given key, so all keys share
 * whichever builder was built last. onDownloadComplete also records the finished File for getFile,
 * and cancel drops the notification and both stored entries.
 */
package app.notify.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.receiver.NotificationReceiver;
import com.tz.csyxdj.mig.R;

import app.util.text.codec.strings.StringDecoder;
import app.util.text.codec.strings.StringDecoder2;

import java.io.File;
import java.util.HashMap;

public class NotificationHelper {
    /**
     * Lazily created single instance; the Context passed on the first getInstance call is the one
     * kept.
     */
    public static NotificationHelper instance;
    public NotificationCompat.Builder builder;
    public Context context;
    public Notification notification;
    /**
     * Finished files by key, filled by onDownloadComplete, read by getFile and cleared by cancel.
     */
    public HashMap<String, File> downloadedFiles;
    /**
     * Key to notification id stored as a decimal string, so it parses back with Integer.parseInt.
     */
    public HashMap<String, String> notificationIds;
    /**
     * Set only by buildProgressNotification and never cleared, so after one progress notification
     * every later update takes the custom-layout branch.
     */
    public RemoteViews remoteViews;
    public NotificationManager notificationManager;
    /**
     * Used as both the small icon and the decoded large icon in both builders.
     */
    public int client = R.drawable.ic_notification;

    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    public NotificationHelper(Context context) {
        this.notificationManager = (NotificationManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 206));
        this.context = context;
        this.notificationIds = new HashMap<>();
        this.downloadedFiles = new HashMap<>();
    }

    public void cancel(String name) {
        if (this.notificationManager != null) {
            String notificationId = this.notificationIds.get(name);
            // An unknown key gives null, which isEmpty treats as empty, so nothing is cancelled
            // but the file entry is still removed.
            if (!TextUtils.isEmpty(notificationId)) {
                this.notificationManager.cancel(Integer.parseInt(notificationId));
                this.notificationIds.remove(name);
            }
            this.downloadedFiles.remove(name);
        }
    }

    public void showNotification(String title, String subtitle, String url, int progress, int type) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Equal keys always give the same id, so re-posting a URL replaces its notification; two
        // keys with equal hashes also share one id.
        int notificationId = toNotificationId(url);
        this.notificationIds.put(url, String.valueOf(notificationId));
        // Type 2 builds the custom-layout notification; type 3 reuses the existing builder if
        // there is one; any other type, or type 3 with no builder yet, builds a plain one. The
        // progress value reaches the builders as their last argument.
        if (type == 2) {
            this.builder = buildProgressNotification(this.context, notificationId, title, subtitle, url, this.client, progress);
        } else if (type != 3 || this.builder == null) {
            this.builder = buildSimpleNotification(this.context, notificationId, title, subtitle, url, this.client, progress);
        }
        this.notification = this.builder.build();
        // Clears whatever is shown under this id before posting the new notification.
        cancelNotification(notificationId);
        this.notificationManager.notify(notificationId, this.notification);
    }

    public File getFile(String name) {
        return this.downloadedFiles.get(name);
    }

    public void onDownloadComplete(File file, String name) {
        if (this.notificationManager != null && this.builder != null) {
            if (this.remoteViews != null) {
                // 8 and 0 are View.GONE and View.VISIBLE: the bar is hidden, the text line shown,
                // and the bar set full.
                this.remoteViews.setViewVisibility(R.id.notification_progress, 8);
                this.remoteViews.setTextViewText(R.id.notification_title, StringDecoder2.decode(new byte[]{}, 20));
                this.remoteViews.setViewVisibility(R.id.notification_text, 0);
                this.remoteViews.setProgressBar(R.id.notification_progress, 100, 100, false);
            } else {
                this.builder.setContentText(StringDecoder.decode(new byte[]{}, 183));
                this.builder.setProgress(100, 100, false);
            }
            // Used as a fallback id when the name has no recorded mapping; the post happens only
            // if the chosen id string is non-empty.
            String id = StringDecoder2.decode(new byte[]{}, 199);
            if (this.notificationIds != null && !TextUtils.isEmpty(name) && this.notificationIds.containsKey(name)) {
                id = this.notificationIds.get(name);
            }
            if (!TextUtils.isEmpty(id)) {
                this.notificationManager.notify(Integer.parseInt(id), this.builder.build());
            }
            // Stored even when the name is empty or unmapped, so getFile can still return it.
            this.downloadedFiles.put(name, file);
        }
    }

    public void updateProgress(int progress, String name) {
        if (this.notificationManager != null && this.builder != null) {
            if (this.remoteViews != null) {
                this.remoteViews.setViewVisibility(R.id.notification_progress, 0);
                this.remoteViews.setViewVisibility(R.id.notification_text, 8);
                this.remoteViews.setProgressBar(R.id.notification_progress, 100, progress, false);
            } else {
                // The text is the progress number followed by a suffix, and at 100 or more it is
                // replaced by a completion text.
                this.builder.setContentText(progress + StringDecoder2.decode(new byte[]{}, 179));
                this.builder.setProgress(100, progress, false);
                if (progress >= 100) {
                    this.builder.setContentText(StringDecoder2.decode(new byte[]{}, 191));
                }
            }
            // Posted only for a name that showNotification mapped; otherwise the changes stay in
            // the builder until the next post.
            String id = this.notificationIds.get(name);
            if (!TextUtils.isEmpty(id)) {
                this.notificationManager.notify(Integer.parseInt(id), this.builder.build());
            }
        }
    }

    public void cancelNotification(int notificationId) {
        if (this.notificationManager != null) {
            this.notificationManager.cancel(notificationId);
            // Removes the entry whose key is the id's decimal string.
            this.notificationIds.remove(String.valueOf(notificationId));
        }
    }

    // Derives a notification id from the hash of the key
    public final int toNotificationId(String url) {
        // hashBytes keeps its result below 2^28, so the int cast loses nothing and the id is never
        // negative; getBytes uses the platform default charset.
        return (int) (hashBytes(url.getBytes()) & -1);
    }

    // ELF-style hash over the bytes
    public long hashBytes(byte[] buffer) {
        // For "AB": after 'A' h = 65, after 'B' h = 65 * 16 + 66 = 1106. When bits 28 to 31 get
        // set, g captures them, XOR folds them into bits 4 to 7 and then clears them, so h stays
        // under 2^28.
        long h = 0;
        for (byte b : buffer) {
            h = (h << 4) + (b & 255);
            long g = (-268435456) & h;
            if (g != 0) {
                h = (h ^ (g >> 24)) ^ g;
            }
        }
        return h;
    }

    public final NotificationCompat.Builder buildProgressNotification(Context context, int notificationId, String title, String subtitle, String url, int icon, int type) {
        // Replaces the shared RemoteViews; the last parameter, named type, carries the progress
        // value from showNotification.
        this.remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_download);
        this.remoteViews.setImageViewResource(R.id.notification_icon, icon);
        this.remoteViews.setTextViewText(R.id.notification_title, title);
        this.remoteViews.setTextViewText(R.id.notification_text, subtitle);
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(StringDecoder.decode(new byte[]{}, 228));
        intent.putExtra(StringDecoder.decode(new byte[]{}, 37), type);
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 150), notificationId);
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 163), url);
        // 134217728 is FLAG_UPDATE_CURRENT; the notification id serves as request code, so each id
        // keeps its own PendingIntent.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, notificationId, intent, 134217728 | PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT >= 26) {
            // One channel per notification, named after the title, with importance 1
            // (IMPORTANCE_MIN) and no sound or vibration.
            NotificationChannel channel1 = new NotificationChannel(String.valueOf(notificationId), title, 1);
            channel1.setDescription(subtitle);
            channel1.enableVibration(false);
            channel1.setSound(null, null);
            channel1.setVibrationPattern(null);
            this.notificationManager.createNotificationChannel(channel1);
        }
        // Priority -1 is PRIORITY_LOW; visibility 1 below is VISIBILITY_PUBLIC.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.valueOf(notificationId)).setContentTitle(title).setContentText(subtitle).setSmallIcon(icon).setWhen(System.currentTimeMillis()).setChannelId(String.valueOf(notificationId)).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon)).setContentIntent(pIntent).setPriority(-1);
        return builder.setCustomContentView(this.remoteViews).setContent(this.remoteViews).setVisibility(1).setOngoing(true).setAutoCancel(true);
    }

    /**
     * Same intent, PendingIntent and channel setup as buildProgressNotification, but with no
     * custom layout.
     */
    public final NotificationCompat.Builder buildSimpleNotification(Context context, int notificationId, String title, String subtitle, String url, int icon, int type) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(StringDecoder.decode(new byte[]{}, 147));
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 52), type);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 181), notificationId);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 195), url);
        PendingIntent pIntent = PendingIntent.getBroadcast(context, notificationId, intent, 134217728 | PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel1 = new NotificationChannel(String.valueOf(notificationId), title, 1);
            channel1.setDescription(subtitle);
            channel1.enableVibration(false);
            channel1.setSound(null, null);
            channel1.setVibrationPattern(null);
            this.notificationManager.createNotificationChannel(channel1);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.valueOf(notificationId)).setContentTitle(title).setContentText(subtitle).setSmallIcon(icon).setWhen(System.currentTimeMillis()).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon)).setContentIntent(pIntent).setPriority(-1);
        // setOnlyAlertOnce keeps repeated re-posts under the same id from alerting again.
        return builder.setDefaults(8).setVisibility(1).setOngoing(true).setOnlyAlertOnce(true).setAutoCancel(true);
    }
}
