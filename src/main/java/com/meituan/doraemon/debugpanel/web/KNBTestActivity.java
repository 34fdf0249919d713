/*
 * Hosts a McWebFragment for web debugging and turns the mock layer on for as long as the activity
 * lives. The URL comes from the "url" query parameter of the launching intent's data, and a
 * built-in default is used otherwise. The back press, activity results and permission results are
 * all forwarded to the held fragment.
 */
package com.meituan.doraemon.debugpanel.web;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.meituan.doraemon.debugpanel.mock.MockManager;
import com.sankuai.mhotel.R;

public class KNBTestActivity extends AppCompatActivity {

    private McWebFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_activity_web);
        // Paired with setEnable(false) in onDestroy, which limits mocking to the lifetime of this
        // screen.
        MockManager.setEnable(true);
        final Intent intent = getIntent();
        String url = "http://test.example/debug-api/index.html";
        // A launch URI carrying ?url=X loads X. A missing or empty parameter, or an intent with no
        // data, keeps the default.
        if (intent != null && intent.getData() != null) {
            String parsedUrl = intent.getData().getQueryParameter("url");
            if (!TextUtils.isEmpty(parsedUrl)) {
                url = parsedUrl;
            }
        }
        Bundle mArguments = new Bundle();
        mArguments.putString(McWebFragment.ARG_URL, url);
        // A fragment is built on every creation. When the state is restored, it is only used if no
        // McWebFragment is found in the container.
        fragment = McWebFragment.newInstance(mArguments);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.web_container, fragment)
                    .commitAllowingStateLoss();
        } else {
            // After recreation, the fragment manager has already re-added the earlier fragment.
            // Holding that instance makes the forwarded callbacks reach the fragment that is
            // actually shown.
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.web_container);
            if (restored instanceof McWebFragment) {
                fragment = (McWebFragment) restored;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (fragment != null) {
            // The activity's default back handling is not invoked, so the fragment's handler takes
            // the whole back press.
            fragment.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Turns mocking off again when this activity is destroyed.
        MockManager.setEnable(false);
    }
}
