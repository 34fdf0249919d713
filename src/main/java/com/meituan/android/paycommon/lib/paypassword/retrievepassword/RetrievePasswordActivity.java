/*
 * Shows a web page inside a WebViewFragment and, once that page reaches a success URL, fetches a
 * PageText and opens SetPasswordActivity with it. Callers open this screen with an implicit VIEW
 * intent on a custom-scheme URI, kept to their own package and carrying a scene number. onCreate
 * saves the scene and loads a URL that carries device, partner and token data. Each page start is
 * checked in checkResultUrl, which sends PreResetPayHashRequest with this activity as its
 * callback. onResult then forwards the saved scene and the PageText; after each page finishes, the
 * action bar's custom view is shown or hidden by the WebView's back history.
 */
package com.meituan.android.paycommon.lib.paypassword.retrievepassword;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.android.paycommon.lib.WebView.WebViewFragment;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.android.paycommon.lib.config.PayConfig;
import com.meituan.android.paycommon.lib.paypassword.PayErrorHandler;
import com.meituan.android.paycommon.lib.paypassword.setpassword.PageText;
import com.meituan.android.paycommon.lib.paypassword.setpassword.SetPasswordActivity;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * 找回密码页面
 */
public class RetrievePasswordActivity extends PayBaseActivity implements RequestCallback {

    /**
     * Shared by each PatchProxy guard in this class, the WebView callback's included; when
     * isSupport returns true, the method hands its arguments to accessDispatch and skips its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read from the launch intent in onCreate and passed to SetPasswordActivity in onResult; it
     * stays 0 until onCreate assigns it.
     */
    private int scene;

    /**
     * Lets the anonymous WebView callback hand each started URL to the private checkResultUrl;
     * there is no null check, so activity must be non-null.
     */
    public static void forwardResultUrl(RetrievePasswordActivity activity, String url) {
        activity.checkResultUrl(url);
    }

    /**
     * 启动重置密码的页面
     */
    public static void startRetrieve(Context context, int payScene) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(payScene)}, null, changeQuickRedirect, true, "aa32843f4dd5761b9d8f0e259b6da3e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(payScene)}, null, changeQuickRedirect, true, "aa32843f4dd5761b9d8f0e259b6da3e3");
            return;
        }
        // The intent is implicit, so the screen that opens is whichever one's intent filter
        // matches this URI; startRetrieveForResult builds the same URI, so the two must stay in
        // step.
        Uri uri = new Uri.Builder()
                .scheme("meituanpayment")
                .authority("pay")
                .appendEncodedPath("password")
                .appendEncodedPath("retrieve")
                .build();
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.putExtra("scene", payScene);
        // setPackage keeps resolution within the caller's own package, so no other installed app
        // can answer this VIEW intent.
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }

    /**
     * 启动重置密码的页面,并等待返回结果
     */
    public static void startRetrieveForResult(Fragment fragment, int payScene, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{fragment, new Integer(payScene), new Integer(requestCode)}, null, changeQuickRedirect, true, "03cfcd2a8232e467796ce82a6481e687", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragment, new Integer(payScene), new Integer(requestCode)}, null, changeQuickRedirect, true, "03cfcd2a8232e467796ce82a6481e687");
            return;
        }
        Uri uri = new Uri.Builder()
                .scheme("meituanpayment")
                .authority("pay")
                .appendEncodedPath("password")
                .appendEncodedPath("retrieve")
                .build();
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.putExtra("scene", payScene);
        // getActivity() must return non-null, so the fragment has to be attached; the result is
        // delivered to the fragment's onActivityResult with requestCode.
        intent.setPackage(fragment.getActivity().getPackageName());
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9a0b3957eff11de24d0661281400fcff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9a0b3957eff11de24d0661281400fcff");
            return;
        }
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.paycommon__password_retrieve);

        getSupportActionBar().setTitle(R.string.paycommon__password_retrieve_password_title);

        // Falls back to 101 when no scene extra was passed; the web URL built next does not carry
        // the scene.
        scene = this.getIntent().getIntExtra("scene", 101);
        loadWebView(buildWebUrl());
    }

    private String buildWebUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f6715d15881d0495d62d811c516d36b1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f6715d15881d0495d62d811c516d36b1");
        }
        Uri.Builder builder = Uri.parse("https://i.payhost.example/platform/webview").buildUpon();

        JsonObject params = new JsonObject();
        params.addProperty("uuid", PayConfig.getProvider().getUuid());
        params.addProperty("platform", Integer.valueOf(4));
        params.addProperty("partner", Integer.valueOf(12));
        params.addProperty("commonPartner", PayConfig.getProvider().getCommonPartner());
        params.addProperty("os", "android");

        JsonObject content = new JsonObject();
        content.add("params", params);
        content.addProperty("method", "riskpaypswreset");

        // Gson writes the JsonObject keys in the order they were added, so content reads like
        // {"params":{"uuid":…,"platform":4,"partner":12,"commonPartner":…,"os":"android"},"method":"riskpaypswreset"},
        // and appendQueryParameter percent-encodes it.
        builder.appendQueryParameter("content", new Gson().toJson(content));

        // Concatenating with the empty string turns whatever getToken returns into text before it
        // is appended.
        builder.appendQueryParameter("token", "" + PayConfig.getProvider().getToken());

        builder.appendQueryParameter("f", "android");
        return builder.toString();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fd5c42e875d85f3bcba6d8f21932d78f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fd5c42e875d85f3bcba6d8f21932d78f");
            return;
        }
        super.onStart();
    }

    private void checkResultUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "35bb72eead3099bf669e634673f48b0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "35bb72eead3099bf669e634673f48b0d");
            return;
        }
        // The match is by prefix only, so the URL must start with the ok path whose query begins
        // with method=riskpaypswreset and then status=0; more parameters after these still match,
        // but a different order or status does not, and null is ignored. The request uses id 24
        // and passes this activity as its RequestCallback.
        if (url != null && url.startsWith("https://i.payhost.example/platform/webview/ok?method=riskpaypswreset&status=0")) {
            // 找回密码成功
            new PreResetPayHashRequest().executeAsync(this, 24);
        }
    }

    public void updateBackButton(WebView webView, String url) {
        if (PatchProxy.isSupport(new Object[]{webView, url}, this, changeQuickRedirect, false, "130b730f362494c5d1bdce7b9346f358", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{webView, url}, this, changeQuickRedirect, false, "130b730f362494c5d1bdce7b9346f358");
            return;
        }
        if (getSupportActionBar() == null || getSupportActionBar().getCustomView() == null) {
            return;
        }
        // The custom view shows only while the WebView has history to go back to, so it stays
        // hidden on the first page.
        if (webView.canGoBack()) {
            getSupportActionBar().getCustomView().setVisibility(View.VISIBLE);
        } else {
            getSupportActionBar().getCustomView().setVisibility(View.GONE);
        }
    }

    private void loadWebView(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "7b2333b45270915f35a97ef4ed5f6169", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "7b2333b45270915f35a97ef4ed5f6169");
            return;
        }
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        webViewFragment.setArguments(bundle);
        // replace drops any fragment already in pwd_retrieve_web_layout; commitAllowingStateLoss
        // still commits after state has been saved, but then the change may be lost on restore.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.pwd_retrieve_web_layout, webViewFragment)
                .commitAllowingStateLoss();
        // commit only schedules the transaction, so this callback is set before the fragment is
        // added.
        webViewFragment.setCallback(new WebViewFragment.WebViewCallback() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (PatchProxy.isSupport(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, "26eb4d698666f488bf6e1df20eec0037", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, "26eb4d698666f488bf6e1df20eec0037");
                    return;
                }
                forwardResultUrl(RetrievePasswordActivity.this, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, "810b9d1c0b700978c598c29aeab88e8f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, "810b9d1c0b700978c598c29aeab88e8f");
                    return;
                }
                updateBackButton(view, url);
            }

            @Override
            public void onError(WebView view, int errorCode, String description, String failingUrl) {

            }
        });
    }


    @Override
    public void onResult(int id, Object object) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), object}, this, changeQuickRedirect, false, "abf65a3c67f45ef7339f0046a54a76f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id), object}, this, changeQuickRedirect, false, "abf65a3c67f45ef7339f0046a54a76f8");
            return;
        }
        // The cast relies on PreResetPayHashRequest being the only request this activity starts,
        // since its result type is PageText.
        PageText result = (PageText) object;

        // PageText is put as an extra, so it must be Serializable or Parcelable; type 1 and the
        // scene saved in onCreate go with it, and request code 100 tags the result.
        Intent intent = new Intent(this, SetPasswordActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("scene", scene);
        intent.putExtra("page_text", result);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onError(int id, Exception exception) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), exception}, this, changeQuickRedirect, false, "80fc49bd0dbd2179646974ac094c0869", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id), exception}, this, changeQuickRedirect, false, "80fc49bd0dbd2179646974ac094c0869");
            return;
        }
        // Failures of the pre-reset request are turned into a message for the user by
        // PayErrorHandler, and the activity stays open.
        PayErrorHandler.showErrorMessage(this, exception);
    }

    @Override
    public void onStart2(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "20d04cd4d961ca76ae1efc08736b3edb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "20d04cd4d961ca76ae1efc08736b3edb");
            return;
        }
        hideProgress();
    }

    @Override
    public void onFinish2(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "d60fe1a1b30c2c851d1d0a08658287bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "d60fe1a1b30c2c851d1d0a08658287bc");
            return;
        }
        showProgress();
    }
}
