package app.ui.overlay;

/**
 * 控件关闭监听器接口
 */
public interface CloseListener {
    /**
     * 控件关闭时调用
     */
    void onClose();
}
