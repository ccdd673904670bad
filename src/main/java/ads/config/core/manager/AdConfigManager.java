/*
 * Holds one eagerly created instance whose debugMode flag starts false and is set directly.
 */
package ads.config.core.manager;

/**
 * 广告配置: 是否调试模式
 */
public class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();
    public boolean debugMode = false;

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }
}
