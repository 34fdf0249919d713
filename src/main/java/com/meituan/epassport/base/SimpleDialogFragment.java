package com.meituan.epassport.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.sankuai.mhotel.R;

/**
 * 以对话框展示的业务页面（弱密码、敏感词修改、SSO）。T 为页面请求的结果，U 为交给 dialogListener 的数据。
 * mode() 为 0 时全屏展示，其他值为普通对话框。
 */
public abstract class SimpleDialogFragment<T, U> extends DialogFragment implements ViewControllerOwner<T> {

    protected DialogListener<U> dialogListener;

    private ProgressDialog progressDialog;

    public interface DialogListener<U> {
        void onChanged(U data);
    }

    public void setDialogListener(DialogListener<U> dialogListener) {
        this.dialogListener = dialogListener;
    }

    public abstract int mode();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mode() == 0) {
            setStyle(STYLE_NO_TITLE, R.style.EPassportFullScreenDialog);
        } else {
            setStyle(STYLE_NO_TITLE, 0);
        }
        setCancelable(false);
    }

    @Override
    public void showLoading() {
        if (getActivity() == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage(EpassportTextUtils.getI18nText("ep_sdk_loading", getString(R.string.epassport_loading)));
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPostFailure(EpassportException e) {
    }

    @Override
    public void onDestroyView() {
        dismissLoading();
        super.onDestroyView();
    }
}
