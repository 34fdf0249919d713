package com.sankuai.mhotel.egg.component.imagepicker.picture;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 拍照页面弹窗的点击事件
 */
public final class TakePhotoDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Forwards dialog clicks to activity.onDeleteConfirmed. The payload fixed at construction is
     * passed back unchanged on every click, together with the dialog and the pressed button id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final TakePhotoActivity activity;
    private final Object payload;

    public TakePhotoDialogClickListener(TakePhotoActivity activity, Object payload) {
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, "a771a790deb598cdbdd9db062797dfc2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, "a771a790deb598cdbdd9db062797dfc2");
            return;
        }
        activity.onDeleteConfirmed(payload, dialog, which);
    }
}
