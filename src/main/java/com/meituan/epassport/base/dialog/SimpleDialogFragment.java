/*
 * Shows a simple alert dialog with an optional title, message and up to two text buttons,
 * configured through the nested Builder. build() hands the Builder to a new fragment, and
 * onViewCreated later copies its strings into the inflated views, hides any view whose text is
 * empty, and takes the click listener from it. Both buttons take their text color from the theme's
 * colorAccent. show() is overridden to set DialogFragment's private shown flags by reflection and
 * commit with state loss allowed.
 */
package com.meituan.epassport.base.dialog;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.lang.reflect.Field;

/**
 * A fragment class for representing an alert dialog.
 */
@Deprecated
public class SimpleDialogFragment extends DialogFragment {

    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView mTitle;
    private TextView mContent;
    private TextView mLeftBtn;
    private TextView mRightBtn;
    /**
     * Set only through setBuilder and not stored in the arguments Bundle; when it is null,
     * onViewCreated leaves the inflated views untouched and clicks do nothing.
     */
    private Builder mBuilder;
    /**
     * Stays null until onViewCreated copies it from the builder, so clicks with no listener set
     * are ignored.
     */
    private OnDialogBtnClickListener listener;

    public void setBuilder(Builder builder) {
        this.mBuilder = builder;
    }

    /**
     * Null until onViewCreated has run.
     */
    public TextView getLeftBtn() {
        return mLeftBtn;
    }

    public TextView getRightBtn() {
        return mRightBtn;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "3985e258849ac4c0463148b4bbd6d824", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "3985e258849ac4c0463148b4bbd6d824");
        }
        // Must happen before the view is returned, because a window feature has to be requested
        // before the dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.epassport_dialog_simple, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "550de9c560dd75792c1531a78e9a9e71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "550de9c560dd75792c1531a78e9a9e71");
            return;
        }
        mTitle = (TextView) view.findViewById(R.id.title);
        mContent = (TextView) view.findViewById(R.id.content);
        mLeftBtn = (TextView) view.findViewById(R.id.left_btn);
        mRightBtn = (TextView) view.findViewById(R.id.right_btn);

        int primaryColor;
        int[] attrs = {R.attr.colorAccent};
        // Reads the theme's colorAccent and falls back to black when the theme does not define it.
        TypedArray ta = getContext().obtainStyledAttributes(attrs);
        primaryColor = ta.getColor(0, Color.BLACK);
        mLeftBtn.setTextColor(primaryColor);
        mRightBtn.setTextColor(primaryColor);
        // Recycled only after the color has been read, since a TypedArray must not be used after
        // recycle().
        ta.recycle();

        // Attached even without a builder; the handlers check listener for null before calling it.
        mLeftBtn.setOnClickListener(this::onLeftBtnClicked);
        mRightBtn.setOnClickListener(this::onRightBtnClicked);

        if (mBuilder != null) {
            mTitle.setText(mBuilder.mTitle);
            mContent.setText(mBuilder.mContent);
            mLeftBtn.setText(mBuilder.mLeftBtnText);
            mRightBtn.setText(mBuilder.mRightBtnText);
            listener = mBuilder.listener;
            // Each view is hidden when its text is null or empty; for example, a Builder with only
            // content and right button text shows the message and the right button, with the title
            // and left button gone.
            mTitle.setVisibility(TextUtils.isEmpty(mBuilder.mTitle) ? View.GONE : View.VISIBLE);
            mContent.setVisibility(TextUtils.isEmpty(mBuilder.mContent) ? View.GONE: View.VISIBLE);
            mLeftBtn.setVisibility(TextUtils.isEmpty(mBuilder.mLeftBtnText) ? View.GONE: View.VISIBLE);
            mRightBtn.setVisibility(TextUtils.isEmpty(mBuilder.mRightBtnText) ? View.GONE: View.VISIBLE);
        }
    }

    private void onLeftBtnClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "9fe7ab5e9dd4a9e7ef96cb6deb7cd296", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "9fe7ab5e9dd4a9e7ef96cb6deb7cd296");
            return;
        }
        if (listener != null) {
            // The dialog is not dismissed here; the listener receives this fragment and must
            // dismiss it itself if needed.
            listener.onLeftBtnClick(view, this);
        }
    }

    private void onRightBtnClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "13bc20efe94c722d2cddf863b636924c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "13bc20efe94c722d2cddf863b636924c");
            return;
        }
        if (listener != null) {
            listener.onRightBtnClick(view, this);
        }
    }


    public interface OnDialogBtnClickListener {
        void onLeftBtnClick(View v, DialogFragment dialog);
        void onRightBtnClick(View v, DialogFragment dialog);
    }

    /**
     * Setters only store values and return this for chaining. The fragment keeps this same Builder
     * and reads its fields when its view is created, so changes made after build() but before
     * display still take effect.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String mTitle;
        public String mContent;
        public String mLeftBtnText;
        public String mRightBtnText;
        private OnDialogBtnClickListener listener;

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setContent(String content) {
            this.mContent = content;
            return this;
        }

        public Builder setLeftBtnText(String leftBtnText) {
            this.mLeftBtnText = leftBtnText;
            return this;
        }

        public Builder setRightBtnText(String rightBtnText) {
            this.mRightBtnText = rightBtnText;
            return this;
        }

        public Builder setOnBtnClickListener(OnDialogBtnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public SimpleDialogFragment build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5e5cee05a7ec3acb7b662e2ced76a751", 4611686018427387904L)) {
                return (SimpleDialogFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5e5cee05a7ec3acb7b662e2ced76a751");
            }
            SimpleDialogFragment simpleDialogFragment = new SimpleDialogFragment();
            simpleDialogFragment.setBuilder(this);
            return simpleDialogFragment;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (PatchProxy.isSupport(new Object[]{manager, tag}, this, changeQuickRedirect, false, "8b00c9dd73b21735c8ab2f55476c74dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{manager, tag}, this, changeQuickRedirect, false, "8b00c9dd73b21735c8ab2f55476c74dd");
            return;
        }

        // Sets the flags that DialogFragment's own show() would set, since this override does not
        // call it; this must happen before the fragment is added.
        setField();
        // commitAllowingStateLoss lets the dialog be added after the host's state was saved
        // without an IllegalStateException, but the addition can be lost if that state is later
        // restored.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    // Sets DialogFragment's internal show flags, since show() commits the transaction itself.
    private void setField() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "420edce908c0ca4ff2232bea3a98351f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "420edce908c0ca4ff2232bea3a98351f");
            return;
        }
        Field field;
        try {
            // The fields are looked up by name on DialogFragment; if either is missing, the
            // exception is only printed, the remaining flag stays unset, and show() still adds the
            // fragment.
            field = DialogFragment.class.getDeclaredField("mDismissed");
            field.setAccessible(true);
            field.set(this, false);

            field = DialogFragment.class.getDeclaredField("mShownByMe");
            field.setAccessible(true);
            field.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
