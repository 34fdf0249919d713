package com.sankuai.meituan.multiprocess;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of IPCBaseService: send (one way), sendSync (waits for the result) and sendAsync
 * (answers through the callback).
 */
public interface ITransferService extends IInterface {

    void send(String action, IPCMsg msg) throws RemoteException;

    IPCResult sendSync(String action, IPCMsg msg) throws RemoteException;

    void sendAsync(String action, IPCMsg msg, IIPCCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements ITransferService {
        private static final String DESCRIPTOR = "com.sankuai.meituan.multiprocess.ITransferService";
        static final int TRANSACTION_send = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_sendSync = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_sendAsync = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITransferService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ITransferService) {
                return (ITransferService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_send:
                case TRANSACTION_sendSync:
                case TRANSACTION_sendAsync: {
                    data.enforceInterface(DESCRIPTOR);
                    String action = data.readString();
                    IPCMsg msg = data.readInt() != 0 ? IPCMsg.CREATOR.createFromParcel(data) : null;
                    if (code == TRANSACTION_send) {
                        send(action, msg);
                        reply.writeNoException();
                    } else if (code == TRANSACTION_sendSync) {
                        IPCResult result = sendSync(action, msg);
                        reply.writeNoException();
                        if (result != null) {
                            reply.writeInt(1);
                            result.writeToParcel(reply, Parcelable_WRITE_RETURN_VALUE);
                        } else {
                            reply.writeInt(0);
                        }
                    } else {
                        sendAsync(action, msg, IIPCCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                    }
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final int Parcelable_WRITE_RETURN_VALUE = android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE;

        private static class Proxy implements ITransferService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void send(String action, IPCMsg msg) throws RemoteException {
                call(TRANSACTION_send, action, msg, null);
            }

            @Override
            public IPCResult sendSync(String action, IPCMsg msg) throws RemoteException {
                return call(TRANSACTION_sendSync, action, msg, null);
            }

            @Override
            public void sendAsync(String action, IPCMsg msg, IIPCCallback callback) throws RemoteException {
                call(TRANSACTION_sendAsync, action, msg, callback);
            }

            private IPCResult call(int code, String action, IPCMsg msg, IIPCCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(action);
                    if (msg != null) {
                        data.writeInt(1);
                        msg.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (code == TRANSACTION_sendAsync) {
                        data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    if (code == TRANSACTION_sendSync && reply.readInt() != 0) {
                        return IPCResult.CREATOR.createFromParcel(reply);
                    }
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
