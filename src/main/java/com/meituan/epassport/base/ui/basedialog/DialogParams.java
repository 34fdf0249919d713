package com.meituan.epassport.base.ui.basedialog;

import android.support.annotation.IntDef;
import android.text.method.MovementMethod;
import android.view.Gravity;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * BaseDialog 的内容与样式，由 BaseDialog.Builder 填写
 */
public class DialogParams {

    @IntDef({Gravity.CENTER, Gravity.BOTTOM, Gravity.TOP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogGravity {
    }

    public String title;
    public int titleId;
    public String subTitle;
    public int subTitleId;
    public CharSequence content;
    public int contentId;
    public int contentGravity;
    public int contentLineSpace;
    public int contentPaddingLeft;
    public int contentPaddingTop;
    public int contentPaddingRight;
    public int contentPaddingBottom;
    public MovementMethod movementMethod;
    public View view;
    public int viewLayoutId;
    public List<ButtonModel> buttonInfoList;
    public ButtonModel buttonModel;
    public int normalColorResId;
    public int highlightColorResId;
    public boolean cancelable = true;
    public boolean cancelOutside = true;
    public boolean clickButtonDismiss = true;
    public int dialogGravity = Gravity.CENTER;
    public int dialogStyle = BaseDialog.DIALOG_STYLE_NORMAL;
    public int backgroundResId;
    public int windowBackgroundResId;

    /**
     * 一个按钮：文字（或文字资源）、颜色类型与点击回调
     */
    public static class ButtonModel {
        public String text;
        public int textId;
        public int colorType;
        public BaseDialog.OnButtonClickListener onButtonClickListener;

        public void setText(String text) {
            this.text = text;
        }

        public void setText(int textId) {
            this.textId = textId;
        }

        public void setColorType(int colorType) {
            this.colorType = colorType;
        }

        public void setOnButtonClickListener(BaseDialog.OnButtonClickListener onButtonClickListener) {
            this.onButtonClickListener = onButtonClickListener;
        }
    }
}
