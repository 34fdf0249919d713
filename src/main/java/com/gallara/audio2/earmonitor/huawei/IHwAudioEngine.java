/*
 * Defines a three-call Binder contract for a remote audio engine: listing effects, asking whether
 * a feature type is enabled, and setting a named string parameter. Callers get an implementation
 * from Stub.asInterface, which returns a Proxy when the binder has no matching local object. The
 * Proxy writes arguments into a Parcel, and the receiving Stub's onTransact reads them back and
 * dispatches to the concrete implementation. Each call blocks until the reply arrives and carries
 * the descriptor as an interface token, which the receiving side checks before anything else.
 */
package com.gallara.audio2.earmonitor.huawei;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface to a remote audio engine; transaction codes and argument order must stay
 * identical on the Stub and Proxy sides.
 */
public interface IHwAudioEngine extends IInterface {
    List getEffectList() throws RemoteException;

    boolean isFeatureEnabled(int featureType) throws RemoteException;

    void setParameter(String name, String value) throws RemoteException;

    public static abstract class Stub extends Binder implements IHwAudioEngine {
        private static final String DESCRIPTOR = "com.huawei.multimedia.audioengine.IHwAudioEngine";

        /**
         * Returns null for a null binder. If the binder reports a local object for this descriptor
         * that also implements the interface, that object is used directly with no parceling;
         * otherwise calls go through a new Proxy over the binder.
         */
        public static IHwAudioEngine asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface localInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof IHwAudioEngine)) {
                return new Proxy(obj);
            }
            return (IHwAudioEngine) localInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1598968902 is answered by writing only the descriptor string, with no token
            // check.
            if (code != 1598968902) {
                switch (code) {
                    case 1:
                        data.enforceInterface(DESCRIPTOR);
                        List effectList = getEffectList();
                        reply.writeNoException();
                        reply.writeList(effectList);
                        return true;
                    case 2:
                        data.enforceInterface(DESCRIPTOR);
                        boolean isFeatureEnabled = isFeatureEnabled(data.readInt());
                        reply.writeNoException();
                        // The boolean is sent as an int, 1 for true and 0 for false, and the Proxy
                        // reads any nonzero value as true.
                        reply.writeInt(isFeatureEnabled ? 1 : 0);
                        return true;
                    case 3:
                        data.enforceInterface(DESCRIPTOR);
                        setParameter(data.readString(), data.readString());
                        reply.writeNoException();
                        return true;
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public static final class Proxy implements IHwAudioEngine {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public List getEffectList() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                    // Reads back the list that writeList produced on the Stub side, loading
                    // element classes with this class's loader; readException just before it
                    // rethrows any exception the remote side reported.
                    return reply.readArrayList(getClass().getClassLoader());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean isFeatureEnabled(int featureType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(featureType);
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        return true;
                    }
                    return false;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void setParameter(String name, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(name);
                    data.writeString(value);
                    // Flag 0 makes this a blocking call that waits for the reply, so a remote
                    // failure surfaces here through readException even though no value comes back.
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
