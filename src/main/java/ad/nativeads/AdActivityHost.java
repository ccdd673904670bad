package ad.nativeads;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.core.ActivityTracker;
import app.sdk.ad.nativead.AdResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The program's activity host: the activity on top now (ActivityTracker) and one layer over its content for each key
 * that an ad's view is put under.
 */
public class AdActivityHost implements ActivityHost {
    private static AdActivityHost instance;

    public Application application;
    public WeakReference<Activity> activity = new WeakReference<>(null);
    public final HashMap<String, FrameLayout> layouts = new HashMap<>();

    public static synchronized AdActivityHost getInstance() {
        if (instance == null) {
            instance = new AdActivityHost();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
        if (activity != null) {
            application = activity.getApplication();
        }
    }

    @Override
    public Activity getActivity() {
        return getTopActivity();
    }

    public Activity getTopActivity() {
        return ActivityTracker.getInstance().getTopActivity();
    }

    public Application getApplication() {
        return application;
    }

    /** Puts the view into the layer of the key, made over the activity's content when it is not there yet. */
    @Override
    public void attachView(View view, String key) {
        Activity current = getActivity();
        if (current == null || view == null) {
            return;
        }
        FrameLayout layer = getLayer(key);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        layer.addView(view, lp != null ? lp : new FrameLayout.LayoutParams(-1, -2));
    }

    /** The layer of the key over the content of the activity in front, made when it is not there; null without one. */
    public FrameLayout getLayer(String key) {
        Activity current = getActivity();
        FrameLayout layer = layouts.get(key);
        if (current != null && (layer == null || layer.getParent() != current.findViewById(android.R.id.content))) {
            layer = new FrameLayout(current);
            ViewGroup content = current.findViewById(android.R.id.content);
            content.addView(layer, new FrameLayout.LayoutParams(-1, -1));
            layouts.put(key, layer);
        }
        return layer;
    }

    public FrameLayout findLayout(String key) {
        return layouts.get(key);
    }

    /** Takes the layer of the key off the screen. */
    public void removeAd(String key) {
        FrameLayout layer = layouts.remove(key);
        if (layer != null && layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
    }

    public AdResponse getAdResponse(AdInfo adInfo) {
        return adInfo != null ? adInfo.item : null;
    }

    public AdResponse getAdResponse(String key) {
        return getAdResponse(AdManager.getInstance().getAd(key));
    }

    public ActivityHost buildNativeAd(AdInfo adInfo) {
        return this;
    }

    public AdInfo getAdInfo(int id) {
        return AdManager.getInstance().getAd(id);
    }

    /** Closes every ad on the screen. */
    public void closeAll() {
        for (AdInfo ad : new ArrayList<>(AdManager.getInstance().ads.values())) {
            if (ad.isAdVisible()) {
                AdManager.getInstance().closeAd(ad.getAdKey());
            }
        }
    }
}
