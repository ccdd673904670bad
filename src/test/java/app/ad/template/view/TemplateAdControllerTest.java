/*
 * Tests that the template controller renders an ad's HTML template into a WebAdView inside the
 * given container and passes the page's bridge calls on to the interaction listener. It also tests
 * that a missing ad or a missing template gives render failures. Each test gets a fresh activity
 * whose content is a full-size FrameLayout. The recorder listener adds one short tag per callback
 * to res.events, so the order of callbacks can be compared as a single string.
 */
package app.ad.template.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ad.web.WebAdView;
import ads.AdResources;
import app.ad.popup.JsBridge;

@RunWith(RobolectricTestRunner.class)
public class TemplateAdControllerTest {
    private AdResources res;
    private FrameLayout container;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        res = new AdResources();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // -1 is MATCH_PARENT for both width and height.
        activity.setContentView(container, new ViewGroup.LayoutParams(-1, -1));
    }

    @After
    public void tearDown() {
        res.stop();
    }

    private TemplateAd.TemplateAdInteractionListener recorder() {
        return new TemplateAd.TemplateAdInteractionListener() {
            public void onAdShow() {
                res.events.add("show");
            }

            public void onAdClick() {
                res.events.add("click");
            }

            public void onAdDismissed() {
                res.events.add("dismissed");
            }

            // The code goes into the tag so the tests can match a specific failure.
            public void onAdRenderFailed(int code, String msg) {
                res.events.add("render failed " + code);
            }
        };
    }

    @Test
    public void showsTheH5TemplateAndFollowsItsJsCalls() {
        BaseAdInfo info = new BaseAdInfo();
        info.id = 11;
        info.h5Template = "<html><body>ad</body></html>";
        info.appPrivacy = "https://127.0.0.1/privacy";
        TemplateAdController controller = new TemplateAdController();
        // Idling the main looper afterwards lets any work that show posted run before the
        // container is read.
        controller.show(info, container, recorder());
        shadowOf(Looper.getMainLooper()).idle();
        WebAdView view = (WebAdView) container.getChildAt(0);
        assertEquals("[show]", res.events.toString());

        // the page calls the bridge that the view hands it (its name is a hidden string, "" here)
        JsBridge bridge = (JsBridge) shadowOf(view.webView).getJavascriptInterface("");
        // A picture click, then the privacy link, which is expected to start WebViewActivity from
        // the activity.
        bridge.onClick("TYPE_PICTURE");
        bridge.clickAppPrivacy();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Kept before closing, because closing takes the view out of the container.
        WebView web = view.webView;
        bridge.onClose();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[show, click, dismissed]", res.events.toString());
        assertEquals(0, container.getChildCount());
        // the removed ad pauses its own web view, not the timers of every web view in the process
        assertTrue(shadowOf(web).wasOnPauseCalled());
    }

    @Test
    public void noAdOrNoTemplateFailsToRender() {
        // A null ad and an ad without a template each fail once. Only the missing template's code,
        // 3008, is pinned; the null ad's tag is only checked to be a render failure.
        new TemplateAdController().show(null, container, recorder());
        new TemplateAdController().show(new BaseAdInfo(), container, recorder());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, res.events.size());
        assertTrue(res.events.get(0).startsWith("render failed"));
        assertEquals("render failed 3008", res.events.get(1));
        assertEquals(0, container.getChildCount());
    }
}
