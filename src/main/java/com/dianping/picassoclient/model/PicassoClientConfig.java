/*
 * Holds client settings (a degrade switch, an interval, a bundle count and the inherited isPresent
 * flag) and moves them between three forms. These are the archive read by decode, an Android
 * Parcel written by writeToParcel and read back by CREATOR, and a DPObject built by toDPObject.
 * The archive and Parcel forms are both sequences of integer tags, each followed by one value.
 * Readers start from default-constructed objects, so a tag that never appears leaves its field at
 * the constructor default. The constructors, decode, writeToParcel, toDPObject, newConfig and
 * readConfig first check PatchProxy, which can take the call over and skip the body.
 */
package com.dianping.picassoclient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.DPObject;
import com.dianping.archive.DecodingFactory;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dianping.archive.ArchiveReader;
import com.dianping.archive.ArchiveException2;

public class PicassoClientConfig extends BasicModel {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Factory for the archive layer. createArray and createInstance only forward to newArray2 and
     * newConfig.
     */
    public static final DecodingFactory<PicassoClientConfig> DECODER = new DecodingFactory() {

        public static ChangeQuickRedirect changeQuickRedirect;

        public PicassoClientConfig[] newArray2(int size) {
            return new PicassoClientConfig[size];
        }

        public PicassoClientConfig newConfig(int flag) {
            Object[] objArr = {flag};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "75f283a42b3c2908ec4e9a8f56ce8e79", 4611686018427387904L)) {
                return (PicassoClientConfig) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "75f283a42b3c2908ec4e9a8f56ce8e79");
            }
            // Flag 44888 gives the no-argument defaults with isPresent true. Any other flag gives
            // the same defaults with isPresent false.
            if (flag == 44888) {
                return new PicassoClientConfig();
            }
            return new PicassoClientConfig(false);
        }

        @Override
        public Object[] createArray(int i) {
            return newArray2(i);
        }

        @Override
        public Object createInstance(int i) {
            return newConfig(i);
        }
    };

    /**
     * Rebuilds instances from a Parcel laid out by writeToParcel.
     */
    public static final Parcelable.Creator<PicassoClientConfig> CREATOR = new Parcelable.Creator<PicassoClientConfig>() {

        public static ChangeQuickRedirect changeQuickRedirect;

        public PicassoClientConfig[] newConfigArray(int size) {
            return new PicassoClientConfig[size];
        }

        public PicassoClientConfig readConfig(Parcel parcel) {
            Object[] objArr = {parcel};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f13d57b2ed7398d1224aea5875775669", 4611686018427387904L)) {
                return (PicassoClientConfig) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f13d57b2ed7398d1224aea5875775669");
            }
            // Because reading starts from the defaults, a tag missing from the parcel keeps
            // isPresent true, degradeSwitch false, interval 5 and bundle 10.
            PicassoClientConfig config = new PicassoClientConfig();
            // Loops over tags until the -1 that writeToParcel writes last. Each recognised tag is
            // followed by exactly one int value, and tags may come in any order.
            while (true) {
                int readInt = parcel.readInt();
                if (readInt == -1) {
                    return config;
                }
                if (readInt != 2633) {
                    if (readInt != 37403) {
                        if (readInt != 40285) {
                            if (readInt == 50490) {
                                config.interval = parcel.readInt();
                            }
                        } else {
                            config.bundle = parcel.readInt();
                        }
                    } else {
                        // Booleans travel as ints, and only 1 reads back as true, so 0 or 2 both
                        // give false.
                        config.degradeSwitch = parcel.readInt() == 1;
                    }
                } else {
                    config.isPresent = parcel.readInt() == 1;
                }
            }
        }

        @Override // android.os.Parcelable.Creator
        public PicassoClientConfig createFromParcel(Parcel parcel) {
            return readConfig(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public PicassoClientConfig[] newArray(int i) {
            return newConfigArray(i);
        }
    };

    /**
     * 降级开关
     */
    @SerializedName("degradeswitch")
    public boolean degradeSwitch;

    /**
     * Gson maps this field and bundle from JSON keys of the same name. The archive and parcel
     * forms use tag 50490 for interval and 40285 for bundle.
     */
    @SerializedName("interval")
    public int interval;

    @SerializedName("bundle")
    public int bundle;

    @Override
    public void decode(ArchiveReader unarchiver) throws ArchiveException2 {
        Object[] objArr = {unarchiver};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "089bf6ad7b0c1b2e93faf99e1e5d5f98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "089bf6ad7b0c1b2e93faf99e1e5d5f98");
            return;
        }
        // Reads member keys until readMemberKey returns zero or less. Each known key reads its
        // value with the matching type, and skipAny consumes the value of any other key so that
        // later keys stay aligned.
        while (true) {
            int i = unarchiver.readMemberKey();
            if (i > 0) {
                if (i != 2633) {
                    if (i != 37403) {
                        if (i != 40285) {
                            if (i != 50490) {
                                unarchiver.skipAny();
                            } else {
                                this.interval = unarchiver.readInt();
                            }
                        } else {
                            this.bundle = unarchiver.readInt();
                        }
                    } else {
                        this.degradeSwitch = unarchiver.readBoolean();
                    }
                } else {
                    this.isPresent = unarchiver.readBoolean();
                }
            } else {
                return;
            }
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Object[] objArr = {parcel, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ca8749ff1e2ba99f5fedcbac938c7b8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ca8749ff1e2ba99f5fedcbac938c7b8b");
            return;
        }
        // Writes four tag/value pairs, then -1. The tag numbers are the same ones decode and
        // readConfig switch on, so changing one means changing all three methods.
        parcel.writeInt(2633);
        parcel.writeInt(this.isPresent ? 1 : 0);
        parcel.writeInt(37403);
        parcel.writeInt(this.degradeSwitch ? 1 : 0);
        parcel.writeInt(50490);
        parcel.writeInt(this.interval);
        parcel.writeInt(40285);
        parcel.writeInt(this.bundle);
        parcel.writeInt(-1);
    }

    public DPObject toDPObject() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fac2389c17f0173d6acfdfa9edeabc9c", 4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fac2389c17f0173d6acfdfa9edeabc9c");
        }
        // Builds a DPObject of type PicassoClientConfigImpl. Its keys match the Gson names
        // degradeswitch, interval and bundle, plus isPresent.
        return new DPObject("PicassoClientConfigImpl").edit().put("isPresent", this.isPresent).put("degradeswitch", this.degradeSwitch).put("interval", this.interval).put("bundle", this.bundle).generate();
    }

    /**
     * Sets the defaults isPresent true, degradeSwitch false, interval 5 and bundle 10. readConfig
     * and newConfig(44888) start from these values.
     */
    public PicassoClientConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3bcdcaa201ed12917c4a3de20d11d0c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3bcdcaa201ed12917c4a3de20d11d0c3");
            return;
        }
        this.isPresent = true;
        this.degradeSwitch = false;
        this.interval = 5;
        this.bundle = 10;
    }

    /**
     * Uses the same defaults as the no-argument constructor, except that isPresent takes the
     * argument. newConfig calls it with false.
     */
    public PicassoClientConfig(boolean present) {
        // The boolean is boxed as a Byte of 1 or 0 to go in the PatchProxy argument array.
        Object[] objArr = {new Byte(present ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0a7468d7cef4d1c30119859fcb956ccd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0a7468d7cef4d1c30119859fcb956ccd");
            return;
        }
        this.isPresent = present;
        this.degradeSwitch = false;
        this.interval = 5;
        this.bundle = 10;
    }
}
