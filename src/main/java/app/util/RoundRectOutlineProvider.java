/*
 * Gives a view a rounded-rectangle outline with a fixed corner radius, which clips its corners
 * when outline clipping is on.
 */
package app.util;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 圆角矩形轮廓，配合 setClipToOutline 裁出圆角
 */
public class RoundRectOutlineProvider extends ViewOutlineProvider {
    public final float radius;

    public RoundRectOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // The view's size is read each time the outline is built, so the shape follows later
        // resizes.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
