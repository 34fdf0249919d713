/*
 * Asks the user to confirm adding the current chat partner to a blacklist. Cancel just closes the
 * dialog. OK closes it and then builds a BlacklistPresenter around the host activity, taking the
 * shop and user ids from the activity's chat presenter before calling addToBlacklist. onStart
 * makes the dialog non-cancelable, fixes its width to part of the screen and lets the height
 * follow the content.
 */
package com.dianping.communication.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dianping.communication.presenter.BlacklistPresenter;
import com.dianping.communication.view.StatusView;
import com.dianping.parrot.kit.mvp.IChatPresenter;
import com.dianping.parrot.kit.mvp.IView;
import com.sankuai.mhotel.R;

public class BlackListDialogFragment extends DialogFragment {
    public View contentView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.black_list_dialog_layout, null);
        contentView.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss lets the dialog close even if the host has already
                // saved its state, at the cost of that dismissal not being recorded in the saved
                // state.
                dismissAllowingStateLoss();
            }
        });
        contentView.findViewById(R.id.tvOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                // The blacklist request is sent only when the host activity is a StatusView. The
                // ids are copied only when it is also an IView whose presenter is non-null;
                // otherwise addToBlacklist runs without them being set here.
                if (getActivity() instanceof StatusView) {
                    final BlacklistPresenter blacklistPresenter = new BlacklistPresenter((StatusView) getActivity());
                    if (getActivity() instanceof IView) {
                        IChatPresenter chatPresenter = ((IView) getActivity()).getPresenter();
                        if (chatPresenter != null) {
                            blacklistPresenter.setShopId(chatPresenter.getShopId());
                            blacklistPresenter.setUserId(chatPresenter.getUserId());
                        }
                    }
                    blacklistPresenter.addToBlacklist();
                }
            }
        });
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Back presses and outside taps are ignored, so the user must choose Cancel or OK.
            dialog.setCancelable(false);
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = dialog.getWindow();
            if (window != null) {
                // Width is 72% of the screen width, truncated, so a 1080-pixel-wide screen gives
                // 777 pixels, while the height wraps the dialog's content.
                window.setLayout((int) (dm.widthPixels * 0.72), ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }
}
