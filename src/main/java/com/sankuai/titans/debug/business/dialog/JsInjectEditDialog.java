/*
 * Builds an edit dialog through the nested Builder. The caller sets a title and up to two buttons,
 * each from a string resource id plus an optional listener. create() then inflates the layout and
 * fills the title. It also wires or hides each button and installs the layout as the dialog's
 * content.
 */
package com.sankuai.titans.debug.business.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sankuai.mhotel.R;

public class JsInjectEditDialog extends TitansDebugBaseDialog {

    public JsInjectEditDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Lets a caller choose a theme; Builder.create uses the one-argument form instead, which takes
     * the base class's default theme.
     */
    public JsInjectEditDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Strings are resolved from resource ids when each setter runs, so the Context given here must
     * be usable from then on.
     */
    public static class Builder {

        private Context mContext;
        private String mTitle;

        private String mPosButtonText;
        private String mNegButtonText;

        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setTitle(int titleId) {
            // getText returns a CharSequence, and the cast holds only for a plain, unstyled string
            // resource; styled text would throw ClassCastException.
            this.mTitle = (String) mContext.getText(titleId);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            this.mPosButtonText = (String) mContext.getText(textId);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            this.mNegButtonText = (String) mContext.getText(textId);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public JsInjectEditDialog create() {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View layout = inflater.inflate(R.layout.js_inject_edit_dialog, null);
            // The dialog exists before the listeners are built so that they can capture it and
            // hand it to the caller's callback.
            final JsInjectEditDialog dialog = new JsInjectEditDialog(mContext);

            TextView contentView = layout.findViewById(R.id.txt_title);
            // If setTitle was never called, mTitle is null and the title shows as empty.
            contentView.setText(mTitle);

            Button positiveButton = layout.findViewById(R.id.btn_positive);
            Button negativeButton = layout.findViewById(R.id.btn_negative);

            // A button appears only if its text was set; with text but no listener it shows yet
            // does nothing on click. Nothing here dismisses the dialog, so that is left to the
            // listener.
            if (mPosButtonText != null) {
                positiveButton.setText(mPosButtonText);
                if (positiveButtonClickListener != null) {
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog and BUTTON_POSITIVE are passed so one listener can tell
                            // the buttons apart and close the dialog.
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // GONE rather than INVISIBLE, so the missing button takes no space in the layout.
                layout.findViewById(R.id.btn_positive)
                        .setVisibility(View.GONE);
            }

            if (mNegButtonText != null) {
                negativeButton.setText(mNegButtonText);
                if (negativeButtonClickListener != null) {
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.btn_negative)
                        .setVisibility(View.GONE);
            }

            dialog.setContentView(layout);
            return dialog;
        }
    }
}
