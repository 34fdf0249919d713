package com.meituan.android.cashier.fragment;

import com.meituan.android.paycommon.lib.WebView.WebViewFragment;

/**
 * 收银台的网页支付页（MTCPayWebActivity里），参数url、title同WebViewFragment
 */
public class MTCPayWebFragment extends WebViewFragment {

    public boolean canGoBack() {
        return !finishActivity();
    }
}
