package app.pay.bridge;

/** A marker that AdBannerManager carries; it has no members. */
public interface Marker {
}
