/*
 * Applies the SDK config's theme, when a config exists and its id isn't -1, before super.onCreate
 * so that it takes effect for the views created later.
 */
package com.meituan.ssologin.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.meituan.ssologin.SsoSdk;

public class BaseActivity extends AppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (SsoSdk.INSTANCE.getConfig() != null && SsoSdk.INSTANCE.getConfig().getThemeResId() != -1) {
            setTheme(SsoSdk.INSTANCE.getConfig().getThemeResId());
        }
        super.onCreate(savedInstanceState);
    }
}
