/*
 * Binder interface with one call that returns a string. The stub b_2 registers itself under a
 * descriptor, and its a(IBinder) returns a same-process f when one is found, or else wraps the
 * binder in the proxy a_2. The proxy writes the interface token, performs transaction code 1
 * synchronously and reads one string. Any Throwable yields null.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi;
import iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2;

/**
 * OAID供应商接口
 * 定义OAID获取的AIDL接口方法
 */
public interface f extends IInterface {

    /**
     * 获取OAID
     * @return OAID字符串
     */
    String a();

    public static abstract class b_2 extends Binder implements f {
        public b_2() {
            // attachInterface lets queryLocalInterface on this binder return this object when the
            // descriptor matches.
            this.attachInterface(this, iIIi1iIi.iIIi1iIi(new byte[]{}, 195));
        }

        /**
         * Unlike e.a_2.a, this is an instance method, so a b_2 object is needed to call it.
         */
        public f a(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface iInterface =
                        iBinder.queryLocalInterface(iIIi1iIi.iIIi1iIi(new byte[]{}, 67));
                return iInterface instanceof f ? (f) iInterface : new f.a_2(iBinder);
            }
        }
    }

    public static class a_2 implements f {
        private IBinder a;

        public a_2(IBinder remote) {
            this.a = remote;
        }

        public IBinder asBinder() {
            return this.a;
        }

        public String a() {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            // result stays null until readString succeeds, so the catch path returns null.
            String result = null;
            try
            {
                _data.writeInterfaceToken(iIiII1Ii_2.iIIi1iIi(new byte[]{}, 32));
                this.a.transact(1, _data, _reply, 0);
                _reply.readException();
                result = _reply.readString();

            }catch (Throwable e){
                // With no finally block, both parcels are recycled separately in the catch and
                // after the try.
                _reply.recycle();
                _data.recycle();
                e.printStackTrace();
                return result;
            }
            _reply.recycle();
            _data.recycle();

            return result;
        }
    }
}
