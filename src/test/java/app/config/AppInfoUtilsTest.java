/*
 * Checks AppInfoUtils on an SDK 35 Robolectric device. The request signature is the upper-case MD5
 * of the non-empty params sorted by key, followed by the app signature. Orders map onto
 * ConfigSettings fields, and the channel check reads a value from AppConfig.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ghzjsg.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import ad.bridge.host.AdSdkBridge;
import app.assets.zip.KvStore;
import app.assets.zip.Md5Util;
import app.config2.AppConfig;
import app.core.record.model.RecordDetail;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AppInfoUtilsTest {
    @Test
    public void signsTheSortedNonEmptyParamsWithTheAppSignature() {
        KvStore.init(RuntimeEnvironment.getApplication());
        AdSdkBridge.instance().init(RuntimeEnvironment.getApplication(), null);
        HashMap<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        // An empty value must be left out of the signature.
        params.put("c", "");

        // the separators are hidden strings, which read as "" here
        assertEquals(Md5Util.hashString("a1b2" + AppInfo.getAppSignature()).toUpperCase(), AppInfoUtils.buildSignString(params));
        assertFalse(AppInfoUtils.getDeviceId().isEmpty());
    }

    @Test
    public void ordersBecomeTasksAndTheChannelIsReadFromTheConfig() {
        RecordDetail record = new RecordDetail();
        record.orderId = "o-1";
        record.price = 600;
        record.productId = 3;
        record.payType = 11;
        // orderId becomes the title, price the flags, productId the limit and payType the
        // priority, and the status starts at 0.
        ConfigSettings task = AppInfoUtils.toTaskInfo(record);
        assertEquals("o-1", task.getTitle());
        assertEquals(600, task.getFlags());
        assertEquals(3, task.getLimit());
        assertEquals(11, task.getPriority());
        assertEquals(0, task.getStatus());

        AppConfig.getInstance().putValue("", "");
        // An empty channel value counts as the default channel, while a named one such as "huawei"
        // does not.
        assertTrue(AppInfoUtils.isDefaultChannel());
        AppConfig.getInstance().putValue("", "huawei");
        assertFalse(AppInfoUtils.isDefaultChannel());
    }
}
