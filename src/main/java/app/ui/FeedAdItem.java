package app.ui;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.nativeads.AdInfo;
import app.sdk.ad.nativead.AdResponse;

import java.util.List;

/**
 * A loaded feed (template) ad: the network's ad object, its logo and button text, and the container it renders
 * into. The view that shows it calls {@link #layout} once it has laid the container out.
 */
public class FeedAdItem extends AdResponse {
    public Application application;
    public Bitmap logo;
    public Object ad;
    public String buttonText;
    public ViewGroup container;
    public FeedAdLayoutListener layoutListener;
    public String imageUrl;
    public String title;
    public String subtitle;
    public Bitmap cachedBitmap;

    public FeedAdItem(Application application, AdInfo adInfo) {
        super(adInfo);
        this.application = application;
    }

    public void setLogo(Bitmap logo) {
        this.logo = logo;
    }

    public void bindAd(Object ad) {
        this.ad = ad;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /** A copy of the ad's image that its view keeps for a later background. */
    public void setCachedBitmap(Bitmap cachedBitmap) {
        this.cachedBitmap = cachedBitmap;
    }

    public Bitmap getCachedBitmap() {
        return cachedBitmap;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /** The network's ad object that this item holds. */
    public Object getView() {
        return ad;
    }

    public void setLayoutListener(FeedAdLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    public void layout(FeedAdContainer view, List<View> views, FrameLayout.LayoutParams layoutParams) {
        if (layoutListener != null) {
            layoutListener.onLayout(view, views, layoutParams);
        }
    }

    public void release() {
        layoutListener = null;
        container = null;
        ad = null;
        logo = null;
        cachedBitmap = null;
    }
}
