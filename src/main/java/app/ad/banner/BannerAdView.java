/*
 * Builds a banner ad overlay by inflating one of several layouts chosen from the controller's ad
 * style, then filling its title, subtitle, call-to-action, close and photo views from the ad
 * config. initLayout runs resolveLayout first, then wires listeners and the close-button size, and
 * then calls adjustPhotoSize. adjustPhotoSize records screen size and orientation and, in
 * landscape, registers a pre-draw listener that resizes the photo and the content column once they
 * are measured. setImage or addChildView later fill the photo frame with background, dim and image
 * layers and attach the button row, and onAdLoaded reveals the badge frame and starts an
 * animation. Fields such as layoutType, orientation, rootView and photoView are set during
 * initLayout and read by the later steps, so initLayout has to run before them.
 */
package app.ad.banner;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctabutton.CtaButtonLayout;
import com.tz.csyxdj.mig.R;
import com.ratioview.RatioFrameLayout;

import app.ui.FeedAdItem;
import app.ui.FeedAdContainer.ViewConfig;
import app.ui.overlay.BaseOverlayView;
import app.messaging.util.DensityUtil;
import app.image.cache.ImageCache;
import app.assets.zip.DimenResolver;
import app.assets.zip.Log2;
import app.protect.text.codec.decoder.StringDecoder;
import app.protect.text.codec.decoder.StringDecoder2;

public class BannerAdView extends BaseOverlayView {
    /**
     * Optional frame looked up in the layout, so each use is null-checked. applyCloseButtonSize
     * sets it INVISIBLE, which keeps its space, and onAdLoaded sets it VISIBLE, either at once or
     * after the controller's delay.
     */
    public FrameLayout badgeFrame;
    /**
     * Layout resource picked by resolveLayout from layoutType; several types share one resource.
     */
    public int layoutRes;
    /**
     * View o0c. In landscape the pre-draw listener sets its width to match the photo column, and
     * for type 15 onAdLoaded slides it in from screenHeight.
     */
    public View contentView;
    /**
     * Ad style from the controller. resolveLayout replaces any unmapped value with 3, so later
     * range checks such as 9 to 17 only ever see mapped values.
     */
    public int layoutType;
    /**
     * Horizontal row created in code rather than inflated. It gets id cpp so it matches the id
     * registered with bindButtonRow, and it is added bottom-right of photoView only when setImage
     * or addChildView runs.
     */
    public LinearLayout buttonRow;
    /**
     * Frame whose aspect ratio is written by setImage, addChildView, loadBackgroundImage and the
     * landscape pre-draw listener. The listener treats a ratio of 0 as no ratio set.
     */
    public RatioFrameLayout photoView;
    public TextView subtitleView;
    /**
     * Close control. applyCloseButtonSize sizes it for types 19 to 23, and onClick enlarges it to
     * 25dp for types 19 to 21.
     */
    public View closeView;
    public TextView ctaView;
    public TextView titleView;
    public View rootView;
    /**
     * Counts onPreDraw calls of the landscape listener. The listener removes itself once the count
     * exceeds 1, so it runs on three passes: 0 and 1 run normally, and 2 removes the listener but
     * still resizes before the count reaches 3.
     */
    public int preDrawCount;
    /**
     * Screen pixel size recorded by adjustPhotoSize. screenHeight is also the starting offset of
     * the type 15 slide animation in onAdLoaded.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Set in isReady from a controller extra; a positive value pushes the single root child down
     * by that many pixels.
     */
    public int extraTopMargin;
    // 0 = landscape, 1 = portrait
    public int orientation;

    /**
     * Only hands the context and ad item to the base class; all view work waits for initLayout.
     */
    public BannerAdView(Context context, FeedAdItem adData) {
        super(context, adData);
    }

    @Override
    public void initLayout() {
        // Must come first: it sets layoutType and inflates rootView, and every findViewById below
        // reads rootView.
        resolveLayout();
        // Records which ids in rootView act as photo, button row, call-to-action, title and text;
        // the finished config is stored in viewConfig for the base class.
        ViewConfig cfg = new ViewConfig(rootView);
        cfg.bindPhoto(R.id.wal);
        cfg.bindButtonRow(R.id.cpp);
        cfg.bindCta(R.id.b5j);
        cfg.bindTitle(R.id.vj3);
        cfg.bindText(R.id.n61);
        viewConfig = cfg;

        titleView = (TextView) rootView.findViewById(R.id.vj3);
        closeView = rootView.findViewById(R.id.uea);
        badgeFrame = (FrameLayout) rootView.findViewById(R.id.cza);
        photoView = (RatioFrameLayout) rootView.findViewById(R.id.wal);
        subtitleView = (TextView) rootView.findViewById(R.id.n61);

        this.ctaView = (TextView) rootView.findViewById(R.id.b5j);
        // When the layout has no b5j text view, the CtaButtonLayout at ki9 creates one. It is
        // given id b5j so later lookups and the cfg.bindText call at the end use the same id. Its
        // text color falls back to its current color and its button color to transparent when
        // parseColor cannot use the StringDecoder value.
        if (this.ctaView == null) {
            CtaButtonLayout buttonView = (CtaButtonLayout) rootView.findViewById(R.id.ki9);
            this.ctaView = buttonView.createView();
            this.ctaView.setId(R.id.b5j);
            buttonView.setTextColor(parseColor(StringDecoder2.decode(new byte[]{}, 40), this.ctaView.getCurrentTextColor()));
            buttonView.setButtonColor(parseColor(StringDecoder.decode(new byte[]{}, 11), Color.TRANSPARENT));
        }

        buttonRow = new LinearLayout(this.getContext());
        buttonRow.setOrientation(0);
        buttonRow.setId(R.id.cpp);

        View closeContainer = rootView.findViewById(R.id.aab);
        contentView = rootView.findViewById(R.id.o0c);
        // childViews always receives the content column and the photo frame. The close container
        // and the call-to-action view are added only when they exist and are shown.
        childViews.add(contentView);
        childViews.add(photoView);
        
        if (closeContainer != null) {
            // Types 10, 12 and 14 hide the close container (8 is GONE) and zero the content's top
            // margin, which was presumably reserving space for it. The cast assumes the content
            // sits in a RelativeLayout.
            if (this.layoutType == 10 || this.layoutType == 12 || this.layoutType == 14) {
                closeContainer.setVisibility(8);
                RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                contentParams.topMargin = 0;
                contentView.setLayoutParams(contentParams);
            } else {
                childViews.add(closeContainer);
            }
        }
        
        // Type 15 also shows the vtl image and loads the config image URL through the shared
        // ImageCache. The loaded bitmap is kept in cachedBitmap and set on that view; a load error
        // leaves the view empty.
        if (this.layoutType == 15) {
            String imageUrl = config.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView placeholderView = (ImageView) rootView.findViewById(R.id.vtl);
                placeholderView.setVisibility(VISIBLE);
                cfg.bindImage(R.id.vtl);
                ImageCache.sharedInstance().load(getContext(), imageUrl, new ImageCache.Callback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (placeholderView != null) {
                            BannerAdView.this.cachedBitmap = bitmap;
                            placeholderView.setImageBitmap(BannerAdView.this.cachedBitmap);
                        }
                    }

                    @Override
                    public void onError(String url, String error) {
                    }
                });
            }
        }

        // Defaults: an empty subtitle, and title and button text taken from StringDecoder, each
        // replaced by the config value only when that value is non-empty.
        String subtitle = "";
        if (!TextUtils.isEmpty(config.getSubtitle())) {
            subtitle = config.getSubtitle();
        }
        String title = StringDecoder2.decode(new byte[]{}, 31);
        if (!TextUtils.isEmpty(config.getTitle())) {
            title = config.getTitle();
        }
        String ctaText = StringDecoder.decode(new byte[]{}, 79);
        if (!TextUtils.isEmpty(config.getButtonText())) {
            ctaText = config.getButtonText();
        }
        if (titleView != null) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            cfg.bindTitle(R.id.vj3);
        }
        // Types 3 and 6 join title, a StringDecoder separator and subtitle into one line, even
        // when subtitle is empty. Other types show the subtitle, or the title when the subtitle is
        // empty. Example: type 5 with title "A" and an empty subtitle shows "A" in subtitleView.
        if (!TextUtils.isEmpty(subtitle) || !TextUtils.isEmpty(title)) {
            if (this.layoutType == 3 || this.layoutType == 6) {
                subtitle = title + StringDecoder.decode(new byte[]{}, 132) + subtitle;
            } else if (TextUtils.isEmpty(subtitle)) {
                subtitle = title;
            }
            if (this.subtitleView != null) {
                this.subtitleView.setVisibility(VISIBLE);
                this.subtitleView.setText(subtitle);
                cfg.bindText(R.id.n61);
            }
        }
        
        if (this.ctaView != null) {
            childViews.add(ctaView);
            this.ctaView.setText(ctaText);
            cfg.bindText(this.ctaView.getId());
        }
        
        // Both calls need closeView, ctaView and layoutType, which are set above, so they cannot
        // move before the lookups.
        this.bindListeners();
        this.applyCloseButtonSize();
        
        // Parameters for rootView inside this frame. adjustPhotoSize may overwrite their width and
        // height in landscape, and the branch below reads the orientation it sets.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
            LayoutParams.WRAP_CONTENT);
            
        this.adjustPhotoSize(this.photoView, params);
        
        // Type 15 fills the height and leaves a top margin from DimenResolver. Other types are
        // centered, and in portrait they get 10dp side margins when the lower-cased ad key equals
        // one of four StringDecoder values. If getAdKey returns null, toLowerCase throws and the
        // catch leaves the margins at 0.
        if (this.layoutType == 15) {
            params.height = LayoutParams.MATCH_PARENT;
            params.topMargin = DimenResolver.getDimenPixelSize(getContext());
        } else {
            params.gravity = Gravity.CENTER;
            if (this.orientation == 1) {
                try {
                    String position = this.controller.getAdKey().toLowerCase();
                    if (TextUtils.equals(position, StringDecoder2.decode(new byte[]{}, 180)) || 
                        TextUtils.equals(position, StringDecoder.decode(new byte[]{}, 37)) ||
                        TextUtils.equals(position, StringDecoder2.decode(new byte[]{}, 89)) ||
                        TextUtils.equals(position, StringDecoder2.decode(new byte[]{}, 5))) {
                        params.rightMargin = params.leftMargin = DensityUtil.dpToPx(this.getContext(), 10.0f);
                    }
                } catch (Exception e) {
                }
            }
        }
        
        // rootView becomes this frame's only child, which isReady relies on when it checks
        // getChildCount() == 1.
        addView(this.rootView, params);
    }

    @Override
    public void setImage(Bitmap bitmap) {
        // Foreground image, centered with FIT_CENTER. It is added after any background layers, so
        // it draws above them.
        ImageView imageView = new ImageView(this.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.tsj);
        
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
            LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        
        // A square bitmap under 150px keeps its pixel size instead of filling the frame. For
        // example, 100x100 gets 100x100 params centered, while 100x200 is not square and fills the
        // frame.
        if (width == height && (width < 150.0f || height < 150.0f)) {
            params.width = width;
            params.height = height;
        }
        
        // Types 9 to 17 keep the frame's ratio; only type 15 adds 2dp horizontal and 4dp vertical
        // padding plus a background drawable. Other types take the bitmap's ratio, for example
        // 1200x628 gives about 1.91, and a ratio of 0 (zero width) falls back to 1.6.
        if (this.layoutType >= 9 && this.layoutType <= 17) {
            if (this.layoutType == 15) {
                int verticalPadding = DensityUtil.dpToPx(this.getContext(), 4.0f);
                int horizontalPadding = DensityUtil.dpToPx(this.getContext(), 2.0f);
                imageView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                imageView.setBackgroundResource(R.drawable.cku);
            }
        } else {
            float aspectRatio = (float) width / height;
            if (aspectRatio == 0.0) {
                this.photoView.setAspectRatio(1.6f);
            } else {
                this.photoView.setAspectRatio(aspectRatio);
            }
        }
        
        Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 134), 
            StringDecoder2.decode(new byte[]{}, 105) + this.layoutType + 
            StringDecoder.decode(new byte[]{}, 117) + this.photoView.getAspectRatio());
            
        // Except for type 15, an RGB_565 mutable copy is cached in config for later reuse by
        // addChildView and drawn as background layers before the foreground image is added.
        if (this.layoutType != 15) {
            Bitmap bitmapCopy = bitmap.copy(Bitmap.Config.RGB_565, true);
            this.config.setCachedBitmap(bitmapCopy);
            this.loadBackgroundImage(this.photoView, bitmapCopy);
        }
        
        this.photoView.addView(imageView, params);
        
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Added last, so the button row sits above both the image and the background layers in the
        // bottom-right corner.
        this.photoView.addView(this.buttonRow, buttonParams);
        this.attachButtonRow(this.buttonRow);
    }

    public final void resolveLayout() {
        // Maps the ad style to a layout. Pairs 9/10, 11/12 and 13/14 share a layout, 19 to 23
        // reuse the type 3 layout, and 24 to 26 reuse the 11/12 layout.
        this.layoutType = this.controller.getAdStyle();
        
        switch (this.layoutType) {
            case 1:
                this.layoutRes = R.layout.z34;
                break;
            case 2:
                this.layoutRes = R.layout.uqw;
                break;
            case 3:
                this.layoutRes = R.layout.rq;
                break;
            case 4:
                this.layoutRes = R.layout.qyc;
                break;
            case 5:
                this.layoutRes = R.layout.x9h;
                break;
            case 6:
                this.layoutRes = R.layout.y96;
                break;
            case 7:
                this.layoutRes = R.layout.mi4;
                break;
            case 8:
                this.layoutRes = R.layout.s7h;
                break;
            case 9:
            case 10:
                this.layoutRes = R.layout.hbe;
                break;
            case 11:
            case 12:
                this.layoutRes = R.layout.ita;
                break;
            case 13:
            case 14:
                this.layoutRes = R.layout.eur;
                break;
            case 15:
                this.layoutRes = R.layout.tzq;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                this.layoutRes = R.layout.rq;
                break;
            case 24:
            case 25:
            case 26:
                this.layoutRes = R.layout.ita;
                break;
            // Any other style (for example 0, 16, 17, 18 or above 26) reports a warning through
            // the controller and is treated as type 3 from here on.
            default:
                this.controller.reportWarning(StringDecoder.decode(new byte[]{}, 78), 
                    StringDecoder.decode(new byte[]{}, 198));
                this.layoutType = 3;
                this.layoutRes = R.layout.rq;
        }
        
        // Inflated without a parent, so the root's XML layout params do not apply; initLayout
        // supplies them when it adds rootView.
        this.rootView = LayoutInflater.from(this.getContext()).inflate(this.layoutRes, null);
        // Background of the whole overlay, transparent when parseColor cannot use the
        // StringDecoder value.
        this.setBackgroundColor(parseColor(StringDecoder.decode(new byte[]{}, 57), Color.TRANSPARENT));
    }

    /**
     * Reads the display size to set orientation and, in landscape, changes the passed rootView
     * params to wrap width and fill height. It then sizes photo and content after measurement.
     * photoView must be attached to a parent, because its layout params are read here.
     */
    public final void adjustPhotoSize(RatioFrameLayout photoView, 
            FrameLayout.LayoutParams params) {
        WindowManager windowManager = (WindowManager) this.getContext()
            .getSystemService(StringDecoder.decode(new byte[]{}, 245));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        
        // Landscape makes the photo frame fill the root's height so its width can follow from the
        // height.
        if (this.screenWidth > this.screenHeight) {
            Log2.debugLogged(StringDecoder.decode(new byte[]{}, 181), 
                StringDecoder.decode(new byte[]{}, 215));
            this.orientation = 0;
            
            ViewGroup.LayoutParams layoutParams = photoView.getLayoutParams();
            layoutParams.height = LayoutParams.MATCH_PARENT;
            photoView.setLayoutParams(layoutParams);
        } else {
            Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 223), 
                StringDecoder2.decode(new byte[]{}, 176));
            this.orientation = 1;
        }
        
        photoView.setOrientation(this.orientation);
        
        if (this.orientation == 0) {
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = LayoutParams.MATCH_PARENT;
            Log2.debugLogged(StringDecoder.decode(new byte[]{}, 54), 
                StringDecoder2.decode(new byte[]{}, 43));
                
            this.preDrawCount = 0;
            
            // Types 2 and 5 also let their v9y photo frame wrap its width, so the resized photo
            // sets the column width.
            if (this.layoutType == 2 || this.layoutType == 5) {
                View photoFrame = this.rootView.findViewById(R.id.v9y);
                if (photoFrame != null) {
                    ViewGroup.LayoutParams frameParams = photoFrame.getLayoutParams();
                    frameParams.width = LayoutParams.WRAP_CONTENT;
                    photoFrame.setLayoutParams(frameParams);
                }
            }
            
            // Sizes the content column to the photo once it has been measured
            photoView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removing the listener inside onPreDraw is allowed; this pass still
                        // completes its resizing below.
                        if (BannerAdView.this.preDrawCount > 1) {
                            photoView.getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                        
                        ViewGroup.LayoutParams contentParams = 
                            contentView.getLayoutParams();
                        if (contentParams != null) {
                            int availableWidth = 0;
                            int leftPadding = contentView.getPaddingLeft();
                            int rightPadding = contentView.getPaddingRight();
                            
                            // Width needed by the content column: photo width plus the content's
                            // side paddings, plus 10dp on each side for types 9 to 17.
                            if (BannerAdView.this.layoutType >= 9 && 
                                BannerAdView.this.layoutType <= 17) {
                                availableWidth = photoView.getWidth() + leftPadding + rightPadding 
                                    + DensityUtil.dpToPx(BannerAdView.this.getContext(), 10.0f) * 2;
                            } else {
                                availableWidth = photoView.getWidth() + leftPadding + rightPadding;
                            }
                            
                            // The column is capped at 90% of the root height. Example: root height
                            // 600 gives maxWidth 540.
                            int maxWidth = rootView.getHeight() * 9 / 10;
                            ViewGroup.LayoutParams photoParams = photoView.getLayoutParams();
                            
                            Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 135), 
                                StringDecoder.decode(new byte[]{}, 122) + availableWidth + 
                                StringDecoder.decode(new byte[]{}, 152) + photoView.getHeight() + 
                                StringDecoder.decode(new byte[]{}, 95) + photoView.getAspectRatio());
                            Log2.debugLogged(StringDecoder.decode(new byte[]{}, 220), 
                                StringDecoder2.decode(new byte[]{}, 64) + availableWidth + 
                                StringDecoder2.decode(new byte[]{}, 208) + maxWidth);
                            
                            // A narrow photo is widened so the column reaches the cap. Example:
                            // photo 400 wide with paddings 10 and 10 gives 420 < 540, so the photo
                            // becomes 540 - 20 = 520 wide (outside types 9 to 17), its ratio
                            // becomes 520 / photo height, and the column is 540.
                            if (availableWidth < maxWidth) {
                                if (BannerAdView.this.layoutType >= 9 && 
                                    BannerAdView.this.layoutType <= 17) {
                                    int contentMargin = DensityUtil.dpToPx(
                                        BannerAdView.this.getContext(), 10.0f);
                                    photoParams.width = maxWidth - leftPadding - rightPadding - contentMargin * 2;
                                } else {
                                    photoParams.width = maxWidth - leftPadding - rightPadding;
                                }
                                
                                Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 214), 
                                    StringDecoder2.decode(new byte[]{}, 48) + photoParams.width);
                                
                                photoView.setAspectRatio((float) photoParams.width / photoView.getHeight());
                                photoView.setLayoutParams(photoParams);
                                availableWidth = maxWidth;
                            } else {
                                // Otherwise the measured ratio is compared with the stored one,
                                // allowing a difference of up to 1.0.
                                float currentRatio = (float) photoView.getWidth() / photoView.getHeight();
                                
                                if (photoView.getAspectRatio() != 0.0f && 
                                    (currentRatio > photoView.getAspectRatio() + 1.0f || 
                                    currentRatio < photoView.getAspectRatio() - 1.0f)) {
                                    Log.d(StringDecoder2.decode(new byte[]{}, 176), 
                                        StringDecoder2.decode(new byte[]{}, 250) + photoView.getAspectRatio());
                                    // Outside that tolerance, the width is rebuilt from height
                                    // times the stored ratio and the stored ratio is set to 0.
                                    // Example: height 300, ratio 1.6 and width 900 give a measured
                                    // ratio of 3.0 > 2.6, so the width becomes 480. A later pass
                                    // that reaches this chain with ratio 0 goes to the 1.6 branch.
                                    photoParams.width = (int) (photoView.getHeight() * photoView.getAspectRatio());
                                    photoView.setAspectRatio(0.0f);
                                    photoView.setLayoutParams(photoParams);
                                    
                                    if (BannerAdView.this.layoutType >= 9 && 
                                        BannerAdView.this.layoutType <= 17) {
                                        int contentMargin = DensityUtil.dpToPx(
                                            BannerAdView.this.getContext(), 10.0f);
                                        availableWidth = photoParams.width + leftPadding + rightPadding + contentMargin * 2;
                                    } else {
                                        availableWidth = photoParams.width + leftPadding + rightPadding;
                                    }
                                } else if (photoView.getAspectRatio() == 0.0) {
                                    Log.d(StringDecoder.decode(new byte[]{}, 34), 
                                        StringDecoder.decode(new byte[]{}, 211) + photoView.getAspectRatio());
                                    // With no stored ratio, the photo takes a 1.6 ratio from its
                                    // height, for example height 300 gives width 480, and the
                                    // column is sized from that new width.
                                    photoParams.width = (int) (photoView.getHeight() * 1.6);
                                    photoView.setAspectRatio(1.6f);
                                    photoView.setLayoutParams(photoParams);
                                    Log.d(StringDecoder.decode(new byte[]{}, 125), 
                                        StringDecoder2.decode(new byte[]{}, 207) + photoParams.width + 
                                        StringDecoder2.decode(new byte[]{}, 2) + photoParams.height);
                                    
                                    if (BannerAdView.this.layoutType >= 9 && 
                                        BannerAdView.this.layoutType <= 17) {
                                        int contentMargin = DensityUtil.dpToPx(
                                            BannerAdView.this.getContext(), 10.0f);
                                        availableWidth = photoParams.width + leftPadding + rightPadding + contentMargin * 2;
                                    } else {
                                        availableWidth = photoParams.width + leftPadding + rightPadding;
                                    }
                                } else if (photoView.getAspectRatio() == 0.0) {
                                    Log2.infoLogged(StringDecoder2.decode(new byte[]{}, 181), 
                                        StringDecoder.decode(new byte[]{}, 193) + photoView.getAspectRatio());
                                    photoParams.width = (int) (photoView.getHeight() * 1.6);
                                    photoView.setAspectRatio(1.6f);
                                    photoView.setLayoutParams(photoParams);
                                    Log2.infoLogged(StringDecoder2.decode(new byte[]{}, 144), 
                                        StringDecoder.decode(new byte[]{}, 138) + photoParams.width + 
                                        StringDecoder2.decode(new byte[]{}, 127) + photoParams.height);
                                    
                                    if (BannerAdView.this.layoutType >= 9 && 
                                        BannerAdView.this.layoutType <= 17) {
                                        int contentMargin = DensityUtil.dpToPx(
                                            BannerAdView.this.getContext(), 10.0f);
                                        availableWidth = photoParams.width + leftPadding + rightPadding + contentMargin * 2;
                                    } else {
                                        availableWidth = photoParams.width + leftPadding + rightPadding;
                                    }
                                } else if (photoView.getAspectRatio() == 0.0) {
                                    Log2.infoLogged(StringDecoder2.decode(new byte[]{}, 182), 
                                        StringDecoder2.decode(new byte[]{}, 95) + photoView.getAspectRatio());
                                    photoParams.width = (int) (photoView.getHeight() * 1.6);
                                    photoView.setAspectRatio(1.6f);
                                    photoView.setLayoutParams(photoParams);
                                    Log2.infoLogged(StringDecoder.decode(new byte[]{}, 218), 
                                        StringDecoder2.decode(new byte[]{}, 10) + photoParams.width + 
                                        StringDecoder.decode(new byte[]{}, 46) + photoParams.height);
                                    
                                    if (BannerAdView.this.layoutType >= 9 && 
                                        BannerAdView.this.layoutType <= 17) {
                                        int contentMargin = DensityUtil.dpToPx(
                                            BannerAdView.this.getContext(), 10.0f);
                                        availableWidth = photoParams.width + leftPadding + rightPadding + contentMargin * 2;
                                    } else {
                                        availableWidth = photoParams.width + leftPadding + rightPadding;
                                    }
                                }
                            }
                            
                            // The content column takes the computed width and fills the height, so
                            // it lines up with the photo beside it.
                            contentParams.width = availableWidth;
                            contentParams.height = LayoutParams.MATCH_PARENT;
                            contentView.setLayoutParams(contentParams);
                        }
                        
                        ++BannerAdView.this.preDrawCount;
                        // Returning false cancels this draw pass, so the next pass lays out with
                        // the new params instead of drawing stale sizes.
                        return false;
                    }
                });
        }
    }

    /**
     * Close button size by type: 19 gives 11dp, 20 and 23 give 15dp, 21 gives 20dp and 22 gives
     * 10dp. Any other type keeps the size from its layout.
     */
    public final void applyCloseButtonSize() {
        int buttonSize = 0;
        
        if (this.layoutType == 19) {
            buttonSize = DensityUtil.dpToPx(this.getContext(), 11.0f);
            Log2.debugLogged(StringDecoder.decode(new byte[]{}, 72), 
                StringDecoder.decode(new byte[]{}, 70));
        } else if (this.layoutType == 20 || this.layoutType == 23) {
            buttonSize = DensityUtil.dpToPx(this.getContext(), 15.0f);
            Log2.debugLogged(StringDecoder.decode(new byte[]{}, 66), 
                StringDecoder2.decode(new byte[]{}, 82));
        } else if (this.layoutType == 21) {
            buttonSize = DensityUtil.dpToPx(this.getContext(), 20.0f);
            Log2.debugLogged(StringDecoder.decode(new byte[]{}, 192), 
                StringDecoder2.decode(new byte[]{}, 239));
        } else if (this.layoutType == 22) {
            buttonSize = DensityUtil.dpToPx(this.getContext(), 10.0f);
            Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 111), 
                StringDecoder.decode(new byte[]{}, 106));
        } else {
            Log2.debugLogged(StringDecoder.decode(new byte[]{}, 144), 
                StringDecoder.decode(new byte[]{}, 91));
        }
        
        if (buttonSize > 0) {
            try {
                // For resized buttons, a matching lower-cased ad key also moves badgeFrame to the
                // right. The cast assumes a LinearLayout parent. The gravity is changed on the
                // existing params object and takes effect at the next layout. Exceptions, such as
                // a null closeView params or a null key, are printed and not rethrown.
                ViewGroup.LayoutParams params = this.closeView.getLayoutParams();
                params.width = buttonSize;
                params.height = buttonSize;
                this.closeView.setLayoutParams(params);
                
                String position = this.controller.getAdKey().toLowerCase();
                if (!TextUtils.isEmpty(position) && 
                    StringDecoder.decode(new byte[]{}, 222).equals(position)) {
                    if (this.badgeFrame != null) {
                        LinearLayout.LayoutParams layoutParams = 
                            (LinearLayout.LayoutParams) this.badgeFrame.getLayoutParams();
                        layoutParams.gravity = Gravity.RIGHT;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        if (this.badgeFrame != null) {
            // Hidden but still taking space until onAdLoaded shows it, so showing it later does
            // not shift the layout.
            this.badgeFrame.setVisibility(INVISIBLE);
        }
    }

    /**
     * Used for type 15 from addChildView. It adds 44dp to the photo's existing top margin, so each
     * call pushes it lower. It sets nx6 to wrap its height with weight 0 so it no longer shares
     * leftover space, and makes chl fill its height. The casts assume a RelativeLayout parent for
     * the photo and LinearLayout parents for nx6 and chl.
     */
    public final void adjustLandscapeLayout(RatioFrameLayout photoView) {
        RelativeLayout.LayoutParams photoParams = 
            (RelativeLayout.LayoutParams) photoView.getLayoutParams();
        int topMargin = DensityUtil.dpToPx(this.getContext(), 44.0f);
        photoParams.topMargin = topMargin + photoParams.topMargin;
        photoView.setLayoutParams(photoParams);
        
        RelativeLayout nativeCta = 
            (RelativeLayout) this.rootView.findViewById(R.id.nx6);
        LinearLayout.LayoutParams ctaParams = 
            (LinearLayout.LayoutParams) nativeCta.getLayoutParams();
        ctaParams.height = LayoutParams.WRAP_CONTENT;
        ctaParams.weight = 0.0f;
        nativeCta.setLayoutParams(ctaParams);
        
        RelativeLayout buttonContainer = 
            (RelativeLayout) this.rootView.findViewById(R.id.chl);
        LinearLayout.LayoutParams buttonParams = 
            (LinearLayout.LayoutParams) buttonContainer.getLayoutParams();
        buttonParams.height = LayoutParams.MATCH_PARENT;
        buttonContainer.setLayoutParams(buttonParams);
    }

    /**
     * Adds background layers to photoView: an image from createImageView and then a full-size c3h
     * drawable stretched with FIT_XY over it. Callers add their foreground afterwards, so these
     * stay underneath. viewWidth and viewHeight hold the bitmap's pixel size, not a view size.
     */
    public final void loadBackgroundImage(RatioFrameLayout photoView, Bitmap sourceBitmap) {
        ImageView imageView;
        
        if (sourceBitmap != null) {
            float viewWidth = sourceBitmap.getWidth();
            float viewHeight = sourceBitmap.getHeight();
            
            if (this.orientation == 1) {
                // Portrait types 9 to 17 and every landscape layout always get both layers.
                if (this.layoutType >= 9 && this.layoutType <= 17) {
                    imageView = this.createImageView(this.getContext(), sourceBitmap);
                    photoView.addView(imageView, 
                        new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
                        LayoutParams.MATCH_PARENT));
                    
                    ImageView dimView = new ImageView(this.getContext());
                    dimView.setScaleType(ImageView.ScaleType.FIT_XY);
                    dimView.setImageResource(R.drawable.c3h);
                    photoView.addView(dimView, 
                        new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
                        LayoutParams.MATCH_PARENT));
                } else {
                    // Other portrait types get background layers only for bitmaps narrower than
                    // 5:3 or under 150px on a side, and the frame is then forced to 5:3 with a
                    // center-cropped background. Example: 800x600 (ratio 1.33) is forced to 5:3,
                    // while 1200x628 (ratio 1.91) adds nothing.
                    float bitmapRatio = viewWidth / viewHeight;
                    float defaultRatio = 1.6666666f;
                    
                    if (bitmapRatio < defaultRatio || 
                        viewWidth < 150.0f || viewHeight < 150.0f) {
                        Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 153), 
                            StringDecoder2.decode(new byte[]{}, 201) + defaultRatio);
                        photoView.setAspectRatio(defaultRatio);
                        
                        imageView = this.createImageView(this.getContext(), sourceBitmap);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        photoView.addView(imageView, 
                            new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
                            LayoutParams.MATCH_PARENT));
                        
                        ImageView dimView = new ImageView(this.getContext());
                        dimView.setScaleType(ImageView.ScaleType.FIT_XY);
                        dimView.setImageResource(R.drawable.c3h);
                        photoView.addView(dimView, 
                            new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
                            LayoutParams.MATCH_PARENT));
                    }
                }
            } else {
                imageView = this.createImageView(this.getContext(), sourceBitmap);
                photoView.addView(imageView, 
                    new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
                    LayoutParams.MATCH_PARENT));
                
                ImageView dimView = new ImageView(this.getContext());
                dimView.setScaleType(ImageView.ScaleType.FIT_XY);
                dimView.setImageResource(R.drawable.c3h);
                photoView.addView(dimView, 
                    new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
                    LayoutParams.MATCH_PARENT));
            }
        } else {
            // Without a bitmap, an empty target and the dim layer are added at once, and the image
            // URL is loaded asynchronously. On success the bitmap is cached in config and shown.
            // An error or a null bitmap sets a background color instead. If controller is null,
            // the result is only logged.
            String imageUrl = this.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView targetView = this.createImageView(this.getContext(), null);
                photoView.addView(targetView, 
                    new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
                    LayoutParams.MATCH_PARENT));
                
                ImageView dimView = new ImageView(this.getContext());
                dimView.setScaleType(ImageView.ScaleType.FIT_XY);
                dimView.setImageResource(R.drawable.c3h);
                photoView.addView(dimView, 
                    new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
                    LayoutParams.MATCH_PARENT));
                
                this.loadImage(imageUrl, new ImageCache.Callback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (BannerAdView.this.controller == null) {
                            Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 48), 
                                StringDecoder2.decode(new byte[]{}, 219));
                        } else if (bitmap == null) {
                            Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 98), 
                                StringDecoder2.decode(new byte[]{}, 182));
                            photoView.setBackgroundColor(parseColor(StringDecoder.decode(new byte[]{}, 252), Color.TRANSPARENT));
                        } else {
                            Log2.debugLogged(StringDecoder.decode(new byte[]{}, 254), 
                                StringDecoder.decode(new byte[]{}, 62));
                            BannerAdView.this.config.setCachedBitmap(bitmap);
                            targetView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onError(String url, String error) {
                        if (BannerAdView.this.controller == null) {
                            Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 114), 
                                StringDecoder.decode(new byte[]{}, 214));
                        } else {
                            Log2.debugLogged(StringDecoder.decode(new byte[]{}, 108), 
                                StringDecoder.decode(new byte[]{}, 149) + error);
                            photoView.setBackgroundColor(parseColor(StringDecoder.decode(new byte[]{}, 252), Color.TRANSPARENT));
                        }
                    }
                });
            } else {
                // An empty URL leaves no image at all, only a background color.
                photoView.setBackgroundColor(parseColor(StringDecoder.decode(new byte[]{}, 10), Color.TRANSPARENT));
            }
        }
        
        Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 225), 
            StringDecoder.decode(new byte[]{}, 178));
    }

    public final void bindListeners() {
        // Close taps go to onCloseClicked in the base class.
        this.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BannerAdView.this.onCloseClicked();
            }
        });
        
        // Call-to-action styling is delegated to applyCtaStyle, so ctaView must already be set.
        this.applyCtaStyle(this.ctaView);
        
        // Swallow clicks on the background
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public boolean isReady() {
        // Checks one controller extra for presence and then parses another extra as an int. A
        // non-numeric value makes Integer.parseInt throw out of isReady.
        if (!TextUtils.isEmpty(this.controller.getExtra(
                StringDecoder2.decode(new byte[]{}, 184)))) {
            this.extraTopMargin = Integer.parseInt(this.controller.getExtra(
                StringDecoder2.decode(new byte[]{}, 94)));
        }
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        
        // Applies only when rootView is the sole child and the margin is positive: the root is
        // centered horizontally and pushed down. Example: an extra of 120 places it 120px from the
        // top. The params object is changed in place.
        if (this.getChildCount() == 1 && this.extraTopMargin > 0) {
            View rootView = this.getChildAt(0);
            FrameLayout.LayoutParams rootParams = 
                (FrameLayout.LayoutParams) rootView.getLayoutParams();
            rootParams.gravity = Gravity.CENTER_HORIZONTAL;
            rootParams.topMargin = extraTopMargin;
        }
        
        // This overlay itself fills its parent and is centered; the method then always reports
        // ready.
        this.setLayoutParams(params);
        return true;
    }

    @Override
    public String getLabel() {
        // Fixed label from StringDecoder that does not depend on the ad or the layout.
        return StringDecoder.decode(new byte[]{}, 200);
    }

    @Override
    public void addChildView(View container) {
        // Alternative to setImage for a ready-made view. It sets the frame to 1.6, adds background
        // layers from the bitmap cached in config (a null bitmap takes the URL path), and then
        // adds the container and the button row on top.
        FrameLayout.LayoutParams photoParams = new FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        photoParams.gravity = Gravity.CENTER;
        
        this.photoView.setAspectRatio(1.6f);
        Log2.debugLogged(StringDecoder.decode(new byte[]{}, 206), 
            StringDecoder.decode(new byte[]{}, 45) + 1.6f);
        
        Bitmap cachedBitmap = this.config.getCachedBitmap();
        // loadBackgroundImage can replace the 1.6 ratio with 5:3 in portrait for types outside 9
        // to 17.
        this.loadBackgroundImage(this.photoView, cachedBitmap);
        
        this.photoView.addView(container, photoParams);
        
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        
        this.photoView.addView(this.buttonRow, buttonParams);
        this.attachButtonRow(this.buttonRow);
        
        if (this.layoutType == 15) {
            this.adjustLandscapeLayout(this.photoView);
        }
    }

    @Override
    public void onAdLoaded(FeedAdItem adData, String format) {
        super.onAdLoaded(adData, format);
        
        // With a positive delay, the badge is shown after that many milliseconds on the Looper of
        // the calling thread. The Runnable re-checks badgeFrame for null.
        int delay = getDelay(this.controller);
        if (delay > 0) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (BannerAdView.this.badgeFrame != null) {
                        BannerAdView.this.badgeFrame.setVisibility(VISIBLE);
                    }
                }
            }, delay);
        } else if (this.badgeFrame != null) {
            this.badgeFrame.setVisibility(VISIBLE);
        }
        
        // Type 15 slides the content column from screenHeight down to 0 over 500 ms.
        if (this.layoutType == 15) {
            View contentFrame = this.rootView.findViewById(R.id.o0c);
            this.animator = ObjectAnimator.ofFloat(contentFrame, 
                StringDecoder.decode(new byte[]{}, 237), 
                new float[]{this.screenHeight, 0.0f});
            this.animator.setDuration(500L);
            this.animator.start();
        } else {
            // Other types pulse the call-to-action on two properties from 1.0 to 0.8 and back,
            // repeating forever (-1 is infinite) with a 1000 ms cycle. The set is kept in animator
            // so it can be stopped later.
            AnimatorSet itemAnormaly = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.ctaView, 
                StringDecoder.decode(new byte[]{}, 53), 
                new float[]{1.0f, 0.8f, 1.0f});
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.ctaView, 
                StringDecoder.decode(new byte[]{}, 60), 
                new float[]{1.0f, 0.8f, 1.0f});
            scaleX.setRepeatCount(-1);
            scaleY.setRepeatCount(-1);
            itemAnormaly.setDuration(1000L);
            itemAnormaly.play(scaleX).with(scaleY);
            this.animator = itemAnormaly;
            itemAnormaly.start();
        }
    }

    @Override
    public void onClick() {
        // After the base click handling, types 19 to 21 grow the small close button to 25dp.
        // Failures such as missing params are ignored.
        super.onClick();
        
        try {
            if (this.layoutType == 19 || this.layoutType == 20 || 
                this.layoutType == 21) {
                int newSize = DensityUtil.dpToPx(this.getContext(), 25.0f);
                ViewGroup.LayoutParams params = this.closeView.getLayoutParams();
                params.width = newSize;
                params.height = newSize;
                this.closeView.setLayoutParams(params);
                Log2.debugLogged(StringDecoder.decode(new byte[]{}, 91), 
                    StringDecoder2.decode(new byte[]{}, 97));
            }
        } catch (Exception e) {
        }
    }
}
