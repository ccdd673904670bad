/*
 * Client proxy for a remote service with a single call: getOaid sends transaction code 3 with an
 * interface token and reads back a string. Any Throwable, including a remote exception rethrown by
 * readException, is printed and leaves the result null, and both parcels are recycled afterward.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IInterface;

import protection.runtime.strings.codec.decoder.SecondaryStringDecoder;

public interface IOaidService extends IInterface {
    String getOaid();
    final class OaidServiceProxy implements IOaidService {

        private android.os.IBinder remote;

        public OaidServiceProxy(android.os.IBinder remote) {
            this.remote = remote;
        }

        @Override
        public android.os.IBinder asBinder() {
            return remote;
        }

        @Override
        public String getOaid() {
            android.os.Parcel data = android.os.Parcel.obtain();
            android.os.Parcel reply = android.os.Parcel.obtain();
            String result = null;
            try {
                data.writeInterfaceToken(SecondaryStringDecoder.decode(new byte[]{}, 208));
                // Code 3 follows this interface's own numbering and must match the remote service.
                // It is unrelated to IIdentifierService's code 1.
                remote.transact(3, data, reply, 0);
                reply.readException();
                result = reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            data.recycle();
            reply.recycle();
            return result;
        }
    }
}
