package com.dianping.parrot.kit.widget.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 从聊天页底部弹出的面板。子类给出内容视图和高度;弹出和收起时告诉宿主页面(IExtensionDialogFragment),
 * 以便它让出这块高度。
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public interface IExtensionDialogFragment {
        void extensionDialogFragmentOpen(int height);

        void extensionDialogFragmentClose(int height);
    }

    public abstract int getLayoutHeight();

    public abstract View createLayout(LayoutInflater inflater, @Nullable ViewGroup container);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return createLayout(inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = getLayoutHeight();
            window.setAttributes(params);
        }
        if (getActivity() instanceof IExtensionDialogFragment) {
            ((IExtensionDialogFragment) getActivity()).extensionDialogFragmentOpen(getLayoutHeight());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() instanceof IExtensionDialogFragment) {
            ((IExtensionDialogFragment) getActivity()).extensionDialogFragmentClose(getLayoutHeight());
        }
    }
}
