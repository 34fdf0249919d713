/*
 * Shows a native list dialog for a Picasso script through the moduleListDialog bridge module and
 * reports which row was picked. ActionSheetArgument and its ActionItem entries are the typed form
 * of the script's arguments. actionSheet copies the item titles into an ArrayAdapter, builds an
 * AlertDialog on the host's context and shows it. The click or cancel listener then answers the
 * bridge with an index: the tapped row's position, or -1 when the dialog is dismissed without a
 * choice.
 */
package com.dianping.picassomodule.module;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.annotation.Keep;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.annotation.PCSModel;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

@PCSBModule(name = "moduleListDialog")
@Keep
public class PMListDialogModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Keep
    @PCSModel
    public static class ActionItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String style;
        public String title;
    }

    @Keep
    @PCSModel
    public static class ActionSheetArgument {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ActionItem[] actionItems;
        public ActionItem cancelItem;
        public String title;
    }

    @PCSBMethod(name = "actionSheet")
    @Keep
    public void actionSheet(PicassoHost controller, ActionSheetArgument params, final PicassoBridge bridge) {
        Object[] objArr = {controller, params, bridge};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2c2679c2cbbe5e687ee06030ff408149", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2c2679c2cbbe5e687ee06030ff408149");
        } else if (params != null && params.actionItems != null && params.actionItems.length != 0) {
            String[] items = new String[params.actionItems.length];
            int i = 0;
            while (i < params.actionItems.length) {
                // Row i shows actionItems[i].title, so the index sent back matches the position in
                // the script's array; a null element here throws NullPointerException.
                items[i] = params.actionItems[i].title;
                i++;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(controller.getContext());
            ListAdapter adapter = new ArrayAdapter(controller.getContext(), 17367043, items);
            builder.setTitle(params.title).setAdapter(adapter, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int i) {
                    Object[] objArr = {dialog, Integer.valueOf(i)};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7ea418f45ce5e41a20aba15d855c30f8", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7ea418f45ce5e41a20aba15d855c30f8");
                        return;
                    }
                    JSONObject result = new JSONObject();
                    try {
                        // Example: tapping the third row reports index 2.
                        result.put("index", i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    bridge.success(result);
                    // Dismissing is not cancelling, so after a tap the OnCancelListener does not
                    // fire as well and the bridge is answered only once.
                    dialog.dismiss();
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCancel(DialogInterface dialog) {
                    Object[] objArr = {dialog};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "549f336a14409d1d5d015c7834d34a21", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "549f336a14409d1d5d015c7834d34a21");
                        return;
                    }
                    JSONObject result = new JSONObject();
                    try {
                        // A back press or an outside touch reports index -1, which can never match
                        // a row position because rows start at 0.
                        result.put("index", -1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    bridge.success(result);
                }
            }).setCancelable(true);
            final AlertDialog dialog = builder.create();
            // Together with setCancelable(true), this makes an outside tap cancel the dialog, so
            // that tap reaches the -1 path.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }
}
