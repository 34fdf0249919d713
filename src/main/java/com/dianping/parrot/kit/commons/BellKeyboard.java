package com.dianping.parrot.kit.commons;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 聊天输入区的键盘管理:软键盘和表情/功能面板(EF面板)二者只显示其一。
 * 面板或键盘弹出时通知页面(ILayoutUp)把消息列表滚到最新一条。
 */
public class BellKeyboard {

    public interface ILayoutUp {
        void layoutUp();

        void dismissPop();
    }

    private final Activity activity;
    private final InputMethodManager inputMethodManager;
    private EditText editText;
    private View efLayout;
    private View contentLayout;

    private BellKeyboard(Activity activity) {
        this.activity = activity;
        this.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static BellKeyboard with(Activity activity) {
        return new BellKeyboard(activity);
    }

    public BellKeyboard bindToEditText(EditText editText) {
        this.editText = editText;
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEFLayout();
                showSoftInput();
            }
        });
        return this;
    }

    public BellKeyboard bindToContent(View contentLayout) {
        this.contentLayout = contentLayout;
        return this;
    }

    public BellKeyboard setEFLayout(View efLayout) {
        this.efLayout = efLayout;
        return this;
    }

    /**
     * 可见区域比根视图矮出一截(超过其1/4)时认为软键盘在显示
     */
    public boolean isSoftInputShown() {
        View decorView = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int height = decorView.getRootView().getHeight();
        return height > 0 && height - rect.bottom > height / 4;
    }

    public void showSoftInput() {
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        inputMethodManager.showSoftInput(editText, 0);
        layoutUp();
    }

    public void hideSoftInput() {
        if (editText != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public boolean isEFLayoutShown() {
        return efLayout != null && efLayout.getVisibility() == View.VISIBLE;
    }

    public void showEFLayout() {
        if (efLayout == null) {
            return;
        }
        hideSoftInput();
        efLayout.setVisibility(View.VISIBLE);
        layoutUp();
    }

    public void hideEFLayout() {
        if (efLayout != null) {
            efLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 面板显示时返回键先收起面板
     */
    public boolean interceptBackPress() {
        if (isEFLayoutShown()) {
            hideEFLayout();
            return true;
        }
        return false;
    }

    private void layoutUp() {
        if (activity instanceof ILayoutUp) {
            ((ILayoutUp) activity).dismissPop();
            ((ILayoutUp) activity).layoutUp();
        }
    }
}
