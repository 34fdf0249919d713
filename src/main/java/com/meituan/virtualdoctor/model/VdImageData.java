/*
 * Generic holder that pairs a value of type D with a checked flag. The one-argument constructor
 * passes checked as false, and clone builds a new holder with the same value reference and the
 * current flag, so toggling the copy leaves the source as it was while the D object itself stays
 * shared.
 */
package com.meituan.virtualdoctor.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VdImageData<D> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private D mUri;

    private boolean isChecked;

    @Override
    public VdImageData<D> clone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "60f2d6febea550f9e2b3fc0f99ffd29d", 4611686018427387904L, new Class[0], VdImageData.class)) {
            return (VdImageData<D>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "60f2d6febea550f9e2b3fc0f99ffd29d", new Class[0], VdImageData.class);
        }
        return new VdImageData<>(getUri(), isChecked);
    }

    /**
     * New entries start unchecked.
     */
    public VdImageData(D uri) {
        this(uri, false);
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, "f0cc93b8d95b3aebfc2abc4f4701e414", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, "f0cc93b8d95b3aebfc2abc4f4701e414", new Class[]{Object.class}, Void.TYPE);
        }
    }

    /**
     * Stores the value and the flag exactly as given; null is accepted for uri.
     */
    public VdImageData(D uri, boolean checked) {
        if (PatchProxy.isSupport(new Object[]{uri, new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "133366bd355368fc1713223642e644ac", 4611686018427387904L, new Class[]{Object.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uri, new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "133366bd355368fc1713223642e644ac", new Class[]{Object.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mUri = uri;
        this.isChecked = checked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(final boolean checked) {
        this.isChecked = checked;
    }

    public void setUri(final D uri) {
        mUri = uri;
    }

    public D getUri() {
        return mUri;
    }
}
