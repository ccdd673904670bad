/*
 * Binder client for a remote service whose single call takes a package name, a flag and an IMEI
 * and returns a string. a_2.a turns an IBinder into this interface. It returns a same-process
 * implementation found under the descriptor, and otherwise wraps the binder in the proxy a_3. The
 * proxy writes the interface token and the three strings, then performs transaction code 1 and
 * reads back one string.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi;

/**
 * OAID服务接口2
 * OAID相关的AIDL接口
 */
public interface e extends IInterface {

    public static abstract class a_2 extends Binder implements e {

        public static e a(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface iInterface =
                        iBinder.queryLocalInterface(iIIi1iIi.iIIi1iIi(new byte[]{}, 42));
                // When no local object is registered, every call goes through a new proxy around
                // the raw binder.
                return null != iInterface && iInterface instanceof e ? (e) iInterface : new a_2.a_3(iBinder);
            }
        }

        public static class a_3 implements e {
            public IBinder a;

            public a_3(IBinder iBinder) {
                this.a = iBinder;
            }

            public IBinder asBinder() {
                return this.a;
            }

            /**
             * Any exception, including a remote one rethrown by readException, is printed and
             * turns into a null return. The finally block recycles both parcels on the success
             * path and on the failure path.
             */
            public String a(String packageName, String dataFlag, String imei) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(iIIi1iIi.iIIi1iIi(new byte[]{}, 150));
                    _data.writeString(packageName);
                    _data.writeString(dataFlag);
                    _data.writeString(imei);
                    // Flags 0 make this a synchronous two-way call, so the reply is filled before
                    // readException runs.
                    this.a.transact(1, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    _data.recycle();
                    _reply.recycle();
                }

                return null;
            }
        }
    }
}
