/*
 * Checks that AdConfig, kept as a singleton in Singleton.InstanceRegistry, is built from a JSON
 * answer saved in KvStore, and that a later change to the stored answer does not affect the
 * instance already obtained. It also checks that each of the banner, native and full-screen
 * requests starts WebPageActivity. MMKV, KvStore and AppGlobals are set up before the config is
 * obtained.
 */
package app.api.signed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.selnobex.WebPageActivity;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.assets.zip.KvStore;
import app.sdk.core.util.base.Singleton;
import app.util.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    @After
    public void forgetTheConfig() {
        // Removing the registry entry makes the next obtainFetched build a fresh config, so no
        // state carries into other tests.
        Singleton.InstanceRegistry.instances.remove(AdConfig.class);
    }

    @Test
    public void theStoredLinkAnswerIsReadOnceAndEachLinkOpensTheDetailPage() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        KvStore.init(app);
        AppGlobals.init(app);
        // Cleared again at the start, so an instance made earlier in the same run cannot hide the
        // stored answer.
        Singleton.InstanceRegistry.instances.remove(AdConfig.class);
        // the answer's field names and its store key are hidden strings, "" here
        KvStore.putString("", "{\"\":\"5\"}");

        AdConfig config = AdConfig.obtainFetched();
        // With one stored value, both getters read "5": the result code as the number 5 and the
        // URL as the text.
        assertEquals(5, config.getResultCode());
        assertEquals("5", config.getUrl());
        KvStore.putString("", "{\"\":\"6\"}");
        // Still 5 after storing 6: the registered instance is reused, not rebuilt from the store.
        assertEquals(5, AdConfig.obtainFetched().getResultCode());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        config.requestBanner(activity, 0);
        config.requestNative(activity, 1);
        config.requestFullScreen(activity, 2);
        // Three requests must give three started activities, each aimed at WebPageActivity; each
        // getNextStartedActivity call takes one from the queue.
        for (int i = 0; i < 3; i++) {
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebPageActivity.class.getName(), started.getComponent().getClassName());
        }
    }
}
