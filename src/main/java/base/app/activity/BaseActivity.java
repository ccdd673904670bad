package base.app.activity;

import android.app.Activity;

/** The base of the app's own dialog-style screens. */
public class BaseActivity extends Activity {
}
