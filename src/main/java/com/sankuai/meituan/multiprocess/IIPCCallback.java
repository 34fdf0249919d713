package com.sankuai.meituan.multiprocess;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of an async IPC request: the serving process answers through success or fail.
 */
public interface IIPCCallback extends IInterface {

    void success(IPCResult result) throws RemoteException;

    void fail(IPCResult result) throws RemoteException;

    abstract class Stub extends Binder implements IIPCCallback {
        private static final String DESCRIPTOR = "com.sankuai.meituan.multiprocess.IIPCCallback";
        static final int TRANSACTION_success = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_fail = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IIPCCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IIPCCallback) {
                return (IIPCCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_success || code == TRANSACTION_fail) {
                data.enforceInterface(DESCRIPTOR);
                IPCResult result = data.readInt() != 0 ? IPCResult.CREATOR.createFromParcel(data) : null;
                if (code == TRANSACTION_success) {
                    success(result);
                } else {
                    fail(result);
                }
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IIPCCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void success(IPCResult result) throws RemoteException {
                call(TRANSACTION_success, result);
            }

            @Override
            public void fail(IPCResult result) throws RemoteException {
                call(TRANSACTION_fail, result);
            }

            private void call(int code, IPCResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
