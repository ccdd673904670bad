package ad.nativeads;

/**
 * The kinds of ad that the callbacks tell apart.
 */
public enum AdRegistry {
    TYPE_BANNER,
    TYPE_SPLASH;

    /** The kind whose name is "TYPE_" and the ad's type, or null. */
    public static AdRegistry of(String type) {
        for (AdRegistry kind : values()) {
            if (kind.name().equalsIgnoreCase("TYPE_" + type)) {
                return kind;
            }
        }
        return null;
    }
}
