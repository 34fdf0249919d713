package com.sankuai.meituan.android.knb;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment that shows one web page: it makes the page host in onCreate (the address comes in the
 * arguments under "url") and passes its lifecycle on to it.
 */
public class KNBWebFragment extends Fragment {

    protected KNBWebCompat knbWebCompat;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        knbWebCompat = KNBWebCompactFactory.getKNBCompact(0);
        knbWebCompat.onCreate(getActivity(), getArguments());
        onWebCompatCreated();
    }

    /** Called once knbWebCompat exists, before its view is made. */
    public void onWebCompatCreated() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return knbWebCompat.onCreateView(inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        knbWebCompat.onActivityCreated(savedInstanceState);
    }

    public KNBWebCompat.WebHandler getWebHandler() {
        return knbWebCompat == null ? null : knbWebCompat.getWebHandler();
    }

    @Override
    public void onStart() {
        super.onStart();
        knbWebCompat.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        knbWebCompat.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        knbWebCompat.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        knbWebCompat.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        knbWebCompat.onDestroy();
    }

    /** 返回键：网页有历史时后退，否则关闭页面 */
    public void onBackPressed() {
        knbWebCompat.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        knbWebCompat.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        knbWebCompat.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
