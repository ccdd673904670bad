package common.ui.base;

import android.app.Activity;

// The base of the shell's dialog-style activities (PopupActivity).
public class DialogStyleActivity extends Activity {
}
