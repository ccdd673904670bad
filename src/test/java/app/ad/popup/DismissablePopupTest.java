package app.ad.popup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DismissablePopupTest {
    @Test
    public void dismissClosesUnlessItsHiddenCallerAsks() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DismissablePopup popup = new DismissablePopup(new TextView(host));
        AtomicBoolean handedOver = new AtomicBoolean();
        popup.setDismissCallback(() -> handedOver.set(true));
        popup.showAtLocation(host.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        assertTrue(popup.isShowing());
        // the caller it hands over to has a hidden name ("" here), which no method has
        popup.dismiss();
        assertFalse(popup.isShowing());
        assertFalse(handedOver.get());
    }
}
