package app.util;

import android.graphics.Bitmap;

/**
 * Blurs a mutable copy of the bitmap with a weighted (stack) blur of radius 25; the alpha channel is kept.
 */
public class BitmapBlur {

    private static final int RADIUS = 25;

    public static Bitmap blur(Bitmap srcBitmap) {

        if (srcBitmap == null) {
            return null;
        }

        // Mutable copy of the source bitmap, in the source's config
        Bitmap bitmap = srcBitmap.copy(srcBitmap.getConfig(), true);

        // The bitmap's width
        final int w = bitmap.getWidth();
        // The bitmap's height
        final int h = bitmap.getHeight();
        // The amount of pixels contained by the bitmap
        final int pix = w * h;
        int[] pixels = new int[pix];

        // Get the pixels of the bitmap
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        // Last column index
        final int wm = w - 1;
        // Last row index
        final int hm = h - 1;
        final int r1 = RADIUS + 1; // weight of the center pixel
        // Weighted sums of red, green and blue in the current window
        int ri;
        int gi;
        int bi;
        // Current pixel (horizontal pass) or pixel index (vertical pass)
        int p;
        int yp; // Current pixel position in pixels
        int yi; // Current position in pixels
        int yw; // width times current y coordinate
        // Red, green and blue channels after the horizontal pass
        int[] r = new int[pix];
        int[] g = new int[pix];
        int[] b = new int[pix];
        // Cached clamped positions of the pixels entering the window
        int[] vmin = new int[Math.max(w, h)];

        // Lookup table that divides a weighted sum by the total weight
        int divsum = r1 * r1;
        int[] dv = new int[256 * divsum];
        for (int i = 0; i < dv.length; i++) {
            dv[i] = (i / divsum);
        }

        int[][] stack = new int[RADIUS + RADIUS + 1][3];
        int stackpointer;
        int stackstart;
        int[] sir;
        int rbs;

        int routsum;
        int goutsum;
        int boutsum;
        int rinsum;
        int ginsum;
        int binsum;

        yw = yi = 0;
        // Blur horizontally
        for (int y = 0; y < h; y++) {
            ri = gi = bi = routsum = goutsum = boutsum = rinsum = ginsum = binsum = 0;

            for (int i = -RADIUS; i <= RADIUS; i++) {
                p = pixels[yi + Math.min(wm, Math.max(i, 0))];
                sir = stack[i + RADIUS];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                rbs = r1 - Math.abs(i);
                ri += sir[0] * rbs;
                gi += sir[1] * rbs;
                bi += sir[2] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            stackpointer = RADIUS;

            for (int x = 0; x < w; x++) {
                r[yi] = dv[ri];
                g[yi] = dv[gi];
                b[yi] = dv[bi];

                ri -= routsum;
                gi -= goutsum;
                bi -= boutsum;

                stackstart = stackpointer - RADIUS + (RADIUS + RADIUS + 1);
                sir = stack[stackstart % (RADIUS + RADIUS + 1)];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                if (y == 0) {
                    vmin[x] = Math.min(x + RADIUS + 1, wm);
                }
                p = pixels[yw + vmin[x]];

                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                ri += rinsum;
                gi += ginsum;
                bi += binsum;

                stackpointer = (stackpointer + 1) % (RADIUS + RADIUS + 1);
                sir = stack[(stackpointer) % (RADIUS + RADIUS + 1)];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                yi++;
            }
            yw += w;
        }
        // Blur vertically
        for (int x = 0; x < w; x++) {
            ri = gi = bi = routsum = goutsum = boutsum = rinsum = ginsum = binsum = 0;
            yp = -RADIUS * w;
            for (int i = -RADIUS; i <= RADIUS; i++) {
                yi = Math.max(0, yp) + x;

                sir = stack[i + RADIUS];

                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];

                rbs = r1 - Math.abs(i);

                ri += r[yi] * rbs;
                gi += g[yi] * rbs;
                bi += b[yi] * rbs;

                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }

                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            stackpointer = RADIUS;
            for (int y = 0; y < h; y++) {
                // Preserve alpha channel and replace RGB by their weighted (blurred) averages for the current iteration (x, y)
                pixels[yi] = (pixels[yi] & 0xff000000) | (dv[ri] << 16) | (dv[gi] << 8) | dv[bi];
                ri -= routsum;
                gi -= goutsum;
                bi -= boutsum;

                stackstart = stackpointer - RADIUS + (RADIUS + RADIUS + 1);
                sir = stack[stackstart % (RADIUS + RADIUS + 1)];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                if (x == 0) {
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                p = x + vmin[y];

                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                ri += rinsum;
                gi += ginsum;
                bi += binsum;

                stackpointer = (stackpointer + 1) % (RADIUS + RADIUS + 1);
                sir = stack[stackpointer];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                yi += w;
            }
        }

        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

        return bitmap;
    }

}
