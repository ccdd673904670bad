/*
 * Client-side Binder proxy for a remote device-id service with two calls: transaction 1 returns an
 * id string and transaction 2 returns a tracking-limited flag. Each call writes the interface
 * token, sends a synchronous transaction, rethrows any remote-side exception through readException
 * and reads the reply. Any Throwable is caught there, so callers get null or false instead.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IInterface;

import protection.runtime.strings.codec.decoder.StringDecoder;

public interface IDeviceIdService extends IInterface {
    String getDeviceId();

    boolean isTrackingLimited();

    final class DeviceIdServiceProxy implements IDeviceIdService {

        /**
         * The binder comes from the caller and is not checked, so a null binder makes each call
         * fall back to its default result.
         */
        private android.os.IBinder remote;

        public DeviceIdServiceProxy(android.os.IBinder remote) {
            this.remote = remote;
        }

        @Override
        public android.os.IBinder asBinder() {
            return remote;
        }

        @Override
        public String getDeviceId() {
            android.os.Parcel data = android.os.Parcel.obtain();
            android.os.Parcel reply = android.os.Parcel.obtain();
            String result = null;
            try {
                data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 134));
                // Flags 0 makes the call synchronous, so reply is filled before readException
                // reads it.
                remote.transact(1, data, reply, 0);
                reply.readException();
                result = reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Both parcels go back to the pool whether the call succeeded or failed, because the
            // catch never rethrows.
            data.recycle();
            reply.recycle();
            return result;
        }

        @Override
        public boolean isTrackingLimited() {
            android.os.Parcel data = android.os.Parcel.obtain();
            android.os.Parcel reply = android.os.Parcel.obtain();
            boolean result = false;
            try {
                data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 168));
                remote.transact(2, data, reply, 0);
                reply.readException();
                // Any non-zero int counts as limited.
                result = reply.readInt() != 0;
            } catch (Throwable e) {
                // failures leave the result false
            }
            data.recycle();
            reply.recycle();
            return result;
        }
    }
}
