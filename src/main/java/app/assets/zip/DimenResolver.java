/*
 * Resolves a dimension resource by its name at runtime rather than through a compiled R constant,
 * and returns its size in pixels.
 */
package app.assets.zip;

import android.content.Context;
import android.content.res.Resources;

public class DimenResolver {
    /**
     * 按名称查找尺寸资源并返回其像素值，找不到时返回 0
     */
    public static int getDimenPixelSize(Context context) {
        Resources resources = context.getResources();
        // getIdentifier takes the resource name, type and package, and returns 0 when nothing
        // matches, so the check below is skipped.
        int resourceId = resources.getIdentifier(iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 24), iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 171), iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 225));
        int height = 0;
        if (resourceId > 0) {
            // Converts the dimension to whole pixels for the current display density.
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }
}
