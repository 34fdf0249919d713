/*
 * Phone-number helpers for the UI. showPhoneChooser accepts a string that may hold several numbers
 * separated by '/'. It dials a single number at once; otherwise it lists the parts in a dialog
 * where tapping a row dismisses it and dials that part. Dialing goes through dialPhone, which
 * checks telephony with isPhoneCapable and that some app handles a tel: VIEW intent, so it opens a
 * dialer. callPhone instead fires a CALL intent that places the call directly.
 */
package com.sankuai.mhotel.egg.service.phonehelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

public final class PhoneCallHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showPhoneChooser(final Activity activity, String str) {
        Object[] objArr = {activity, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "74ba703684ecfb5a31280a44351e55a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "74ba703684ecfb5a31280a44351e55a0");
        } else if (TextUtils.isEmpty(str)) {
            ToastUtils.showToast("没有电话");
        } else if (!str.contains("/")) {
            dialPhone(activity, str);
        } else {
            final String[] splitPhoneOptions = splitPhoneOptions(str);
            // The shared alert layout is reused as a list picker: title, message and cancel button
            // are hidden, and the submit button is relabelled to serve as the cancel.
            final Dialog dialog = new Dialog(activity, R.style.Dialog_Customer);
            dialog.setContentView(R.layout.mh_common_default_alert_dialog_content_view);
            dialog.findViewById(R.id.title).setVisibility(View.GONE);
            ListView listView = (ListView) dialog.findViewById(R.id.items);
            listView.setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.content).setVisibility(View.GONE);
            dialog.findViewById(R.id.cancel).setVisibility(View.GONE);
            Button button = (Button) dialog.findViewById(R.id.submit);
            button.setText("取消");
            button.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    Object[] objArr2 = {view};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "939a5635b50bb1596ca447bfb79c03a5", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "939a5635b50bb1596ca447bfb79c03a5");
                    } else {
                        DialogUtils.dismissDialog(dialog);
                    }
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override // android.widget.AdapterView.OnItemClickListener
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                    Object[] objArr2 = {adapterView, view, new Integer(i), new Long(j)};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "e0dfb1242c691e492a143a1356b594c3", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "e0dfb1242c691e492a143a1356b594c3");
                        return;
                    }
                    // Row position i indexes the same array that backs the adapter, so for
                    // "123/456" tapping the second row dials "456"; the dialog is dismissed before
                    // dialing.
                    DialogUtils.dismissDialog(dialog);
                    PhoneCallHelper.dialPhone(activity, splitPhoneOptions[i]);
                }
            });
            listView.setAdapter(new ArrayAdapter(activity, R.layout.mh_common_simple_list_item_view, splitPhoneOptions));
            // Touching outside closes the dialog without dialing, like the relabelled button.
            dialog.setCanceledOnTouchOutside(true);
            DialogUtils.showDialog(dialog);
        }
    }

    /**
     * String.split keeps a leading empty entry but drops trailing ones: "/456" gives an empty
     * first entry and "456", while "123/" gives just "123".
     */
    private static String[] splitPhoneOptions(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f97d83a89080798a4fd42b39be0354f4", 4611686018427387904L) ? (String[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f97d83a89080798a4fd42b39be0354f4") : str.split("/");
    }

    public static void dialPhone(Activity activity, String str) {
        Object[] objArr = {activity, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "bbce08fe2d93c9cba4187a784ec425aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "bbce08fe2d93c9cba4187a784ec425aa");
        } else if (!isPhoneCapable(MHotelApplication.getInstance())) {
            ToastUtils.showToast(R.string.mh_str_system_phone_none);
        } else {
            // ACTION_VIEW with a tel: URI opens the dialer with the number filled in and needs no
            // call permission; resolveActivity returns null when no app handles it, and the toast
            // is shown instead of starting the intent.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("tel:" + str));
            if (activity == null || intent.resolveActivity(activity.getPackageManager()) == null) {
                ToastUtils.showToast(R.string.mh_str_system_phone_none);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Places the call directly with ACTION_CALL; the tel: prefix is added only when missing, so
     * "123" and "tel:123" both become tel:123.
     */
    public static void callPhone(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e63b00ade889bb0790a1825c4873c6b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e63b00ade889bb0790a1825c4873c6b2");
            return;
        }
        try {
            if (!str.startsWith("tel:")) {
                str = "tel:" + str;
            }
            Intent intent = new Intent("android.intent.action.CALL", Uri.parse(str));
            // Starting an activity from a context that is not an Activity, such as the
            // application, requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast("没有电话权限");
        }
    }

    public static boolean isPhoneCapable(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4da2fa199841263d4697f08cea147b80", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4da2fa199841263d4697f08cea147b80")).booleanValue();
        }
        // A null context counts as not phone-capable.
        if (context == null) {
            return false;
        }
        // "phone" is the telephony service name, and 0 is TelephonyManager.PHONE_TYPE_NONE, so a
        // device without a voice radio reports false.
        return ((TelephonyManager) context.getSystemService("phone")).getPhoneType() != 0;
    }
}
