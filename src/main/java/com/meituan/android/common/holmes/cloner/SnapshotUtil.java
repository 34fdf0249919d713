/*
 * Turns a captured method call into a JSON string. A Builder gathers the receiver, each argument
 * and the return value into one Data object under fixed keys. build wraps that Data in
 * SnapshotParams, and toSnapshot passes the Data through HolmesObjectConverter.convertData before
 * serializing it with the shared Gson instance. Every method and constructor first asks PatchProxy
 * whether a replacement is registered through its changeQuickRedirect field; if one is, it returns
 * the dispatched result instead of running its own body.
 */
package com.meituan.android.common.holmes.cloner;

import android.support.annotation.NonNull;

import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.util.GsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SnapshotUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    public static String toSnapshot(@NonNull SnapshotParams snapshotParams) {
        if (PatchProxy.isSupport(new Object[]{snapshotParams}, null, changeQuickRedirect, true, "c338b9d593d1202c78eccccf37e0de63", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{snapshotParams}, null, changeQuickRedirect, true, "c338b9d593d1202c78eccccf37e0de63");
        }
        // The converter's return value is ignored, so the JSON below is built from the same Data
        // object that convertData received, as it stands after that call.
        HolmesObjectConverter.convertData(snapshotParams.getData());
        return GsonUtil.getGson().toJson(snapshotParams.getData());
    }

    public static class SnapshotParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Data data;

        public SnapshotParams(Data data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "562cf4338db31346068fc131ac17bc24", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "562cf4338db31346068fc131ac17bc24");
            } else {
                // The Data is kept by reference, so changes made to it elsewhere after
                // construction are seen by getData and toSnapshot.
                this.data = data;
            }
        }

        public Data getData() {
            return data;
        }

        public static class Builder {
            public static ChangeQuickRedirect changeQuickRedirect;
            private Data data;

            public Builder() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "93f6778d2522633e88e5946ee2050668", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "93f6778d2522633e88e5946ee2050668");
                } else {
                    // Each builder starts from its own new Data created with these fixed
                    // arguments, so two builders never share collected objects.
                    this.data = new Data("-1", "object");
                }
            }

            public Builder addThis(Object object) {
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, "b19b4512ff3bb47e50791ca897d21812", 4611686018427387904L)) {
                    return (Builder) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, "b19b4512ff3bb47e50791ca897d21812");
                }
                data.getOriginalObjects().put("this", object);
                return this;
            }

            public Builder addArgs(Object[] objects) {
                if (PatchProxy.isSupport(new Object[]{objects}, this, changeQuickRedirect, false, "e9febc0c02217f0c40b707281cf6d020", 4611686018427387904L)) {
                    return (Builder) PatchProxy.accessDispatch(new Object[]{objects}, this, changeQuickRedirect, false, "e9febc0c02217f0c40b707281cf6d020");
                }
                // Each argument goes in under its position, e.g. two arguments a and b become
                // "args[0]" with a and "args[1]" with b. A null array throws NullPointerException
                // at objects.length, while null elements are passed to put unchanged.
                for (int i = 0; i < objects.length; i++) {
                    data.getOriginalObjects().put("args[" + i + "]", objects[i]);
                }
                return this;
            }

            public Builder addReturn(Object object) {
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, "9a5aef0155d5869628a225ec607b3f51", 4611686018427387904L)) {
                    return (Builder) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, "9a5aef0155d5869628a225ec607b3f51");
                }
                data.getOriginalObjects().put("return", object);
                return this;
            }

            public SnapshotParams build() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "921dee7a5dbf0bfc0ef636fe692721ff", 4611686018427387904L)) {
                    return (SnapshotParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "921dee7a5dbf0bfc0ef636fe692721ff");
                }
                // The params share this builder's Data, so add calls made after build still change
                // what a later toSnapshot serializes.
                return new SnapshotParams(data);
            }
        }
    }
}
