/*
 * A TextView that picks its text size at draw time. When the measured text is wider than the space
 * left after horizontal padding, it scales the size down in proportion, then clamps it between a
 * minimum and a maximum. onMeasure stores the usable width that onDraw depends on, and
 * initAttributes supplies the bounds and padding from dp defaults or XML attributes.
 */
package app.ui.autosize;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.tz.csyxdj.mig.R;

import app.assets.zip.Log2;
import app.core.strings.StringDecoder;
import app.core.strings.StringDecoder2;
import app.messaging.util.DensityUtil;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {
    public int availableWidth;
    /**
     * These starting values are replaced by dp-based defaults in initAttributes during
     * construction.
     */
    public float minTextSize = 4;
    public float maxTextSize = 10;
    public float horizontalPadding = 6;

    public AutoSizeTextView(Context context) {
        // Chains on to the three-argument constructor, so initAttributes runs three times for this
        // path; each run starts from the same defaults, so the outcome matches a single run.
        this(context, null);
        initAttributes(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        minTextSize = DensityUtil.dpToPx(context, 8f);
        maxTextSize = DensityUtil.dpToPx(context, 14f);
        horizontalPadding = DensityUtil.dpToPx(context, 6f);
        if (attrs != null) {
            // Position in this array picks the attribute: 0 sets horizontalPadding, 1 the maximum
            // and 2 the minimum, and an attribute left unset keeps its dp default.
            int[] ids = {R.attr.jo, R.attr.jq2, R.attr.l41};
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ids);
            minTextSize = typedArray.getDimension(2, minTextSize);
            maxTextSize = typedArray.getDimension(1, maxTextSize);
            horizontalPadding = typedArray.getDimension(0, horizontalPadding);
            typedArray.recycle();
        }
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void setHorizontalPadding(float horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    // 获取文本长度
    public int measureTextWidth(final Paint paint, final String text) {
        // Rounds each character width up before summing, so widths 3.2, 4.0 and 5.1 give 14 rather
        // than 12.3; null or empty text gives 0.
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            int textWidth = 0;
            for (int j = 0; j < len; j++) {
                textWidth += (int) Math.ceil(widths[j]);
            }
            return textWidth;
        } else {
            return 0;
        }
    }

    // Scales the text down to fit the available width, clamped to the min/max size
    @Override
    public void onDraw(Canvas canvas) {
        float textSize = getTextSize();
        final Paint paint = this.getPaint();
        int textWidth = measureTextWidth(paint, this.getText()
                .toString());
        if (textWidth > availableWidth) {
            // ratio is pixels of width per pixel of text size; with textWidth 200, textSize 40 and
            // availableWidth 150 it is 5, which gives a new size of 30.
            float ratio = textWidth / textSize;
            textSize = availableWidth / ratio;
        }
        // Clamping runs even when the text fits, so a size above maxTextSize is lowered to it;
        // before the first measure availableWidth is 0, which drives the size to 0 and then up to
        // minTextSize.
        if (textSize < minTextSize) {
            textSize = minTextSize;
        }
        if (textSize > maxTextSize) {
            textSize = maxTextSize;
        }
        Log2.debugLogged(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 207) + textSize);
        Log2.debugLogged(StringDecoder.decode(new byte[]{}, 217), StringDecoder2.decode(new byte[]{}, 3) + maxTextSize);
        // Applied in pixels before super.onDraw, so this pass draws at the new size.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Spec size minus padding, truncated to int: a 300 px width with 18 px padding gives 282;
        // the result goes negative when the padding exceeds the width, and onDraw then clamps the
        // size to minTextSize.
        availableWidth = (int) (View.MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding);
    }

}
