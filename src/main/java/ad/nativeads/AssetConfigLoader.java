package ad.nativeads;

/**
 * Sends the ad requests once the ad configuration is there.
 */
public class AssetConfigLoader {
    private static AssetConfigLoader instance;

    public static synchronized AssetConfigLoader getInstance() {
        if (instance == null) {
            instance = new AssetConfigLoader();
        }
        return instance;
    }

    /** When ads are configured, asks their sources to load them and answers true; else false. */
    public boolean sendIfReady() {
        AdManager manager = AdManager.getInstance();
        if (manager.ads.isEmpty() || manager.sources.isEmpty()) {
            return false;
        }
        manager.refreshAds();
        return true;
    }
}
