/*
 * Serves as the failure callback of ImageCallbackPlugin: when an image load fails, it puts a fixed
 * avatar drawable into the one ImageView given at construction.
 */
package com.meituan.passport.login;

import android.widget.ImageView;

import com.meituan.passport.plugins.ImageCallbackPlugin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class DefaultAvatarPlugin extends ImageCallbackPlugin {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only by the constructor. It may be null, and then failures are ignored.
     */
    private ImageView imageView;

    public DefaultAvatarPlugin(ImageView imageView) {
        Object[] objArr = {imageView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bc31ed7ce421eee3b49588d2b63c573f", 4611686018427387904L)) {
            // When PatchProxy dispatches the call, the assignment below is skipped, so imageView
            // stays null unless the dispatched code sets it.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bc31ed7ce421eee3b49588d2b63c573f");
        } else {
            this.imageView = imageView;
        }
    }

    @Override // com.meituan.passport.plugins.ImageCallbackPlugin
    public void onLoadFailed() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6691edbae05f8bc9e4d8e8715a9b961a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6691edbae05f8bc9e4d8e8715a9b961a");
        } else if (this.imageView != null) {
            this.imageView.setImageResource(R.drawable.pic_avatar);
        }
    }
}
