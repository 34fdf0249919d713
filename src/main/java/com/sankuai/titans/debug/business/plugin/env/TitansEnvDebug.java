/*
 * Builds the environment debug panel by inflating a layout with two text entries. One entry opens
 * the environment switch dialog and the other opens the page jump dialog. Each getDebugView call
 * creates a fresh view with new listeners. The dialogs themselves are created only when an entry
 * is clicked.
 */
package com.sankuai.titans.debug.business.plugin.env;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.titans.debug.adapter.old.IOldEnvConfig;
import com.sankuai.titans.debug.business.dialog.EnvSwitchDialog;
import com.sankuai.titans.debug.business.dialog.TitansPageJumpDialog;

public class TitansEnvDebug implements IOldEnvConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public View getDebugView(final Activity activity) {
        // When a patch is registered for this method, its result replaces the view built below.
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "824badc08d7ebb9ba430ab286cedd087", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "824badc08d7ebb9ba430ab286cedd087");
        }
        // A null activity yields no view, because both inflation and the dialogs need it as their
        // context.
        if(activity == null){
            return null;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.titans_env_debug, null);
        TextView configEnv = (TextView) view.findViewById(R.id.txt_env_config);
        // The listener captures the activity passed to this call, which is why the parameter is
        // final, so the dialog is bound to the activity that requested the panel.
        configEnv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // When a patch is registered for this click handler, it runs instead and no dialog
                // is opened here.
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "3b7fbefe59c13801e7e90acbdd47b5ed", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "3b7fbefe59c13801e7e90acbdd47b5ed");
                    return;
                }
                new EnvSwitchDialog(activity).show();
            }
        });
        TextView jumpDebugPage = (TextView) view.findViewById(R.id.txt_jump_debug_page);
        jumpDebugPage.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "e44dcae52965529d81adb6a726e0d10f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "e44dcae52965529d81adb6a726e0d10f");
                    return;
                }
                // A new dialog object is made on every click, so no dialog instance is reused
                // between opens.
                TitansPageJumpDialog titansPageJumpDialog = new TitansPageJumpDialog(activity);
                titansPageJumpDialog.show();
            }
        });
        return view;
    }


}
