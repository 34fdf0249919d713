/*
 * A selector row with an image, a right arrow and a status text, switched between two looks by
 * setCanClick. loadAttributes reads the image resource from the lineImageResource attribute.
 * bindViews finds the three views and bindData gives them their initial content. setCanClick later
 * stores the state in the inherited selected field, then repaints the arrow, icon, text and color
 * through updateStatus.
 */
package com.sankuai.mhotel.egg.component.forms;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class JudgeSelectorLine extends SelectorLine{

    /**
     * Used for the color lookup in updateStatus. It is assigned only after the parent constructor
     * has returned.
     */
    private Context context;
    /**
     * Filled by loadAttributes while the parent constructor runs. It has no field initializer, so
     * this class's own field initialization does not overwrite it.
     */
    private int imageResId;
    private ImageView imageView;
    private ImageView arrowView;
    private TextView statusView;

    public JudgeSelectorLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "71d939f0876191397e92fcfe8bc7a3e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "71d939f0876191397e92fcfe8bc7a3e5");
        } else {
            this.context = context;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.mh_common_forms_judge_selector_line_view;
    }

    @Override
    public void loadAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9553d94351e7c6dd88d6647580721a66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9553d94351e7c6dd88d6647580721a66");
            return;
        }
        super.loadAttributes(context, attrs);
        // Only one attribute is requested, so index 0 is lineImageResource. When the attribute is
        // absent, the default is the same drawable that updateStatus shows for the true state.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.lineImageResource}, 0, 0);
        try {
            imageResId = a.getResourceId(0, R.drawable.mh_bg_icon_weikaiqi);
        } finally {
            a.recycle();
        }
    }

    @Override
    public void bindViews(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "ae7e301f67ece24002a027b99e9cc11d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "ae7e301f67ece24002a027b99e9cc11d");
            return;
        }
        // bindData and updateStatus use these three views directly, so the layout from
        // getLayoutRes must contain the forms_image, forms_arrow and forms_status ids.
        super.bindViews(context);
        imageView = (ImageView) findViewById(R.id.forms_image);
        arrowView = (ImageView) findViewById(R.id.forms_arrow);
        statusView=(TextView) findViewById(R.id.forms_status);
    }

    @Override
    public void bindData(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "ca7a1148fdbc54b41786141dbc77aa84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "ca7a1148fdbc54b41786141dbc77aa84");
            return;
        }
        super.bindData(context);
        imageView.setImageResource(imageResId);
        arrowView.setImageResource(R.drawable.mh_ic_global_arrow_right);
        // The status starts empty until setCanClick supplies a message.
        statusView.setText(null);
    }

    public void setCanClick(boolean canClick,String message){
        if (PatchProxy.isSupport(new Object[]{new Byte(canClick ? (byte) 1 : (byte) 0),message}, this, changeQuickRedirect, false, "cbbf3f993308c8a227cc88c040855d0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(canClick ? (byte) 1 : (byte) 0),message}, this, changeQuickRedirect, false, "cbbf3f993308c8a227cc88c040855d0f");
            return;
        }
        // updateStatus runs after setArrowVisible, so its visibility choice is the last one
        // applied to arrowView in this call.
        selected= canClick;
        setArrowVisible(false);
        updateStatus(canClick,message);
    }

    private void updateStatus(boolean isWorkOpen,String message) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isWorkOpen ? (byte) 1 : (byte) 0),message}, this, changeQuickRedirect, false, "34761db528b5c724b8c9aa5ea6110259", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isWorkOpen ? (byte) 1 : (byte) 0),message}, this, changeQuickRedirect, false, "34761db528b5c724b8c9aa5ea6110259");
            return;
        }
        // For true: the arrow is VISIBLE, the image is mh_bg_icon_weikaiqi and the text uses
        // mh_color_FF2727. For false: the arrow is INVISIBLE but still keeps its space, the image
        // is mh_bg_icon_kaiqi and the text uses mh_color_00A85A. A null message empties the status
        // text.
        arrowView.setVisibility(isWorkOpen ? VISIBLE : INVISIBLE);
        statusView.setText(message);
        imageView.setImageResource(isWorkOpen ? R.drawable.mh_bg_icon_weikaiqi : R.drawable.mh_bg_icon_kaiqi);
        statusView.setTextColor(ContextCompat.getColor(context, isWorkOpen ? R.color.mh_color_FF2727 : R.color.mh_color_00A85A));
    }


    public static ChangeQuickRedirect changeQuickRedirect;
}
