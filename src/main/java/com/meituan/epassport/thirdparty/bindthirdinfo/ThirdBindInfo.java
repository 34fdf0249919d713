/*
 * Holds a list of third-party bindings, each pairing thirdPlatform with nickName, and carries it
 * through an Android Parcel. ThirdBindInfo writes its list with writeTypedList and rebuilds it
 * with createTypedArrayList and BindInfo.CREATOR, so each element goes through BindInfo's own
 * parcel methods. In each class the write order must match the read order in the Parcel
 * constructor. Most methods let PatchProxy redirect the call first and then skip their own body.
 */
package com.meituan.epassport.thirdparty.bindthirdinfo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 三方绑定信息
 */
@Keep
public class ThirdBindInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Has no setter. A null list written by writeTypedList reads back as null, so callers of
     * getThirdBindingInfo should expect null.
     */
    private List<BindInfo> thirdBindingInfo;

    /**
     * Zero declares that no file descriptors are among the parcelled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "49f41e875c1ef386a45ac0fe57c836b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "49f41e875c1ef386a45ac0fe57c836b5");
            return;
        }
        // Writes the element count, or -1 for a null list, then each BindInfo through its
        // writeToParcel.
        dest.writeTypedList(this.thirdBindingInfo);
    }

    public ThirdBindInfo(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "30c73de4fc3245fc603030bb2f0585ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "30c73de4fc3245fc603030bb2f0585ac");
            return;
        }
        // Reads the layout that writeToParcel writes, creating each element with BindInfo.CREATOR.
        this.thirdBindingInfo = in.createTypedArrayList(BindInfo.CREATOR);
    }

    /**
     * Required by the Parcelable contract so that the framework can rebuild instances and arrays
     * from a Parcel.
     */
    public static final Creator<ThirdBindInfo> CREATOR = new Creator<ThirdBindInfo>() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ThirdBindInfo createFromParcel(Parcel source) {
            // Unlike the void methods, the redirected path here returns the dispatched result cast
            // to ThirdBindInfo.
            if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, "3f8315d0c074fa3636cc3150354f248f", 4611686018427387904L)) {
                return (ThirdBindInfo) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, "3f8315d0c074fa3636cc3150354f248f");
            }
            return new ThirdBindInfo(source);
        }

        @Override
        public ThirdBindInfo[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for the framework to
            // fill.
            return new ThirdBindInfo[size];
        }
    };

    /**
     * Returns the stored list itself, so a caller's changes show up in this object and in any
     * later parcel write.
     */
    public List<BindInfo> getThirdBindingInfo() {
        return thirdBindingInfo;
    }

    @Keep
    public static class BindInfo implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String thirdPlatform;
        private String nickName;

        public BindInfo(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "5c3812460ec8bfaf389c940cf0e6c78e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "5c3812460ec8bfaf389c940cf0e6c78e");
                return;
            }
            // Reads thirdPlatform before nickName, the same order writeToParcel uses. Swapping
            // either side would put each value in the other's field, and readString may return
            // null for either.
            this.thirdPlatform = in.readString();
            this.nickName = in.readString();
        }

        public String getThirdPlatform() {
            return thirdPlatform;
        }

        public void setThirdPlatform(String thirdPlatform) {
            this.thirdPlatform = thirdPlatform;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "acce7de7af496fc3b03df1c82a8f49fc", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "acce7de7af496fc3b03df1c82a8f49fc");
                return;
            }
            dest.writeString(this.thirdPlatform);
            dest.writeString(this.nickName);
        }


        public static final Creator<BindInfo> CREATOR = new Creator<BindInfo>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public BindInfo createFromParcel(Parcel source) {
                if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, "d3dc047fdc353f72030b13ccdcec6349", 4611686018427387904L)) {
                    return (BindInfo) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, "d3dc047fdc353f72030b13ccdcec6349");
                }
                return new BindInfo(source);
            }

            @Override
            public BindInfo[] newArray(int size) {
                return new BindInfo[size];
            }
        };
    }
}
