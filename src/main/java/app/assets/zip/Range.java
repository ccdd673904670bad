/*
 * An immutable pair of ints set once in the constructor; getStart and getEnd return them
 * unchanged.
 */
package app.assets.zip;

/**
 * 一对整数(起点、终点), DeviceInfo.getScreenSize 用它装宽和高
 */
public final class Range {
    private final int start;
    private final int end;

    public Range(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
