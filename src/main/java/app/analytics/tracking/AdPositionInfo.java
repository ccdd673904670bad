/*
 * Plain holder for touch coordinates and size, which the trackers read into events and URLs.
 */
package app.analytics.tracking;

public class AdPositionInfo {
    public int downX;
    public int downY;
    public int clickX;
    public int clickY;
    public int upX;
    public int upY;
    public int width;
    public int height;
}
