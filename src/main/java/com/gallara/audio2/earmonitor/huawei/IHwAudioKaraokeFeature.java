/*
 * Defines a Binder contract for a remote karaoke feature: reading its version and enabled state,
 * switching the mode on or off, setting a named integer parameter and passing a file string.
 * Stub.asInterface chooses between a local object and a Proxy. The Proxy writes the interface
 * token and arguments into a Parcel and blocks on transact, while the Stub's onTransact checks the
 * token, calls the implementation and writes the reply. The transaction codes are numbered in a
 * different order from the method declarations, so a new method needs a new code used identically
 * on both sides.
 */
package com.gallara.audio2.earmonitor.huawei;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IHwAudioKaraokeFeature extends IInterface {
    int getKaraokeVersion() throws RemoteException;

    boolean isKaraokeEnabled() throws RemoteException;

    /**
     * Returns an int from the implementation rather than a boolean, and the Proxy passes it
     * through without interpreting it.
     */
    int setKaraokeMode(boolean enabled) throws RemoteException;

    int setKaraokeParam(String param, int value) throws RemoteException;

    void setKaraokeFile(String file) throws RemoteException;

    public static abstract class Stub extends Binder implements IHwAudioKaraokeFeature {
        private static final String DESCRIPTOR = "com.huawei.multimedia.audioengine.IHwAudioKaraokeFeature";

        /**
         * A null binder gives null, and a local object implementing this interface is returned as
         * is. Anything else is wrapped in a Proxy, so calls go through transact.
         */
        public static IHwAudioKaraokeFeature asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface localInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof IHwAudioKaraokeFeature)) {
                return new Proxy(obj);
            }
            return (IHwAudioKaraokeFeature) localInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // For 1598968902 only the descriptor string is written back, and the interface token
            // is not checked.
            if (code != 1598968902) {
                switch (code) {
                    case 1:
                        data.enforceInterface(DESCRIPTOR);
                        boolean isKaraokeEnabled = isKaraokeEnabled();
                        reply.writeNoException();
                        reply.writeInt(isKaraokeEnabled ? 1 : 0);
                        return true;
                    case 2:
                        data.enforceInterface(DESCRIPTOR);
                        // The mode flag arrives as an int and any nonzero value becomes true,
                        // matching the 1 or 0 the Proxy writes.
                        int karaokeMode = setKaraokeMode(data.readInt() != 0);
                        reply.writeNoException();
                        reply.writeInt(karaokeMode);
                        return true;
                    case 3:
                        data.enforceInterface(DESCRIPTOR);
                        int karaokeVersion = getKaraokeVersion();
                        reply.writeNoException();
                        reply.writeInt(karaokeVersion);
                        return true;
                    case 4:
                        data.enforceInterface(DESCRIPTOR);
                        int karaokeParam = setKaraokeParam(data.readString(), data.readInt());
                        reply.writeNoException();
                        reply.writeInt(karaokeParam);
                        return true;
                    case 5:
                        data.enforceInterface(DESCRIPTOR);
                        setKaraokeFile(data.readString());
                        reply.writeNoException();
                        return true;
                    default:
                        // Codes this switch does not handle go to Binder's default handling, and
                        // its result is returned unchanged.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public static final class Proxy implements IHwAudioKaraokeFeature {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public boolean isKaraokeEnabled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must be written first, because the Stub's enforceInterface checks
                    // it before reading anything else.
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                    // Decodes the 1 or 0 the Stub wrote, and any nonzero reply counts as true.
                    if (reply.readInt() != 0) {
                        return true;
                    }
                    return false;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int setKaraokeMode(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Example: enabled=true is sent as 1, and the Stub reads it back through
                    // data.readInt() != 0, which gives true.
                    data.writeInt(enabled ? 1 : 0);
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int getKaraokeVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int setKaraokeParam(String param, int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The Stub reads the string and then the int, so swapping these two writes
                    // would make it misread both values.
                    data.writeString(param);
                    data.writeInt(value);
                    this.mRemote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void setKaraokeFile(String file) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(file);
                    // Flag 0 waits for the reply even though only the exception header is read, so
                    // a remote failure is thrown here to the caller.
                    this.mRemote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
