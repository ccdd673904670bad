/*
 * Activity that shows short toasts centered on screen by posting them to a Handler created in
 * onCreate. Three prepared Runnables call showToast with two fixed messages and with
 * verifiedIdNumber. A static Callback field lets other code receive a registration result.
 */
package app.stats.upload;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

public class ToastActivity extends Activity {
    public Handler handler;
    public ProgressDialog progressDialog;
    /**
     * Call only after onCreate has run; before that handler is null and post throws a
     * NullPointerException.
     */
    public void showToast(final String message) {

        handler.post(new Runnable() {


            @Override
            public void run() {
                Toast toast = Toast.makeText(ToastActivity.this, message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    public static Callback registerListener;
    public interface Callback{
        public void onRegistered(String result);
    }
    public Runnable firstToast = new Runnable() {
        @Override
        public void run() {
            showToast(app.text.crypt.codec.impl.StringCipher.decode(new byte[]{}, 251));
        }
    };

    public Runnable secondToast = new Runnable() {
        @Override
        public void run() {
            showToast(app.text.crypt.codec.impl.StringDecoder.decode(new byte[]{}, 208));
        }
    };

    /**
     * Starts empty, so messageToast shows an empty toast until this field is set.
     */
    public String verifiedIdNumber = "";
    public Runnable messageToast = new Runnable() {
        @Override
        public void run() {
            showToast(verifiedIdNumber);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-argument Handler binds to the looper of the thread running onCreate, which is the
        // main thread, so queued toasts run there.
        handler = new Handler();

    }
}
