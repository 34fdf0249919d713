/*
 * Shows a web page in a dialog that fills the screen width, with an accept and a cancel button.
 * onCreateView reads "url" and "agreementCode" from the arguments, loads the page, logs a view
 * event and creates an ActionResultPresenter bound to this dialog as its SimpleCommunicationView.
 * Accept logs a click and submits agreementCode through the presenter; cancel and the back key
 * finish the hosting activity rather than just closing the dialog. As the SimpleCommunicationView,
 * onOpen dismisses the dialog and setTitle shows the given text as a toast.
 */
package com.dianping.communication.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dianping.communication.presenter.ActionResultPresenter;
import com.dianping.communication.utils.ToastUtils;
import com.dianping.communication.view.SimpleCommunicationView;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * Dialog：协议WebViewDialog
 */
public class WebViewDialog extends DialogFragment implements SimpleCommunicationView {

    /**
     * Checked by PatchProxy at the top of each method of this class; when isSupport returns true
     * the call goes to accessDispatch instead of running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public String url;

    public ActionResultPresenter presenter;

    public int agreementCode;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "bb4cedb4dca6585ed11b5bc8c7096849", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "bb4cedb4dca6585ed11b5bc8c7096849");
        }
        String pageInfoKey = AppUtil.generatePageInfoKey(this);
        Statistics.getChannel("cbg").writeModelView(pageInfoKey, "b_cbg_4jzjhsme_mv", null, "c_klntexcw");
        // The presenter is created before the buttons are wired, since the accept listener calls
        // it; a new one is made each time the view is created.
        presenter = new ActionResultPresenter(this);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_webview, container, false);
        dialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "151f985b420b6736c0e24560f9d628e4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "151f985b420b6736c0e24560f9d628e4");
                    return;
                }
                String pageInfoKey = AppUtil.generatePageInfoKey(this);
                Statistics.getChannel("cbg").writeModelClick(pageInfoKey, "b_cbg_fx4lx96n_mc", null, "c_klntexcw");
                // agreementCode is filled from the arguments further down in this method, before
                // any click can happen; without arguments, or without that key, it is 0.
                presenter.submitAction(agreementCode);
            }
        });
        dialogView.findViewById(R.id.cacel).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "e204fa5ab3d35534bbe27b6708715818", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "e204fa5ab3d35534bbe27b6708715818");
                    return;
                }
                // The cancel button finishes the activity hosting the dialog, not just the dialog;
                // without an activity the click does nothing, not even the log.
                if (getActivity() != null) {
                    String pageInfoKey = AppUtil.generatePageInfoKey(this);
                    Statistics.getChannel("cbg").writeModelClick(pageInfoKey, "b_cbg_e4z2z3gn_mc", null, "c_klntexcw");
                    getActivity().finish();
                }
            }
        });
        WebView webView = (WebView) dialogView.findViewById(R.id.webview);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            url = bundle.getString("url");
            agreementCode = bundle.getInt("agreementCode");
            // Without arguments url stays null and nothing is loaded; an empty url is skipped too,
            // leaving the WebView blank.
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }
        return dialogView;
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "503cbfae41b01c72aa8d35324847ceca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "503cbfae41b01c72aa8d35324847ceca");
            return;
        }
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Not cancelable, so a touch outside or the default back handling cannot simply close
            // the dialog; the key listener below takes over the back key instead.
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(keyCode), event}, this, changeQuickRedirect, false, "291e774827fe52a1bddb2427e439fdae", 4611686018427387904L)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, new Integer(keyCode), event}, this, changeQuickRedirect, false, "291e774827fe52a1bddb2427e439fdae");
                    }
                    // Only the back key's ACTION_DOWN is handled: it finishes the activity and
                    // returns true to consume the event; other keys, and the back key's ACTION_UP,
                    // return false.
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                        return true;
                    }
                    return false;
                }
            });
            DisplayMetrics metrics = new DisplayMetrics();
            if (getActivity() != null) {
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                if (dialog.getWindow() != null) {
                    // This runs after super.onStart, which shows the dialog. The window takes the
                    // full display width and four fifths of its height, multiplying before
                    // dividing in int math. Example: 1080x1920 gives 1080x1536, and a height of
                    // 1921 gives 7684 / 5 = 1536.
                    dialog.getWindow().setLayout(metrics.widthPixels, metrics.heightPixels * 4 / 5);
                }
            }
        }
    }

    @Override
    public void onOpen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ad3bab01eb9993cb99cc53590026ff2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ad3bab01eb9993cb99cc53590026ff2b");
            return;
        }
        dismiss();
    }

    @Override
    public void setTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "07888c97631bac8c38059f21f1f2bf91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "07888c97631bac8c38059f21f1f2bf91");
            return;
        }
        ToastUtils.showToastDefault(getActivity(), title);
    }
}
