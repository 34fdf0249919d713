package com.sankuai.mhotel.egg.component.fragment;

import android.support.v4.app.Fragment;

/**
 * 应用内 Fragment 的基类，TAG 为类名，用于日志
 */
public class BaseFragment extends Fragment {

    protected String TAG;

    public BaseFragment() {
        TAG = getClass().getSimpleName();
    }
}
