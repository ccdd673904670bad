package ad.nativeads;

import app.config2.AppConfig;
import app.config2.ConfigLoader;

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

    /** Sends the ads of the app's loaded config (ConfigLoader.load, through AppConfig). */
    public boolean sendIfReady() {
        return sendIfReady(AppConfig.getConfig());
    }

    /**
     * Puts each item of the config into AdManager as an ad and, when ads and sources are there, asks the sources to
     * load them (they wait for the mediation SDK's init), then starts the sources with the config's source data (the
     * init, then the waiting ads) and answers true; else false.
     */
    public boolean sendIfReady(ConfigLoader config) {
        AdManager manager = AdManager.getInstance();
        for (ConfigLoader.ConfigItem item : config.items) {
            manager.addAd(new AdInfo(item.params));
        }
        if (manager.ads.isEmpty() || manager.sources.isEmpty()) {
            return false;
        }
        manager.refreshAds();
        NativeAdData data = new NativeAdData();
        if (config.getSource() != null && data.parseAndStore(config.getSource())) {
            for (AdSource source : manager.sources.values()) {
                source.loadAdSource(data);
            }
        }
        return true;
    }
}
