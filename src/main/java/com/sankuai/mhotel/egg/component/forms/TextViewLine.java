/*
 * Shows one block of text in a form line, with its text, color, line limit and truncation taken
 * from XML attributes or set later by string key. loadAttributes stores the attributes in fields,
 * bindViews finds the TextView in the layout from getLayoutRes, and bindData copies those fields
 * onto it. The view must therefore be bound before bindData, setValue or getValue touch it.
 * setValue writes straight to the TextView and leaves the fields alone, so a later bindData puts
 * the attribute values back.
 */
package com.sankuai.mhotel.egg.component.forms;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.List;

public class TextViewLine extends Line {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by bindViews. bindData, setValue and getValue use it without a null check.
     */
    protected TextView textView;

    /**
     * These fields are read by loadAttributes and pushed onto textView by bindData. textColor
     * stays null when the attribute is absent, and the view's own color is then left alone.
     */
    protected String text;
    protected ColorStateList textColor;
    protected int maxLines;
    protected TextUtils.TruncateAt ellipsize;

    public TextViewLine(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "a78adec7e3cfedea548764bb6149b50d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "a78adec7e3cfedea548764bb6149b50d");
            return;
        }
        // With no attributes to read, this constructor applies a 100-line limit and the current
        // ellipsize, and sets the color only when textColor is not null.
        maxLines = 100;
        textView.setMaxLines(maxLines);
        textView.setEllipsize(ellipsize);
        if (textColor != null) {
            textView.setTextColor(textColor);
        }
    }

    public TextViewLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "d73660b1d426d7f41513bf5aaed42b15", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "d73660b1d426d7f41513bf5aaed42b15");
            return;
        }
    }

    @Override
    public void loadAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "890054c0a6a5f4d88180e7c12496858c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "890054c0a6a5f4d88180e7c12496858c");
            return;
        }
        super.loadAttributes(context, attrs);
        maxLines = 100;
        // The ids are requested in this order, so indices 0 to 3 below mean lineEllipsize,
        // lineMaxLines, lineText and lineTextColor.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{
                R.attr.lineEllipsize,
                R.attr.lineMaxLines,
                R.attr.lineText,
                R.attr.lineTextColor
        }, 0, 0);
        try {
            text = array.getString(2);
            textColor = array.getColorStateList(3);
            maxLines = array.getInt(1, 100);
            // A missing lineEllipsize reads as 3, which gives END. For example, 2 gives MIDDLE,
            // while a value outside 1 to 4 matches no case and leaves ellipsize as it was.
            switch (array.getInt(0, 3)) {
                case 1:
                    ellipsize = TextUtils.TruncateAt.START;
                    break;
                case 2:
                    ellipsize = TextUtils.TruncateAt.MIDDLE;
                    break;
                case 3:
                    ellipsize = TextUtils.TruncateAt.END;
                    break;
                case 4:
                    ellipsize = TextUtils.TruncateAt.MARQUEE;
            }
        } finally {
            // Recycling in finally returns the TypedArray even when a read throws.
            array.recycle();
        }

    }

    @Override
    public void bindViews(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "48bd5ec933d01b1cd4723e629a0fa6fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "48bd5ec933d01b1cd4723e629a0fa6fc");
            return;
        }
        super.bindViews(context);
        // The layout must contain a TextView with the id forms_field. If the id is absent,
        // textView stays null; if it belongs to another view type, the cast throws.
        textView = (TextView) findViewById(R.id.forms_field);
    }

    @Override
    public void bindData(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "5f48879138759eacf7212a94017758c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "5f48879138759eacf7212a94017758c6");
            return;
        }
        super.bindData(context);
        textView.setText(text);
        textView.setMaxLines(maxLines);
        textView.setEllipsize(ellipsize);
        if (textColor != null) {
            textView.setTextColor(textColor);
        }
    }

    @Override
    public List<String> getKeys() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "37dcaa39699c5cb8b88015e805bd95b9", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "37dcaa39699c5cb8b88015e805bd95b9");
        }
        List<String> keys = super.getKeys();
        // These four keys are appended to the parent's list. They are the keys setValue handles
        // itself.
        keys.add("field");
        keys.add("maxLines");
        keys.add("ellipsize");
        keys.add("textColor");
        return keys;
    }

    @Override
    public void setValue(String key, Object value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "02173480c8dd8be5c3c26718d2863048", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "02173480c8dd8be5c3c26718d2863048");
            return;
        }
        // Each key acts only when the value has the expected type. For example, maxLines with
        // Integer 3 sets three lines, but with the String "3" it does nothing. Unknown keys go to
        // Line.setValue.
        switch (key) {
            case "field":
                if (value instanceof CharSequence) {
                    textView.setText((CharSequence) value);

                }
                break;
            case "maxLines":
                if (value instanceof Integer) {
                    textView.setMaxLines((Integer) value);

                }
                break;
            case "ellipsize":
                if (value instanceof TextUtils.TruncateAt) {
                    textView.setEllipsize((TextUtils.TruncateAt) value);
                }
                break;
            case "textColor":
                if (value instanceof ColorStateList) {
                    textView.setTextColor((ColorStateList) value);
                }
                break;
            default:
                super.setValue(key, value);
        }
    }

    @Override
    public Object getValue(String type) {
        // field returns the TextView's live text rather than the stored text, so it reflects
        // setValue changes.
        if ("field".equals(type)) {
            return this.textView.getText();
        }
        return super.getValue(type);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.mh_common_forms_text_view_line_view;
    }
}
