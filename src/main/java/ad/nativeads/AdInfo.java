/*
 * Keeps one ad request as a map of configured strings plus mutable state, visibility and reward
 * flags, and turns each lifecycle event into a state change that goes to the AdManager singleton.
 * Getters read the map, giving an empty string for a missing key and a fallback number for a
 * missing or unparsable one. Every mark and report method sets its fields before calling
 * AdManager, because AdManager builds the callback's report from the current state. release runs
 * at most once, until markLoading clears the released flag for the next load.
 */
package ad.nativeads;

import ad.core.util.text.codec.StringDecoder;
import ad.core.util.text.codec.StringDecoder2;
import app.assets.zip.Log2;
import app.ui.FeedAdItem;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * One ad request: its configured values (key, type, placement, source...) and its state. The handlers report each
 * event on it, and it hands the event on to {@link AdManager}, which tells the callbacks.
 */
public class AdInfo {
    public static final String KEY_ID = "id";
    public static final String KEY_KEY = "key";
    public static final String KEY_NAME = "name";
    // the keys that BridgeHub.sendReport fills the map under
    public static final String KEY_TYPE = StringDecoder2.decode(new byte[]{}, 5);
    public static final String KEY_APP_ID = StringDecoder.decode(new byte[]{}, 184);
    public static final String KEY_SLOT_ID = StringDecoder.decode(new byte[]{}, 166);
    public static final String KEY_URL = "url";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_OPEN_TYPE = "openType";
    public static final String KEY_AD_STYLE = "adStyle";
    public static final String KEY_BANNER_STYLE = "bannerStyle";
    public static final String KEY_CONTAINER = "container";

    public static final String STATE_IDLE = "idle";
    public static final String STATE_LOADING = "loading";
    public static final String STATE_LOADED = "loaded";
    public static final String STATE_SHOWING = "showing";
    public static final String STATE_SHOWN = "shown";
    public static final String STATE_CLICKED = "clicked";
    // the state that AdBannerManager's close event compares with
    public static final String STATE_CLOSED = app.common.util.text.codec.StringDecoder.decode(new byte[]{}, 112);
    public static final String STATE_ERROR = "error";

    public static final int ACTION_CLOSE = 1;

    /**
     * Shared by every instance, and read and bumped only under the AdInfo.class lock in the
     * constructor, so two ads built at once without an id never get the same counter value.
     */
    private static int nextId = 0;

    /**
     * The caller's map itself, not a copy: setSlotId writes into it, so the change shows in that
     * map too.
     */
    public final HashMap<String, String> values;
    public final HashMap<String, String> extras = new HashMap<>();
    public final int id;
    /**
     * One of the STATE_ constants; refreshAds and canShowAd in AdManager decide what to do by
     * comparing it.
     */
    public String state = STATE_IDLE;
    public int status;
    public boolean visible;
    public boolean rewarded;
    public boolean released;
    public AdInfo sourceAd;
    public FeedAdItem item;
    public AdRequestCloseListener closeListener;

    public AdInfo(HashMap<String, String> values) {
        this.values = values != null ? values : new HashMap<String, String>();
        // An explicit id wins and leaves the counter untouched: an "id" of " 7 " trims to 7. A
        // missing or non-numeric id such as "abc" falls back to the Integer.MIN_VALUE sentinel and
        // takes the next counter value, as does an explicit id equal to Integer.MIN_VALUE.
        int given = parseInt(this.values.get(KEY_ID), Integer.MIN_VALUE);
        synchronized (AdInfo.class) {
            this.id = given != Integer.MIN_VALUE ? given : nextId++;
        }
    }

    /**
     * Null or unparsable text gives the fallback instead of throwing; surrounding whitespace is
     * trimmed first.
     */
    private static int parseInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private String value(String key) {
        String value = values.get(key);
        // A missing key and a key mapped to null both give "", so the getters never return null.
        return value == null ? "" : value;
    }

    public int getId() {
        return id;
    }

    public String getAdKey() {
        return value(KEY_KEY);
    }

    public String getAdName() {
        return value(KEY_NAME);
    }

    public String getAdType() {
        return value(KEY_TYPE);
    }

    public String getAppId() {
        return value(KEY_APP_ID);
    }

    /** The placement id of the ad network. */
    public String getSlotId() {
        return value(KEY_SLOT_ID);
    }

    public void setSlotId(String slotId) {
        values.put(KEY_SLOT_ID, slotId);
    }

    public String getAdUrl() {
        return value(KEY_URL);
    }

    public String getSourceName() {
        return value(KEY_SOURCE);
    }

    public String getOpenType() {
        return value(KEY_OPEN_TYPE);
    }

    public int getAdStyle() {
        // A missing or non-numeric style reads as 0.
        return parseInt(values.get(KEY_AD_STYLE), 0);
    }

    public int getBannerStyle() {
        return parseInt(values.get(KEY_BANNER_STYLE), 0);
    }

    public String getContainerKey() {
        return value(KEY_CONTAINER);
    }

    public String getAdState() {
        return state;
    }

    public int getAdStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isAdVisible() {
        return visible;
    }

    public String getExtra(String key) {
        String value = extras.get(key);
        return value == null ? "" : value;
    }

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    public int getIntExtra(String key) {
        return parseInt(extras.get(key), 0);
    }

    public String getAdExtra() {
        // Builds a new JSON object from the extras on each call, so it reflects every putExtra
        // made so far.
        return new JSONObject(extras).toString();
    }

    /** The ad that this one stands for (an embedded ad closed through its copy). */
    public void setSourceAd(AdInfo sourceAd) {
        this.sourceAd = sourceAd;
    }

    public void bindItem(FeedAdItem item) {
        this.item = item;
    }

    public void setCloseListener(AdRequestCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    // ---- events, each under one name ----

    /** A load was asked for. */
    public void markLoading() {
        // Clearing released lets release run again for this new load.
        released = false;
        state = STATE_LOADING;
    }

    public void markLoaded() {
        // A second loaded report is dropped, so AdManager.onLoaded, with its bridge result and
        // callbacks, fires once per loaded state; any other state change re-arms it.
        if (STATE_LOADED.equals(state)) {
            return;
        }
        state = STATE_LOADED;
        AdManager.getInstance().onLoaded(this);
    }

    public void markShowing() {
        // State is set before AdManager is told: with null data it builds the report from
        // getAdState, so the callback sees the showing state.
        state = STATE_SHOWING;
        visible = true;
        AdManager.getInstance().onStateChange(this, null);
    }

    public void markShown() {
        state = STATE_SHOWN;
        visible = true;
        AdManager.getInstance().onShown(this);
    }

    public void reportClick() {
        state = STATE_CLICKED;
        AdManager.getInstance().onClicked(this);
    }

    public void onRewardVerified() {
        // Only the flag changes; the report AdManager builds carries whatever state the ad already
        // had.
        rewarded = true;
        AdManager.getInstance().onStateChange(this, null);
    }

    public void reportClose() {
        state = STATE_CLOSED;
        visible = false;
        AdManager.getInstance().onClosed(this);
    }

    public void reportError(String event, String message, String code, String detail) {
        state = STATE_ERROR;
        visible = false;
        Log2.debugTagged(event, message + code + detail);
        // Unlike the other events this passes its own ReportData, so the callback gets the error's
        // event, message, code and detail rather than the state name.
        AdManager.getInstance().onStateChange(this, new ReportData(event, message, code, detail));
    }

    /** Something in the ad that its view works around (it still shows). */
    public void reportWarning(String event, String message) {
        // Logs only: state, visibility and AdManager are left untouched.
        Log2.debugTagged(event, message);
    }

    /** The ad is done with: its views and its handler's hold on it go. Runs once per load. */
    public void release() {
        if (released) {
            return;
        }
        released = true;
        visible = false;
        // A failed ad keeps STATE_ERROR and any other state becomes closed; refreshAds reloads
        // both.
        if (!STATE_ERROR.equals(state)) {
            state = STATE_CLOSED;
        }
        if (closeListener != null) {
            // The close listener is told before AdManager, whose onReleased passes only
            // onAdDismiss to the callback, with no state-change report.
            closeListener.onClose();
        }
        AdManager.getInstance().onReleased(this);
    }

    public boolean isReleased() {
        return released;
    }

    /** An event of an ad that has no AdInfo at hand (a splash shown without one). */
    public static void sendLog(String tag, AdEventLog event, String id) {
        // Static, so it needs no AdInfo; it only logs the event name joined to the id.
        Log2.debugLogged(tag, event.name() + id);
    }

    public enum AdEventLog {
        errorLog, showLog, impressionLog, clickLog, closeLog, NOT_SHOWN, DISCARDED, RELEASED
    }

    public interface AdRequestCloseListener {
        void onClose();
    }
}
