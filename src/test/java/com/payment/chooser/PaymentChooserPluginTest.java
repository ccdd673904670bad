/*
 * Tests the payment chooser, plugin 13 of GameSdk, with test channels from ConfigFetcherTest.
 * start prepares the SDK singletons, routes ConfigFetcher's pay results into results and returns a
 * resumed plain activity for the chooser to show its dialog on. order builds the same three-field
 * request each time. With two initialised channels the chooser asks through a PopupDialog; with
 * one ready it hands the order over directly; with none, or from an instance made directly in the
 * test, it reports status -2.
 */
package com.payment.chooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.payment.core.Plugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.bridge.host.AdSdkBridge;
import app.assets.zip.KvStore;
import app.config.ConfigFetcher;
import app.config.ConfigFetcherTest;
import app.config.ConfigSettings;
import app.config.GameSdk;
import app.config.PopupDialog;
import app.config2.AppConfig;
import sdk.core.pay.order.OrderRequest;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PaymentChooserPluginTest {
    /**
     * Each ConfigSettings handed to onPayResult, in arrival order; the tests read its status and
     * the order fields mapped into it.
     */
    private final List<ConfigSettings> results = new ArrayList<>();

    private Activity start() {
        Application app = RuntimeEnvironment.getApplication();
        KvStore.init(app);
        AdSdkBridge.instance().init(app, null);
        AppConfig.getInstance().putValue("", "");
        ConfigFetcher.getInstance().init(app);
        // Only pay results are kept; plugin-loaded notices are ignored.
        ConfigFetcher.getInstance().setPayResultCallback(new GameSdk.PluginListener() {
            @Override
            public void onPayResult(ConfigSettings order) {
                results.add(order);
            }

            @Override
            public void onPluginLoaded(Plugin plugin) {
            }
        });
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * gameId 7, amount 600 and orderNo o-9, all as strings; the second test finds 7 in getLimit
     * and 600 in getFlags of the result.
     */
    private static OrderRequest order() {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("gameId", "7");
        fields.put("amount", "600");
        fields.put("orderNo", "o-9");
        return new OrderRequest(fields);
    }

    @Test
    public void withTwoChannelsThePlayerChoosesOneAndItsOrderIsAnsweredUnpaid() {
        Activity activity = start();
        // Both channels are initialised on the activity, so the chooser has two to offer.
        new ConfigFetcherTest.Channel(10).init(activity);
        new ConfigFetcherTest.Channel(11).init(activity);
        // the start (GameApplication) made the chooser and set it going with the application
        PaymentChooserPlugin chooser = (PaymentChooserPlugin) GameSdk.getInstance2().getPlugin(13);

        chooser.pay(activity, order());
        PopupDialog dialog = (PopupDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With two channels the dialog shows its second button as well.
        assertEquals(View.VISIBLE, dialog.secondaryButton.getVisibility());
        // Clicking the first button gives one result with status 1, which the test name calls
        // unpaid.
        dialog.primaryButton.performClick();

        assertEquals(1, results.size());
        assertEquals(1, results.get(0).getStatus());
    }

    @Test
    public void withOneChannelTheOrderGoesStraightToItWithNoneOrUninitialisedItFails() {
        Activity activity = start();
        PaymentChooserPlugin chooser = (PaymentChooserPlugin) GameSdk.getInstance2().getPlugin(13);
        // Registered without init, so neither channel counts as ready.
        GameSdk.getInstance2().register(new ConfigFetcherTest.Channel(10));
        GameSdk.getInstance2().register(new ConfigFetcherTest.Channel(11));
        String[] status = new String[1];
        // The status is read from the map form of the request the chooser reports back.
        chooser.setResultListener(request -> status[0] = OrderRequest.toMap(request).get("status"));
        // with neither channel ready it answers failed (-2): no dialog, no order
        chooser.pay(activity, order());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(results.isEmpty());
        assertEquals("-2", status[0]);

        // A new channel 11 instance is initialised; the next pay goes to it with no dialog, and
        // its result carries priority 11.
        new ConfigFetcherTest.Channel(11).init(activity);
        chooser.pay(activity, order());
        assertEquals(11, results.get(0).getPriority());
        assertEquals(7, results.get(0).getLimit());
        assertEquals(600, results.get(0).getFlags());

        status[0] = null;
        // A chooser made here rather than the one the start set going also answers -2.
        PaymentChooserPlugin idle = new PaymentChooserPlugin();
        idle.setResultListener(request -> status[0] = OrderRequest.toMap(request).get("status"));
        idle.pay(activity, order());
        assertEquals("-2", status[0]);
    }
}
