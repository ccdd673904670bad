/*
 * Opens WebViewActivity2 with its URL in the intent, checks that its WebView loads it, and follows
 * the flags FlagNotifier reports on pauses.
 */
package com.braratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import com.tz.csyxdj.mig.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.pay.bridge.FlagNotifier;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WebViewActivity2Test {
    /**
     * Collects each value FlagNotifier passes to its listener, in arrival order; a new list is
     * made for each test.
     */
    private final List<Boolean> flags = new ArrayList<>();

    // The questionnaire page loads its URL; the page's showDescription and leaving the page tell FlagNotifier
    // whether the description was seen. (The URL's extra key is a hidden string, "" here.)
    @Test
    public void questionnaireReportsWhetherTheDescriptionWasSeen() {
        FlagNotifier.getInstance().setListener(flags::add);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity2.class)
                .putExtra("", "https://example.com/survey");
        ActivityController<WebViewActivity2> controller = Robolectric.buildActivity(WebViewActivity2.class, intent).setup();
        WebViewActivity2 page = controller.get();
        // R.id.an5 is the page's WebView.
        WebView webView = page.findViewById(R.id.an5);
        assertEquals("https://example.com/survey", org.robolectric.Shadows.shadowOf(webView).getLastLoadedUrl());

        // showDescription("") followed by a pause reports true.
        page.new JsInterface().showDescription("");
        controller.pause();
        assertEquals(List.of(true), flags);

        page.new JsInterface().showDescription("no");
        // After showDescription("no"), this resume and pause add two entries, both false.
        controller.resume().pause();
        assertEquals(List.of(true, false, false), flags);
    }

    // Without a URL the page closes at once.
    @Test
    public void pageWithoutUrlCloses() {
        // No intent extras, so there is no URL to load.
        WebViewActivity2 page = Robolectric.buildActivity(WebViewActivity2.class).setup().get();
        assertTrue(page.isFinishing());
    }
}
