/*
 * Tests the consent screen with a recording session in place of the real one, so accepting and
 * declining show up as "done" and "close" in heard. setUp takes the application's
 * ConsentController, resets its stored consent and swaps in that session before each test. The
 * tests click the accept and decline views, the buttons of the second-chance dialog, and the first
 * link in the text, which leads to WebPageActivity, whose WebViewClient is then fed errors for a
 * sub-resource and for the main frame.
 */
package com.ralmevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selnobex.WebPageActivity;

import com.tz.csyxdj.mig.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import sdk.dialog.ConsentController;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AgreementDialogActivityTest {
    /**
     * Filled only by the session set in setUp; cleared by hand when one test runs two screens.
     */
    private final List<String> heard = new ArrayList<>();
    private ConsentController controller;

    @Before
    public void setUp() {
        controller = ConsentController.getController(RuntimeEnvironment.getApplication());
        // Reset first so isAccepted starts false in each test.
        controller.reset();
        controller.session = new ConsentController.Session() {
            @Override
            public void notifyDone() {
                heard.add("done");
            }

            @Override
            public void close() {
                heard.add("close");
            }
        };
    }

    // Accept: the consent is kept and the session goes on.
    @Test
    public void acceptKeepsConsentAndGoesOn() {
        AgreementDialogActivity screen = Robolectric.buildActivity(AgreementDialogActivity.class).setup().get();
        // yb3 is the accept view; StartRun presses the same one.
        screen.findViewById(R.id.yb3).performClick();
        assertTrue(controller.isAccepted());
        assertEquals(List.of("done"), heard);
        assertTrue(screen.isFinishing());
    }

    // Decline: without a server answer (flag 6) a second-chance dialog comes first; declining it again drops the
    // consent and closes the session; accepting there goes on as accept does.
    @Test
    public void declineAsksAgainThenCloses() {
        AgreementDialogActivity screen = Robolectric.buildActivity(AgreementDialogActivity.class).setup().get();
        // jni is the decline view; it leaves the screen open while the dialog shows.
        screen.findViewById(R.id.jni).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        assertFalse(screen.isFinishing());
        // c1p declines again on the second-chance dialog.
        again.findViewById(R.id.c1p).performClick();
        assertFalse(controller.isAccepted());
        assertEquals(List.of("close"), heard);
        assertTrue(screen.isFinishing());

        // The controller keeps its state from the first screen; a new screen starts the second
        // round.
        heard.clear();
        screen = Robolectric.buildActivity(AgreementDialogActivity.class).setup().get();
        screen.findViewById(R.id.jni).performClick();
        // he2 accepts from the second-chance dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.he2).performClick();
        assertTrue(controller.isAccepted());
        assertEquals(List.of("done"), heard);
    }

    // A page resource request, for the main frame or not.
    private static WebResourceRequest request(boolean mainFrame) {
        // The proxy answers only isForMainFrame; every other method returns null, so a boolean
        // method other than it would fail when the null is unboxed.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> "isForMainFrame".equals(m.getName()) ? mainFrame : null);
    }

    // The agreement links in the text open the agreement page (WebPageActivity) through Launcher. A failed image or
    // script leaves the page as it is; only a failed page shows the error view.
    @Test
    public void agreementLinkOpensThePage() {
        AgreementDialogActivity screen = Robolectric.buildActivity(AgreementDialogActivity.class).setup().get();
        TextView text = screen.findViewById(R.id.m5q);
        // The spans are read over the whole text and the first one is clicked.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.getText().length(), ClickableSpan.class);
        links[0].onClick(text);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), opened.getComponent().getClassName());
        // The recorded intent is replayed to build the page, so it carries the same extras the
        // link set.
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, opened).setup().get();
        assertFalse(page.isFinishing());
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // The error argument is null; only the request's main-frame flag differs between the two
        // calls.
        client.onReceivedError(page.webView, request(false), null);
        assertEquals(View.GONE, page.errorView.getVisibility());
        client.onReceivedError(page.webView, request(true), null);
        assertEquals(View.VISIBLE, page.errorView.getVisibility());
    }
}
