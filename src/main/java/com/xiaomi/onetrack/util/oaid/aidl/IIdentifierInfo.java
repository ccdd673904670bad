/*
 * Binder glue for a remote identifier-query interface. asInterface turns an IBinder into an
 * IIdentifierInfo: it returns the same-process implementation when the binder holds one and
 * otherwise wraps the binder in IdentifierInfoProxy. The proxy's queryIdentifier sends three
 * strings in a fixed order and reads one string back.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import protection.runtime.strings.codec.decoder.StringDecoder;

public interface IIdentifierInfo extends IInterface {

    abstract class IdentifierInfoStub extends Binder implements IIdentifierInfo {


        public static IIdentifierInfo asInterface(final IBinder binder) {
            // A null binder gives null rather than a proxy.
            if (binder == null) {
                return null;
            }
            // queryLocalInterface returns an object only for a binder living in this process; the
            // instanceof check keeps a local object of another type from being cast.
            final IInterface localInterface = binder.queryLocalInterface(StringDecoder.decode(new byte[]{}, 252));
            if ((localInterface != null) && ((localInterface instanceof IIdentifierInfo))) {
                return (IIdentifierInfo) localInterface;
            }
            return new IdentifierInfoProxy(binder);
        }

        public static class IdentifierInfoProxy implements IIdentifierInfo {

            public IdentifierInfoProxy(android.os.IBinder binder) {
                remote = binder;
            }

            public android.os.IBinder remote;

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            /**
             * Sends pkgName, service and method as transaction 1, and the remote side must read
             * them in that order. Returns null on any Exception, including a remote-side exception
             * rethrown by readException.
             */
            public String queryIdentifier(String pkgName, String service, String method) {
                String result = null;

                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();

                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 201));
                    data.writeString(pkgName);
                    data.writeString(service);
                    data.writeString(method);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    data.recycle();
                    reply.recycle();
                }
                return result;
            }
        }
    }
}
