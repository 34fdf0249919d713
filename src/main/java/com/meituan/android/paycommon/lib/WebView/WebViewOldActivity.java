/*
 * Shows a URL in a plain WebView screen without the JavaScript bridge. The activity reads the url
 * extra, appends ?f=android, and passes the result in the arguments of a nested fragment added on
 * first creation only. The fragment builds its WebView in onCreateView, sets it up in
 * onViewCreated and loads the URL in onActivityCreated, so the view and its clients exist before
 * loading starts. Link navigations stay in the same WebView, and each non-empty page title becomes
 * the activity title.
 */
package com.meituan.android.paycommon.lib.WebView;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.android.paycommon.lib.fragment.PayBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class WebViewOldActivity extends PayBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Appended as is; for example /pay/help becomes /pay/help?f=android.
     */
    private String urlSuffix;

    public WebViewOldActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "429828fa35a696f851d7ba057c4e0e89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "429828fa35a696f851d7ba057c4e0e89");
        } else {
            this.urlSuffix = "?f=android";
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "6d1f7e57f1602993e9cfc49406b2e810", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "6d1f7e57f1602993e9cfc49406b2e810");
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.paycommon__activity_base_fragment);
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment with its arguments, and adding another would stack a second web view.
        if (bundle == null) {
            // A missing extra concatenates as the text null before the suffix.
            String stringExtra = getIntent().getStringExtra("url");
            Fragment webViewFragment = new WebViewFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putString("url", stringExtra + this.urlSuffix);
            webViewFragment.setArguments(bundle2);
            getSupportFragmentManager().beginTransaction().add(R.id.content, webViewFragment).commit();
        }
    }

    /**
     * Static so the system can recreate it from its arguments without an activity instance.
     */
    public static class WebViewFragment extends PayBaseFragment {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String url;
        private WebView webView;

        @Override
        public void onCreate(Bundle bundle) {
            if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "94f2959be54bfe6221e51e494deb3e2f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "94f2959be54bfe6221e51e494deb3e2f");
                return;
            }
            super.onCreate(bundle);
            // Read from the arguments rather than passed in directly, so the URL survives
            // recreation.
            this.url = getArguments().getString("url");
        }

        @Override
        public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "5f5c1d8e19a507b3ab89d291e6376d83", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "5f5c1d8e19a507b3ab89d291e6376d83");
            }
            // Built in code instead of inflated and returned as the fragment's whole view.
            this.webView = new SafeWebView(getActivity());
            return this.webView;
        }

        @Override
        public void onViewCreated(View view, Bundle bundle) {
            if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "23841a2d056bedc5f64289c81f6bd5a4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "23841a2d056bedc5f64289c81f6bd5a4");
                return;
            }
            super.onViewCreated(view, bundle);
            // JavaScript runs in the page, but no bridge or interface object is attached here.
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.setWebViewClient(new WebViewClient() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.webkit.WebViewClient
                public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                    if (PatchProxy.isSupport(new Object[]{webView, str}, this, changeQuickRedirect, false, "5a2c0700c14c13642edccb6013f10b1f", 4611686018427387904L)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{webView, str}, this, changeQuickRedirect, false, "5a2c0700c14c13642edccb6013f10b1f")).booleanValue();
                    }
                    // Loading the link here and returning true keeps navigation inside this
                    // WebView instead of letting the system hand the URL to another app.
                    WebViewFragment.this.webView.loadUrl(str);
                    return true;
                }
            });
            this.webView.setWebChromeClient(new WebChromeClient() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.webkit.WebChromeClient
                public void onReceivedTitle(WebView webView, String str) {
                    if (PatchProxy.isSupport(new Object[]{webView, str}, this, changeQuickRedirect, false, "b464690273f291adfe5be4e4f7292819", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{webView, str}, this, changeQuickRedirect, false, "b464690273f291adfe5be4e4f7292819");
                        return;
                    }
                    super.onReceivedTitle(webView, str);
                    // Empty titles, and titles arriving after the fragment has left its activity,
                    // are ignored.
                    if (!TextUtils.isEmpty(str) && WebViewFragment.this.getActivity() != null) {
                        WebViewFragment.this.getActivity().setTitle(str);
                    }
                }
            });
        }

        @Override // com.meituan.android.paycommon.lib.fragment.PayBaseFragment, android.support.v4.app.Fragment
        public void onActivityCreated(Bundle bundle) {
            if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "985061750a70bbed2d388ce4a2f0b665", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "985061750a70bbed2d388ce4a2f0b665");
                return;
            }
            super.onActivityCreated(bundle);
            // Runs after onViewCreated has set both clients, so the first page already gets link
            // and title handling; a recreated fragment loads the URL again from the start.
            this.webView.loadUrl(this.url);
        }
    }
}
