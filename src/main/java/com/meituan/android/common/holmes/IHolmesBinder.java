/*
 * Declares a Binder interface whose single call, parse, delivers a configuration string to the
 * implementing side. Stub is the receiving base class, and its asInterface returns the local
 * object when it is in the same process or wraps a remote binder in Proxy. Proxy writes the call
 * into a Parcel and transacts it, and Stub.onTransact reads it back and calls the implementation's
 * parse. Both sides rely on the same descriptor and transaction code, and they write and read
 * fields in the same order.
 */
package com.meituan.android.common.holmes;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public interface IHolmesBinder extends IInterface {

    void parse(String config) throws RemoteException;

    /**
     * Base class for the implementing side; subclasses supply parse.
     */
    abstract class Stub extends Binder implements IHolmesBinder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private static final String DESCRIPTOR = "com.meituan.android.common.holmes.IHolmesBinder";

        /**
         * The code for parse; 1 is the first code Binder leaves for user calls
         * (IBinder.FIRST_CALL_TRANSACTION).
         */
        public static final int TRANSACTION_parse = 1;

        public Stub() {
            Object[] paramArray = {};
            if (PatchProxy.isSupport(paramArray, this, changeQuickRedirect, false, "bb8e7cb699adac2e160798e1af857e27", 4611686018427387904L)) {
                PatchProxy.accessDispatch(paramArray, this, changeQuickRedirect, false, "bb8e7cb699adac2e160798e1af857e27");
                return;
            }
            // Registers this object under DESCRIPTOR, so queryLocalInterface returns it to callers
            // in the same process and asInterface can skip the Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IHolmesBinder asInterface(IBinder binder) {
            Object[] paramArray = {binder};
            if (PatchProxy.isSupport(paramArray, null, changeQuickRedirect, true, "939a3b4ed8720c3837015bb7ff3ce36a", 4611686018427387904L)) {
                Object object = PatchProxy.accessDispatch(paramArray, null, changeQuickRedirect, true, "939a3b4ed8720c3837015bb7ff3ce36a");
                return (IHolmesBinder) object;
            }
            if (binder == null) {
                return null;
            }
            // Non-null only when the binder lives in this process and was attached with
            // DESCRIPTOR; a remote binder gets a Proxy that marshals each call.
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface != null && localInterface instanceof IHolmesBinder) {
                return (IHolmesBinder) localInterface;
            } else {
                return new Proxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Object[] paramArray = {code, data, reply, flags};
            if (PatchProxy.isSupport(paramArray, this, changeQuickRedirect, false, "9e785a95ce2496d4d15d0c654e7deaf6", 4611686018427387904L)) {
                Object object = PatchProxy.accessDispatch(paramArray, this, changeQuickRedirect, false, "9e785a95ce2496d4d15d0c654e7deaf6");
                return (Boolean) object;
            }
            switch (code) {
                // Answers the framework's descriptor query with DESCRIPTOR.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_parse:
                    // Checks the interface token that Proxy wrote first, then reads the config
                    // string in the order it was written.
                    data.enforceInterface(DESCRIPTOR);
                    String config = data.readString();
                    this.parse(config);
                    // Tells the caller that the call succeeded; Proxy.parse reads this with
                    // readException.
                    reply.writeNoException();
                    return true;
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IHolmesBinder {
            public static ChangeQuickRedirect changeQuickRedirect;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                Object[] paramArray = {remote};
                if (PatchProxy.isSupport(paramArray, this, changeQuickRedirect, false, "8813873f22db1f3fdc6b52262de1276c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(paramArray, this, changeQuickRedirect, false, "8813873f22db1f3fdc6b52262de1276c");
                    return;
                }
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void parse(String config) throws RemoteException {
                Object[] paramArray = {config};
                if (PatchProxy.isSupport(paramArray, this, changeQuickRedirect, false, "5408e5268d4eaf62e94f4e97fc635607", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(paramArray, this, changeQuickRedirect, false, "5408e5268d4eaf62e94f4e97fc635607");
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(config);
                    // Flags 0 makes the call synchronous, so the caller waits until the remote
                    // parse returns and the reply is filled.
                    this.mRemote.transact(TRANSACTION_parse, data, reply, 0);
                    // Rethrows an exception that the remote side recorded in the reply; after
                    // writeNoException on the Stub side this does nothing.
                    reply.readException();
                } finally {
                    // Both parcels come from a pool through obtain and are returned in finally,
                    // even when transact throws RemoteException.
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }
}
