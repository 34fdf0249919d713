package com.meituan.epassport.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

import com.sankuai.mhotel.R;

/**
 * 全屏展示的 DialogFragment，页面内容由子类 onCreateView 提供
 */
public class CommonDialogFragment extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.EPassportFullScreenDialog);
    }
}
