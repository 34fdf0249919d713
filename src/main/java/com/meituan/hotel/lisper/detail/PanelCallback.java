package com.meituan.hotel.lisper.detail;

import android.support.v4.app.FragmentActivity;

/**
 * Receives what a PanelPlugin loaded. data is null when the load failed or gave nothing.
 */
public interface PanelCallback {

    FragmentActivity getActivity();

    void onPanelData(String key, Object data);
}
