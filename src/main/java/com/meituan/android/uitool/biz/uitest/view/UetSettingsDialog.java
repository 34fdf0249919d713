/*
 * Shows a settings dialog with two text fields, prefilled from UEToolConfigStore. Confirming
 * writes both values back to the store and reapplies the density to the top activity. Cancelling
 * changes nothing.
 */
package com.meituan.android.uitool.biz.uitest.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.meituan.android.uitool.biz.uitest.utils.DensityAdapter;
import com.meituan.android.uitool.biz.uitest.utils.UEToolConfigStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * 自动化 设置弹窗：设置 mis，以及多分辨率
 */
public class UetSettingsDialog {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The builder is local, so every call inflates and shows a new dialog with fresh values from
     * the store.
     */
    public static void showSettingsDialog(final Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "d12e939868b84b796aa7b5701e6f839b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "d12e939868b84b796aa7b5701e6f839b");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("\u8bbe\u7f6e");
        View rootView = LayoutInflater.from(context).inflate(R.layout.pxe_settings_dialog, null);
        final EditText misIdEditText = (EditText) rootView.findViewById(R.id.uetMisId);
        final EditText densityEditText = (EditText) rootView.findViewById(R.id.etUetDensity);
        // The density value is turned into text by string concatenation, so the field shows
        // whatever getDensity returns in text form.
        misIdEditText.setText(UEToolConfigStore.getMisId());
        densityEditText.setText("" + UEToolConfigStore.getDensity());
        builder.setView(rootView);
        builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The int button id is boxed so PatchProxy can receive it in its Object array.
                Object[] objArr = {dialog, new Integer(which)};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "243f7e562b239a259caa3d1f6a6f0ddd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect, false, "243f7e562b239a259caa3d1f6a6f0ddd");
                    return;
                }
                // Both stores happen before applyDensityToTopActivity, so the density it applies
                // already includes the new value; the density is saved as raw text, with no
                // parsing or checking here.
                UEToolConfigStore.setMisId(misIdEditText.getText().toString());
                UEToolConfigStore.setDensity(densityEditText.getText().toString());
                DensityAdapter.applyDensityToTopActivity();
            }
        });
        builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Beyond the redirect check, cancel does nothing; AlertDialog itself dismisses the
                // dialog after a button click, and no input is saved.
                Object[] objArr = {dialog, new Integer(which)};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "0f521f7227865aa118dc76e91423b68a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect, false, "0f521f7227865aa118dc76e91423b68a");
                }
            }
        });
        // builder.show() creates and displays the dialog in one step.
        builder.show();
    }
}
