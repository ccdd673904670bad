/*
 * A frame layout that shows one banner ad, in either a single-picture template or a flipper
 * template with summary text and a call-to-action button. setAdInfo drives everything: it picks
 * and inflates a layout from the ad's template type, then bindViews finds the child views and
 * attaches click listeners. After that, setImage decodes the local image file on a worker thread
 * and fills the template on the main thread. All clicks, closes and shows go to one
 * BannerAdListener, and clicks carry the touch record that onInterceptTouchEvent keeps for the
 * current gesture.
 */
package ads.banner.flipper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.tz.csyxdj.mig.R;

import codec.strings.StringDecoder;
import codec.strings.SecondaryStringDecoder;

import app.analytics.tracking.AdPositionInfo;
import app.device.DeviceUtils;
import app.util.AppGlobals;
import app.util.ViewUtils;
import app.util.ThreadPools;
import app.util.MainThreadUtils;
import app.util.Logger;
import app.util.ResourceIds;
import app.util.ScreenSizeTable;
import app.util.net.BitmapUtils;

public final class BannerAdView extends FrameLayout {
    public ViewGroup container;
    public ViewGroup bannerRoot;
    public ViewFlipper flipper;
    public ImageView pictureView;
    public ImageView logoView;
    public TextView admarkView;
    public TextView summaryView;
    public TextView buttonView;
    public ImageView closeView;
    public ImageView forwardView;
    public BannerAdListener viewListener;
    public Context context;
    public BaseAdInfo adInfo;
    /**
     * Wall-clock time of the last ACTION_DOWN, used on ACTION_UP to tell a quick tap from a long
     * press.
     */
    public long touchDownTime;
    /**
     * A value of -1 means the system touch slop has not been read yet; the first intercepted event
     * fills it in.
     */
    public int touchSlop = -1;
    /**
     * Replaced with a fresh object on every ACTION_DOWN, so each click report carries only the
     * current gesture's coordinates.
     */
    public AdPositionInfo touchInfo = new AdPositionInfo();
    /**
     * Holds a layout resource id, not an enum; it stays 0 until setAdInfo runs, so the style
     * checks are all false before then.
     */
    public int templateType = 0;

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * A new listener is built per view, but each one reads touchInfo when the click fires, so it
     * always reports the latest gesture.
     */
    private View.OnClickListener getBannerViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewListener != null) {
                    viewListener.onBannerClicked(view, touchInfo);
                }
            }
        };
    }

    // Decodes the ad image off the main thread, then fills the template on the main thread.
    private void setImage(final String imagePath) {
        ThreadPools.scheduledExecutor.submit(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = BitmapUtils.getDecodeOptions();
                // decodeFile returns null if the file cannot be decoded; the views then get a null
                // bitmap and the banner is still shown.
                final Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
                MainThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isPictureStyle()) {
                            Logger.debugLong(StringDecoder.decode(new byte[]{}, 118), SecondaryStringDecoder.decode(new byte[]{}, 27));
                            pictureView.setImageBitmap(bitmap);
                            admarkView.setText(adInfo.getAdMark());
                        } else {
                            Logger.debugLong(StringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 204));
                            flipper.removeAllViews();
                            // Two copies of the same bitmap give the flipper something to
                            // alternate between.
                            for (int i = 0; i < 2; i++) {
                                ImageView pictureView = (ImageView) ViewUtils.inflateAndBind(context,
                                        ResourceIds.getLayoutId(StringDecoder.decode(new byte[]{}, 59)),
                                        ClickAreaType.TYPE_PICTURE);
                                pictureView.setImageBitmap(bitmap);
                                pictureView.setOnClickListener(getBannerViewClickListener());
                                flipper.addView(pictureView);
                            }
                            // The flipper advances every 3000 ms until stopAnimations stops it.
                            flipper.setFlipInterval(3000);
                            flipper.startFlipping();
                            admarkView.setText(adInfo.getAdMark());
                            // The summary text colour follows the system night mode at the moment
                            // the image loads, not when the mode changes later.
                            summaryView.setTextColor(getResources().getColor(DeviceUtils.isNightMode(getContext()) ? R.color.mimo_adBlack_dark_mode : R.color.mimo_adBlack));
                            summaryView.setText(adInfo.getSummary());
                            refreshButtonState();
                            triggerDelayedButton();
                            hideLogoAndAnimate();
                        }
                        // Runs in both branches, so the banner becomes visible and the listener
                        // hears about it once the image step ends.
                        showBanner();
                    }
                });
            }
        });
    }

    /**
     * Only the carousel template gets its button filled here; other templates are skipped.
     */
    public final void refreshButtonState() {
        if (isCarouselStyle()) {
            bindBannerButton();
        }
    }

    /**
     * Templates do not all contain every view, so a null view is skipped instead of failing.
     */
    public final void setOptionalClickListener(View view, View.OnClickListener clickListener) {
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
    }

    /**
     * For the button template, the button is filled at once and then restyled one second later.
     * The delayed task runs on the main handler even if the view has since been detached.
     */
    public final void triggerDelayedButton() {
        if (isButtonStyle()) {
            bindBannerButton();
            AppGlobals.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // -1 is 0xFFFFFFFF, which is opaque white.
                    buttonView.setTextColor(-1);
                    buttonView.setBackgroundResource(ResourceIds.getDrawableId(SecondaryStringDecoder.decode(new byte[]{}, 197)));
                }
            }, 1000);
        }
    }

    /**
     * Runs only when the ad's template-type string equals one fixed decoded value. It hides the
     * logo (8 is View.GONE) and starts a loaded animation on the button.
     */
    public final void hideLogoAndAnimate() {
        if (hasLogoTemplate()) {
            logoView.setVisibility(8);
            buttonView.startAnimation(AnimationUtils.loadAnimation(getContext(),
                    ResourceIds.getAnimId(StringDecoder.decode(new byte[]{}, 122))));
        }
    }

    /**
     * The null checks matter because the picture template never binds the flipper or button, and
     * the method may also run before setAdInfo.
     */
    public void stopAnimations() {
        Logger.debugLong(SecondaryStringDecoder.decode(new byte[]{}, 117), SecondaryStringDecoder.decode(new byte[]{}, 110));
        if (flipper != null) {
            flipper.stopFlipping();
        }
        if (buttonView != null) {
            buttonView.clearAnimation();
        }
    }

    /**
     * Must run after container is inflated and templateType is set, because the branch depends on
     * isPictureStyle. The picture template binds only pictureView. Other templates bind the
     * summary, flipper, button and a logo loaded through Glide. Both then bind the shared root, ad
     * mark, close and forward views.
     */
    public final void bindViews() {
        if (!isPictureStyle()) {
            summaryView = (TextView) ViewUtils.findAndBindView(container,
                    ResourceIds.getViewId(StringDecoder.decode(new byte[]{}, 33)),
                    ClickAreaType.TYPE_SUMMARY);
            flipper = (ViewFlipper) ViewUtils.findView(container,
                    ResourceIds.getViewId(StringDecoder.decode(new byte[]{}, 63)));
            buttonView = (TextView) ViewUtils.findAndBindView(container,
                    ResourceIds.getViewId(SecondaryStringDecoder.decode(new byte[]{}, 187)),
                    ClickAreaType.TYPE_BUTTON);
            logoView = (ImageView) ViewUtils.findView(container,
                    ResourceIds.getViewId(SecondaryStringDecoder.decode(new byte[]{}, 206)));
            Glide.with(context).load(ResourceIds.getDrawableId(StringDecoder.decode(new byte[]{}, 205))).into(logoView);
            setOptionalClickListener(summaryView, getBannerViewClickListener());
            setOptionalClickListener(buttonView, getBannerViewClickListener());
        } else {
            pictureView = (ImageView) ViewUtils.findAndBindView(container,
                    ResourceIds.getViewId(StringDecoder.decode(new byte[]{}, 68)),
                    ClickAreaType.TYPE_PICTURE);
        }
        // In the non-picture branch pictureView is normally still unset, so this call does nothing
        // there.
        setOptionalClickListener(pictureView, getBannerViewClickListener());
        bannerRoot = (ViewGroup) ViewUtils.findAndBindView(container,
                ResourceIds.getViewId(SecondaryStringDecoder.decode(new byte[]{}, 48)), ClickAreaType.TYPE_OTHER);
        admarkView = (TextView) ViewUtils.findAndBindView(container,
                ResourceIds.getViewId(SecondaryStringDecoder.decode(new byte[]{}, 14)), ClickAreaType.TYPE_ADMARK);
        closeView = (ImageView) ViewUtils.findView(container,
                ResourceIds.getViewId(StringDecoder.decode(new byte[]{}, 233)));
        forwardView = (ImageView) ViewUtils.findAndBindView(container,
                ResourceIds.getViewId(StringDecoder.decode(new byte[]{}, 204)),
                ClickAreaType.TYPE_FORWARD);
        setOptionalClickListener(bannerRoot, getBannerViewClickListener());
        setOptionalClickListener(admarkView, getBannerViewClickListener());
        setOptionalClickListener(forwardView, getBannerViewClickListener());
        // The close view reports a close tap, not a banner click, and gets no click-area binding.
        setOptionalClickListener(closeView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onCloseClicked();
                }
            }
        });
    }

    /**
     * Each style check compares the inflated layout id against a layout looked up by a decoded
     * name. At most one of the three checks can be true for a given id.
     */
    public final boolean isPictureStyle() {
        return templateType == ResourceIds.getLayoutId(StringDecoder.decode(new byte[]{}, 131));
    }

    public final boolean isCarouselStyle() {
        return templateType == ResourceIds.getLayoutId(SecondaryStringDecoder.decode(new byte[]{}, 102));
    }

    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }

    public final boolean isButtonStyle() {
        return templateType == ResourceIds.getLayoutId(StringDecoder.decode(new byte[]{}, 192));
    }

    /**
     * Unlike the other checks, this one tests the raw template string from adInfo, not the mapped
     * layout id.
     */
    public final boolean hasLogoTemplate() {
        return adInfo.getTemplateType().equals(StringDecoder.decode(new byte[]{}, 4));
    }

    /**
     * Called from setAdInfo when the ad has no local image path, so the ad is reported closed
     * without being shown.
     */
    public void notifyAdClosed() {
        Logger.errorLong(SecondaryStringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 74));
        if (viewListener != null) {
            viewListener.onAdClosed();
        }
    }

    public void showBanner() {
        Logger.debugLong(StringDecoder.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 148));
        // 0 is View.VISIBLE.
        setVisibility(0);
        if (viewListener != null) {
            viewListener.onBannerShown(this);
        }
    }

    /**
     * Finds a button by its own id each time, sets the ad's banner text on it and shrinks the text
     * to fit once it is laid out. It does nothing if the template has no such view.
     */
    public final void bindBannerButton() {
        TextView bannerButton = (TextView) ViewUtils.findAndBindView(container, ResourceIds.getViewId(StringDecoder.decode(new byte[]{}, 218)), ClickAreaType.TYPE_BUTTON);
        if (bannerButton != null) {
            bannerButton.setText(adInfo.getBannerText());
            bannerButton.setOnClickListener(getBannerViewClickListener());
            ViewUtils.fitTextWhenLaidOut(bannerButton);
        }
    }

    // Records touch positions so click reports carry where and how the banner was tapped.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The slop is read lazily, because the view's context is needed and the constructor only
        // stores it.
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        // 0 is MotionEvent.ACTION_DOWN and 1 is ACTION_UP; other actions such as MOVE are ignored.
        if (event.getAction() == 0) {
            touchDownTime = System.currentTimeMillis();
            touchInfo = new AdPositionInfo();
            touchInfo.downX = (int) event.getX();
            touchInfo.downY = (int) event.getY();
        } else if (event.getAction() == 1) {
            touchInfo.upX = (int) event.getX();
            touchInfo.upY = (int) event.getY();
            touchInfo.width = getWidth();
            touchInfo.height = getHeight();
            // For example, with a slop of 8 px, a down at (10,10) and an up at (13,12) give deltas
            // of 3 and 2. If the gesture also ends within the tap timeout, it counts as a tap.
            float abs = Math.abs(touchInfo.upX - touchInfo.downX);
            float abs2 = Math.abs(touchInfo.upY - touchInfo.downY);
            float abs3 = Math.abs(System.currentTimeMillis() - touchDownTime);
            if (abs < touchSlop && abs2 < touchSlop && abs3 < ViewConfiguration.getTapTimeout()) {
                int[] iArr = new int[2];
                // For a tap, clickX and clickY hold the view's top-left position on screen, not
                // the finger position.
                getLocationOnScreen(iArr);
                touchInfo.clickX = iArr[0];
                touchInfo.clickY = iArr[1];
            }
        }
        // The result from the superclass is passed through, so this method only observes touches
        // and children still get them.
        return super.onInterceptTouchEvent(event);
    }

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        // Must come before inflation and bindViews, since both depend on the layout id mapped from
        // the template type.
        this.templateType = ScreenSizeTable.mapSpacingKeyToCode(adInfo.getTemplateType());
        container = (ViewGroup) ViewUtils.inflateInto(context, this.templateType, this);
        bindViews();
        String imgLocalPath = adInfo.getImgLocalPath();
        // An empty or null path skips the image load, so showBanner is never called for this ad.
        if (TextUtils.isEmpty(imgLocalPath)) {
            notifyAdClosed();
        } else {
            setImage(imgLocalPath);
        }
    }

    /**
     * Every callback checks for null, so a view with no listener simply drops its events.
     */
    public void setViewListener(BannerAdListener viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * The view calls onBannerShown after the image step, onBannerClicked for any bound click area,
     * onCloseClicked for the close view and onAdClosed when there is no image to show.
     */
    public interface BannerAdListener {
        void onAdClosed();

        void onBannerClicked(View view, AdPositionInfo adPositionInfo);

        void onBannerShown(BannerAdView bannerAdView);

        void onCloseClicked();
    }
}
