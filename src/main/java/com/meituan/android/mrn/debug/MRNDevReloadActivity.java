/*
 * A dev-mode MRN container that names its bundle from the MRN URL meta name, falling back to a
 * fixed name when there is no URL. It reloads the JS through dev support two seconds after
 * onPostCreate.
 */
package com.meituan.android.mrn.debug;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.android.mrn.container.MRNBaseActivity;

/**
 * Desc:dev模式 启动后延迟重新加载js bundle
 */
public class MRNDevReloadActivity extends MRNBaseActivity {

    /**
     * 返回MRN URL中的meta名称，没有URL时使用"rn_mrn_test"
     */
    @Override
    public String getJSBundleName() {
        return getMRNDelegate().getMRNURL() == null ? "rn_mrn_test" : getMRNDelegate().getMRNURL().getMetaName();
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Posting on the root view runs the reload on the UI thread after the 2000 ms delay.
        mReactRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getReactInstanceManager().getDevSupportManager().handleReloadJS();
            }
        }, 2000);
    }


}
