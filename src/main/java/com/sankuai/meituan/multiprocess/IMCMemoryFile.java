package com.sankuai.meituan.multiprocess;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.SharedMemory;

/**
 * Binder interface of a SharedMemory region (API 27+) exported to another process.
 */
public interface IMCMemoryFile extends IInterface {

    SharedMemory getShareFile() throws RemoteException;

    int fileLength() throws RemoteException;

    void release() throws RemoteException;

    abstract class Stub extends Binder implements IMCMemoryFile {
        private static final String DESCRIPTOR = "com.sankuai.meituan.multiprocess.IMCMemoryFile";
        static final int TRANSACTION_getShareFile = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_fileLength = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_release = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMCMemoryFile asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMCMemoryFile) {
                return (IMCMemoryFile) local;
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
                case TRANSACTION_getShareFile: {
                    data.enforceInterface(DESCRIPTOR);
                    SharedMemory file = getShareFile();
                    reply.writeNoException();
                    if (file != null) {
                        reply.writeInt(1);
                        file.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_fileLength: {
                    data.enforceInterface(DESCRIPTOR);
                    int length = fileLength();
                    reply.writeNoException();
                    reply.writeInt(length);
                    return true;
                }
                case TRANSACTION_release:
                    data.enforceInterface(DESCRIPTOR);
                    release();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMCMemoryFile {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public SharedMemory getShareFile() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getShareFile, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? SharedMemory.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int fileLength() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_fileLength, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void release() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_release, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
