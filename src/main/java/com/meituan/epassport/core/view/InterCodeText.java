/*
 * Input view for picking an international code from a drop-down list, built on PopWindowInputText.
 * init runs the base setup and attaches the entries of BizConstants.COUNTRY_ARRAY as the list's
 * data. It then wires both a tap on the view and a tap on its right compound drawable to
 * showDropDownExternal, so either gesture opens the same list. Every method and lambda first asks
 * PatchProxy whether changeQuickRedirect routes the call elsewhere; if so, accessDispatch handles
 * it and the local body is skipped.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.core.view.basis.PopWindowInputText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

/**
 * 国际码自定义控件
 */
public class InterCodeText extends PopWindowInputText {

    /**
     * Static, so one redirect target covers every instance of this class; the checks written in
     * this class read this field, not any field of the same name in PopWindowInputText.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The constructors only forward to the base constructors and do not call init themselves.
     */
    public InterCodeText(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "982feedb8aa5f072721b3bb69fac82da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "982feedb8aa5f072721b3bb69fac82da");
            return;
        }
    }

    public InterCodeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "dd269e7d0d644fc9e4eee43f53f99985", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "dd269e7d0d644fc9e4eee43f53f99985");
            return;
        }
    }

    public InterCodeText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "5f7cf7caf1d6525416c15d89fde62886", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "5f7cf7caf1d6525416c15d89fde62886");
            return;
        }
    }

    /**
     * The overview above describes what init sets up and in which order.
     */
    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "307108c7a7367c1b5a21b761e0f8f57e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "307108c7a7367c1b5a21b761e0f8f57e");
            return;
        }
        // Base setup runs first; View.setOnClickListener keeps a single listener, so any click
        // listener installed there is replaced by the one initListener sets next.
        super.init();
        // Arrays.asList wraps the array without copying, so the data source is fixed-size and
        // reflects the array's current contents.
        attachDataSource(Arrays.asList(BizConstants.COUNTRY_ARRAY));
        initListener();
        // Taps on the right drawable open the same drop-down as ordinary clicks on the view.
        setOnRightCompoundDrawableListen(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "a071458d92db15138306bc346080e996", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "a071458d92db15138306bc346080e996");
                return;
            }
            showDropDownExternal();
        });
    }

    private void initListener(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "400346f07b6c389b3f036ef0b0ba2773", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "400346f07b6c389b3f036ef0b0ba2773");
            return;
        }
        setOnClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d694a39ab529da28d193bbc61f869626", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d694a39ab529da28d193bbc61f869626");
                return;
            }
            showDropDownExternal();
        });
    }

}
