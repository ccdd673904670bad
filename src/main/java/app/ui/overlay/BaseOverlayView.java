/*
 * An abstract frame layout that shows one feed ad as an overlay in a host activity and later tears
 * it down. The constructor stores the ad item and builds the layout through the subclass's
 * initLayout only when the item carries ad info. attach then hands the view to the host and fills
 * it with either the item's own view or a picture from the shared image cache. It then lets the
 * item lay out the children and marks the ad shown. A call-to-action click reports an ad click,
 * while closing reports a close and runs release, which cancels the animator, removes the views,
 * notifies the close listener, releases the ad info and item, and clears the references.
 */
package app.ui.overlay;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ad.nativeads.ActivityHost;
import ad.nativeads.AdInfo;
import app.assets.zip.Log2;
import app.image.cache.ImageCache;
import ad.core.base.util.ui.ViewRemover;
import app.strings.StringDecoder;
import app.strings.TextDecoder;
import app.ui.FeedAdContainer.ViewConfig;
import app.ui.FeedAdItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 浮层控件基类
 * 提供资源回收能力
 */
public abstract class BaseOverlayView extends FrameLayout implements OverlayView {

    /**
     * Ad info taken from the item. It stays null when the item has none, and attach, release and
     * the image callback all check it.
     */
    public AdInfo controller;
    public FeedAdItem config;
    public Bitmap cachedBitmap;
    public CloseListener closeListener;
    public boolean isClosed;
    public Animator animator;
    /**
     * Views passed to the item's layout call in handleAction and emptied in release.
     */
    public List<View> childViews = new ArrayList<>();
    public ViewConfig viewConfig;

    /**
     * 构造函数
     * @param context 上下文
     * @param attrs 属性集
     * @param defStyleAttr 默认样式
     * @param viewConfig 浮层初始化配置
     */
    public BaseOverlayView(Context context, AttributeSet attrs, int defStyleAttr, FeedAdItem viewConfig) {
        super(context, attrs, defStyleAttr);

        this.config = viewConfig;
        // Without ad info no layout is built and controller stays null, so a later attach only
        // logs and returns.
        if (viewConfig != null && viewConfig.getAdInfo() != null) {
            this.config = viewConfig;
            controller = viewConfig.getAdInfo();
            initLayout();
        }
    }

    public BaseOverlayView(Context context, FeedAdItem viewConfig) {
        this(context, null, 0, viewConfig);
    }

    @Override
    public void onClick() {

    }

    /**
     * 绑定到指定的Activity
     *
     * @param activity 宿主
     */
    @Override
    public void attach(ActivityHost activity) {
        if (controller == null) {
            Log2.debugTagged(TextDecoder.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 23));
            return;
        }
        // A view that already has a parent is not attached a second time; the attempt is reported
        // as an error through the ad info instead.
        if (getParent() != null) {
            Log2.debugTagged(StringDecoder.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 229) + this);
            controller.reportError(TextDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 153), "", "");
            return;
        }

        // The subclass decides readiness; when it answers false, attach does nothing further and
        // logs nothing.
        if (isReady()) {
            handleAction(activity);
        }
    }

    /**
     * 初始化视图布局
     */
    public abstract void initLayout();

    /**
     * 添加子视图元素
     */
    public abstract void addChildView(View adView);

    public abstract void setImage(Bitmap image);

    /**
     * 执行具体动作: 放进宿主的浮层, 填入广告的视图或图片, 交给广告的布局回调, 上报展示
     */
    public void handleAction(ActivityHost activity) {
        activity.attachView(this, controller.getContainerKey());
        // A ready-made ad view takes priority; the picture is fetched only when there is no view
        // and the image URL is non-empty.
        if (config.getView() instanceof View) {
            addChildView((View) config.getView());
        } else if (!TextUtils.isEmpty(getImageUrl())) {
            loadImage(getImageUrl(), new ImageCache.Callback() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    // The load can finish after release has cleared controller, and this check
                    // keeps the picture off a view that has already been torn down.
                    if (controller != null) {
                        setImage(bitmap);
                    }
                }

                @Override
                public void onError(String url, String error) {
                    // the ad shows without its picture
                }
            });
        }
        // Runs right after the image load starts, so the layout does not wait for the bitmap,
        // which arrives later through setImage.
        config.layout(viewConfig, childViews, (FrameLayout.LayoutParams) getLayoutParams());
        onAdLoaded(config, getLabel());
    }

    /**
     * 颜色值, 为空(隐藏的颜色串解不出)时保持原色
     */
    public static int parseColor(String color, int current) {
        // For example, parseColor("", current) returns current unchanged, while a non-empty string
        // goes to Color.parseColor, which throws IllegalArgumentException for text it cannot
        // parse.
        return TextUtils.isEmpty(color) ? current : Color.parseColor(color);
    }

    /**
     * 广告已展示
     */
    public void onAdLoaded(FeedAdItem adData, String label) {
        controller.markShown();
    }

    /**
     * 关闭按钮延迟显示的毫秒数: 广告没有带这个值, 立即显示
     */
    public int getDelay(AdInfo adInfo) {
        return 0;
    }

    public String getImageUrl() {
        return config.getImageUrl();
    }

    public void loadImage(String url, ImageCache.Callback callback) {
        ImageCache.sharedInstance().load(getContext(), url, callback);
    }

    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        // FIT_XY stretches the bitmap to the view's full size regardless of its aspect ratio; a
        // null bitmap leaves the view empty.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        return imageView;
    }

    /**
     * 按钮点击即广告点击
     */
    public void applyCtaStyle(TextView ctaView) {
        if (ctaView != null) {
            ctaView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAd();
                }
            });
        }
    }

    /**
     * 按钮行放广告标识
     */
    public void attachButtonRow(LinearLayout buttonRow) {
        // The logo is optional, and without one the row is left as it is.
        if (config.logo != null) {
            ImageView logoView = new ImageView(getContext());
            logoView.setImageBitmap(config.logo);
            buttonRow.addView(logoView);
        }
    }

    /**
     * 广告点击
     */
    public void showAd() {
        controller.reportClick();
    }

    /**
     * 关闭按钮: 上报关闭并释放
     */
    public void onCloseClicked() {
        // The close is reported only while ad info is still bound; release runs in every case.
        if (controller != null) {
            controller.reportClose();
        }
        release();
    }

    /**
     * 检查控件是否准备就绪
     * @return 是否准备就绪
     */
    public abstract boolean isReady();

    /**
     * 资源释放方法
     * 清理自身资源时同步释放管理类对象、子元素强关联资源
     */
    @Override
    public void release() {
        if (controller != null) {
            Log2.debugLogged(TextDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 209) + controller.getId() + TextDecoder.decode(new byte[]{}, 179) + controller.getAdKey());
        }
        // 释放动画资源
        try {
            // Each stage of release sits in its own try block, so an exception in one stage is
            // logged and the later stages still run. The animator is nulled so a repeated release
            // skips this step.
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            Log2.debugWithError(StringDecoder.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 68), e);
        }

        // 释放自身资源
        try {
            // 释放子视图资源
            this.removeAllViews();
            ViewRemover.remove(this);
            childViews.clear();
        } catch (Exception e) {
            Log2.debugWithError(StringDecoder.decode(new byte[]{}, 42),
                    StringDecoder.decode(new byte[]{}, 161), e);
        }

        // 释放管理逻辑资源
        try {
            // The listener is notified before controller and config are cleared, so it runs while
            // they are still set.
            if (closeListener != null) {
                closeListener.onClose();
            }
            if (controller != null) {
                // When the id is -1, three event logs (not shown, discarded, released) are sent
                // with the ad's extras before the ad info is released.
                if (controller.getId() != -1) {
                    controller.release();
                } else {
                    // 索引为 -1 时逐项上报事件
                    AdInfo.sendLog(controller.getExtra(StringDecoder.decode(new byte[]{}, 139)), AdInfo.AdEventLog.NOT_SHOWN, controller.getAdExtra());
                    AdInfo.sendLog(controller.getExtra(StringDecoder.decode(new byte[]{}, 219)), AdInfo.AdEventLog.DISCARDED, controller.getAdExtra());
                    AdInfo.sendLog(controller.getExtra(TextDecoder.decode(new byte[]{}, 151)), AdInfo.AdEventLog.RELEASED, controller.getAdExtra());
                }
                controller.release();
            }
        } catch (Exception e) {
            Log2.debugWithError(TextDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 212), e);
        }

        // 释放数据资源
        try {
            // Only the reference is dropped here; the bitmap is not recycled.
            if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                // 释放位图引用
                cachedBitmap = null;
            }
            if (config != null) {
                config.release();
                config = null;
            }
            closeListener = null;
            viewConfig = null;
            // With controller null, a later attach returns early, so this view cannot be shown
            // again.
            controller = null;
        } catch (Exception e) {
            Log2.debugWithError(StringDecoder.decode(new byte[]{}, 186),
                    StringDecoder.decode(new byte[]{}, 146), e);
        }
    }

    /**
     * 设置关闭监听器
     * @param listener 监听器
     */
    @Override
    public void setCloseListener(CloseListener listener) {
        // The listener must be set before release runs in order to receive onClose.
        this.closeListener = listener;
    }

    /**
     * 获取控件标签
     * @return 标签文本
     */
    public abstract String getLabel();

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
