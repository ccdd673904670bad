/*
 * Both sides of a Binder interface for device identifiers, with five calls numbered 1 to 5:
 * getOaid, getVaid, isSupported, getOaidForPackage and getVaidForPackage. asInterface picks a
 * local implementation or wraps a remote binder in IdentifierServiceProxy. The proxy writes an
 * interface token and any argument, transacts with the matching code and reads the reply.
 * IdentifierServiceStub.onTransact is the receiving side and dispatches the same codes to the
 * abstract methods a subclass supplies. Proxy and stub must agree on code numbers and argument
 * order, so changing one means changing the other.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import protection.runtime.strings.codec.decoder.SecondaryStringDecoder;
import protection.runtime.strings.codec.decoder.StringDecoder;

public interface IIdentifierService extends IInterface {
    boolean isSupported();

    String getOaid();

    String getVaid();

    String getVaidForPackage(String packageName);

    String getOaidForPackage(String packageName);


    abstract class IdentifierServiceStub extends Binder implements IIdentifierService {

        /**
         * A null binder yields null.
         */
        public static IIdentifierService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(StringDecoder.decode(new byte[]{}, 122));
            // A binder with no local implementation, or one of the wrong type, is wrapped in a
            // proxy. A same-process implementation is used directly, with no parceling.
            if (localInterface == null || !(localInterface instanceof IIdentifierService)) {
                return new IdentifierServiceProxy(binder);
            }
            return (IIdentifierService) localInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This descriptor is checked by enforceInterface on every numbered call and is also
            // sent back for the interface query.
            String descriptor = StringDecoder.decode(new byte[]{}, 133);
            // The nested checks act as a switch: 1 is getOaid, 2 getVaid, 3 isSupported, 4
            // getOaidForPackage and 5 getVaidForPackage. Code 1598968902 is
            // IBinder.INTERFACE_TRANSACTION and replies with the descriptor only. Any other code
            // goes to Binder's default handling.
            if (code != 1) {
                if (code != 2) {
                    if (code != 3) {
                        if (code != 4) {
                            if (code != 5) {
                                if (code != 1598968902) {
                                    return super.onTransact(code, data, reply, flags);
                                }
                                reply.writeString(descriptor);
                                return true;
                            }
                            // enforceInterface throws SecurityException before the method runs
                            // when the caller's token differs from descriptor.
                            data.enforceInterface(descriptor);
                            String vaidForPackage = getVaidForPackage(data.readString());
                            // writeNoException goes before the value so that the proxy's
                            // readException consumes the header before readString.
                            reply.writeNoException();
                            reply.writeString(vaidForPackage);
                            return true;
                        }
                        data.enforceInterface(descriptor);
                        String oaidForPackage = getOaidForPackage(data.readString());
                        reply.writeNoException();
                        reply.writeString(oaidForPackage);
                        return true;
                    }
                    data.enforceInterface(descriptor);
                    boolean isSupported = isSupported();
                    reply.writeNoException();
                    // Booleans travel as int 1 or 0, and the proxy reads any non-zero value as
                    // true.
                    reply.writeInt(isSupported ? 1 : 0);
                    return true;
                }
                data.enforceInterface(descriptor);
                String vaid = getVaid();
                reply.writeNoException();
                reply.writeString(vaid);
                return true;
            }
            data.enforceInterface(descriptor);
            String oaid = getOaid();
            reply.writeNoException();
            reply.writeString(oaid);
            return true;
        }

        /**
         * Each method obtains two parcels, transacts synchronously with the stub's code for that
         * call and recycles both parcels in finally.
         */
        public static class IdentifierServiceProxy implements IIdentifierService {

            private IBinder remote;

            public IdentifierServiceProxy(IBinder binder) {
                this.remote = binder;
            }

            /**
             * Returns false on any Throwable, so a false result can mean either an unsupported
             * service or a failed call.
             */
            @Override
            public boolean isSupported() {
                boolean value;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(SecondaryStringDecoder.decode(new byte[]{}, 37));
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        value = true;
                    } else {
                        value = false;
                    }
                    result = value;
                } catch (Throwable ignored) {
                    // failures leave the result false
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getOaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(SecondaryStringDecoder.decode(new byte[]{}, 199));
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getVaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 51));
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getOaidForPackage(String packageName) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 78));
                    data.writeString(packageName);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getVaidForPackage(String packageName) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 119));
                    data.writeString(packageName);
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
