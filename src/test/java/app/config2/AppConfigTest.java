/*
 * Checks that AppConfig parses its XML settings into typed getters, that getLinkUrl picks the link
 * for the age type, and that setActivity makes the ad bridge report that activity as current. A
 * second activity is resumed before setActivity, so the assertion shows that the activity passed
 * in wins over the one in front.
 */
package app.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ad.bridge.host.AdSdkBridge;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AppConfigTest {
    @Test
    public void readsTheXmlConfigAndTracksTheActivityInFront() {
        AdSdkBridge.instance().init(RuntimeEnvironment.getApplication(), null);
        AppConfig config = AppConfig.getInstance();
        config.parseXml("<config><orientation>0</orientation><launch_class>com.game.Main</launch_class>"
                + "<age_type>2</age_type><link_url2>https://age.example/2</link_url2></config>");

        assertEquals(0, config.getOrientation());
        assertEquals("com.game.Main", config.getLaunchClassName());
        assertEquals(2, config.getAgeType());
        // Age type 2 selects the link_url2 element.
        assertEquals("https://age.example/2", config.getLinkUrl(null, config.getAgeType()));
        // The XML has no region element, so the region is the empty string.
        assertEquals("", config.getRegion());

        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Robolectric.buildActivity(Activity.class).create().resume();
        config.setActivity(activity);
        assertSame(activity, AdSdkBridge.instance().getCurrentActivity());
    }
}
