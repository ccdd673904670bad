package com.xiaomi.onetrack.util.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Binder;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.core.AppContextHolder;
import com.xiaomi.onetrack.crypto.DeviceIdentity;
import com.xiaomi.onetrack.storage2.TrackConfig;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.oaid.a.f;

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

    @Test
    public void keyExchangeNeedsNetworkAccessAndTheOaidBinderGivesAProxy() {
        AppContextHolder.init(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        String[] ids = DeviceIdentity.getInstance().getIds();
        assertEquals("", ids[0]);
        assertEquals("", ids[1]);
        assertTrue(!TrackConfig.isUploadAllowed());

        f.b_2 local = new f.b_2() {
            @Override
            public String a() {
                return "local";
            }

            @Override
            public android.os.IBinder asBinder() {
                return this;
            }
        };
        assertSame(local, local.a(local));
        assertTrue(local.a(new Binder()) instanceof f.a_2);
    }
}
