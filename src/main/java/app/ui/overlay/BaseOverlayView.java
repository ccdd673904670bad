package app.ui.overlay;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import ad.nativeads.ActivityHost;
import ad.nativeads.AdInfo;
import app.assets.zip.Log2;
import app.messaging.DensityUtil.ViewRemover;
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

    public AdInfo controller;
    public FeedAdItem config;
    public Bitmap cachedBitmap;
    public CloseListener closeListener;
    public boolean isClosed;
    public Animator animator;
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
        if (viewConfig != null && viewConfig.getAdInfo() != null) {
            this.config = viewConfig;
            controller = viewConfig.getAdInfo();
            initLayout();
        }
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
        if (getParent() != null) {
            Log2.debugTagged(StringDecoder.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 229) + this);
            controller.reportError(TextDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 153), "", "");
            return;
        }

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

    public abstract void isClosed(Bitmap image);

    /**
     * 执行具体动作
     */
    public abstract void handleAction(ActivityHost activity);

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
            ViewRemover.recycle(this);
            childViews.clear();
        } catch (Exception e) {
            Log2.debugWithError(StringDecoder.decode(new byte[]{}, 42),
                    StringDecoder.decode(new byte[]{}, 161), e);
        }

        // 释放管理逻辑资源
        try {
            if (closeListener != null) {
                closeListener.onClose();
            }
            if (controller != null) {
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
