/*
 * Shows a dialog with a text field, a submit image and a close image, and passes non-empty input
 * to a registered listener. onCreate builds the view from the layout, sets the window to 90% of
 * the screen width and lets a touch outside dismiss it. A click on either image fades that image
 * in over 300 ms. Submitting empty text shows a toast and keeps the dialog open, while the close
 * image dismisses the dialog.
 */
package app.pay.bridge;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.tz.csyxdj.mig.R;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class InputDialog extends Dialog implements View.OnClickListener {

    public LayoutInflater inflater;
    public ImageView submitButton;
    public ImageView closeButton;
    public EditText inputField;
    public OnSubmitListener listener;


    /**
     * The width is the screen width in pixels times ratio, truncated to an int, so 1080 px at 0.9
     * gives 972. The height wraps the content.
     */
    public void setWidthRatio(float ratio) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        double width = metrics.widthPixels;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = (int) (width * ratio);
        window.setAttributes(layoutParams);
    }

    public interface OnSubmitListener {
        void onSubmit(String inputText);
    }

    public InputDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The three findViewById lookups must follow setContentView, because before that call the
     * views do not exist and the lookups return null.
     */
    public void buildView() {
        Context context = getContext();
        context.getPackageName();
        this.inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(new byte[]{}, 150));
        this.setContentView(this.inflater.inflate(
                R.layout.jgp, null));
        InputDialog dialog = this;
        this.closeButton = (ImageView) dialog.findViewById(R.id.dmy);
        this.inputField = (EditText) dialog.findViewById(R.id.iqi);
        this.submitButton = (ImageView) dialog.findViewById(R.id.hfi);
        this.submitButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        // With a transparent window background, only the inflated layout is drawn, without the
        // theme's window background behind it.
        this.getWindow()
                .setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setOnSubmitListener(OnSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The fade runs on whichever view was clicked, before its id is checked.
        ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{0.0f, 1.0f}).setDuration(300).start();
        InputDialog dialog = this;
        if (view.getId() == R.id.hfi) {
            String inputText = dialog.inputField.getText().toString();
            // Empty text stops the submit here. A successful submit does not dismiss the dialog
            // either, so the listener decides what happens next.
            if (TextUtils.isEmpty((CharSequence) inputText)) {
                Toast.makeText(dialog.getContext(), (CharSequence) StringDecoder2.decode(new byte[]{}, 227), 0).show();
                return;
            }
            if (dialog.listener != null) {
                dialog.listener.onSubmit(inputText);
            }
        } else if (view.getId() == R.id.dmy) {
            dialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.buildView();
        // 0.9 makes the dialog 90% of the screen width.
        this.setWidthRatio(0.9f);
        this.setCanceledOnTouchOutside(true);
    }
}
