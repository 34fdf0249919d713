/*
 * A dialog fragment with one message and two buttons, built through newInstance. newInstance puts
 * the three texts in the arguments Bundle and keeps the two click listeners in fields. onCreate
 * applies the YodaAlertDialogStyle theme, onCreateView inflates the layout, and onViewCreated
 * copies the texts and listeners onto the views. Missing texts become empty strings through
 * getArgumentString.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class InfoErrorDialogFragment extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The listeners live only in these fields, not in the Bundle. An instance that the framework
     * re-creates from its arguments therefore has both set to null, while its texts survive.
     */
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;

    /**
     * Argument order is main text, left text, left listener, right text, right listener. A null
     * listener is allowed and leaves that button without a click listener set here.
     */
    public static InfoErrorDialogFragment newInstance(String str, String str2, View.OnClickListener onClickListener, String str3, View.OnClickListener onClickListener2) {
        Object[] objArr = {str, str2, onClickListener, str3, onClickListener2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5a39e40c11cdff5f7c0bccd344352079", 4611686018427387904L)) {
            return (InfoErrorDialogFragment) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5a39e40c11cdff5f7c0bccd344352079");
        }
        InfoErrorDialogFragment infoErrorDialogFragment = new InfoErrorDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("main_content", str);
        bundle.putString("left_content", str2);
        bundle.putString("right_content", str3);
        infoErrorDialogFragment.leftListener = onClickListener;
        infoErrorDialogFragment.rightListener = onClickListener2;
        infoErrorDialogFragment.setArguments(bundle);
        return infoErrorDialogFragment;
    }

    @Override // android.support.v4.app.DialogFragment, android.support.v4.app.Fragment
    public void onCreate(@Nullable Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "146855aff7f93c9b45cbaad359318d9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "146855aff7f93c9b45cbaad359318d9a");
            return;
        }
        super.onCreate(bundle);
        // Style 0 is DialogFragment.STYLE_NORMAL, combined with the YodaAlertDialogStyle theme.
        setStyle(0, R.style.YodaAlertDialogStyle);
    }

    @Nullable
    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Object[] objArr = {layoutInflater, viewGroup, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c1148bbf6db3bdc05652b29ddcefda2a", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c1148bbf6db3bdc05652b29ddcefda2a");
        }
        // attachToRoot is false because the dialog fragment adds the returned view itself.
        return layoutInflater.inflate(R.layout.yoda_fragment_infoerrordialog, viewGroup, false);
    }

    @Override // android.support.v4.app.Fragment
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        Object[] objArr = {view, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6c93233354a450161e61f297bc6db188", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6c93233354a450161e61f297bc6db188");
            return;
        }
        super.onViewCreated(view, bundle);
        ((TextView) view.findViewById(R.id.yoda_infoerror_content)).setText(getArgumentString("main_content"));
        Button button = (Button) view.findViewById(R.id.yoda_infoerror_button_left);
        button.setText(getArgumentString("left_content"));
        // Nothing here dismisses the dialog on click, so a listener that should close it has to do
        // so itself.
        if (this.leftListener != null) {
            button.setOnClickListener(this.leftListener);
        }
        Button button2 = (Button) view.findViewById(R.id.yoda_infoerror_button_right);
        button2.setText(getArgumentString("right_content"));
        if (this.rightListener != null) {
            button2.setOnClickListener(this.rightListener);
        }
    }

    /**
     * Returns "" when there are no arguments or the key is absent or null, so setText never
     * receives null. For example, a null str2 passed to newInstance shows an empty left button.
     */
    private String getArgumentString(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "782e892f48baf0ac3418754145d43721", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "782e892f48baf0ac3418754145d43721");
        }
        if (getArguments() != null) {
            String string = getArguments().getString(str);
            if (string != null) {
                return string;
            }
        }
        return "";
    }
}
