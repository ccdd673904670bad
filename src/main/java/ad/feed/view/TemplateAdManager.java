/*
 * Loads template feed ads through the MMAd mediation SDK and shows them inside a layout inflated
 * into the current activity. show inflates a root view, registers it with AdActivityHost and
 * passes its inner container to loadTemplate, which requests one ad and, on success, wraps it in a
 * FeedAdItem parked in timer. When that item reports layout, the host layout is stretched to fill
 * its parent, and showAd takes the item back out of timer and displays it. Show, click, close and
 * error events are relayed to the AdInfo. Two SparseArrays keyed by ad id hold the shared state:
 * pending items and attached views.
 */
package ad.feed.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tz.csyxdj.mig.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import ad.nativeads.AdInfo;
import ad.nativeads.ActivityHost;
import ad.nativeads.AdActivityHost;
import app.assets.zip.Log2;
import app.assets.zip.MainThreadRunner;
import ad.bridge.host.AdSdkBridge;
import ad.core.base.util.ui.ViewRemover;
import app.ui.FeedAdItem;
import app.sdk.ad.nativead.AdResponse;
import app.ui.FeedAdContainer;
import app.ad.info.AdInfoHelper;
import ad.text.crypt.codec.decoder.StringDecoder;
import ad.text.crypt.codec.decoder.StringDecoder2;

import java.util.List;

public class TemplateAdManager {

    /**
     * Activity fetched from AdSdkBridge by the last show call; it supplies the inflater and the
     * template's context.
     */
    public Activity lastSentB;
    /**
     * Loaded FeedAdItems keyed by AdInfo id, filled in onTemplateAdLoaded and emptied by showAd or
     * onRemoved.
     */
    public SparseArray<FeedAdItem> timer = new SparseArray<>();
    /**
     * View attached for each ad id: first the root inflated in show, later replaced by the SDK
     * container from onLayout; removeView detaches whichever is stored.
     */
    public SparseArray<ViewGroup> started = new SparseArray<>();
    /**
     * Id of the last ad whose layout triggered showAd; starting at -2 lets the first layout of any
     * id other than -2 through.
     */
    public int lastSentA = -2;

    public TemplateAdManager() {
    }

    public void removeAd(AdInfo info) {
        removeView(info);
    }

    /**
     * Sets the host layout registered under the container key to -1 by -1, which Android layout
     * params read as MATCH_PARENT, so the ad fills its parent. Nothing changes when the key equals
     * the string StringDecoder2 returns here.
     */
    public final void resizeLayout(AdInfo info) {
        String decode = info.getContainerKey();

        if (!StringDecoder2.decode(new byte[]{},163).equals(decode)) {
            FrameLayout layout = AdActivityHost.getInstance().findLayout(decode);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
            layoutParams.height = -1;
            layoutParams.width = -1;
            layout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Detaches the view stored for the ad id through ViewRemover, then drops the entry; a null
     * info only logs.
     */
    public final void removeView(AdInfo info) {
        Log2.debugLogged(StringDecoder.decode(new byte[]{},107), StringDecoder2.decode(new byte[]{},79));

        if (info != null) {
            ViewRemover.remove(started.get(info.getId()));
            started.remove(info.getId());
        }
    }

    public final void attachLayoutListener(final AdInfo info, FeedAdItem adItem) {
        adItem.setLayoutListener(new AdResponse.FeedAdLayoutListener() {
            @Override
            public void onLayout(FeedAdContainer params, List<View> views, FrameLayout.LayoutParams lp) {
                Log2.debugLogged(StringDecoder2.decode(new byte[]{},71), StringDecoder2.decode(new byte[]{},120));
                // Only the last id is remembered, so repeated onLayout calls for the same ad skip
                // resizing and showAd, while a different id in between lets the same ad through
                // again.
                if (lastSentA != info.getId()) {
                    resizeLayout(info);
                    lastSentA = info.getId();
                    // Replacing the started entry with the SDK's container means a later
                    // removeView detaches this view instead of the inflated root.
                    ViewGroup container = (ViewGroup) params.getContainerView();
                    started.put(info.getId(), container);
                    showAd(info, container);
                }
            }
        });
    }

    /**
     * Does nothing with its arguments.
     */
    public void onAttached(AdInfo info, ActivityHost listener) {

    }

    public void showOnMainThread(final AdInfo info) {
        // show inflates and attaches views, so it is posted to the main thread.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                show(info);
            }
        });
    }

    public final void show(final AdInfo info) {
        lastSentB = AdSdkBridge.instance().getActivity();

        // With no activity there is nothing to inflate into, so the failure is reported to the
        // AdInfo and no view is stored.
        if (lastSentB == null) {
            Log2.debugTagged(StringDecoder.decode(new byte[]{},211),
                    StringDecoder.decode(new byte[]{},90));
            info.reportError(StringDecoder.decode(new byte[]{},67),
                    StringDecoder2.decode(new byte[]{},132),
                    "", "");
            return;
        }


        String decode = StringDecoder2.decode(new byte[]{},126) + info.getSlotId();
        Log2.debugLogged(StringDecoder2.decode(new byte[]{},163), decode);
        LayoutInflater layoutInflater = lastSentB.getLayoutInflater();
        // Inflated with a null parent and attachToRoot false; AdActivityHost.attachView places it
        // under the ad key.
        ViewGroup rootView = (ViewGroup) layoutInflater.inflate(R.layout.mi_template_msg, null, false);
        AdActivityHost.getInstance().attachView(rootView, info.getAdKey());
        // Recorded before loading so that a load error's removeView can detach this root.
        started.put(info.getId(), rootView);

        ViewGroup container = (ViewGroup) rootView.findViewById(R.id.bcf);

        loadTemplate(lastSentB, info, container);
    }


    public final void loadTemplate(Activity activity, final AdInfo info,
                              final ViewGroup container) {
        Log2.debugLogged(StringDecoder.decode(new byte[]{},108), StringDecoder2.decode(new byte[]{},89));

        // Template bound to the activity and the ad's slot id; onCreate runs before load is
        // called.
        MMAdTemplate template = new MMAdTemplate(activity, info.getSlotId());
        template.onCreate();

        MMAdConfig config = new MMAdConfig();
        // The config asks for a 1920 by 1080 image and a single ad, rendered into the container
        // passed in.
        final int tmpW = 1920;
        final int tmpH = 1080;

        container.setPadding(1, 1, 1, 1);
        config.imageHeight = tmpH;
        config.imageWidth = tmpW;
        config.adCount = 1;
        config.setTemplateContainer(container);

        template.load(config, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                // The info is marked loaded even when the list turns out empty, before the else
                // branch reports that as an error.
                info.markLoaded();
                if (list != null && list.size() > 0
                        && list.get(0) != null) {
                    // Only the first ad is used, matching adCount 1.
                    final MMTemplateAd ad = list.get(0);
                    FeedAdItem item = new FeedAdItem(AdSdkBridge.instance().getApplication(), info);

                    Bitmap decodeResource = BitmapFactory.decodeResource(
                            AdSdkBridge.instance().getApplication().getResources(),
                            R.drawable.mi_adlogo);
                    // copy yields a mutable RGB_565 version of the decoded logo; that copy, not
                    // the decoded bitmap, goes to the item.
                    Bitmap b = decodeResource.copy(Bitmap.Config.RGB_565, true);
                    item.setLogo(b);
                    item.bindAd(ad);
                    item.setButtonText(StringDecoder2.decode(new byte[]{},244));
                    item.setContainer(container);
                    // Parked in timer until the layout listener fires showAd, which removes it.
                    timer.put(info.getId(), item);
                    setCloseListener(info, ad);
                    attachLayoutListener(info, item);
                    info.bindItem(item);
                    String decode = StringDecoder2.decode(new byte[]{},152) + info.getId();
                    Log2.debugLogged(StringDecoder.decode(new byte[]{},47), decode);
                } else

                {
                    Log2.debugTagged(StringDecoder2.decode(new byte[]{},55), StringDecoder2.decode(new byte[]{},4));
                    info.reportError(StringDecoder2.decode(new byte[]{},53), StringDecoder.decode(new byte[]{},231),
                            "", "");
                }
            }

            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {
                String errMsg = StringDecoder2.decode(new byte[]{},164) + mmAdError.errorCode + StringDecoder.decode(
                        new byte[]{},148) + mmAdError.externalErrorCode + StringDecoder.decode(
                        new byte[]{},167) + mmAdError.errorMessage;
                Log2.debugTagged(StringDecoder.decode(new byte[]{},115), errMsg);
                info.reportError(StringDecoder.decode(new byte[]{},5),
                        "",
                        String.valueOf(mmAdError.errorCode), StringDecoder2.decode(new byte[]{},11) + mmAdError.externalErrorCode + StringDecoder2.decode(
                        new byte[]{},13) + mmAdError.errorMessage);
                // No ad will fill the root that show stored, so it is detached.
                removeView(info);
            }
        });


    }


    /**
     * On close, drops the view entry and destroys the SDK ad; timer is left untouched.
     */
    public final void setCloseListener(final AdInfo info, final MMTemplateAd ad) {
        info.setCloseListener(new AdInfo.AdRequestCloseListener() {
            @Override
            public void onClose() {
                if (info != null) {
                    started.remove(info.getId());
                }
                if (ad != null) {
                    ad.destroy();
                }
            }

        });
    }

    /**
     * Clears both maps for the id; the catch swallows any exception, including the
     * NullPointerException a null info would raise.
     */
    public void onRemoved(AdInfo info) {
        try {
            int id = info.getId();
            timer.remove(id);
            started.remove(id);
        } catch (Exception e) {

        }
    }

    /**
     * Accepts any arguments, including none, and always returns true.
     */
    public boolean checkAll(String... params) {


        return true;
    }

    public final void showAd(final AdInfo info, ViewGroup container) {
        Log2.debugLogged(StringDecoder.decode(new byte[]{},6), StringDecoder.decode(new byte[]{},229));

        // Removing the item from timer means each loaded item is shown by at most one call;
        // getView has to return the MMTemplateAd bound in onTemplateAdLoaded, or the cast throws.
        FeedAdItem item = timer.get(info.getId());
        timer.remove(info.getId());
        final MMTemplateAd templateAd = (MMTemplateAd) item.getView();
        templateAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log2.debugLogged(StringDecoder2.decode(new byte[]{},130),
                        StringDecoder.decode(new byte[]{},0)
                );
                // The impression is counted through AdInfoHelper only once the SDK reports the ad
                // shown.
                AdInfoHelper.recordShow(info);
            }

            @Override
            public void onAdRenderFailed() {
                Log2.debugTagged(StringDecoder.decode(new byte[]{},44), StringDecoder2.decode(new byte[]{},148));
                info.reportError(StringDecoder2.decode(new byte[]{},104), StringDecoder2.decode(new byte[]{},126),
                        "", "");
            }

            @Override
            public void onAdDismissed() {
                Log2.debugLogged(StringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 183));
                // Removal of the host view and the close report are posted to the main thread,
                // where view changes belong.
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        AdActivityHost.getInstance().removeAd(info.getAdKey());
                        info.reportClose();
                    }
                });

            }

            @Override
            public void onAdLoaded() {
                // Only logs; the loaded ad was already handled in onTemplateAdLoaded.
                Log2.debugLogged(StringDecoder.decode(new byte[]{},27), StringDecoder.decode(new byte[]{},129));
            }

            @Override
            public void onAdClicked() {
                Log2.debugLogged(StringDecoder2.decode(new byte[]{},0), StringDecoder2.decode(new byte[]{},173));
                info.reportClick();
            }

            @Override
            public void onError(MMAdError mmAdError) {
                String tmp = StringDecoder2.decode(new byte[]{},118) + mmAdError.errorCode + StringDecoder.decode(new byte[]{},101) + mmAdError.externalErrorCode + StringDecoder.decode(
                        new byte[]{},223) + mmAdError.errorMessage;
                Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 17), tmp);
                // Unlike the load error path, no view is removed here; only the error is reported.
                info.reportError(StringDecoder2.decode(new byte[]{},186),
                        "",
                        String.valueOf(mmAdError.errorCode), StringDecoder2.decode(new byte[]{},196) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{},103) + mmAdError.errorMessage);
            }
        });


    }

}
