// Stand-in for the mediation SDK's ad image (com.xiaomi.ad.mediation.MMAdImage): a URL and its size.
package com.xiaomi.ad.mediation;

public class MMAdImage {
    public final String url;
    public final int width;
    public final int height;

    public MMAdImage(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }
}
