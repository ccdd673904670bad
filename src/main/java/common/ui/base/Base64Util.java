package common.ui.base;

import android.app.Activity;

// The base of the shell's dialog-style activities (the first commit names it so).
public class Base64Util extends Activity {
}
