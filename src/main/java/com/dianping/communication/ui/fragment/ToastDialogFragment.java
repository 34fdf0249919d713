package com.dianping.communication.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.sankuai.mhotel.R;

/**
 * 短暂显示一句提示(参数"text",没有时显示"操作成功"),1.5秒后自动关闭。
 */
public class ToastDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        TextView textView = new TextView(getContext());
        textView.setId(R.id.parrot_toast_text);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        String text = getArguments() != null ? getArguments().getString("text") : null;
        textView.setText(text != null ? text : getString(R.string.parrot_toast_done));
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }
        }, 1500);
        return textView;
    }
}
