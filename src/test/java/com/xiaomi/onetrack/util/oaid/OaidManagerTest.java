package com.xiaomi.onetrack.util.oaid;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.core.AppContextHolder;
import com.xiaomi.onetrack.util.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OaidManagerTest {
    @Test
    public void oaidIsCachedOnceFoundAndLookupStopsAfterThreeTries() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app, new Configuration.Builder().build());
        OaidManager unknown = new OaidManager();
        for (int i = 0; i < 3; i++) {
            assertEquals("", unknown.getOaid(app));
        }
        AppInfo.setOaid("oaid-1");
        assertEquals("", unknown.getOaid(app));

        OaidManager found = new OaidManager();
        assertEquals("oaid-1", found.getOaid(app));
        AppInfo.setOaid("oaid-2");
        assertEquals("oaid-1", found.getOaid(app));
    }
}
