/*
 * Builds and runs the banner view for one template ad. bindAd picks a template type from the ad
 * info, inflates that template's layout into this frame, finds whichever child views the layout
 * has and wires their clicks. It then either reports failure, when the ad has no local image path,
 * or loads the image and makes the banner visible. Every ad click reaches the shared
 * BannerViewListener together with touchInfo. onInterceptTouchEvent fills touchInfo from the
 * down/up gesture before the child's click listener fires. For TEMPLATE_2 the image runs in a
 * flipping ViewFlipper with an animated download button, and release stops both.
 */
package ads.banner.flipper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import strings.codec.internal.common.impl.StringDecoder2;
import strings.codec.internal.common.impl.StringTable;
import app.analytics.tracking.AdPositionInfo;
import app.ads.core.AdCache;
import app.util.ViewUtils;
import app.util.ActivityUtils;
import app.util.ThreadPools;
import app.util.MainThreadUtils;
import app.util.Logger;
import app.util.ResourceIds;
import app.util.RoundRectOutlineProvider;
import app.device.DeviceUtils;
import app.ad.video.animation.BaseAnimation;
import app.ad.video.animation.FadeAnimation;

public final class TemplateBannerView extends FrameLayout {
    /**
     * Receives click, show, close and failure callbacks. Every call site checks it for null, so
     * the view works with no listener set.
     */
    public BannerViewListener viewListener;
    public ViewFlipper flipper;
    public TextView adMarkView;
    public ImageView pictureView;
    public ImageView stopPlayView;
    public BannerAdTemplateType templateType;
    public ImageView closeView;
    public TextView summaryView;
    public TextView downLoadView;
    public ViewGroup bannerRoot;
    public ImageView forwardView;
    public ViewGroup rootView;
    /**
     * Fade animation on the download button. animateDownloadButton creates it on first use;
     * release cancels it and sets it to null.
     */
    public BaseAnimation flipController;
    public Context context;
    public Activity activity;
    public BaseAdInfo adInfo;
    public MimoTemplateFiveElementsView fiveElementsView;
    /**
     * -1 means not read yet. onInterceptTouchEvent reads the scaled system slop on the first
     * touch, because that needs a Context.
     */
    public int touchSlop = -1;
    /**
     * Wall-clock time of the last ACTION_DOWN, used to decide whether the gesture was a tap.
     */
    public long downTime;
    /**
     * Each ACTION_DOWN replaces this with a new object. A listener that kept the reference from an
     * earlier click therefore keeps that click's values.
     */
    public AdPositionInfo touchInfo = new AdPositionInfo();
    public TemplateBannerView(Context context) {
        this(context, null);
    }
    public TemplateBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public TemplateBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept so bindAd can inflate the template layout with it.
        this.context = context;
    }
    /**
     * Runs on a pool thread only to post the real work back to the main thread, so all view
     * changes happen there. TEMPLATE_2 fills the flipper; every other template loads the image
     * straight into pictureView and gets the ad-click listener there. Both branches end in show().
     * flipper or pictureView must have been found by bindViews, since neither is null-checked
     * here.
     */
    private void setImage(final String adImage) {
        ThreadPools.scheduledExecutor.submit(new Runnable() {
            @Override
            public void run() {
                MainThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (templateType == BannerAdTemplateType.TEMPLATE_2) {
                            flipper.setOnClickListener(getBannerViewClickListener());
                            // Cleared first so that binding again does not stack more images into
                            // the flipper.
                            flipper.removeAllViews();
                            // The flipper alternates between two copies of the ad image
                            for (int i = 0; i < 2; i++) {
                                ImageView imageView = new ImageView(getContext());
                                // Glide loads the image asynchronously: the placeholder shows
                                // until it arrives, and the error drawable shows if loading fails.
                                Glide.with(getContext()).load(adImage).centerCrop()
                                        .error(ResourceIds.getResourceIdThree(StringDecoder2.decode(new byte[]{}, 118)))
                                        .placeholder(ResourceIds.getResourceIdThree(StringDecoder2.decode(new byte[]{}, 70)))
                                        .into(imageView);
                                flipper.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            }
                            // Rounded-corner clipping through an outline needs Lollipop or later;
                            // older devices keep square corners.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                flipper.setOutlineProvider(new RoundRectOutlineProvider(DeviceUtils.dp2px(getContext(), 2.18f)));
                                flipper.setClipToOutline(true);
                            }
                            // Each image stays 3000 ms before the flipper moves to the next one.
                            flipper.setFlipInterval(3000);
                            flipper.startFlipping();
                            animateDownloadButton();
                        } else {
                            Glide.with(getContext()).load(adImage).into(pictureView);
                            pictureView.setOnClickListener(getBannerViewClickListener());
                        }
                        show();
                    }
                });
            }
        });
    }
    /**
     * Restarts the fade on the download button. A running fade is cancelled and the existing
     * FadeAnimation is reused, so repeated calls never build a second one. Does nothing when the
     * template has no download view.
     */
    public final void animateDownloadButton() {
        if (downLoadView != null) {
            if (flipController != null && flipController.isRunning()) {
                flipController.cancel();
            }
            if (flipController == null) {
                flipController = new FadeAnimation(false);
            }
            flipController.play(downLoadView);
            flipController.start();
        }
    }
    /**
     * Must run before the view shows anything. adInfo and templateType are set first because
     * bindViews reads both. The layout id depends on the template type and on isUseAppElements.
     */
    public void bindAd(Activity activity, BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        this.activity = activity;
        this.templateType = BannerAdTemplateType.typeOf(adInfo);
        this.rootView = (ViewGroup) ViewUtils.inflate(context, templateType.getLayoutId(adInfo.isUseAppElements()), this);
        bindViews();
        String adImage = adInfo.getImgLocalPath();
        // An ad with no local image path is reported as failed and is never made visible.
        if (TextUtils.isEmpty(adImage)) {
            notifyAdFailed();
            return;
        }
        setImage(adImage);
    }
    /**
     * Views a template lacks stay null after bindViews; this skips them.
     */
    public final void setClickListenerSafely(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
    /**
     * Opens the URL in WebViewActivity. The ad is put into AdCache under its id, and the intent
     * carries that id along with the URL. An empty URL or a gone activity returns without doing
     * anything; any exception is logged and swallowed.
     */
    public final void openWebPage(String url) {
        try {
            if (TextUtils.isEmpty(url) || ActivityUtils.isActivityGone(activity)) {
                return;
            }
            AdCache.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 69), adInfo.getId());
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 141), url);
            intent.putExtra(StringTable.decode(new byte[]{}, 174), StringTable.decode(new byte[]{}, 205));
            activity.startActivity(intent);
            Logger.infoLong(StringDecoder2.decode(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 9));
        } catch (Exception e) {
            Logger.error(StringTable.decode(new byte[]{}, 41), StringDecoder2.decode(new byte[]{}, 74), e);
        }
    }
    /**
     * Stops the flipping and the button animation. flipController is set to null, so the next
     * animateDownloadButton builds a new fade. Views and listeners stay in place.
     */
    public void release() {
        Logger.debugLong(StringDecoder2.decode(new byte[]{}, 137), StringTable.decode(new byte[]{}, 74));
        if (flipper != null) {
            flipper.stopFlipping();
        }
        if (downLoadView != null) {
            downLoadView.clearAnimation();
        }
        if (flipController != null) {
            flipController.cancel();
            flipController = null;
        }
    }
    /**
     * Looks up each template view by resource id, passing a click area type to findAndBindView.
     * The close view goes through plain findView with no type. Any view may be missing, hence the
     * null checks. Summary, download, root, ad-mark and forward views all share the ad-click
     * listener. The picture view gets it later, in setImage.
     */
    public final void bindViews() {
        summaryView = (TextView) ViewUtils.findAndBindView(rootView, ResourceIds.getResourceIdOne(StringTable.decode(new byte[]{}, 16)), ClickAreaType.TYPE_SUMMARY);
        flipper = (ViewFlipper) ViewUtils.findAndBindView(rootView, ResourceIds.getResourceIdOne(StringTable.decode(new byte[]{}, 141)), ClickAreaType.TYPE_PICTURE);
        downLoadView = (TextView) ViewUtils.findAndBindView(rootView, ResourceIds.getResourceIdOne(StringTable.decode(new byte[]{}, 161)), ClickAreaType.TYPE_BUTTON);
        pictureView = (ImageView) ViewUtils.findAndBindView(rootView, ResourceIds.getResourceIdOne(StringTable.decode(new byte[]{}, 186)), ClickAreaType.TYPE_PICTURE);
        bannerRoot = (ViewGroup) ViewUtils.findAndBindView(rootView, ResourceIds.getResourceIdOne(StringDecoder2.decode(new byte[]{}, 231)), ClickAreaType.TYPE_OTHER);
        adMarkView = (TextView) ViewUtils.findAndBindView(rootView, ResourceIds.getResourceIdOne(StringDecoder2.decode(new byte[]{}, 199)), ClickAreaType.TYPE_ADMARK);
        closeView = (ImageView) ViewUtils.findView(rootView, ResourceIds.getResourceIdOne(StringDecoder2.decode(new byte[]{}, 205)));
        forwardView = (ImageView) ViewUtils.findAndBindView(rootView, ResourceIds.getResourceIdOne(StringTable.decode(new byte[]{}, 117)), ClickAreaType.TYPE_FORWARD);
        fiveElementsView = (MimoTemplateFiveElementsView) ViewUtils.findAndBindView(rootView, ResourceIds.getResourceIdOne(StringDecoder2.decode(new byte[]{}, 18)), ClickAreaType.TYPE_OTHER);
        setClickListenerSafely(summaryView, getBannerViewClickListener());
        setClickListenerSafely(downLoadView, getBannerViewClickListener());
        setClickListenerSafely(bannerRoot, getBannerViewClickListener());
        setClickListenerSafely(adMarkView, getBannerViewClickListener());
        setClickListenerSafely(forwardView, getBannerViewClickListener());
        // Close clicks go to onCloseClick rather than onAdClick, so they carry no touch info.
        setClickListenerSafely(closeView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onCloseClick();
                }
            }
        });
        if (downLoadView != null) {
            downLoadView.setText(adInfo.getBannerText());
        }
        if (adMarkView != null) {
            adMarkView.setText(adInfo.getAdMarkSpannable());
        }
        if (summaryView != null) {
            summaryView.setText(adInfo.getSummary());
        }
        // Both callbacks of the item listener pass their URL to openWebPage, which ignores an
        // empty one.
        if (fiveElementsView != null) {
            fiveElementsView.setTextColor(templateType.getFiveElementsTextColor());
            fiveElementsView.a(adInfo.getAppName(), adInfo.getAppDeveloper(), adInfo.getAppVersion(), adInfo.getAppPrivacy(),
                    adInfo.getAppPermission(), true, templateType.isFiveElementsHasShadowLayer());
            fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                @Override
                public void a(View view, String url) {
                    openWebPage(url);
                }
                @Override
                public void b(View view, String url) {
                    openWebPage(url);
                }
            });
        }
    }
    /**
     * Logs the failure and tells the listener. The view's visibility is left as it was.
     */
    public void notifyAdFailed() {
        Logger.errorLong(StringDecoder2.decode(new byte[]{}, 94), StringTable.decode(new byte[]{}, 103));
        if (viewListener != null) {
            viewListener.onAdFailed();
        }
    }
    /**
     * Called on the main thread from setImage. It makes the banner visible, then passes this view
     * to the listener.
     */
    public void show() {
        Logger.debugLong(StringTable.decode(new byte[]{}, 142), StringTable.decode(new byte[]{}, 121));
        setVisibility(View.VISIBLE);
        if (viewListener != null) {
            viewListener.onBannerShown(this);
        }
    }
    public TextView getDownLoadView() {
        return downLoadView;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downTime = System.currentTimeMillis();
            touchInfo = new AdPositionInfo();
            touchInfo.downX = (int) ev.getX();
            touchInfo.downY = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            touchInfo.upX = (int) ev.getX();
            touchInfo.upY = (int) ev.getY();
            // The view size is recorded on every up, so the listener can relate the coordinates to
            // the banner's dimensions.
            touchInfo.width = getWidth();
            touchInfo.height = getHeight();
            float distanceX = (float) Math.abs(touchInfo.upX - touchInfo.downX);
            float distanceY = (float) Math.abs(touchInfo.upY - touchInfo.downY);
            float time = (float) Math.abs(System.currentTimeMillis() - downTime);
            // For a tap, also record where this view sits on screen
            if (distanceX < touchSlop && distanceY < touchSlop && time < ViewConfiguration.getTapTimeout()) {
                // clickX/clickY get the view's top-left corner on screen, not the touch point. On
                // a non-tap up they stay as the new object from the down left them.
                int[] location = new int[2];
                getLocationOnScreen(location);
                touchInfo.clickX = location[0];
                touchInfo.clickY = location[1];
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }
    public void setViewListener(BannerViewListener viewListener) {
        this.viewListener = viewListener;
    }
    /**
     * Clicks and onBannerShown arrive on the main thread; onAdFailed arrives on whichever thread
     * called bindAd.
     */
    public interface BannerViewListener {
        void onAdClick(View clickView, AdPositionInfo info);
        void onBannerShown(TemplateBannerView adView);
        void onCloseClick();
        void onAdFailed();
    }
    /**
     * Returns a new listener on every call. Each one reads touchInfo when the click happens, so it
     * gets the object filled by the gesture that caused that click.
     */
    private View.OnClickListener getBannerViewClickListener() {
        return  new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onAdClick(v, touchInfo);
                }
            }
        };
    }
}
