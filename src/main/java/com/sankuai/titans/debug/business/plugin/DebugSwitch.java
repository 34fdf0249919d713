/*
 * A horizontal row with a title and an image that works as an on/off toggle. The state lives in
 * mEnable and is shown only through the image background, which buildSwitch swaps between the on
 * and off drawables. A tap flips the state, redraws, then notifies the listener. changeSwitch sets
 * the state from code and redraws without notifying, so updates made in code do not echo back to
 * the listener. Every constructor leads to the three-argument one, which inflates the layout.
 */
package com.sankuai.titans.debug.business.plugin;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class DebugSwitch extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Current state. It is false at construction, which matches the off drawable set in initView.
     */
    private boolean mEnable;

    private TextView mTitleTxt;
    private ImageView mSwitchImg;
    /**
     * Optional. When it is null, a tap only changes the image.
     */
    private OnSwitchListener mSwitchListener;

    public interface OnSwitchListener{

        void onSwitch(boolean enable);

    }

    public DebugSwitch(Context context) {
        this(context, null);
        // This check runs after the chained constructors, so the view has already been built
        // whether or not a patch takes over.
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "698a3d9ebe7eaf4738644b4ebeebf16a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "698a3d9ebe7eaf4738644b4ebeebf16a");
            return;
        }
    }

    public DebugSwitch(Context context, @Nullable AttributeSet attrs) {
        // A style attribute of 0 applies no default style beyond attrs.
        this(context, attrs, 0);
        if(PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9e4a992299eab6c45452aad1b9d7f18a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9e4a992299eab6c45452aad1b9d7f18a");
            return;
        }
    }

    public DebugSwitch(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "f272defa75e5b34e4dc4241bc7e8f9be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "f272defa75e5b34e4dc4241bc7e8f9be");
            return;
        }
        // Skipped when a patch takes over the constructor.
        initView(context);
    }

    private void initView(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "8248a42a2c8f88a380688e13e1e962d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "8248a42a2c8f88a380688e13e1e962d2");
            return;
        }
        setOrientation(HORIZONTAL);
        // With attachToRoot set to true, the children are added to this layout and the call
        // returns this view, so the lookups below search this switch.
        View view = LayoutInflater.from(context).inflate(R.layout.titans_view_debug_switch, this, true);
        mTitleTxt = view.findViewById(R.id.txt_title);
        mSwitchImg = view.findViewById(R.id.img_switch);
        // The view starts on the off drawable, matching mEnable's default of false.
        mSwitchImg.setBackgroundResource(R.drawable.titans_bg_switch_off);
        mSwitchImg.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "cf4538ed6cb305c8d22969dbbfaf6c47", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "cf4538ed6cb305c8d22969dbbfaf6c47");
                    return;
                }
                // Flip, redraw, then notify, so the listener gets the new value after the image
                // already shows it. For example, off, then a tap, gives the on drawable and
                // onSwitch(true).
                mEnable = !mEnable;
                buildSwitch();
                if (mSwitchListener != null) {
                    mSwitchListener.onSwitch(mEnable);
                }
            }
        });
    }

    public void setTitle(String title) {
        if(PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "0e02b90e7af55ad0d4d01f91886a6204", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "0e02b90e7af55ad0d4d01f91886a6204");
            return;
        }
        // Needs initView to have run, because mTitleTxt is assigned there.
        mTitleTxt.setText(title);
    }

    public void changeSwitch(boolean enable) {
        if(PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d5f78e64495d1250b085a08623d1db9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d5f78e64495d1250b085a08623d1db9f");
            return;
        }
        // Unlike a tap, this does not call the listener. Setting the same value again only redraws
        // the same drawable.
        mEnable = enable;
        buildSwitch();
    }

    /**
     * Replaces any earlier listener. Passing null stops notifications.
     */
    public void setSwitchListener(OnSwitchListener switchListener) {
        mSwitchListener = switchListener;
    }

    private void buildSwitch() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d081aa6012c33a3c381ce701e57ec95d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d081aa6012c33a3c381ce701e57ec95d");
            return;
        }
        // The state is shown by the background resource, not the image source.
        mSwitchImg.setBackgroundResource(mEnable ? R.drawable.titans_bg_switch_on : R.drawable.titans_bg_switch_off);
    }
}
