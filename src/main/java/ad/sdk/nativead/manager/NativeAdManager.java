/*
 * Builds overlay ad views from ad responses and keeps two registries keyed by ad id: one holds
 * response data and the other holds the views currently shown. dispatchNativeAd picks a view class
 * from the ad's type, and for message ads also from its open type and style. show then installs a
 * close listener, registers the view and attaches it to a host. Closing by position key or by id
 * releases the registered view. The listener installed by show removes both registry entries for
 * that id. Splash views shown through showNatSplash are also held in a separate field, so a new
 * splash releases the previous one.
 */
package ad.sdk.nativead.manager;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import ad.bridge.host.AdSdkBridge;
import app.assets.zip.Log2;
import ad.nativeads.AdInfo;
import ad.nativeads.AdActivityHost;
import ad.nativeads.ActivityHost;
import app.sdk.ad.nativead.AdResponse;
import app.ui.FeedAdItem;
import app.ui.overlay.BaseOverlayView;
import app.ui.overlay.CloseListener;
import ad.core.sdk.nativead.views.StyleFiveOverlayView;
import app.ad.banner.BannerAdView;
import app.ad.banner.BannerOverlayView;
import ad.core.sdk.nativead.views.SecondTypeOverlayView;
import ad.core.sdk.nativead.views.FirstTypeOverlayView;
import ad.core.sdk.nativead.views.FourthTypeOverlayView;
import ad.core.sdk.nativead.views.EmbeddedAdView;
import ad.core.sdk.nativead.views.FeedAdView;
import ad.core.sdk.nativead.views.SplashAdView;
import ad.core.sdk.nativead.views.VideoAdView;
import ad.support.text.codec.strings.StringDecoder;
import ad.support.text.codec.strings.StringDecoder2;

public class NativeAdManager {
    public  String                           TAG            = StringDecoder2.decode(new byte[]{}, 132);
    /**
     * Response data by ad id. putNativeData fills only empty slots, so the first response stored
     * for an id stays until removeNativeData clears it.
     */
    private SparseArray<AdResponse>          nativeDataArray = new SparseArray();
    /**
     * Views by ad id. show fills this through putBaseNativeView, and the close listener from show
     * empties it through removeBaseNativeView.
     */
    private SparseArray<BaseOverlayView> nativeViewArray = new SparseArray();
    /**
     * Latest splash view. The close listener from show sets it to null only for ads whose id is
     * -1, because such ids are never stored in nativeViewArray.
     */
    private SplashAdView nativeSplashView;

    /**
     * Chooses a view class from the open type, then for two of the open types from the ad style.
     * For example, under the third open type, style 7 falls in the range 6 to 8 and gives
     * VideoAdView, style 5 gives StyleFiveOverlayView, and any other style gives FeedAdView. The
     * result is null when the open type matches none of the four compared values, and
     * dispatchNativeAd treats that as an error.
     */
    private BaseOverlayView getMsgViewByOpentype(Context context, AdInfo adInfo, FeedAdItem data) {
        String openType = adInfo.getOpenType();
        int adStyle = adInfo.getAdStyle();
        BaseOverlayView nativeLayout = null;
        if (openType.equals(StringDecoder.decode(new byte[]{}, 102))) {
            switch (adStyle) {
                // Styles 16 to 18 share the first-type overlay, and every other style under this
                // open type falls back to BannerAdView.
                case 16:
                case 17:
                case 18:
                    nativeLayout = new FirstTypeOverlayView(context, data);
                    break;
                default:
                    nativeLayout = new BannerAdView(context, data);
            }
        } else if (openType.equals(StringDecoder.decode(new byte[]{}, 22))) {
            nativeLayout = new SecondTypeOverlayView(context, data);
        } else if (openType.equals(StringDecoder2.decode(new byte[]{}, 136))) {
            if (adStyle == 5) {
                nativeLayout = new StyleFiveOverlayView(context, data);
            } else if (adStyle > 5 && adStyle < 9) {
                nativeLayout = new VideoAdView(context, data);
            } else {
                nativeLayout = new FeedAdView(context, data);
            }
        } else if (openType.equals(StringDecoder2.decode(new byte[]{}, 173))) {
            nativeLayout = new FourthTypeOverlayView(context, data);
        }
        return nativeLayout;
    }

    /**
     * On close, ids other than -1 clear both the view entry and the data entry. An id of -1 clears
     * nativeSplashView instead.
     */
    private void show(AdInfo adInfo, ActivityHost nad, BaseOverlayView layout) {
        layout.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                if (adInfo.getId() != -1) {
                    removeBaseNativeView(adInfo.getId());// 移除view
                    removeNativeData(adInfo.getId());
                } else {
                    nativeSplashView = null;
                }
            }
        });
        // putBaseNativeView ignores negative ids, so a view with id -1 is reachable only through
        // nativeSplashView.
        putBaseNativeView(adInfo.getId(), layout);// 把创建的view先放到数组里
        // A caller-supplied host is used as is; otherwise AdActivityHost builds one from the ad
        // info.
        if (nad != null) {
            layout.attach(nad);
        } else {
            layout.attach(AdActivityHost.getInstance().buildNativeAd(adInfo));
        }
    }

    /**
     * Looks up the AdInfo stored by AdActivityHost under the same id, links the given info to it
     * as its source, then releases the registered view. It returns true only when both the stored
     * info and the view exist.
     */
    public boolean closeEmbeddedAd(AdInfo adInfo) {
        boolean close = false;
        AdInfo emb = AdActivityHost.getInstance().getAdInfo(adInfo.getId());
        if (emb != null) {
            emb.setSourceAd(adInfo);
            BaseOverlayView view = this.nativeViewArray.get(adInfo.getId());
            if (view != null) {
                view.release();
                close = true;
            }
        }

        return close;
    }

    /**
     * Scans stored responses in key order and closes the first one whose ad key equals posId and
     * that has a registered view. Later matches stay open, and any exception is logged instead of
     * thrown.
     */
    public void closeNativeAD(String posId) {
        try {
            for (int i = 0; i < this.nativeDataArray.size(); i++) {
                AdResponse value = this.nativeDataArray.valueAt(i);
                AdInfo adInfo = value.getAdInfo();
                Log2.debug(StringDecoder.decode(new byte[]{}, 39), StringDecoder2.decode(new byte[]{}, 231) + adInfo.getAdKey());
                if (TextUtils.equals(adInfo.getAdKey(), posId) && this.nativeViewArray.get(adInfo.getId()) != null) {
                    Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 35), StringDecoder2.decode(new byte[]{}, 199) + adInfo.getId());
                    closeNativeAdById(adInfo.getId());
                    break;
                }
            }
        } catch (Exception ex) {
            Log2.debugWithError(StringDecoder2.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 209), ex);
        }
    }

    public void closeNativeAdById(int id) {
        // Negative or unregistered ids find no view, so nothing is released.
        BaseOverlayView view = getBaseNativeViewById(id);
        if (view != null) {
            view.release();
        }
    }

    /**
     * The ad type picks the branch: a splash view, a message view from getMsgViewByOpentype, or a
     * banner overlay. An unknown type, or a message ad whose open type matches nothing, reports an
     * error, removes the stored data and returns false. Otherwise the view goes to show and the
     * result is true.
     */
    public boolean dispatchNativeAd(AdInfo adInfo, ActivityHost nad) {
        Log2.debugLogged(this.TAG, StringDecoder2.decode(new byte[]{}, 198) + adInfo.getId());
        String openType = adInfo.getAdType();
        AdResponse adResponse = AdActivityHost.getInstance().getAdResponse(adInfo);
        Application applicationContext = AdSdkBridge.instance().getApplication();
        FeedAdItem adResponseBean = (FeedAdItem) adResponse;
        String source = adInfo.getSourceName();

        if (adResponse == null) {
            Log2.debugLogged(this.TAG, StringDecoder.decode(new byte[]{}, 33));
            return false;
        }
        BaseOverlayView nativeLayout;
        if (openType.equals(StringDecoder2.decode(new byte[]{}, 85))) {
            nativeLayout = new SplashAdView(applicationContext, adResponseBean);
        } else if (openType.equals(StringDecoder2.decode(new byte[]{}, 220))) {
            nativeLayout = getMsgViewByOpentype(applicationContext, adInfo, adResponseBean);
        } else if (openType.equals(StringDecoder2.decode(new byte[]{}, 107))) {
            nativeLayout = new BannerOverlayView(applicationContext, adResponseBean);
            // Before the banner overlay is shown, one extra value is copied under a second key and
            // another extra is set to a fixed value.
            adInfo.putExtra(StringDecoder.decode(new byte[]{}, 204), adInfo.getExtra(StringDecoder.decode(new byte[]{}, 207)));
            adInfo.putExtra(StringDecoder2.decode(new byte[]{}, 100), StringDecoder2.decode(new byte[]{}, 26));
        } else {
            adInfo.reportError(StringDecoder2.decode(new byte[]{}, 45), StringDecoder2.decode(new byte[]{}, 150) + source, "", "");
            Log2.debugLogged(this.TAG, StringDecoder2.decode(new byte[]{}, 47) + source);
            removeNativeData(adInfo.getId());
            return false;
        }
        if (nativeLayout == null) {
            adInfo.reportError(StringDecoder2.decode(new byte[]{}, 128), StringDecoder2.decode(new byte[]{}, 123), "", "");
            Log2.debugLogged(this.TAG, StringDecoder2.decode(new byte[]{}, 40));
            removeNativeData(adInfo.getId());
            return false;
        }

        show(adInfo, nad, nativeLayout);
        return true;
    }

    /**
     * Only event code 1 (click) is forwarded to the registered view; every other code is ignored.
     */
    public void eventCallBack(int id, int eventCode, Object json) {
        BaseOverlayView view = this.nativeViewArray.get(id);
        switch (eventCode) {
            case 1: // click
                view.onClick();
                break;
            default:
                break;
        }
    }

    /**
     * Negative ids return null without a lookup.
     */
    public BaseOverlayView getBaseNativeViewById(int id) {
        BaseOverlayView msgView = null;
        if (id >= 0) {
            msgView = this.nativeViewArray.get(id);
        }
        return msgView;
    }

    public Object getNativeDataById(int id) {
        Object res = null;
        if (id >= 0) {
            res = this.nativeDataArray.get(id);
        }
        return res;
    }

    /**
     * Any Throwable from building the embedded view or from show becomes a printed stack trace and
     * a false result.
     */
    public boolean openEmbeddedAd(AdResponse data, ActivityHost nad) {
        try {
            show(data.getAdInfo(), nad, new EmbeddedAdView(AdSdkBridge.instance().getApplication(), (FeedAdItem) data));
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public void putBaseNativeView(int id, BaseOverlayView layout) {
        if (id >= 0) {
            this.nativeViewArray.put(id, layout);
        }
    }

    /**
     * A second put for the same id keeps the existing value, and negative ids are ignored. The
     * stored value is cast to AdResponse.
     */
    public void putNativeData(int id, Object data) {
        if (id >= 0 && this.nativeDataArray.get(id) == null) {
            this.nativeDataArray.put(id, (AdResponse) data);
        }
    }

    public void removeBaseNativeView(int id) {
        if (id >= 0) {
            this.nativeViewArray.remove(id);
        }
    }

    /**
     * Has no range check on id, unlike the other accessors. It logs the map size before and after
     * a removal, and logs the id when nothing is stored under it.
     */
    public void removeNativeData(int id) {
        Log2.debug(this.TAG, StringDecoder.decode(new byte[]{}, 72));
        if (this.nativeDataArray.get(id) != null) {
            Log2.debug(this.TAG, StringDecoder.decode(new byte[]{}, 110) + id + StringDecoder2.decode(new byte[]{}, 189) + this.nativeDataArray.size());
            this.nativeDataArray.remove(id);
            Log2.debug(this.TAG, StringDecoder.decode(new byte[]{}, 228) + this.nativeDataArray.size());
        } else {
            Log2.debug(this.TAG, StringDecoder.decode(new byte[]{}, 136) + id);
        }
    }

    /**
     * Releases any previous splash before creating a new one, so this field holds at most one
     * splash view. The host is always built from the ad info instead of being passed in.
     */
    public void showNatSplash(AdResponse data) {
        if (this.nativeSplashView != null) {
            this.nativeSplashView.release();
        }
        AdInfo adInfo = data.getAdInfo();
        this.nativeSplashView = new SplashAdView(AdSdkBridge.instance().getApplication(), (FeedAdItem) data);
        show(adInfo, AdActivityHost.getInstance().buildNativeAd(adInfo), nativeSplashView);
    }
}
