/*
 * Shows an image advertisement in a dialog and lets the user either follow its link or close it.
 * Both the image address and the link come from the fragment arguments read in onCreateView; the
 * "jump" button dismisses the dialog and opens the link, while the "close" button only dismisses
 * it. onStart then makes the dialog non-cancelable and sizes its window relative to the screen
 * with a transparent background.
 */
package com.dianping.communication.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dianping.communication.view.RadiusImageView;
import com.dianping.parrot.kit.utils.MoonUtils;
import com.sankuai.mhotel.R;
import com.squareup.picasso.Picasso;

public class AdDialogFragment extends DialogFragment {
    public View rootView;
    public RadiusImageView adImageView;
    public String picUrl;
    public String schemaUrl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ad_dialog_layout, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Both values stay null when no arguments were set, so the image load gets a null
            // address and the jump button does nothing.
            picUrl = bundle.getString("picUrl");
            schemaUrl = bundle.getString("schemaUrl");
        }
        adImageView = (RadiusImageView) rootView.findViewById(R.id.imageAd);
        Picasso.with(getActivity()).load(picUrl).into(adImageView);
        rootView.findViewById(R.id.jump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before navigating, and navigation is skipped when the
                // link is empty or the fragment is no longer attached to an activity.
                dismiss();
                if (!TextUtils.isEmpty(schemaUrl) && getActivity() != null) {
                    MoonUtils.TitansIntentUtils.startActivity(getActivity(),
                            schemaUrl);
                }
            }
        });
        rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Back presses and outside taps no longer close the dialog, so the two buttons are the
            // only way out.
            dialog.setCancelable(false);
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = dialog.getWindow();
            if (window != null) {
                // The window takes 85% of the screen width and 70% of its height, truncated; a
                // 1080x1920 display gives 918x1344 pixels.
                window.setLayout((int) (dm.widthPixels * 0.85), (int) (dm.heightPixels * 0.7));
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }
}
