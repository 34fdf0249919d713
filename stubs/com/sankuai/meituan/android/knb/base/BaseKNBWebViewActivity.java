// Stand-in for com.sankuai.meituan.android.knb.base (web container, not rebuilt here): an activity that shows one web page; the address comes as the intent's "url" extra or its data's url parameter.
package com.sankuai.meituan.android.knb.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sankuai.meituan.android.knb.KNBWebCompactFactory;
import com.sankuai.meituan.android.knb.KNBWebCompat;

public class BaseKNBWebViewActivity extends Activity {
    protected KNBWebCompat mKnbWebCompat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        Uri data = getIntent().getData();
        if (!arguments.containsKey("url") && data != null && data.isHierarchical()) {
            arguments.putString("url", data.getQueryParameter("url"));
        }
        mKnbWebCompat = KNBWebCompactFactory.getKNBCompact(0);
        mKnbWebCompat.onCreate(this, arguments);
        setContentView(mKnbWebCompat.onCreateView(getLayoutInflater(), null));
        mKnbWebCompat.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mKnbWebCompat.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mKnbWebCompat.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mKnbWebCompat.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mKnbWebCompat.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mKnbWebCompat.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mKnbWebCompat.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mKnbWebCompat.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        mKnbWebCompat.onBackPressed();
    }
}
