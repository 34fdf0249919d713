/*
 * Holds a Bitmap together with an optional ImageView and a dirty flag, and lets callers ask for a
 * redraw of that view. The constructor and invalidateImageView first let PatchProxy run a
 * replacement body in place of their own.
 */
package com.meituan.poi.video.viewmodel;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BitmapViewModel {

    /**
     * Shared by all instances; each guarded method copies it into a local once before asking
     * PatchProxy whether to dispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Bitmap bitmap;


    /**
     * Starts false and only markDirty changes it; no method here resets it.
     */
    private boolean dirty=false;

    public BitmapViewModel(Bitmap bitmap) {
        Object[] args = {bitmap};
        ChangeQuickRedirect changeQuickRedirect = BitmapViewModel.changeQuickRedirect;
        // Robust hot-patch dispatch
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "beb04027c2e92083db3fd106ecd90b42",
                4611686018427387904L)) {
            // When dispatch happens the constructor returns early, so the bitmap field keeps its
            // default null.
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "beb04027c2e92083db3fd106ecd90b42");
            return;
        }
        this.bitmap = bitmap;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }


    private ImageView imageView;

    public Bitmap getBitmap() {
        return bitmap;
    }


    public void invalidateImageView(){
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BitmapViewModel.changeQuickRedirect;
        // Robust hot-patch dispatch
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f86ce237c245d7967f4a65d84a86683f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f86ce237c245d7967f4a65d84a86683f");
            return;
        }
        // Reading the field once means the null check and the call use the same view even if
        // setImageView runs in between; with no view set the call does nothing, and postInvalidate
        // may be called off the UI thread.
        ImageView imageView = this.imageView;
        if(imageView!=null){
            imageView.postInvalidate();
        }

    }

    public boolean isDirty() {
        return dirty;
    }

    public void markDirty(){
        dirty=true;
    }
}
