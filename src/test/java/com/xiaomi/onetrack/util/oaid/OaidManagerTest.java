/*
 * Checks two things about OaidManager. First, an OAID it finds once is cached for good, and after
 * three empty lookups it stops asking. Second, the binder proxies under it read from and write to
 * parcels correctly. A manager is made per scenario because the found value and the try count live
 * in each instance. The proxy tests use Binder objects in the same process: Binder.transact runs
 * their onTransact directly, so each reply is under the test's control.
 */
package com.xiaomi.onetrack.util.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.core.AppContextHolder;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.oaid.a.f;
import com.xiaomi.onetrack.util.oaid.a.g;
import com.xiaomi.onetrack.util.oaid.aidl.IDeviceIdService;
import com.xiaomi.onetrack.util.oaid.aidl.IIdentifierService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OaidManagerTest {
    @Test
    public void oaidIsCachedOnceFoundAndLookupStopsAfterThreeTries() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app, new Configuration.Builder().build());
        // A manager that never finds an id answers with the empty string on each of its three
        // tries.
        OaidManager unknown = new OaidManager();
        for (int i = 0; i < 3; i++) {
            assertEquals("", unknown.getOaid(app));
        }
        // Set only after the third failed try, so this manager no longer looks and still answers
        // empty.
        AppInfo.setOaid("oaid-1");
        assertEquals("", unknown.getOaid(app));

        // A fresh manager finds oaid-1 on its first call and caches it, so switching AppInfo to
        // oaid-2 leaves its answer at oaid-1.
        OaidManager found = new OaidManager();
        assertEquals("oaid-1", found.getOaid(app));
        AppInfo.setOaid("oaid-2");
        assertEquals("oaid-1", found.getOaid(app));
    }

    @Test
    public void proxiesRecycleParcelsOnceWhenTransactFails() {
        // Every transaction on this binder fails, which drives each wrapper down its exception
        // path.
        Binder dead = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                throw new RemoteException();
            }
        };
        // A failed call yields null rather than throwing, and d() returns quietly.
        assertNull(new f.a_2(dead).a());
        assertNull(new g.a_2.a_3(dead).b());
        new g.a_2.a_3(dead).d();
        // An empty log for tag Parcel means no parcel was recycled a second time on the failure
        // path.
        assertTrue(ShadowLog.getLogsForTag("Parcel").isEmpty()); // no "recycle twice?" failure
    }

    // The device's id services (not here): each proxy asks for its own transaction and sends its argument.
    @Test
    public void proxiesAskTheirOwnTransactionWithTheirArgument() {
        // The local IdentifierServiceStub is the proxy's binder, so its own dispatch decides which
        // method answers. A wrong transaction code would swap the oaid and vaid strings. A lost
        // package name would drop "com.example".
        IIdentifierService ids = new IIdentifierService.IdentifierServiceStub.IdentifierServiceProxy(
                new IIdentifierService.IdentifierServiceStub() {
                    @Override public boolean isSupported() { return true; }
                    @Override public String getOaid() { return "oaid"; }
                    @Override public String getVaid() { return "vaid"; }
                    @Override public String getVaidForPackage(String packageName) { return "vaid " + packageName; }
                    @Override public String getOaidForPackage(String packageName) { return "oaid " + packageName; }
                    @Override public android.os.IBinder asBinder() { return this; }
                });
        assertEquals("oaid com.example", ids.getOaidForPackage("com.example"));
        assertEquals("vaid com.example", ids.getVaidForPackage("com.example"));

        // Code 1 replies with a string; code 2 replies with the int 1; any other code replies with
        // 0.
        Binder deviceIds = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString("device-id");
                } else {
                    reply.writeInt(code == 2 ? 1 : 0); // limited
                }
                return true;
            }
        };
        IDeviceIdService.DeviceIdServiceProxy device = new IDeviceIdService.DeviceIdServiceProxy(deviceIds);
        assertEquals("device-id", device.getDeviceId());
        // True only if isTrackingLimited sends code 2 and reads a nonzero int as true.
        assertTrue(device.isTrackingLimited());
    }
}
