package app.ad.info;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.nativeads.AdInfo;
import app.assets.zip.KvStore;

@RunWith(RobolectricTestRunner.class)
public class AdInfoHelperTest {
    // The keys and the date pattern are hidden strings, "" here: every counter and the saved date share one key,
    // and today's date formats to "".
    @Test
    public void resetsTheDailyCountersOnANewDayAndReportsTheShownAd() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        KvStore.init(app);
        KvStore.putString("", "another day");
        AdInfoHelper.init();
        assertEquals("", KvStore.getString("", null));

        HashMap<String, String> values = new HashMap<>();
        // the ad's app id and type are read under hidden keys too: one value, "" here
        values.put("", "banner");
        values.put(AdInfo.KEY_KEY, "pos-1");
        AdInfoHelper.recordShow(new AdInfo(values));
        // app id, position and type each go in under their (hidden) key; the last one stands
        assertEquals("banner", BaseAdInfo.adInfoMap.get(""));
    }
}
