/*
 * Turns a click in a dialog into a call to TakePhotoActivity.onDialogChoice, passing the argument
 * stored at construction plus the dialog and the index of the clicked choice. The activity method
 * alone decides what the choice means.
 */
package com.sankuai.mhotel.egg.component.imagepicker.picture;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
        private final TakePhotoActivity activity;
        private final Object argument;

        public DialogChoiceListener(final TakePhotoActivity activity, final Object argument) {
            this.activity = activity;
            this.argument = argument;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            // If PatchProxy reports a redirect for this method through changeQuickRedirect, the
            // dialog and boxed index go to accessDispatch instead, and the return stops the
            // activity from also being called.
            if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "a771a790deb598cdbdd9db062797dfc2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "a771a790deb598cdbdd9db062797dfc2");
                return;
            }
            activity.onDialogChoice(argument, dialog, which);
        }
    }
