/*
 * Stateless dialog button listener that hands the clicked Dialog to
 * CardNumRecognitionFragment.dismiss. One shared instance serves every dialog because nothing per
 * dialog is stored.
 */
package com.meituan.android.pay.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CardNumRecognitionDialogListener implements com.meituan.android.pay.utils.DialogUtils.OnDialogButtonClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created eagerly at class load, so getInstance never returns null and always returns this
     * same object.
     */
    private static final CardNumRecognitionDialogListener instance = new CardNumRecognitionDialogListener();

    public static com.meituan.android.pay.utils.DialogUtils.OnDialogButtonClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick2(android.app.Dialog dialog) {
        Object[] objArr = {dialog};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is present it handles the click instead, and dismiss is not called.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8aa0c063dbf495d55af495e019f4610c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8aa0c063dbf495d55af495e019f4610c");
        } else {
            CardNumRecognitionFragment.dismiss(dialog);
        }
    }
}
