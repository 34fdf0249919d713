/*
 * Builds the same password keyboard screen as the other fragment in this package. It inflates the
 * shared layout, finds the message, keyboard, password and error views, and registers itself as
 * the keyboard and password listener. It defines no key, password or error-tip handling of its
 * own, so the listener methods it declares but does not implement must come from a subclass or the
 * base fragment. The lookups in onViewCreated depend on the view inflated by onCreateView.
 */
package com.meituan.android.paycommon.lib.business;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.paycommon.lib.fragment.PayBaseFragment;
import com.meituan.android.paycommon.lib.widgets.SafeKeyBoardView;
import com.meituan.android.paycommon.lib.widgets.SafePasswordView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public abstract class AbstractPasswordKeyboradFragment extends PayBaseFragment implements View.OnClickListener, SafeKeyBoardView.KeyboardListener, SafePasswordView.PasswordListener {

    /**
     * 键盘上方的确认信息
     */
    protected TextView topMessage;

    /**
     * 键盘上方的提示
     */
    protected TextView subMessage;

    /**
     * 键盘
     */
    private SafeKeyBoardView keyboardView;

    /**
     * 密码显示框
     */
    private SafePasswordView passwordView;

    /**
     * 错误提示
     */
    private TextView errorTip;

    /**
     * Guard hook shared by the methods below: when PatchProxy supports a method through it,
     * accessDispatch runs instead and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public AbstractPasswordKeyboradFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "7ec8d37d7fa3e244626c3f9eae21b6ec", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "7ec8d37d7fa3e244626c3f9eae21b6ec");
        }
        // The layout is inflated without attaching it, because the fragment framework adds the
        // returned view to the container.
        return inflater.inflate(R.layout.paycommon__password_keyboard, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "c516983b46fb0fa0a376fd3f3c907137", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "c516983b46fb0fa0a376fd3f3c907137");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // keyboardView and passwordView are dereferenced immediately below, so the layout must
        // contain safe_keyboard and safe_password. errorTip may be null here.
        topMessage = (TextView) view.findViewById(R.id.top_message);
        subMessage = (TextView) view.findViewById(R.id.sub_message);

        keyboardView = (SafeKeyBoardView) view.findViewById(R.id.safe_keyboard);
        passwordView = (SafePasswordView) view.findViewById(R.id.safe_password);
        errorTip = (TextView) view.findViewById(R.id.error_tip);

        // After these calls, keyboard events and password changes are delivered to this fragment's
        // listener methods.
        keyboardView.setListener(this);
        passwordView.setListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "4b91920f51dca7de8cb8fb17eea97475", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "4b91920f51dca7de8cb8fb17eea97475");
            return;
        }
    }
}
