/*
 * View helpers for checking visibility, shrinking a TextView's text and width to fit, and finding
 * or inflating views while optionally tagging them with a click-area type. bindClickArea stores
 * the type's tag string under a resource ID looked up by name, and getClickArea reads a tag back
 * and converts it with ClickAreaType.typeOf. Both get their key through ResourceIds, so a tag
 * round-trips only when the two lookups yield the same ID. Every inflate overload ends in one of
 * two methods: one takes a Context, the other a parent ViewGroup.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import app.device.DeviceUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import strings.StringDecoder2;
import strings.StringTable;

public class ViewUtils {
    public ViewUtils() {
    }

    @SuppressWarnings("deprecation")
    public static boolean isViewAttached(View view) {
        // Below KitKat isAttachedToWindow is not available, so a non-null window token serves as
        // the attachment test.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                view.isAttachedToWindow() : view.getWindowToken() != null;
    }

    /**
     * Only height is compared: with a measured height of 200 and visibleRatio 0.5, at least 100
     * pixels of the global visible rect must be shown, while the visible width is never checked.
     */
    public static boolean isVisibleEnough(View view, double visibleRatio) {
        if (view == null) {
            return false;
        } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? view.getWindowVisibility() != View.VISIBLE || !view.isAttachedToWindow() : view.getWindowVisibility() != View.VISIBLE || !isViewAttached(view))) {
            return false;
        } else {
            Rect r = new Rect();
            if (!view.getGlobalVisibleRect(r)) {
                return false;
            } else {
                int measuredW = view.getMeasuredWidth();
                int measuredH = view.getMeasuredHeight();
                // A measured width or height of zero fails, so a view that has not been measured
                // is never reported as visible enough.
                return (measuredW > 0 && measuredH > 0 && (double) (r.bottom - r.top) >= (double) measuredH * visibleRatio);
            }
        }
    }

    public static void shrinkTextWidth(TextView textView) {
        CharSequence txtSequence = textView.getText();
        if (txtSequence == null) {
            return;
        }
        String txt = txtSequence.toString();
        if (TextUtils.isEmpty(txt)) {
            return;
        }
        TextPaint textPaint = textView.getPaint();
        if (textPaint == null) {
            return;
        }

        // Compares the drawn width of the text with the space left inside the horizontal padding.
        int measuredWords = (int) textPaint.measureText(txt);
        int totalWords = textView.getWidth();
        int paddingLeft = textView.getPaddingLeft();
        int paddingRight = textView.getPaddingRight();
        // Example: a width of 300 with 10 of padding on each side leaves 280, so text measuring
        // 280 or more gets shrunk.
        if (totalWords - paddingLeft - paddingRight <= measuredWords) {
            // Text longer than six characters keeps its first six plus a fixed suffix; shorter
            // text keeps its content and only has its width reset.
            if (txt.length() > 6) {
                txt = txt.substring(0, 6) + StringDecoder2.decode(new byte[]{}, 227);
            }
            int shrinkedWidth = (int) textPaint.measureText(txt);
            ViewGroup.LayoutParams lp = textView.getLayoutParams();
            if (lp != null) {
                // The new width is the shortened text's width plus both paddings plus 6dp of
                // slack, converted to pixels by DeviceUtils.dp2px.
                lp.width = textView.getPaddingLeft() + shrinkedWidth + textView.getPaddingRight()
                        + DeviceUtils.dp2px(textView.getContext(), 6.0F);
            }
            textView.setLayoutParams(lp);
            textView.setText(txt);
        }
    }

    public static void fitTextWhenLaidOut(final TextView textView) {
        // A width of zero means layout has not happened yet, so the shrink waits for a layout pass
        // that gives a positive width.
        if (textView.getWidth() > 0) {
            shrinkTextWidth(textView);
        } else {
            ViewTreeObserver vto = textView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    if (textView.getWidth() > 0) {
                        ViewTreeObserver vto = textView.getViewTreeObserver();
                        // The listener removes itself after its one shrink, so later layout passes
                        // do not shrink the text again; passes that still report zero width leave
                        // it registered.
                        vto.removeOnGlobalLayoutListener(this);
                        ViewUtils.shrinkOnLayout(textView);
                    }
                }
            });
        }

    }

    public static void shrinkOnLayout(TextView textView) {
        shrinkTextWidth(textView);
    }

    /**
     * 将点击区域类型存为视图标签
     */
    public static <T extends View> void bindClickArea(T view, ClickAreaType clickAreaType) {
        // The key is a resource ID looked up by name; setTag(int, Object) throws
        // IllegalArgumentException if the ID is not an application resource ID.
        int viewTag = ResourceIds.getResourceIdOne(StringDecoder2.decode(new byte[]{}, 203));
        view.setTag(viewTag, clickAreaType.getTag());
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View root, int id) {
        // The cast is unchecked, so a wrong T shows up as ClassCastException where the caller
        // assigns the result, not here.
        return (T) root.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findActivityView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    /**
     * Returns null when no view has the ID; binding is skipped for a null view or a null type.
     */
    public static <T extends View> T findAndBindView(View root, int id,
                                                     ClickAreaType clickAreaType) {
        View view = findView(root, id);
        if (view != null && clickAreaType != null) {
            bindClickArea(view, clickAreaType);
        }
        return (T) view;
    }

    public static <T extends View> T findBindActivityView(Activity activity, int id,
                                                          ClickAreaType clickAreaType) {
        View view = findActivityView(activity, id);
        if (view != null && clickAreaType != null) {
            bindClickArea(view, clickAreaType);
        }
        return (T) view;
    }

    public static View inflate(Context context, int id) {
        return inflate(context, id, null, null);
    }

    public static View inflate(Context context, int id,
                                ViewGroup root, ClickAreaType clickAreaType) {
        View view;
        // With a non-null root, LayoutInflater attaches the layout and returns root, so the click
        // area gets tagged on root rather than on the inflated layout.
        view = LayoutInflater.from(context).inflate(id, root);
        if (view != null && clickAreaType != null) {
            bindClickArea(view, clickAreaType);
        }
        return view;
    }

    public static View inflateAndBind(Context context, int id, ClickAreaType clickAreaType) {
        return inflate(context, id, null, clickAreaType);
    }

    public static View inflate(ViewGroup root, int id, boolean attach,
                                ClickAreaType clickAreaType) {
        // The root supplies the context and the layout params; attach decides whether root or the
        // inflated view is returned and tagged.
        View view = LayoutInflater.from(root.getContext()).inflate(id, root, attach);
        if (view != null && clickAreaType != null) {
            bindClickArea(view, clickAreaType);
        }
        return view;
    }

    public static View inflate(ViewGroup root, int id) {
        // Uses root's layout params for the inflated view but does not attach it.
        return inflate(root, id, false, null);
    }

    public static View inflate(ViewGroup root, int id, boolean attach) {
        return inflate(root, id, attach, null);
    }

    public static View inflate(Context context, int id, ViewGroup root) {
        return inflate(context, id, root, null);
    }

    /**
     * Behaves exactly like inflate(Context, int, ViewGroup): the root is attached to and returned
     * when it is non-null.
     */
    public static View inflateInto(Context context, int id, ViewGroup root) {
        return inflate(context, id, root, null);
    }

    /**
     * Returns null for a null view or for a tag that is missing or not a String; otherwise
     * ClickAreaType.typeOf decides the result.
     */
    public static <T extends View> ClickAreaType getClickArea(T view) {
        if (view == null) {
            return null;
        }
        int resId = ResourceIds.getResourceIdOne(StringTable.decode(new byte[]{}, 131));
        Object object = view.getTag(resId);
        if (!(object instanceof String)) {
            return null;
        }
        return ClickAreaType.typeOf((String) object);
    }
}
