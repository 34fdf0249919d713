/*
 * Hosts a message send panel as a vertical LinearLayout whose contents are swapped by fragment
 * transactions on the host activity's support FragmentManager. The input fragment and the menu
 * fragment take turns in the operation_panel container. An optional extra fragment occupies
 * extra_panel, whose height can be fixed through setExtraHeight. The text methods look up the
 * input fragment by its tag and do nothing, or return null, when it is absent, so they only take
 * effect once showInputPanel has run, which onAttachedToWindow does. Most methods begin with a
 * redirect check that, when a redirect supports that method index, hands the call to PatchProxy
 * and skips the body.
 */
package com.sankuai.xm.ui.sendpanel;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ui.AnimRes;
import com.sankuai.xm.ui.IdRes;
import com.sankuai.xm.ui.sendpanel.plugins.PluginRegistry;
import com.sankuai.xm.ui.sendpanel.plugins.SendPanelPlugin;

import java.util.ArrayList;
import java.util.Collection;

import com.sankuai.xm.ui.GroupManager;

/**
 * 发送面板。
 */
public class SendPanel extends LinearLayout {
    /**
     * Static hook read by the redirect check at the start of most methods; while it is null every
     * body runs normally.
     */
    public static ChangeQuickRedirect redirect;
    private FragmentManager fragmentManager;
    /**
     * Height in pixels to force on the extra panel frame; 0 or less means no height is forced and
     * the frame keeps its current layout params.
     */
    private int extraHeight = 0;
    /**
     * Menu entries handed to the menu fragment; read from GroupManager in init and refreshed by
     * setMenuSwitcherVisible(true).
     */
    private ArrayList<MenuItem> menuItems;
    /**
     * Kept so applyExtraHeight can reach the activity window, with the same FragmentActivity cast
     * as init.
     */
    private Context context;

    public SendPanel(Context context) {
        super(context);
        init(context);
    }

    public SendPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SendPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * All three constructors end here. The context must be a FragmentActivity, or the cast below
     * throws ClassCastException and the view cannot be built; the manager it yields serves every
     * panel method.
     */
    private void init(Context context) {
        if (redirect != null && PatchProxy.isSupport(new Object[]{context}, this, redirect, false, 7830)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, this, redirect, false, 7830);
            return;
        }
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();

        menuItems = GroupManager.getInstance().getMenuItems();
    }

    @Override
    protected void onAttachedToWindow() {
        if (redirect != null && PatchProxy.isSupport(new Object[0], this, redirect, false, 7831)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, redirect, false, 7831);
            return;
        }
        // After the super call the input fragment is placed into operation_panel without
        // animation, so the text methods find it from attachment on; each reattach replaces
        // whatever operation_panel holds at that moment.
        super.onAttachedToWindow();

        //初始化输入面板，主要是入口
        showInputPanel(false);
    }

    /**
     * 在输入界面中加入插件界面
     *
     * @param savedInstanceState 当重建时，自动恢复插件
     */
    public final void addPluginFragments(Bundle savedInstanceState) {
        if (redirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, redirect, false, 7832)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, redirect, false, 7832);
            return;
        }
        // Runs only on a fresh start: when restoring, the FragmentManager recreates the plugin
        // fragments from saved state, and adding them again would put duplicates under the same
        // tags.
        if (savedInstanceState == null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Collection<SendPanelPlugin> plugins = PluginRegistry.getInstance().getPlugins();
            if (plugins != null && plugins.size() > 0) {
                for (SendPanelPlugin plugin : plugins) {
                    if (plugin != null) {
                        // Added with a tag but no container id, so this call places the plugin
                        // fragment into no view; null entries and a null or empty collection are
                        // skipped.
                        ft.add(plugin.getFragment(), plugin.getTag());
                    }
                }
            }
            // An empty transaction is not committed; executePendingTransactions runs the adds now
            // so the plugins can be found by tag as soon as this returns.
            if (!ft.isEmpty()) {
                ft.commit();
                fragmentManager.executePendingTransactions();
            }
        }
    }

    public final void insertText(CharSequence text) {
        if (redirect != null && PatchProxy.isSupport(new Object[]{text}, this, redirect, false, 7835)) {
            PatchProxy.accessDispatchVoid(new Object[]{text}, this, redirect, false, 7835);
            return;
        }
        // Does nothing while no input fragment is registered, for example before the view has been
        // attached to a window.
        InputPanelFragment inputPanelFragment = (InputPanelFragment) fragmentManager.findFragmentByTag("MessageInteract:input");
        if (inputPanelFragment != null) {
            inputPanelFragment.insertText(text);
        }
    }

    /**
     * Switches to text mode before appending, so the content goes into the text box even if the
     * panel was in another input mode.
     */
    public final void showTextInput(CharSequence content) {
        if (redirect != null && PatchProxy.isSupport(new Object[]{content}, this, redirect, false, 7836)) {
            PatchProxy.accessDispatchVoid(new Object[]{content}, this, redirect, false, 7836);
            return;
        }
        //设置输入模式为文字输入
        setInputMode(InputMode.TEXT);
        //在输入框末尾附加文字
        InputPanelFragment inputPanelFragment = (InputPanelFragment) fragmentManager.findFragmentByTag("MessageInteract:input");
        if (inputPanelFragment != null) {
            inputPanelFragment.appendText(content);
        }
    }

    /**
     * 删除输入框光标前的一个字符
     */
    public final void submit() {
        if (redirect != null && PatchProxy.isSupport(new Object[0], this, redirect, false, 7837)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, redirect, false, 7837);
            return;
        }
        InputPanelFragment inputPanelFragment = (InputPanelFragment) fragmentManager.findFragmentByTag("MessageInteract:input");
        if (inputPanelFragment != null) {
            inputPanelFragment.deleteLastChar();
        }
    }


    public final CharSequence getText() {
        if (redirect != null && PatchProxy.isSupport(new Object[0], this, redirect, false, 7838)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 7838);
        }
        InputPanelFragment inputPanelFragment = (InputPanelFragment) fragmentManager.findFragmentByTag("MessageInteract:input");
        // Returns null, not an empty sequence, when no input fragment is registered.
        return inputPanelFragment != null ? inputPanelFragment.getInputText() : null;
    }

    /**
     * 设置sendpanel的内容
     */
    public void setText(final CharSequence content) {
        if (redirect != null && PatchProxy.isSupport(new Object[]{content}, this, redirect, false, 7839)) {
            PatchProxy.accessDispatchVoid(new Object[]{content}, this, redirect, false, 7839);
            return;
        }
        InputPanelFragment inputPanelFragment = (InputPanelFragment) fragmentManager.findFragmentByTag("MessageInteract:input");
        if (inputPanelFragment != null) {
            // showMenuPanel passes null here to clear the input before swapping panels.
            inputPanelFragment.setInputText(content);
        }
    }

    /**
     * 显示输入面板
     *
     * @param animate 是否使用切换动画
     */
    public final void showInputPanel(boolean animate) {
        if (redirect != null && PatchProxy.isSupport(new Object[]{new Boolean(animate)}, this, redirect, false, 7840)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(animate)}, this, redirect, false, 7840);
            return;
        }
        // Reuses the fragment registered under the input tag if there is one, else creates one;
        // this tag is the one every text method looks up.
        InputPanelFragment inputFragment = (InputPanelFragment) fragmentManager.findFragmentByTag("MessageInteract:input");
        if (inputFragment == null) {
            inputFragment = new InputPanelFragment();
        }
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        if (animate) {
            ft.setCustomAnimations(AnimRes.chat_push_up_in, AnimRes.chat_push_up_out);
        }
        // replace removes whatever occupies operation_panel, such as the menu fragment, so the
        // input and menu panels never share that container.
        ft.replace(IdRes.operation_panel, inputFragment, "MessageInteract:input");
        // commitAllowingStateLoss does not throw when the activity state is already saved, at the
        // cost that this change may not be restored; executePendingTransactions applies it at once
        // so later tag lookups see the new fragment.
        ft.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * 显示菜单面板
     */

    public final void showMenuPanel(final boolean animate) {
        if (redirect != null && PatchProxy.isSupport(new Object[]{new Boolean(animate)}, this, redirect, false, 7841)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(animate)}, this, redirect, false, 7841);
            return;
        }
        //隐藏额外面板
        hideExtraPanel();
        //清除文字
        setText(null);

        // The extra panel is removed and the text cleared before this swap, because setText
        // reaches the input fragment by its tag and the replace below takes that fragment out of
        // operation_panel.
        MenuPanelFragment menuPanelFragment = (MenuPanelFragment) fragmentManager.findFragmentByTag("MessageInteractmenu");
        if (menuPanelFragment == null) {
            menuPanelFragment = new MenuPanelFragment();
        }
        // Items come from the field, so a list refreshed by setMenuSwitcherVisible(true) is used
        // here, and setItems also runs on a reused fragment.
        menuPanelFragment.setItems(menuItems);
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        if (animate) {
            ft.setCustomAnimations(AnimRes.push_up_in, AnimRes.push_up_out);
        }
        //替换成菜单面板
        ft.replace(IdRes.operation_panel, menuPanelFragment, "MessageInteractmenu");
        ft.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * 显示额外的面板
     */
    public final void showExtraPanel(Fragment fragment) {
        if (redirect != null && PatchProxy.isSupport(new Object[]{fragment}, this, redirect, false, 7842)) {
            PatchProxy.accessDispatchVoid(new Object[]{fragment}, this, redirect, false, 7842);
            return;
        }
        // With a positive height the frame is sized and the window switched to pan mode first;
        // with 0 the frame keeps its current params, which are WRAP_CONTENT after hideExtraPanel.
        if (extraHeight > 0) {
            applyExtraHeight();
        }

        // Replacing in extra_panel under the extra tag makes the new fragment the one that
        // hasExtraPanel and getExtraFragment find.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        //添加额外面板的fragment
        ft.replace(IdRes.extra_panel, fragment, "MessageInteract:extra");
        ft.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * 获取额外面板的fragment
     */
    public final Fragment getExtraFragment() {
        if (redirect != null && PatchProxy.isSupport(new Object[0], this, redirect, false, 7843)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 7843);
        }
        return fragmentManager.findFragmentByTag("MessageInteract:extra");
    }

    /**
     * 判断额外面板是否存在
     *
     * @return 存在(true) / 不存在(false)
     */
    public final boolean hasExtraPanel() {
        if (redirect != null && PatchProxy.isSupport(new Object[0], this, redirect, false, 7844)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 7844);
        }
        return getExtraFragment() != null;
    }

    /**
     * 隐藏额外面板
     */
    public final void hideExtraPanel() {
        if (redirect != null && PatchProxy.isSupport(new Object[0], this, redirect, false, 7845)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, redirect, false, 7845);
            return;
        }
        // The height is reset whether or not an extra fragment exists, undoing any height set by
        // applyExtraHeight; setLayoutParams only runs when the height actually changes, which
        // avoids a needless layout request.
        ViewGroup.LayoutParams params = getExtraPanelLayout().getLayoutParams();
        if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getExtraPanelLayout().setLayoutParams(params);
        }
        final Fragment fragment = getExtraFragment();
        // The removal is executed at once so hasExtraPanel reports false as soon as this returns;
        // with no extra fragment there is nothing to remove.
        if (fragment != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    private FrameLayout getExtraPanelLayout() {
        if (redirect != null && PatchProxy.isSupport(new Object[0], this, redirect, false, 7846)) {
            return (FrameLayout) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 7846);
        }
        // Assumes an extra_panel child exists in this view's hierarchy; otherwise findViewById
        // returns null and the callers that read its layout params would throw.
        return (FrameLayout) findViewById(IdRes.extra_panel);
    }

    /**
     * 设置额外面板高度
     *
     * @param height sendPanel显示panel的高度
     */
    public void setExtraHeight(int height) {
        if (redirect != null && PatchProxy.isSupport(new Object[]{new Integer(height)}, this, redirect, false, 7847)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(height)}, this, redirect, false, 7847);
            return;
        }
        // The value is stored even when it is not applied, so the next showExtraPanel uses it. For
        // example, setExtraHeight(600) with no extra panel only stores 600, and the next
        // showExtraPanel sizes the frame to 600; a value of 0 or less never changes the frame
        // here.
        extraHeight = height;
        if (hasExtraPanel() && extraHeight > 0) {
            applyExtraHeight();
        }
    }

    /**
     * 返回额外面板高度
     */
    public final int getExtraHeight() {
        return extraHeight;
    }

    /**
     * 更新额外面板高度
     */
    private void applyExtraHeight() {
        if (redirect != null && PatchProxy.isSupport(new Object[0], this, redirect, false, 7849)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, redirect, false, 7849);
            return;
        }
        ((FragmentActivity) context).getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // With pan mode set just above, the window shifts to keep the focused view visible instead
        // of resizing around the fixed-height frame; the params are rewritten only when the height
        // differs.
        final ViewGroup.LayoutParams params = getExtraPanelLayout().getLayoutParams();
        if (params.height != extraHeight) {
            params.height = extraHeight;
            getExtraPanelLayout().setLayoutParams(params);
        }
    }

    /**
     * 设置输入面板的输入模式
     */
    private void setInputMode(InputMode mode) {
        if (redirect != null && PatchProxy.isSupport(new Object[]{mode}, this, redirect, false, 7850)) {
            PatchProxy.accessDispatchVoid(new Object[]{mode}, this, redirect, false, 7850);
            return;
        }
        InputPanelFragment inputPanelFragment = (InputPanelFragment) fragmentManager.findFragmentByTag("MessageInteract:input");
        if (inputPanelFragment != null) {
            inputPanelFragment.setInputMode(mode, false);
        }
    }

    /**
     * 设置是否显示点击文字输入切换按钮
     *
     * @param visible 是否显示
     */
    public final void setMenuSwitcherVisible(boolean visible) {
        if (redirect != null && PatchProxy.isSupport(new Object[]{new Boolean(visible)}, this, redirect, false, 7851)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(visible)}, this, redirect, false, 7851);
            return;
        } else if (visible) {
            // Refreshes the cached menu items so the next showMenuPanel uses the current list;
            // when GroupManager returns null the switcher is left as it is.
            menuItems = GroupManager.getInstance().getMenuItems();
            if (menuItems != null) {
                InputPanelFragment inputPanelFragment = (InputPanelFragment) fragmentManager.findFragmentByTag("MessageInteract:input");
                if (inputPanelFragment != null) {
                    inputPanelFragment.showMenuSWitcher();
                }
            }
        } else {
            // Hiding does not depend on the menu items.
            InputPanelFragment inputPanelFragment = (InputPanelFragment) fragmentManager.findFragmentByTag("MessageInteract:input");
            if (inputPanelFragment != null) {
                inputPanelFragment.hideMenuSwitcher();
            }
        }
    }

}
