/*
 * Proxy for a four-method binder interface. b performs transaction code 3 and returns a string. d
 * performs code 6 with no result. a performs code 2 and reads an int. c answers false locally
 * without calling the service. Every remote call writes an interface token first, runs
 * synchronously and calls readException. Failures are swallowed and give null, false or nothing.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi;
import iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2;

/**
 * OAID控制接口
 * 定义OAID控制相关的AIDL接口方法
 */
public interface g extends IInterface {

    /**
     * 获取OAID值
     * @return OAID字符串
     */
    String b();

    /**
     * 是否限制OAID
     * @return 是否限制
     */
    boolean c();

    /**
     * 重置OAID
     */
    void d();

    /**
     * 是否启用
     * @return 是否启用
     */
    boolean a();

    abstract class a_2 extends Binder implements g {

        public static class a_3 implements g {

            /**
             * Remote binder that every transaction in this proxy is sent to.
             */
            private IBinder a;

            public a_3(IBinder iBinder) {
                this.a = iBinder;
            }


            public IBinder asBinder() {
                return this.a;
            }

            @Override
            public String b() {
                // Any Throwable from the transaction or from readString returns null after both
                // parcels are recycled.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String result;
                try {
                    _data.writeInterfaceToken(iIIi1iIi.iIIi1iIi(new byte[]{}, 113));
                    this.a.transact(3, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readString();
                }catch (Throwable e){
                    _reply.recycle();
                    _data.recycle();
                    result = null;
                    return result;
                }

                _reply.recycle();
                _data.recycle();
                return result;

            }

            @Override
            public boolean c() {
                // No transaction is made, so this always reports false whatever the service holds.
                return false;
            }


            @Override
            public void d() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(iIiII1Ii_2.iIIi1iIi(new byte[]{}, 86));
                    // Code 6 returns no data. readException still surfaces a remote failure, which
                    // the catch swallows.
                    this.a.transact(6, _data, _reply, 0);
                    _reply.readException();
                } catch (Throwable e) {
                    _reply.recycle();
                    _data.recycle();
                    return;
                }

                _reply.recycle();
                _data.recycle();
            }

            @Override
            public boolean a() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                // Defaults to false, so a failed call and a non-zero reply both read as false.
                boolean result = false;
                try {
                    _data.writeInterfaceToken(iIiII1Ii_2.iIIi1iIi(new byte[]{}, 134));
                    this.a.transact(2, _data, _reply, 0);
                    _reply.readException();
                    // A reply int of 0 maps to true and any other value to false. For example, a
                    // reply of 1 returns false.
                    if (_reply.readInt() == 0) {
                        _reply.recycle();
                        _data.recycle();
                        result = true;
                    }
                } catch (Throwable e) {
                    _reply.recycle();
                    _data.recycle();
                    e.printStackTrace();
                }

                return result;

            }
        }
    }
}
