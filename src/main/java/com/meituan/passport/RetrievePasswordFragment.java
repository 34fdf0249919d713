/*
 * Shows a password-recovery web page in a WebView and moves to a reset screen once the page
 * reports success. In onViewCreated, a uuid from the plugin's uuid provider is turned into a page
 * address by buildRiskResetUrl. That stream is materialized and shared, so one branch loads each
 * address into the WebView and the other turns an error into an ErrorTipDialog. Every page start
 * is pushed into a PublishSubject, and addresses that pass isRiskResetSuccessUrl go to
 * handleResetUrl, which reads the user value and replaces this screen with ResetPasswordFragment.
 * Both uuid branches pass through the inherited lifecycle transformer, so WebView calls and
 * dialogs run on the main thread while the fragment is started.
 */
package com.meituan.passport;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.SafeWebView;
import com.meituan.passport.dialogs.AlertDialogFragment;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.plugins.PluginConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Notification;

/**
 * 找回密码
 */
public class RetrievePasswordFragment extends RxFragment {
    public static ChangeQuickRedirect changeQuickRedirect4;

    /**
     * Dialog shown when the uuid stream fails; its only added button cancels it, and cancelling
     * leaves the recovery screen by popping the back stack.
     */
    public static class ErrorTipDialog extends AlertDialogFragment.SimpleTipsWithKnownButton {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void setupDialog(final android.support.v7.app.AlertDialog.Builder builder) {
            Object[] objArr = {builder};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // When PatchProxy.isSupport reports true, the call goes to PatchProxy.accessDispatch
            // with the same arguments and that result replaces the body; each method in these
            // files opens with this check, passing null and true from static methods and this and
            // false from instance ones.
            if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f7dc78041ec7b90bd28d1c9a86de570a", 4611686018427387904L)) {
                // super runs first so the button and message set below are applied after the base
                // class has set up the same builder.
                super.setupDialog(builder);
                builder.setNegativeButton(R.string.known, new DialogInterface.OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override // android.content.DialogInterface.OnClickListener
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Object[] objArr2 = {dialogInterface, new Integer(i)};
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (!PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "607e36412704bb2b051b010bdde60616", 4611686018427387904L)) {
                            // Cancelling rather than dismissing makes the dialog fragment's
                            // onCancel run, which is where the screen is left.
                            dialogInterface.cancel();
                        } else {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "607e36412704bb2b051b010bdde60616");
                        }
                    }
                }).setMessage(R.string.tips_io_error);
            } else {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f7dc78041ec7b90bd28d1c9a86de570a");
            }
        }

        @Override // android.content.DialogInterface.OnCancelListener
        public void onCancel(DialogInterface dialogInterface) {
            Object[] objArr = {dialogInterface};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7aeb720ffdbf08584434bcc6864e0db0", 4611686018427387904L)) {
                // Runs for the Known button and for any other cancel such as the back key;
                // popBackStackImmediate removes the top entry of the manager the dialog was shown
                // on before returning.
                getFragmentManager().popBackStackImmediate();
            } else {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7aeb720ffdbf08584434bcc6864e0db0");
            }
        }
    }

    /**
     * Makes one new dialog per error notification; the text shown comes from a string resource.
     */
    private static ErrorTipDialog newErrorTipDialog(Notification notificationToPass) {
        Object[] objArr = {notificationToPass};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect4;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "065047a1db822fb15636a10994ba2416", 4611686018427387904L)) {
            return (ErrorTipDialog) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "065047a1db822fb15636a10994ba2416");
        }
        return new ErrorTipDialog();
    }

    /**
     * Example: for uuid u and partner 5, content is
     * {"method":"riskreset","params":{"platform":4,"partner":5,"uuid":"u","os":"android"}},
     * percent-encoded by Uri.Builder and followed by f=android and utm_term.
     */
    private static String buildRiskResetUrl(String uuid) {
        Object[] objArr = {uuid};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect4;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2be7ebf5063bf96ddb779c312cfbbd54", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2be7ebf5063bf96ddb779c312cfbbd54");
        }
        // Config is read on each call, so partner and utm_term are those current when the uuid
        // arrives.
        PluginConfig config = PassportPlugins.getInstance().getPluginConfig();
        Uri.Builder builder = Uri.parse("https://i.app.example/platform/webview").buildUpon();
        JsonObject content = new JsonObject();
        JsonObject params = new JsonObject();
        params.addProperty("platform", (Number) 4);
        params.addProperty("partner", Integer.valueOf(config.getPartner()));
        params.addProperty("uuid", uuid);
        params.addProperty("os", "android");
        content.addProperty("method", "riskreset");
        content.add("params", params);
        builder.appendQueryParameter("content", new Gson().toJson(content));
        builder.appendQueryParameter("f", "android");
        builder.appendQueryParameter("utm_term", String.valueOf(config.getUtmTerm()));
        return builder.toString();
    }

    private static Boolean isRiskResetSuccessUrl(String resetUrl) {
        Object[] objArr = {resetUrl};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect4;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "30197738f3d76f627a992aa2ff0dbbe5", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "30197738f3d76f627a992aa2ff0dbbe5");
        }
        // Null gives false; the test is a prefix match, so a success page with further query
        // parameters after status=0, such as the user value, still passes.
        return Boolean.valueOf(resetUrl != null && resetUrl.startsWith("https://i.app.example/platform/webview/ok?method=riskreset&status=0"));
    }

    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Object[] objArr = {inflater, container, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect4;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8435e8b914123cf8b29833e420d40899", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8435e8b914123cf8b29833e420d40899");
        }
        // Built in code and given R.id.webview so that findViewById in onViewCreated, run on this
        // returned view, matches the view itself.
        SafeWebView webView = new SafeWebView(container.getContext());
        webView.setId(R.id.webview);
        return webView;
    }

    @Override // android.support.v4.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Object[] objArr = {view, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect4;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a013b5d1aef5584841f7242a974921d0", 4611686018427387904L)) {
            super.onViewCreated(view, savedInstanceState);
            getActivity().setTitle(R.string.retrieve_password);
            // Carries every started page address; a PublishSubject replays nothing, so its
            // subscriber must exist before loading starts, which holds because loading only begins
            // from the pageUrls subscription further down.
            rx.subjects.PublishSubject loadSubject = rx.subjects.PublishSubject.create();
            WebView webView = (WebView) view.findViewById(R.id.webview);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setCacheMode(2);
            webView.getSettings().setSavePassword(false);
            webView.getSettings().setSaveFormData(false);
            // Overview mode with a wide viewport scales the page to fit the screen width.
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.setWebViewClient(new WebViewClient() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override // android.webkit.WebViewClient
                public void onPageStarted(WebView view2, String url, Bitmap favicon) {
                    Object[] objArr2 = {view2, url, favicon};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "ea6239e3144f1276f5b67af9cc4b4c10", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "ea6239e3144f1276f5b67af9cc4b4c10");
                    } else {
                        // Success detection sees each address as soon as the page starts, without
                        // waiting for it to finish loading.
                        loadSubject.onNext(url);
                    }
                }

                @Override // android.webkit.WebViewClient
                public boolean shouldOverrideUrlLoading(WebView webView2, String url) {
                    Object[] objArr2 = {webView2, url};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "e679b4e00761716262c3746c8550e9ec", 4611686018427387904L)) {
                        return ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "e679b4e00761716262c3746c8550e9ec")).booleanValue();
                    }
                    // Only http and https load inside the WebView (false); any other scheme,
                    // including an address with none, is offered to other apps through
                    // ACTION_VIEW, and true keeps the WebView from loading it.
                    Uri uri = Uri.parse(url);
                    String scheme = uri.getScheme();
                    if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW", uri);
                            RetrievePasswordFragment.this.startActivity(intent);
                        } catch (Exception e) {
                            // no activity can handle this link
                        }
                        return true;
                    }
                    return false;
                }
            });
            // Only success addresses reach handleResetUrl, and bindToLifecycle ends this
            // subscription with the fragment.
            loadSubject.filter(url -> isRiskResetSuccessUrl((String) url)).compose(bindToLifecycle()).subscribe(url -> handleResetUrl((String) url));
            // materialize turns a uuid error into an ordinary Notification item, so no branch gets
            // onError; share lets both branches below read one subscription instead of each
            // starting its own.
            rx.Observable urlNotifications = PassportPlugins.getInstance().getUuidProvider().getUuidObservable().map(uuid -> buildRiskResetUrl((String) uuid)).materialize().share();
            // Keeps only onNext values; the completed notification matches neither branch and is
            // dropped.
            rx.Observable pageUrls = urlNotifications.filter(notification -> ((Notification) notification).isOnNext()).map(notification -> ((Notification) notification).getValue()).compose(lifecycleTransformer());
            // The lifecycle transformer delivers on the main thread and only while the fragment is
            // started, which loadUrl needs.
            pageUrls.subscribe(url -> webView.loadUrl((String) url));
            // Error notifications become dialogs, shown under the same gate so the fragment
            // manager is only used while the fragment is started.
            urlNotifications.filter(notification -> ((Notification) notification).isOnError()).map(notification -> newErrorTipDialog((Notification) notification)).compose(lifecycleTransformer()).subscribe(errorTip -> showErrorDialog((ErrorTipDialog) errorTip));
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a013b5d1aef5584841f7242a974921d0");
        }
    }

    private void handleResetUrl(String resetUrl) {
        Object[] objArr = {resetUrl};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect4;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "282a6874a48698c18ec564005af08d53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "282a6874a48698c18ec564005af08d53");
            return;
        }
        // the user value follows "user=" and ends at the next '&'
        int pos = resetUrl.indexOf("user");
        // pos > 0 rejects -1 (no match) and a match at index 0.
        if (pos > 0) {
            int endPos = resetUrl.indexOf("&", pos);
            // With no '&' after the match, endPos is -1 and -1 + 5 = 4 is below any pos past the
            // success prefix, so nothing happens.
            if (endPos + 5 > pos) {
                String user = resetUrl.substring(pos + 5, endPos);
                // popBackStack only queues the pop; the replace committed below is queued after it
                // and both run in that order.
                getFragmentManager().popBackStack();
                Fragment frag = new ResetPasswordFragment();
                Bundle args = new Bundle();
                args.putString("user", user);
                // The reset screen receives the parsed user and type 0 as arguments.
                args.putInt("resetpasswordType", 0);
                frag.setArguments(args);
                getFragmentManager().beginTransaction().replace(R.id.activity_container, frag).addToBackStack("resetPassword").commit();
            }
        }
    }

    private void showErrorDialog(ErrorTipDialog errorTip) {
        Object[] objArr = {errorTip};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect4;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ada013944fa6c453d86e9184b7ecce81", 4611686018427387904L)) {
            // Shown on this fragment's manager under tag "tips"; the dialog's cancel later pops
            // from that same manager.
            errorTip.show(getFragmentManager(), "tips");
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ada013944fa6c453d86e9184b7ecce81");
        }
    }

}
