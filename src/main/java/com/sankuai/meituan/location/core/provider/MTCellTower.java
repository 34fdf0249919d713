/*
 * Holds one cell-tower reading on the native side. The constructor calls nativeInitialize, each
 * public setter forwards its value to a matching native setter, and finalize calls nativeFinalize
 * when the garbage collector reclaims the object. Every method first offers the call to the
 * hot-patch dispatcher and runs its own body only when no patch takes it. Only mcc and mnc are
 * also kept in Java fields. Every other value is written straight to native code and cannot be
 * read back from Java.
 */
package com.sankuai.meituan.location.core.provider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MTCellTower {
    /**
     * Radio-technology labels. Nothing in this class reads them, and setRadioType accepts any
     * String, so matching one of these is left to the caller.
     */
    public static final String TYPE_5G_NR = "5G-NR";
    public static final String TYPE_CDMA = "CDMA";
    public static final String TYPE_GSM = "GSM";
    public static final String TYPE_LTE = "LTE";
    public static final String TYPE_TDSCDMA = "TD-SCDMA";
    public static final String TYPE_WCDMA = "WCDMA";
    /**
     * Static hook read at the start of every method and handed to PatchProxy together with the
     * boxed arguments.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Handle to the native counterpart, exposed through getNativePtr. The Java code here only ever
     * writes 0 to it, so any non-zero value is set outside these Java bodies.
     */
    private long nativePtr;
    /**
     * These are Java copies of the values passed to setMnc and setMcc. Calling the public
     * nativeSetMnc or nativeSetMcc directly changes the native value but leaves these fields
     * unchanged.
     */
    public int mnc;
    public int mcc;

    public MTCellTower() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Hands the call to an installed hot patch, if any
        if (PatchProxy.isSupport(args, this, redirect, false, "3fb0de70d0405cbc7355121e595e181a", 4611686018427387904L)) {
            // When a patch handles construction, nativeInitialize is not called and the fields
            // keep their default zeros.
            PatchProxy.accessDispatch(args, this, redirect, false, "3fb0de70d0405cbc7355121e595e181a");
            return;
        }
        // These three fields read 0 until the setters run, so mcc and mnc report 0 for a tower
        // whose codes were never set.
        this.nativePtr = 0L;
        this.mnc = 0;
        this.mcc = 0;
        // Creates the native counterpart. Unlike the constructors of MtGnnsStatus and MtGnnsTower,
        // no NativeChecker gate comes first, so this runs whenever no patch intercepts.
        nativeInitialize();
    }

    /**
     * Returns the raw handle for passing to other native calls. It is 0 unless native code has set
     * the field.
     */
    public long getNativePtr() {
        return this.nativePtr;
    }

    /**
     * The private pair creates and frees the native object. Each public nativeSet call stores one
     * field there, and the Java setters below wrap these calls.
     */
    private native void nativeFinalize();

    private native void nativeInitialize();

    /**
     * The nativeSet methods are public, so a caller that uses them directly skips the patch check
     * that the wrapping setters perform.
     */
    public native void nativeSetBid(long value);

    public native void nativeSetCgiage(int value);

    public native void nativeSetCi(int value);

    public native void nativeSetCid(long value);

    public native void nativeSetCreateTimestamp(long value);

    public native void nativeSetFirstAge(long value);

    public native void nativeSetFirstTimestamp(long value);

    public native void nativeSetLac(long value);

    public native void nativeSetLon(long value);

    public native void nativeSetMcc(int value);

    public native void nativeSetMnc(int value);

    public native void nativeSetNci(long value);

    public native void nativeSetNid(long value);

    public native void nativeSetNrarfcn(int value);

    public native void nativeSetPci(int value);

    public native void nativeSetRadioType(String value);

    public native void nativeSetRegistered(boolean value);

    public native void nativeSetRss(long value);

    public native void nativeSetSid(long value);

    public native void nativeSetTac(int value);

    public native void nativeSetTimestamp(long value);

    public native void nativeSetlat(long value);

    /**
     * The Java field is written first and the native value second, so both hold the same number.
     * For example, setMnc(1) leaves mnc == 1 and passes 1 to nativeSetMnc. A patched call skips
     * both steps.
     */
    public void setMnc(int mnc) {
        // The int is boxed because the patch dispatcher takes every argument as an Object in this
        // array.
        Object[] args = {new Integer(mnc)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "97ca6d1abe7e8af1c5c465f418b1e122", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "97ca6d1abe7e8af1c5c465f418b1e122");
            return;
        }
        this.mnc = mnc;
        nativeSetMnc(mnc);
    }

    /**
     * Follows the same pattern as setMnc: the Java field is written, then the native value, and a
     * patched call skips both.
     */
    public void setMcc(int mcc) {
        Object[] args = {new Integer(mcc)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7c4ad580774692f0096eaa98188f424b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7c4ad580774692f0096eaa98188f424b");
            return;
        }
        this.mcc = mcc;
        nativeSetMcc(mcc);
    }

    /**
     * The flag is only forwarded to native code and nothing is stored in Java, so it cannot be
     * read back here.
     */
    public void setRegistered(boolean registered) {
        // The boolean reaches the patch dispatcher as a Byte, 1 for true and 0 for false. Native
        // code receives the boolean itself.
        Object[] args = {new Byte(registered ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4567f4d55471c2de4ed01b3be93de59e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "4567f4d55471c2de4ed01b3be93de59e");
        } else {
            nativeSetRegistered(registered);
        }
    }

    /**
     * The string is passed to native code as is, with no null check and no check against the TYPE_
     * constants.
     */
    public void setRadioType(String radioType) {
        Object[] args = {radioType};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ba364e1fe3f9240c287a07b87b1efc98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ba364e1fe3f9240c287a07b87b1efc98");
        } else {
            nativeSetRadioType(radioType);
        }
    }

    public void setCgiage(int cgiage) {
        Object[] args = {new Integer(cgiage)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "fa9e91f9cfcc6fcb23ca9873e2102bea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "fa9e91f9cfcc6fcb23ca9873e2102bea");
        } else {
            nativeSetCgiage(cgiage);
        }
    }

    /**
     * The long is forwarded unchanged. Java enforces no range here, and neither does any other
     * setter in this class.
     */
    public void setRss(long rss) {
        Object[] args = {new Long(rss)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "84b35109244dfbd061b9f8af43ea1718", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "84b35109244dfbd061b9f8af43ea1718");
        } else {
            nativeSetRss(rss);
        }
    }

    public void setLac(long lac) {
        Object[] args = {new Long(lac)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "224b12de436cafe8f8cdb1605797e511", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "224b12de436cafe8f8cdb1605797e511");
        } else {
            nativeSetLac(lac);
        }
    }

    public void setCid(long cid) {
        Object[] args = {new Long(cid)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f9682ca9b0088352cb5a3cb72b0ccc22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f9682ca9b0088352cb5a3cb72b0ccc22");
        } else {
            nativeSetCid(cid);
        }
    }

    public void setSid(long sid) {
        Object[] args = {new Long(sid)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d5b835bd40fa6a25e24d1ee5c61538c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d5b835bd40fa6a25e24d1ee5c61538c7");
        } else {
            nativeSetSid(sid);
        }
    }

    public void setNid(long nid) {
        Object[] args = {new Long(nid)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0711ef8bc462ee1050f93ed2fc67857f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0711ef8bc462ee1050f93ed2fc67857f");
        } else {
            nativeSetNid(nid);
        }
    }

    public void setBid(long bid) {
        Object[] args = {new Long(bid)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1f0831792ca2d8bdbf594825305da62d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "1f0831792ca2d8bdbf594825305da62d");
        } else {
            nativeSetBid(bid);
        }
    }

    /**
     * This forwards to nativeSetLon, and setCdmalat below forwards to nativeSetlat. The Java names
     * differ from the native ones, so search by the native name when tracing.
     */
    public void setCdmalon(long lon) {
        Object[] args = {new Long(lon)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ff27775eabd674958349b42e5b975f8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ff27775eabd674958349b42e5b975f8b");
        } else {
            nativeSetLon(lon);
        }
    }

    public void setCdmalat(long lat) {
        Object[] args = {new Long(lat)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "734b6312c7fcaa887036420bfcfe7d4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "734b6312c7fcaa887036420bfcfe7d4b");
        } else {
            nativeSetlat(lat);
        }
    }

    /**
     * Takes an int and forwards it to nativeSetCi, a separate native setter from the long one that
     * setCid calls.
     */
    public void setCi(int ci) {
        Object[] args = {new Integer(ci)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0eba215f3c2fe4cab3a8771723cca118", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0eba215f3c2fe4cab3a8771723cca118");
        } else {
            nativeSetCi(ci);
        }
    }

    /**
     * Takes a long, unlike the int-typed setCi and setPci.
     */
    public void setNci(long nci) {
        Object[] args = {new Long(nci)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b14d37d980f2bdf26d0567ea23688950", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b14d37d980f2bdf26d0567ea23688950");
        } else {
            nativeSetNci(nci);
        }
    }

    public void setPci(int pci) {
        Object[] args = {new Integer(pci)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "41003e616a0daffc620a118e183701d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "41003e616a0daffc620a118e183701d4");
        } else {
            nativeSetPci(pci);
        }
    }

    public void setTac(int tac) {
        Object[] args = {new Integer(tac)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0acf0921a8b8ec96ee0a9c7c3f3fded3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0acf0921a8b8ec96ee0a9c7c3f3fded3");
        } else {
            nativeSetTac(tac);
        }
    }

    public void setNrarfcn(int nrarfcn) {
        Object[] args = {new Integer(nrarfcn)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e991c95848f44c9daee2d3214609f2ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e991c95848f44c9daee2d3214609f2ef");
        } else {
            nativeSetNrarfcn(nrarfcn);
        }
    }

    /**
     * setTimestamp, setFirstTimestamp, setFirstAge and setCreateTimestamp each forward one long
     * with no unit conversion. Whatever unit the caller uses is what native code receives.
     */
    public void setTimestamp(long timestamp) {
        Object[] args = {new Long(timestamp)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "dcf9656be458104bdcb4b9c89037f320", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "dcf9656be458104bdcb4b9c89037f320");
        } else {
            nativeSetTimestamp(timestamp);
        }
    }

    public void setFirstTimestamp(long firstTimestamp) {
        Object[] args = {new Long(firstTimestamp)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3845d3af291312b3e249ed5e88f7be01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "3845d3af291312b3e249ed5e88f7be01");
        } else {
            nativeSetFirstTimestamp(firstTimestamp);
        }
    }

    public void setFirstAge(long firstAge) {
        Object[] args = {new Long(firstAge)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ccf3146102e92295e42362730c1e4050", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ccf3146102e92295e42362730c1e4050");
        } else {
            nativeSetFirstAge(firstAge);
        }
    }

    public void setCreateTimestamp(long createTimestamp) {
        Object[] args = {new Long(createTimestamp)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1405ddd8a736eeddddd70a953ad3f8eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "1405ddd8a736eeddddd70a953ad3f8eb");
        } else {
            nativeSetCreateTimestamp(createTimestamp);
        }
    }

    /**
     * Runs when the garbage collector finalizes the object. nativeFinalize releases the native
     * counterpart, then Object.finalize runs. If a patch takes the call, the early return skips
     * both steps.
     */
    @Override // java.lang.Object
    public void finalize() throws Throwable {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b83a992ec2220f9f616ae458449e1e5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b83a992ec2220f9f616ae458449e1e5a");
            return;
        }
        nativeFinalize();
        super.finalize();
    }
}
