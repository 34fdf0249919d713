/*
 * Builds a toast-style message view that is added into an Activity's own content instead of going
 * through the system Toast. makeText inflates the layout, sets the text, gives the view centered
 * wrap-content params with side margins and turns the Toast length into milliseconds. show() hands
 * the instance to the shared ToastQueueHandler. That handler reads the activity, view, layout
 * params and duration to attach, time and remove the view, and calls isShowing to decide whether
 * to wait.
 */
package com.meituan.android.paycommon.lib.widgets;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class CustomToast {

    /**
     * Passed to every PatchProxy.isSupport check in this class; when a check returns true the call
     * goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View view;
    private FrameLayout.LayoutParams layoutParams;
    private int duration;
    private Activity activity;

    public CustomToast(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "379895751a3ecc51a87092f1c53f2833", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "379895751a3ecc51a87092f1c53f2833");
            return;
        }
        // view stays null and duration stays 0 unless makeText fills them in.
        this.duration = 0;
        this.activity = activity;
    }

    public static CustomToast makeText(Activity activity, CharSequence text, int duration) {
        if (PatchProxy.isSupport(new Object[]{activity, text, new Integer(duration)}, null, changeQuickRedirect, true, "dcc073805b3a57dd0509f8a70b6d9931", 4611686018427387904L)) {
            return (CustomToast) PatchProxy.accessDispatch(new Object[]{activity, text, new Integer(duration)}, null, changeQuickRedirect, true, "dcc073805b3a57dd0509f8a70b6d9931");
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the layout's own root params are dropped; the FrameLayout
        // params set below replace them.
        View contentView = inflater.inflate(R.layout.paycommon__mt_toast, null);
        CustomToast customToast = new CustomToast(activity);
        TextView messageTextView = (TextView) contentView.findViewById(R.id.mt_message);
        messageTextView.setText(text);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // setMargins takes pixels, so this side gap does not scale with screen density.
        layoutParams.setMargins(36, 0, 36, 0);
        contentView.setLayoutParams(layoutParams);

        customToast.view = contentView;
        // Toast.LENGTH_SHORT gives 2000 ms; LENGTH_LONG or any other value gives 3500 ms.
        if (duration == Toast.LENGTH_SHORT) {
            customToast.duration = 2000;
        } else {
            customToast.duration = 3500;
        }
        return customToast;
    }

    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fe52fb8cd4888ce1cd3e20bb3ed0f7f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fe52fb8cd4888ce1cd3e20bb3ed0f7f2");
            return;
        }
        // Nothing is drawn here; the queue decides when the view is attached, possibly only after
        // earlier toasts finish.
        ToastQueueHandler.getInstance().enqueue(this);
    }

    public boolean isShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1dc2b5439181632bc546820307d8cb09", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1dc2b5439181632bc546820307d8cb09");
        }
        // A view that dismiss has detached has no parent, so it reads as not showing even though
        // this object still exists.
        return this.view != null && this.view.getParent() != null && this.view.getVisibility() == View.VISIBLE;
    }

    public Activity getActivity() {
        return this.activity;
    }

    public View getView() {
        return this.view;
    }

    public int getDuration() {
        return this.duration;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e3d59b31fbb0a77138f09d54193ba24e", 4611686018427387904L)) {
            return (ViewGroup.LayoutParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e3d59b31fbb0a77138f09d54193ba24e");
        }
        // Built on the first call and reused afterwards; the values match the params makeText sets
        // on the view.
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            layoutParams.setMargins(36, 0, 36, 0);
        }
        return layoutParams;
    }
}
