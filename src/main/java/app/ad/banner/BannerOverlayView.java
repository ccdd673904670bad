/*
 * Banner ad overlay built on BaseOverlayView. initLayout builds one of two layouts and wires their
 * clicks: a plain white FrameLayout holding an AdFrameView, or an inflated layout with action,
 * label, touch, mark and close views. isReady then sizes and positions the overlay from the
 * controller's ad type, source name and extras, and writes the resulting geometry back to the
 * controller. It returns false when parsing fails or the banner would start below the screen.
 * setImage and addChildView put content into the AdFrameView, and onClick may enlarge the close
 * icon. initLayout must run before isReady, because isReady reads the views that initLayout
 * stored.
 */
package app.ad.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tz.csyxdj.mig.R;
import com.adframe.AdFrameView;

import app.assets.zip.Log2;
import app.assets.zip.Range;
import app.assets.zip.DeviceInfo;
import app.config2.AppConfig;
import app.messaging.util.DensityUtil;
import ad.core.base.util.ui.ViewRemover;
import app.cache.store.LayoutHelper;
import app.ui.overlay.BaseOverlayView;
import app.ui.FeedAdContainer.ViewConfig;
import ad.bridge.host.AdSdkBridge;
import ad.nativeads.AdActivityHost;
import app.ui.FeedAdItem;
import app.text.codec.strings.decode.StringDecoder;
import app.text.codec.strings.decode.StringDecoder2;

public class BannerOverlayView extends BaseOverlayView {
    public RelativeLayout rootLayout;
    public ViewGroup container;
    public ImageView actionButton;
    public ImageView labelView;
    public ImageView touchArea;
    public ImageView markView;
    public ImageView closeIcon;
    public AdFrameView adContainer;
    public String adType;

    /**
     * Tag passed as the first argument of every Log2 call in this class.
     */
    public String adId = StringDecoder.decode(new byte[]{}, 127);

    /**
     * Set by isReady when the countdown extra is positive; onClick resizes the close icon only
     * once this is true.
     */
    public boolean countdownShown = false;

    public BannerOverlayView(Context context, FeedAdItem feedItem) {
        super(context, feedItem);
    }

    @Override
    public void initLayout() {
        // The ad type picks the layout. One type gets a bare white FrameLayout with only an
        // AdFrameView, and any other type inflates the full layout with its buttons.
        adType = controller.getAdType();
        FrameLayout.LayoutParams layoutParams = null;
        if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 105))) {
            container = new FrameLayout(getContext());
            container.setBackgroundColor(Color.WHITE);
            adContainer = new AdFrameView(getContext());
            container.addView(adContainer);
            layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } else {
            // Inflated without a parent, so the root's layout params come only from the addView
            // call at the end of this method; isReady later reads them back as FrameLayout params.
            container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.mze, null);
            rootLayout = container.findViewById(R.id.o0c);
            adContainer = container.findViewById(R.id.wal);
            actionButton = container.findViewById(R.id.uea);
            labelView = container.findViewById(R.id.eak);
            touchArea = container.findViewById(R.id.h4u);
            markView = container.findViewById(R.id.gq9);
            closeIcon = container.findViewById(R.id.k9y);

            layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        // Binds the photo slot to the AdFrameView's id and stores the helper in the inherited
        // viewConfig field.
        ViewConfig viewHelper = new ViewConfig(container);
        viewHelper.bindPhoto(R.id.wal);
        viewConfig = viewHelper;
        // Runs after the lookups. In the plain branch the button fields are never assigned, and
        // bindClicks skips them through its null checks.
        bindClicks();
        childViews.add(rootLayout);
        childViews.add(adContainer);
        layoutParams.gravity = Gravity.CENTER;
        addView(container, layoutParams);
    }

    @Override
    public void setImage(Bitmap bitmap) {
        // Each call adds a new ImageView and does not replace an earlier one. FIT_CENTER keeps the
        // bitmap's aspect ratio inside the full-width slot.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        adContainer.addView(imageView, layoutParams);
    }

    /**
     * Makes the close icon a square of targetSize dp. At 10 dp or less the icon first gets fresh
     * RelativeLayout params with a 22 px left and top margin. For example, a countdown of 5 is
     * clamped to 10 by isReady and gets the margins with a 10 dp size, while 15 keeps its existing
     * margins and becomes 15 dp.
     */
    public final void resizeImage(float targetSize) {
        if (targetSize <= 10) {
            RelativeLayout.LayoutParams aliLayout = new RelativeLayout.LayoutParams(closeIcon.getLayoutParams());
            aliLayout.setMargins(22, 22, 0, 0);
            closeIcon.setLayoutParams(aliLayout);
        }
        closeIcon.getLayoutParams().width = DensityUtil.dpToPx(AdSdkBridge.instance().getApplication(), targetSize);
        closeIcon.getLayoutParams().height = DensityUtil.dpToPx(AdSdkBridge.instance().getApplication(), targetSize);


        // Width and height were changed in place on the existing params, so requestLayout is
        // needed for them to take effect.
        closeIcon.requestLayout();
    }

    /**
     * The action button and the label both show the ad. The touch area logs and then returns true,
     * consuming every touch it receives. The close icon logs and then calls onCloseClicked.
     */
    public final void bindClicks() {
        if (actionButton != null) {
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAd();
                }
            });
        }
        if (labelView != null) {
            labelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAd();
                }
            });
        }
        if (touchArea != null) {
            touchArea.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log2.debug(adId, StringDecoder.decode(new byte[]{}, 105));
                    return true;
                }
            });
        }
        if (closeIcon != null) {
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log2.debug(adId, StringDecoder2.decode(new byte[]{}, 165));
                    onCloseClicked();
                }
            });
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consume clicks on the background so they don't pass through
            }
        });
    }

    @Override
    public boolean isReady() {
        // The Range is read with getStart as the screen width and getEnd as the screen height in
        // the checks below.
        Range displaySize = DeviceInfo.getScreenSize(AdActivityHost.getInstance().getApplication());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        Log2.debugLogged(adId, StringDecoder2.decode(new byte[]{}, 246) + controller.getSlotId());
        try {
            // A missing or non-numeric extra makes parseInt throw. The catch then reports an error
            // and returns false before any layout params are applied.
            int width = Integer.parseInt(controller.getExtra(StringDecoder2.decode(new byte[]{}, 144)));
            int height = Integer.parseInt(controller.getExtra(StringDecoder2.decode(new byte[]{}, 117)));
            int left = Integer.parseInt(controller.getExtra(StringDecoder.decode(new byte[]{}, 208)));
            int top = Integer.parseInt(controller.getExtra(StringDecoder.decode(new byte[]{}, 213)));
            // Lower-casing lets the platform comparisons ignore case; a null or empty source name
            // is replaced by "" so that toLowerCase is never called on null.
            String platform = !TextUtils.isEmpty(controller.getSourceName()) ? controller.getSourceName().toLowerCase() : "";
            // First ad type: the overlay takes the full height over a background color parsed from
            // a decoded value, falling back to transparent. The parsed extras are not used in this
            // branch.
            if (adType.equals(StringDecoder.decode(new byte[]{}, 231))) {
                int padding = DensityUtil.dpToPx(getContext(), 10);
                layoutParams.height = LayoutParams.MATCH_PARENT;
                setBackgroundColor(parseColor(StringDecoder.decode(new byte[]{}, 146), Color.TRANSPARENT));
                if (TextUtils.equals(platform, StringDecoder.decode(new byte[]{}, 57))) {
                    ViewGroup.LayoutParams iconLayout = rootLayout.getLayoutParams();
                    // For one platform the root becomes a square whose side equals the screen
                    // width.
                    iconLayout.height = iconLayout.width = displaySize.getStart();
                    rootLayout.setLayoutParams(iconLayout);
                }
                if (TextUtils.equals(platform, StringDecoder.decode(new byte[]{}, 30))
                        || TextUtils.equals(platform, StringDecoder2.decode(new byte[]{}, 131))
                        || TextUtils.equals(platform, StringDecoder.decode(new byte[]{}, 9))) {
                    // For these platforms the root gets 10 dp padding and a framed background.
                    // Config mode 0 shows the label; any other mode shows the action button
                    // together with its companion view.
                    rootLayout.setPadding(padding, padding, padding, padding);
                    rootLayout.setBackgroundResource(R.drawable.mc1);

                    if (AppConfig.getInstance().getMode() == 0) {
                        labelView.setVisibility(VISIBLE);
                    } else {
                        View actionS = container.findViewById(R.id.e91);
                        actionS.setVisibility(VISIBLE);
                        actionButton.setVisibility(VISIBLE);
                    }
                }

                if (TextUtils.equals(platform, StringDecoder.decode(new byte[]{}, 123))) {
                    int ctdm = controller.getIntExtra(StringDecoder2.decode(new byte[]{}, 150));
                    Log2.debug(adId, StringDecoder.decode(new byte[]{}, 69) + ctdm);
                    // A positive value shows the touch area, mark and close icon, and sets
                    // countdownShown so that onClick can act later. With the clamp below, 25
                    // becomes 20 dp, 4 becomes 10 dp and 15 stays 15 dp.
                    if (ctdm > 0) {
                        countdownShown = true;
                        touchArea.setVisibility(VISIBLE);
                        markView.setVisibility(VISIBLE);
                        closeIcon.setVisibility(VISIBLE);
                        // Keep the close icon size between 10 and 20 dp
                        if (ctdm >= 20) {
                            ctdm = 20;
                        } else if (ctdm < 10) {
                            ctdm = 10;
                        }
                        resizeImage(ctdm);
                    }
                }
            } else if (adType.equals(StringDecoder.decode(new byte[]{}, 198))) {
                // Second ad type: full width, natural height, centered, with the parsed extras
                // ignored.
                layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
            } else {
                // Any other type is replaced by a fixed decoded type, so later reads of adType,
                // such as the one in onClick, see that value and not the controller's.
                this.adType = StringDecoder.decode(new byte[]{}, 188);
                // A banner whose top lies below the screen height is rejected. One that starts on
                // screen but runs past the bottom is cut to fit and centered horizontally. For
                // example, on a 1080×1920 screen with top 1800, height 300 and width 600, the
                // height becomes 120 and left becomes 240.
                if (top > displaySize.getEnd()) {
                    controller.reportError(StringDecoder2.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 1), "", "");
                    return false;
                } else if (top + height > displaySize.getEnd()) {
                    height = displaySize.getEnd() - top;
                    left = (displaySize.getStart() - width) / 2;
                }
                // For one platform a width under 240 dp is replaced by a 240 dp square.
                if (TextUtils.equals(platform, StringDecoder2.decode(new byte[]{}, 140)) && width < DensityUtil.dpToPx(AdSdkBridge.instance().getContext(), 240)) {
                    height = DensityUtil.dpToPx(AdSdkBridge.instance().getContext(), 240);
                    width = height;
                }
                layoutParams.width = width;
                layoutParams.height = height;
                layoutParams.topMargin = top;
                layoutParams.leftMargin = left;
                // For one platform both the container and the overlay take a height of 90% of the
                // width; a width of 600 px gives 540 px.
                if (TextUtils.equals(platform, StringDecoder2.decode(new byte[]{}, 76))) {
                    FrameLayout.LayoutParams rtLayout = (FrameLayout.LayoutParams) container.getLayoutParams();
                    rtLayout.height = (int) (width * 0.9);
                    layoutParams.height = rtLayout.height;
                    container.setLayoutParams(rtLayout);
                }
                // The adjusted geometry is stored in the controller's extras as strings, so later
                // readers see the clipped values and not the requested ones.
                controller.putExtra(StringDecoder2.decode(new byte[]{}, 246), "" + width);
                controller.putExtra(StringDecoder.decode(new byte[]{}, 95), "" + height);
                controller.putExtra(StringDecoder2.decode(new byte[]{}, 4), "" + left);
                controller.putExtra(StringDecoder2.decode(new byte[]{}, 48), "" + top);
                // For these platforms the root gets 5 dp padding and the framed background, and
                // the label is shown.
                if (TextUtils.equals(platform, StringDecoder.decode(new byte[]{}, 59))
                        || TextUtils.equals(platform, StringDecoder2.decode(new byte[]{}, 101))) {
                    int padding = DensityUtil.dpToPx(getContext(), 5);
                    rootLayout.setPadding(padding, padding, padding, padding);
                    rootLayout.setBackgroundResource(R.drawable.mc1);
                    labelView.setVisibility(VISIBLE);

                }

                ViewGroup.LayoutParams innerLayout = adContainer.getLayoutParams();
                // Both branches make the AdFrameView match the overlay's width. Only when
                // ViewRemover reports no support is its scale also reset to ratio 1 and mode 0.
                if (!ViewRemover.isSupported(AdSdkBridge.instance().isDebugMode())) {
                    innerLayout.width = LayoutParams.MATCH_PARENT;
                    adContainer.setScaleRatio(1.0f);
                    adContainer.setScaleMode(0);
                } else {
                    innerLayout.width = LayoutParams.MATCH_PARENT;
                }
                adContainer.setLayoutParams(innerLayout);
            }
            // Applied only after every step above has succeeded, so an exception leaves the
            // overlay's own layout params unchanged.
            setLayoutParams(layoutParams);
        } catch (Exception ex) {
            controller.reportError(StringDecoder.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 119), "", "");
            Log2.debugWithError(adId, StringDecoder2.decode(new byte[]{}, 71) + controller.getSlotId() + StringDecoder.decode(new byte[]{}, 101), ex);
            return false;
        }
        return true;
    }

    @Override
    public String getLabel() {
        return controller.getAdType();
    }


    @Override
    public void addChildView(final View v) {
        // Child views sit centered in the AdFrameView at their natural size, and each one is then
        // passed to LayoutHelper.measureOnLayout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        adContainer.addView(v, layoutParams);
        LayoutHelper.measureOnLayout(v);
    }

    @Override
    public void onClick() {
        // A click enlarges the close icon to the 20 dp maximum only when all three conditions
        // hold: the source is one platform, isReady has shown the countdown views, and the ad type
        // is one type.
        String platform = !TextUtils.isEmpty(controller.getSourceName()) ? controller.getSourceName().toLowerCase() : "";
        if (TextUtils.equals(platform, StringDecoder.decode(new byte[]{}, 221)) && countdownShown) {
            if (StringDecoder2.decode(new byte[]{}, 104).equals(adType)) {
                Log2.debug(adId, StringDecoder2.decode(new byte[]{}, 12));
                resizeImage(20);
            }
        }
    }
}
