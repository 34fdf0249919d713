/*
 * Turns a decoded QR string into an action: app-scheme links go to UrlRouter, the test-environment
 * link switches environment, and other urls are either handed back to the caller or confirmed in a
 * dialog and opened. The from and need_result arguments set by newInstance choose between
 * returning and opening. Prefs from the devmode module keep the scanned env url, the online flag
 * and a newest-first history of opened urls. The fragment listens for environment changes only
 * between onStart and onStop, and on a change it records the flag and logs out toward home.
 */
package com.sankuai.mhotel.biz.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.Result;
import com.meituan.hotel.android.hplus.diagnoseTool.DiagnoseBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.switchtestenv.EnvChangeListener;
import com.sankuai.meituan.switchtestenv.SwitchTestEnvManager;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.debug.DevModeHelper;
import com.sankuai.mhotel.biz.mine.utils.MockModeHelper;
import com.sankuai.mhotel.egg.component.fragment.BaseScanCodeFragment;
import com.sankuai.mhotel.egg.global.UrlRouter;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.webs.WebViewActivity;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.StringUtils2;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ScanQRCodeFragment extends BaseScanCodeFragment implements EnvChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 1 returns the url to the calling activity and 0 opens it; it is consulted only when from is
     * non-null.
     */
    private int needResult;
    /**
     * The devmode module from DataModuleManager, assigned in onCreate and used by every preference
     * read and write below.
     */
    private SharedPreferences prefs;
    /**
     * The last confirm dialog built by showOpenUrlConfirm; dismissDialog and confirmOpenUrl close
     * it through this field.
     */
    private Dialog dialog;
    /**
     * In-memory copy of the opened-url history, newest first, filled lazily by addToHistory.
     */
    private List<String> history;
    /**
     * Fetched lazily from MHotelGsonProvider and shared by addToHistory and saveHistory.
     */
    private Gson gson;
    /**
     * Non-null means the scan is handled by deliverResult instead of the confirm dialog.
     */
    private String from;

    /**
     * A null from or a needResult of -1 leaves that key out. onCreate then reads needResult
     * through getInt's default of 0, so newInstance(s, -1) opens the url rather than returning it.
     */
    public static ScanQRCodeFragment newInstance(String from, int needResult) {
        Object[] objArr = {from, new Integer(needResult)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "350ea851ef6a500589f43f59919e7e43", 4611686018427387904L)) {
            return (ScanQRCodeFragment) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "350ea851ef6a500589f43f59919e7e43");
        }
        ScanQRCodeFragment scanQRCodeFragment = new ScanQRCodeFragment();
        Bundle bundle = new Bundle();
        if (from != null) {
            bundle.putString("from", from);
        }
        if (needResult != -1) {
            bundle.putInt("need_result", needResult);
        }
        scanQRCodeFragment.setArguments(bundle);
        return scanQRCodeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1ba23ac5b8e033fb8a796c2f1028cc05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1ba23ac5b8e033fb8a796c2f1028cc05");
            return;
        }
        super.onCreate(savedInstanceState);
        // The module registered under "devmode" is cast to SharedPreferences; all keys this
        // fragment uses live there.
        this.prefs = (SharedPreferences) DataModuleManager.getInstance().getByName("devmode");
        // With no arguments, from stays null and needResult stays 0, so a scan that matches
        // neither prefix goes to the confirm dialog.
        if (getArguments() != null) {
            this.from = getArguments().getString("from");
            this.needResult = getArguments().getInt("need_result");
        }
    }

    @Override
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "071c22b8e02afe8fd551dc757ce6e342", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "071c22b8e02afe8fd551dc757ce6e342");
            return;
        }
        super.onStart();
        // Paired with the removal in onStop, so onEnvChanged fires only while the fragment is
        // started.
        SwitchTestEnvManager.addListener(this);
    }

    @Override
    public void onStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "62fb01b4c98925ea7915f4353d070c21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "62fb01b4c98925ea7915f4353d070c21");
            return;
        }
        // The listener is removed before super.onStop runs.
        SwitchTestEnvManager.removeListener(this);
        super.onStop();
    }

    @Override
    public String handleDecodeResult(Result result, Bundle barcodeBundle) {
        Object[] objArr = {result, barcodeBundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5f80f5d20d94d27ba6a27fcf413226bf", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5f80f5d20d94d27ba6a27fcf413226bf");
        }
        String url = super.handleDecodeResult(result, barcodeBundle);
        if (url.startsWith("imhotel://")) {
            handleAppScheme(url);
        } else if (url.startsWith("imeituan://www.meituan.com/oneclick")) {
            applyTestEnvUrl(url);
        } else if (this.from != null) {
            deliverResult(url);
        } else {
            showOpenUrlConfirm(url);
        }
        return url;
    }

    private void handleAppScheme(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fadbf285226cec87f0bef13cf43cf66d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fadbf285226cec87f0bef13cf43cf66d");
        } else if (getActivity() != null) {
            // A detached fragment drops the app-scheme url without acting.
            UrlRouter.openUrl(getActivity(), url);
        }
    }

    private void applyTestEnvUrl(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ac6a3a011ef625f29d381638ec2969ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ac6a3a011ef625f29d381638ec2969ab");
            return;
        }
        // The url is stored before the switch, so it is kept even when there is no context to
        // switch with.
        this.prefs.edit().putString("value_scan_test_env_url", url).apply();
        if (getContext() != null) {
            SwitchTestEnvManager.switchToEnvFromUrl(getContext(), url);
        }
    }

    private void deliverResult(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e5be008880e67310f83d06b192d0ecb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e5be008880e67310f83d06b192d0ecb1");
            return;
        }
        // Only 1 and 0 lead to an action; any other value leaves the scan with no effect.
        int i = this.needResult;
        if (i == 1) {
            if (getActivity() != null) {
                Intent intent = new Intent();
                intent.putExtra("dataResult", url);
                // The url travels under "dataResult" with RESULT_OK, and finish hands it back to
                // the caller.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        } else if (i == 0) {
            openUrl(url);
        }
    }

    private void showOpenUrlConfirm(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8eadd26ffbcb102efd505f3148ee062c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8eadd26ffbcb102efd505f3148ee062c");
            return;
        }
        // The cancel and confirm buttons each get a listener built with this fragment, and the
        // confirm one also carries the url. The dialog is kept in a field so it can be closed
        // later.
        this.dialog = DialogUtils.createTwoButtonDialog(getActivity(), StringUtils2.getString(R.string.mh_str_dev_confirm_open_url), url, StringUtils2.getString(R.string.mh_str_cancel), StringUtils2.getString(R.string.mh_str_sure), new ScanQRCodeClickListener(this), new ScanQRCodeTextClickListener(this, url));
        DialogUtils.showDialog(this.dialog);
    }

    public final void dismissDialog(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ab86451ea6655dac2a5adbc8151ecb74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ab86451ea6655dac2a5adbc8151ecb74");
            return;
        }
        // Closes whatever dialog showOpenUrlConfirm last stored.
        DialogUtils.dismissDialog(this.dialog);
    }

    public final void confirmOpenUrl(String url, View view) {
        Object[] objArr = {url, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d23bc7a73f3a205a64fd3526bb5ad0da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d23bc7a73f3a205a64fd3526bb5ad0da");
            return;
        }
        // An empty url only shows a toast and leaves the dialog open.
        if (!TextUtils.isEmpty(url)) {
            // The history is saved before openUrl, which finishes the host activity.
            addToHistory(url);
            openUrl(url);
            DialogUtils.dismissDialog(this.dialog);
        } else {
            ToastUtils.showToast(StringUtils2.getString(R.string.mh_str_dev_empty_url));
        }
    }

    private void openUrl(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "280b8fbe59f57ca55b7ae2d5f949c04b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "280b8fbe59f57ca55b7ae2d5f949c04b");
            return;
        }
        // The audits prefix is tested first, so such urls never reach the mock check or the web
        // view. Exceptions from prepare are dropped, so the activity still finishes.
        if (url.startsWith("imeituan://www.meituan.com/audits")) {
            try {
                DiagnoseBase.prepare(getContext(), url);
            } catch (Exception e) {
            }
        } else if (!MockModeHelper.enableMockFromUrl(url)) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // Every branch ends by finishing the host activity when one is attached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void addToHistory(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f8c3763e5f3b98edcb1498ebeaf128f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f8c3763e5f3b98edcb1498ebeaf128f1");
            return;
        }
        // While CollectionUtils reports the list empty, it is rebuilt from the JSON stored under
        // "open_web_view_url". A blank or absent value gives a fresh empty list.
        if (CollectionUtils.isEmpty(this.history)) {
            if (this.gson == null) {
                this.gson = MHotelGsonProvider.getInstance().get();
            }
            String stored = this.prefs.getString("open_web_view_url", null);
            List<String> loaded = null;
            if (!TextUtils.isEmpty(stored)) {
                loaded = this.gson.fromJson(stored, new TypeToken<List<String>>() { }.getType());
            }
            this.history = new ArrayList<String>();
            if (loaded != null) {
                this.history.addAll(loaded);
            }
        }
        // Removing and then inserting at index 0 keeps each url once, newest first: [b, a] plus a
        // becomes [a, b].
        if (this.history.contains(url)) {
            this.history.remove(url);
        }
        this.history.add(0, url);
        // The whole list is written back after every addition.
        saveHistory();
    }

    private void saveHistory() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "70852fd7c61a8bcecc5bbe4c227b8750", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "70852fd7c61a8bcecc5bbe4c227b8750");
        } else if (!CollectionUtils.isEmpty(this.history)) {
            if (this.gson == null) {
                this.gson = MHotelGsonProvider.getInstance().get();
            }
            this.prefs.edit().putString("open_web_view_url", this.gson.toJson(this.history)).apply();
        }
    }

    @Override
    public void onEnvChanged(boolean isOnlineEnv) {
        Object[] objArr = {new Byte(isOnlineEnv ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "54ba33b9c1ce2024913cd11356843d8f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "54ba33b9c1ce2024913cd11356843d8f");
            return;
        }
        // The flag is stored even when detached; enabling beta login and logging out happen only
        // with an activity.
        this.prefs.edit().putBoolean("value_is_online_env", isOnlineEnv).apply();
        if (getActivity() != null) {
            // Beta login is enabled exactly when the new environment is not online, and the user
            // is then logged out with target "home".
            DevModeHelper.setLoginBetaEnabled(!isOnlineEnv);
            LogoutHelper.logoutWithTarget(getActivity(), "home");
        }
    }
}
