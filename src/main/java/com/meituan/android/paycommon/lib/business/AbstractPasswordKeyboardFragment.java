/*
 * Provides an abstract fragment that shows a password keyboard, wires its keyboard and password
 * display to itself, and hands the finished password to subclasses. Key presses arrive in
 * onKeyInput and onKeyDelete, which hide any error tip and edit the password view unless it
 * reports input as blocked. The password view then reports back through onPasswordChanged, and
 * only a complete entry reaches onPasswordEntered. The view fields are assigned in onViewCreated,
 * so clearInput, refreshPasswordView and setAnimationFinishListener must be called after it.
 * onStart and onStop log keyboard show and hide events.
 */
package com.meituan.android.paycommon.lib.business;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.paycommon.lib.analyse.PayAnalyse;
import com.meituan.android.paycommon.lib.fragment.PayBaseFragment;
import com.meituan.android.paycommon.lib.widgets.SafeKeyBoardView;
import com.meituan.android.paycommon.lib.widgets.SafePasswordView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * 提供密码键盘的Fragment
 * 继承这个Fragment后，覆写onPasswordEntered(String)来获得密码输入回调
 */
public abstract class AbstractPasswordKeyboardFragment extends PayBaseFragment implements View.OnClickListener, SafeKeyBoardView.KeyboardListener, SafePasswordView.PasswordListener {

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
     * Used by every method's guard below: when PatchProxy reports support for a method through
     * this redirect, the call goes to accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public AbstractPasswordKeyboardFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "b8c12bdde34c6975d6dcef3130c76c12", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "b8c12bdde34c6975d6dcef3130c76c12");
        }
        // The layout is inflated with attachToRoot false, because the fragment framework adds the
        // returned view to the container itself.
        return inflater.inflate(R.layout.paycommon__password_keyboard, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "09caca5e3d7e17f8d6b650440084fa23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "09caca5e3d7e17f8d6b650440084fa23");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Lookups in the layout inflated by onCreateView. keyboardView and passwordView are used
        // later without null checks, so the layout must contain safe_keyboard and safe_password.
        // errorTip is null-checked wherever it is used.
        topMessage = (TextView) view.findViewById(R.id.top_message);
        subMessage = (TextView) view.findViewById(R.id.sub_message);

        keyboardView = (SafeKeyBoardView) view.findViewById(R.id.safe_keyboard);
        passwordView = (SafePasswordView) view.findViewById(R.id.safe_password);
        errorTip = (TextView) view.findViewById(R.id.error_tip);

        // Registering this fragment as both listeners closes the loop: keys go from the keyboard
        // to onKeyInput and onKeyDelete, and password changes come back to onPasswordChanged.
        keyboardView.setListener(this);
        passwordView.setListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "6df5e8be2735f7fb444d8bcd75d2be43", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "6df5e8be2735f7fb444d8bcd75d2be43");
            return;
        }
    }

    @Override
    public void onPasswordChanged(String data, boolean complete) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, so it fits the Object array
        // passed to PatchProxy.
        if (PatchProxy.isSupport(new Object[]{data, new Byte(complete ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5b5298d6953d9b293414a11747fae97e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data, new Byte(complete ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5b5298d6953d9b293414a11747fae97e");
            return;
        }
        // Partial entries are ignored here. The text goes to onPasswordEntered only when the
        // password view marks the entry complete.
        if (complete) {
            onPasswordEntered(data);
        }
    }

    @Override
    public void onKeyInput(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "61e9599cfe9a1e549e45bccd86eab7d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "61e9599cfe9a1e549e45bccd86eab7d0");
            return;
        }
        // While the password view blocks input, the key is dropped and any visible error tip stays
        // up. Otherwise the tip is hidden before the digit is appended, so starting a new attempt
        // clears the old error.
        if (!passwordView.isInputBlocked()) {
            hideErrorTip();
            passwordView.append(data);
        }
    }

    @Override
    public void onKeyDelete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3e8f93305d93076e56fab67297ffd290", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3e8f93305d93076e56fab67297ffd290");
            return;
        }
        // Follows the same rule as onKeyInput: a delete is ignored while input is blocked, and
        // otherwise it hides the error tip and removes the last character.
        if (!passwordView.isInputBlocked()) {
            hideErrorTip();
            passwordView.deleteLast();
        }
    }

    /**
     * 密码输入结束的时候回调这个方法，扩展类需要覆写这个接口
     */
    public abstract void onPasswordEntered(String password);

    /**
     * 清空输入框
     */
    public void clearInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eb74db8c145a8a007dbd70daead985e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eb74db8c145a8a007dbd70daead985e0");
            return;
        }
        // Throws if called before onViewCreated, because passwordView is only assigned there.
        passwordView.clear();
    }

    /**
     * 刷新密码输入框
     */
    public void refreshPasswordView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e3d688cba9ec845ab1d29979e315d90f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e3d688cba9ec845ab1d29979e315d90f");
            return;
        }
        passwordView.refresh();
    }

    /**
     * 显示错误提示，如果errorTip为空，则不会有任何操作
     */
    public void showErrorTip(String tip) {
        if (PatchProxy.isSupport(new Object[]{tip}, this, changeQuickRedirect, false, "942e1da357ce99e8050e0329f07ab936", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tip}, this, changeQuickRedirect, false, "942e1da357ce99e8050e0329f07ab936");
            return;
        }
        // errorTip is null before onViewCreated runs or if the layout has no error_tip view. In
        // that case the message is silently dropped.
        if (errorTip != null) {
            errorTip.setText(tip);
            errorTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏错误提示
     */
    public void hideErrorTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b80cc85e90d056a633c474a3e9449dba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b80cc85e90d056a633c474a3e9449dba");
            return;
        }
        // GONE frees the tip's space in the layout, unlike INVISIBLE. The visibility check skips
        // the call when the tip is already hidden.
        if (errorTip != null && errorTip.getVisibility() == View.VISIBLE) {
            errorTip.setVisibility(View.GONE);
        }
    }

    public void setAnimationFinishListener(SafePasswordView.OnAnimationFinishListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "5550961cb0c2c58f1c0096b6fcbe18ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "5550961cb0c2c58f1c0096b6fcbe18ce");
            return;
        }
        // Forwards the listener to the password view. Like clearInput, it requires onViewCreated
        // to have run first.
        passwordView.setOnAnimationFinish(listener);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3bee453df4ac98c1c9314abcd598bbcd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3bee453df4ac98c1c9314abcd598bbcd");
            return;
        }
        super.onStart();
        // Logs the keyboard show event with the fixed KEY_TYPE:INPUT_NUM label after the
        // superclass start. onStop logs the matching hide event with the same label.
        PayAnalyse.logEvent2(getString(R.string.paycommon_mge_cid_safe_keyboard),
                getString(R.string.paycommon_mge_act_safe_keyboard_show), "KEY_TYPE:INPUT_NUM");
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7e5ea484c05754d655b4db2162234687", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7e5ea484c05754d655b4db2162234687");
            return;
        }
        super.onStop();
        PayAnalyse.logEvent2(getString(R.string.paycommon_mge_cid_safe_keyboard),
                getString(R.string.paycommon_mge_act_safe_keyboard_hide), "KEY_TYPE:INPUT_NUM");
    }
}
