/*
 * A white text view set up to float over other apps as an overlay window, showing a realtime
 * string, an fmp string and a width and height. initView styles the text and gets the window
 * manager. It then builds the window parameters: a 300 by 300 box at offset (40, 100) from the
 * top-left corner, with a window type picked by API level. Each setter stores one value and
 * rebuilds the whole four-line text from all current fields, so the other lines keep their last
 * values. As in the Robust pattern, a loaded patch may replace any guarded method body.
 */
package com.meituan.android.fmp.utils.test;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description: 悬浮窗逻辑实现以及展示悬浮窗消息
 */

public class FloatView extends AppCompatTextView {
    /**
     * Robust hook read by the PatchProxy check at the start of each method below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Last values passed to setFill, shown on the width and height lines of the text.
     */
    public int width;
    public int height;
    private WindowManager windowManager;
    public boolean attached = false;
    /**
     * Stays null until its setter runs, and string concatenation then shows it as "null".
     */
    public String realTimeText;
    public String fmpText;
    /**
     * initView assigns a new instance and fills it, so this initial object is only a placeholder
     * for the field.
     */
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    public FloatView(Context context) {
        super(context);
        // When a patch supports this constructor, it runs instead and initView is skipped.
        if(PatchProxy.isSupport(new Object[]{context},this,changeQuickRedirect,false,"42cc6b47f79f2a8866ac5e8468f308ac",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context},this,changeQuickRedirect,false,"42cc6b47f79f2a8866ac5e8468f308ac");
            return;
        }
        initView();
    }

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(PatchProxy.isSupport(new Object[]{context,attrs},this,changeQuickRedirect,false,"41f46942ed61067a409c27e1d77b9573",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context,attrs},this,changeQuickRedirect,false,"41f46942ed61067a409c27e1d77b9573");
            return;
        }
        initView();
    }

    public FloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(PatchProxy.isSupport(new Object[]{context,attrs,defStyleAttr},this,changeQuickRedirect,false,"cda350916adc3e4361cc5e809920edd3",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context,attrs,defStyleAttr},this,changeQuickRedirect,false,"cda350916adc3e4361cc5e809920edd3");
            return;
        }
        initView();
    }

    //Fill用于将填充率数据显示在悬浮窗上
    public void setFill(int w, int h) {
        // Replaces both dimensions and redraws the text with the current realtime and fmp strings.
        if(PatchProxy.isSupport(new Object[]{w,h},this,changeQuickRedirect,false,"0ea9596ba2ab8cd7e3dbf373f74c4751",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{w,h},this,changeQuickRedirect,false,"0ea9596ba2ab8cd7e3dbf373f74c4751");
            return;
        }
        width = w;
        height = h;
        setText("realtime" + realTimeText + "\nfmp" + fmpText + "\nwidth:" + width + "\nheight" + height);
    }

    /**
     * Updates only the fmp line, and keeps the other three from their fields.
     */
    public void setTimeText(String text) {
        if(PatchProxy.isSupport(new Object[]{text},this,changeQuickRedirect,false,"6832a239c8a76189c6a99b901f8aec0e",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{text},this,changeQuickRedirect,false,"6832a239c8a76189c6a99b901f8aec0e");
            return;
        }
        fmpText = text;
        setText("realtime" + realTimeText + "\nfmp" + fmpText + "\nwidth:" + width + "\nheight" + height);
    }

    /**
     * Updates only the realtime line, and rebuilds the text with colon separators.
     */
    public void setRealTimeText(String realTime) {
        if(PatchProxy.isSupport(new Object[]{realTime},this,changeQuickRedirect,false,"5af20d9cb6a09c9a4981965189cedf57",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{realTime},this,changeQuickRedirect,false,"5af20d9cb6a09c9a4981965189cedf57");
            return;
        }
        realTimeText = realTime;
        setText("realtime: " + realTimeText + "\nfmp: " + fmpText + "\nwidth: " + width + "\nheight: " + height);
    }

    private void initView() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,"dd3b28dcc811c90db6779916eaf8073d",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,"dd3b28dcc811c90db6779916eaf8073d");
            return;
        }
        // Starts empty, so nothing shows until one of the setters runs.
        setText("");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        // The window manager is the system service that places an overlay window like this one.
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // 设置type.系统提示型窗口，一般都在应用程序窗口之上.
        setLayoutParamsType(layoutParams);
        // A fixed 300 by 300 pixel window; with LEFT|TOP gravity, x and y are offsets from the
        // screen's top-left corner.
        layoutParams.width = 300;
        layoutParams.height = 300;
        layoutParams.x = 40;
        layoutParams.y = 100;
        setBackgroundColor(getResources().getColor(android.R.color.white));
    }


    private void setLayoutParamsType(WindowManager.LayoutParams layoutParams) {
        if(PatchProxy.isSupport(new Object[]{layoutParams},this,changeQuickRedirect,false,"91bd332cac35f5ae5630fccd5691553d",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{layoutParams},this,changeQuickRedirect,false,"91bd332cac35f5ae5630fccd5691553d");
            return;
        }
        // On API 26 and up the type is TYPE_APPLICATION_OVERLAY, on 25 TYPE_PHONE, on 19 to 24
        // TYPE_TOAST, and below 19 TYPE_SYSTEM_ALERT; for example, API 24 gets TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // Asks for a pixel format with transparency, so the window's background can show through.
        layoutParams.format = PixelFormat.TRANSPARENT;
        // Not focusable keeps key input with the window behind, and not touch-modal lets touches
        // outside the 300 by 300 box reach other windows.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
    }

}
