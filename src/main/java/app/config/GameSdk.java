/*
 * A lazily created singleton that needs its Application from applicationAttachBaseContext,
 * applicationOnCreate or init before its page and certification methods work. init hooks
 * EventReporter so that pay results flow through handleOrderResult, which charges the quota for
 * paid orders, stores the order with RequestManager and tells the game's PluginListener. Loaded
 * plugins are kept by id and also forwarded. Each listener and callback is a single slot, and
 * setting one replaces the previous one.
 */
package app.config;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import com.melvodor.RealNameRegisterActivity;
import com.payment.EventReporter;
import com.payment.core.ChannelHooks;
import com.payment.core.Plugin;

import app.config2.AppConfig;
import app.stats.upload.PrefsStore;
import app.stats.upload.ToastActivity;

/**
 * The game's pay and channel core: the pay plugins by id, the orders and their results (with the minors' spending
 * limit), real-name certification, and the channel's exit, more-games, market and appraise pages.
 */
public class GameSdk extends ChannelHooks {
    // the app config value that names the channel's more-games page
    public static final String MORE_GAME_URL = "more_game_url";
    private static final String QUOTA_PREFS = "daily_quota";
    private static GameSdk instance;

    private Application application;
    /**
     * Keyed by each plugin's own id; a second plugin with the same id replaces the first.
     */
    private final SparseArray<Plugin> plugins = new SparseArray<>();
    private DailyQuota quota;
    private PluginListener payResultCallback;
    private OrderListener orderListener;
    private CertificationListener certificationListener;
    private Runnable gameExitCallback;
    private Runnable openExitGameCallback;

    public static synchronized GameSdk getInstance2() {
        if (instance == null) {
            instance = new GameSdk();
        }
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public void init(Context context) {
        application = (Application) context.getApplicationContext();
        // The quota is built only once, so a repeated init keeps its in-memory state instead of
        // reloading it from prefs.
        if (quota == null) {
            quota = new DailyQuota();
            quota.loadFromPrefs(QUOTA_PREFS);
        }
        // EventReporter holds this wrapper, and the game's callback sits behind it, so
        // setPayResultCallback works whether it is called before or after init.
        EventReporter.setPayResultCallback(new PluginListener() {
            @Override
            public void onPayResult(ConfigSettings order) {
                handleOrderResult(order);
            }

            @Override
            public void onPluginLoaded(Plugin plugin) {
                // The plugin is registered before the game hears of it, so getPlugin already finds
                // it inside onPluginLoaded.
                register(plugin);
                if (payResultCallback != null) {
                    payResultCallback.onPluginLoaded(plugin);
                }
            }
        });
    }

    public void register(Plugin plugin) {
        plugins.put(plugin.getPluginId(), plugin);
    }

    public Plugin getPlugin(int id) {
        return plugins.get(id);
    }

    // True when the minors' spending limit blocks this amount (its notice is then up).
    public boolean checkLimit(int amount) {
        // Before init there is no quota, so nothing is blocked.
        return quota != null && quota.checkLimit(amount);
    }

    // A pay result: a paid order counts toward the spending limit; the order is kept and the game is told.
    public void handleOrderResult(ConfigSettings order) {
        // Only status 0 counts toward the limit; failed and cancelled orders are still stored and
        // reported.
        if (order.getStatus() == 0 && quota != null) {
            quota.recordUsage(order);
        }
        // The order is stored before the game is told, so a findOrder or fetchData made inside the
        // callback sees it.
        RequestManager.getInstance().save(order);
        if (payResultCallback != null) {
            payResultCallback.onPayResult(order);
        }
    }

    // An order whose state was learnt again (e.g. from the server): kept, and the game is told.
    public void saveOrder(ConfigSettings order) {
        // Unlike handleOrderResult, this leaves the quota alone and tells the OrderListener
        // instead of the pay callback.
        RequestManager.getInstance().save(order);
        if (orderListener != null) {
            orderListener.onOrderResult(order);
        }
    }

    public void setPayResultCallback(PluginListener callback) {
        payResultCallback = callback;
    }

    public void setOrderListener(OrderListener listener) {
        orderListener = listener;
    }

    public boolean isCertificationed() {
        // Certified means a non-empty name saved in PrefsStore; the result is false while there is
        // no application.
        return application != null && !TextUtils.isEmpty(PrefsStore.getInstance(application).getName());
    }

    public void setCCertificationListener(CertificationListener listener) {
        certificationListener = listener;
    }

    // Opens the real-name form; a registered name certifies the player.
    public void openCertification(CertificationListener listener) {
        // A null argument keeps the listener that setCCertificationListener set earlier.
        if (listener != null) {
            certificationListener = listener;
        }
        // The handler goes into a static slot on ToastActivity, so each call replaces the previous
        // one; the listener is looked up only when a name arrives.
        ToastActivity.registerListener = new ToastActivity.Callback() {
            @Override
            public void onRegistered(String name) {
                PrefsStore.getInstance(application).setName(name);
                if (certificationListener != null) {
                    certificationListener.onCertification(name);
                }
            }
        };
        Intent intent = new Intent(application, RealNameRegisterActivity.class);
        // Required because the activity is started from the application context rather than from
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    public void setGameExitCallback(Runnable callback) {
        gameExitCallback = callback;
    }

    public void setOpenExitGameCallback(Runnable callback) {
        openExitGameCallback = callback;
    }

    // Whether the channel has its own exit screen.
    public boolean isExitGame() {
        return openExitGameCallback != null;
    }

    public void openExitGame() {
        // The channel's exit screen takes precedence; the game's exit callback runs only without
        // one, and with neither set nothing happens.
        if (openExitGameCallback != null) {
            openExitGameCallback.run();
        } else if (gameExitCallback != null) {
            gameExitCallback.run();
        }
    }

    public boolean isMoreGame() {
        return !TextUtils.isEmpty(AppConfig.getInstance().getValue(MORE_GAME_URL));
    }

    public void openMoreGame() {
        if (isMoreGame()) {
            open(Uri.parse(AppConfig.getInstance().getValue(MORE_GAME_URL)));
        }
    }

    public boolean openMarket(String packageName) {
        return open(Uri.parse("market://details?id=" + packageName));
    }

    public boolean openAppraise() {
        return application != null && openMarket(application.getPackageName());
    }

    private boolean open(Uri uri) {
        if (application == null) {
            return false;
        }
        try {
            // Returns false when no application is set or no installed app handles the URI, e.g. a
            // market link on a device without a store.
            application.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public void applicationOnCreate(Application application) {
        init(application);
    }

    /**
     * Sets only the application; the quota and the EventReporter hook come from
     * applicationOnCreate, which calls init.
     */
    public void applicationAttachBaseContext(Application application, Context base) {
        this.application = application;
    }

    public interface CertificationListener {
        void onCertification(String name);
    }

    public interface PayResultListener {
        void onError();

        void onTradeId(ConfigSettings order);
    }

    public interface PluginListener {
        void onPayResult(ConfigSettings order);

        void onPluginLoaded(Plugin plugin);
    }

    public interface OrderListener {
        void onOrderResult(ConfigSettings order);
    }
}
