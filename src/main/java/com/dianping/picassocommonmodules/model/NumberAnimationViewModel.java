/*
 * Holds display settings such as start and end values, step count, duration, decimals, prefix,
 * suffix, label, format and text, filled in from an archive. readExtraProperty receives one
 * property key at a time; each key it knows sets one public field, and any other key goes to
 * PicassoModel. DECODER supplies new instances and arrays for the decoder. Numeric properties
 * arrive as doubles and are truncated to int. switchModel adds nothing beyond PicassoModel unless
 * PatchProxy takes the call over.
 */
package com.dianping.picassocommonmodules.model;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;
import com.dianping.picasso.model.PicassoModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NumberAnimationViewModel extends PicassoModel {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * createArray and createInstance only forward to newArray and newModel. newModel returns a
     * model whose properties are all unset.
     */
    public static final DecodingFactory<NumberAnimationViewModel> DECODER = new DecodingFactory() {

        public static ChangeQuickRedirect changeQuickRedirect;

        public NumberAnimationViewModel[] newArray(int size) {
            return new NumberAnimationViewModel[size];
        }

        public NumberAnimationViewModel newModel() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4fb9812c82ccbf2a3a0d90be44ec4cb0", 4611686018427387904L)) {
                return (NumberAnimationViewModel) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4fb9812c82ccbf2a3a0d90be44ec4cb0");
            }
            return new NumberAnimationViewModel();
        }

        @Override
        public Object[] createArray(int i) {
            return newArray(i);
        }

        @Override
        public Object createInstance() {
            return newModel();
        }
    };
    /**
     * Every field stays at its Java default until readExtraProperty sets it, so a property absent
     * from the archive leaves null, 0 or false.
     */
    public String text;
    public int endValue;
    public int decimals;
    public String format;
    public String label;
    public String prefix;
    public String suffix;
    public int duration;
    public int steps;
    public int startValue;
    public boolean animated;

    @Override
    public void switchModel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a08c25fe60bce7a7544ceedec1cfdb67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a08c25fe60bce7a7544ceedec1cfdb67");
        } else {
            super.switchModel();
        }
    }

    @Override
    public void readExtraProperty(int key, Unarchived unarchived) throws ArchiveException {
        Object[] objArr = {new Integer(key), unarchived};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "711ce3a57b90b5dda549f28e88b5aac5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "711ce3a57b90b5dda549f28e88b5aac5");
            return;
        }
        // Each case reads exactly one value and returns, so one call consumes one property.
        switch (key) {
            case 5357:
                this.prefix = unarchived.readString();
                return;
            case 8503:
                // The double is narrowed by a cast, which truncates toward zero: 2.9 gives 2, -2.9
                // gives -2 and NaN gives 0. Values beyond the int range clamp to Integer.MAX_VALUE
                // or Integer.MIN_VALUE. The same rule holds for startValue, endValue, steps and
                // duration.
                this.decimals = (int) unarchived.readDouble();
                return;
            case 10508:
                this.label = unarchived.readString();
                return;
            case 11734:
                this.animated = unarchived.readBoolean();
                return;
            case 13083:
                this.startValue = (int) unarchived.readDouble();
                return;
            case 29362:
                this.endValue = (int) unarchived.readDouble();
                return;
            case 30417:
                this.format = unarchived.readString();
                return;
            case 40822:
                this.suffix = unarchived.readString();
                return;
            case 41358:
                this.steps = (int) unarchived.readDouble();
                return;
            case 44939:
                this.duration = (int) unarchived.readDouble();
                return;
            case 52410:
                this.text = unarchived.readString();
                return;
            default:
                // Every key not listed above goes to the superclass implementation, which decides
                // how to read or skip it.
                super.readExtraProperty(key, unarchived);
                return;
        }
    }
}
