/*
 * One recommendation item showing an image, a type label, a title row, content text, up to two
 * classify labels and a divider line. Inflating the layout runs onFinishInflate, which caches the
 * child views. Each setter then fills one part, and the title and pay label are forwarded to
 * RevenueRecommendTitleLayout rather than set here. setClassifyLabel rebuilds its container from
 * scratch on each call using createLabelView, so it can be called repeatedly on the same view.
 * Every method checks PatchProxy.isSupport against patchRedirect and runs
 * PatchProxy.accessDispatch in place of its own body when that check is true.
 */
package com.sankuai.mhotel.biz.revenue.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapFacade;
import com.sankuai.mhotel.egg.utils.MiscUtils;
import com.sankuai.mhotel.egg.utils.LayoutUtils;

public class RevenueRecommendItemView extends RelativeLayout {

    public static ChangeQuickRedirect patchRedirect;
    private ImageView imageView;
    private TextView typeLabelView;
    /**
     * Holds both the title and the pay label; this class only forwards values to it.
     */
    private RevenueRecommendTitleLayout titleLayout;
    private TextView contentView;
    private View dividerLine;
    /**
     * Its children are removed and rebuilt on every setClassifyLabel call.
     */
    private LinearLayout classifyLabelContainer;

    public static RevenueRecommendItemView inflate(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, null, patchRedirect, true, "a449b00c913a5118975ab932b5b5f2b2", 4611686018427387904L)) {
            return (RevenueRecommendItemView) PatchProxy.accessDispatch(new Object[]{container}, null, patchRedirect, true, "a449b00c913a5118975ab932b5b5f2b2");
        } else {
            // The cast requires the root of the inflated layout to be this class.
            return (RevenueRecommendItemView) LayoutUtils.inflate(container, R.layout.mh_revenue_special_recommend_item);
        }
    }

    public RevenueRecommendItemView(Context context) {
        // The shorter constructors chain down to the three-argument one with null attributes and a
        // zero default style.
        this(context, null);
        if (!PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "548aac5acc4f8ba3908b6b22b2ceb396", 4611686018427387904L)) {
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "548aac5acc4f8ba3908b6b22b2ceb396");
    }

    public RevenueRecommendItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (!PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "6c3bca5b1e141d8214a7eba3f4038bfc", 4611686018427387904L)) {
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "6c3bca5b1e141d8214a7eba3f4038bfc");
    }

    public RevenueRecommendItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, patchRedirect, false, "629e61f153182890919a55ba3f5e8431", 4611686018427387904L)) {
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, patchRedirect, false, "629e61f153182890919a55ba3f5e8431");
    }

    @Override
    public void onFinishInflate() {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "18bf12a6653da655a6548c6f05dcb95c", 4611686018427387904L)) {
            super.onFinishInflate();
            // These are cast lookups: a view of a different type under one of these ids throws
            // ClassCastException here, and a missing id leaves its field null, so the setters
            // would throw later.
            imageView = (ImageView) findViewById(R.id.image);
            typeLabelView = (TextView) findViewById(R.id.type_label);
            titleLayout = (RevenueRecommendTitleLayout) findViewById(R.id.top_layout);
            contentView = (TextView) findViewById(R.id.content);
            dividerLine = findViewById(R.id.divider_line);
            classifyLabelContainer = (LinearLayout) findViewById(R.id.classify_label_container);
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "18bf12a6653da655a6548c6f05dcb95c");
    }

    public void setImage(String imageUrl) {
        if (!PatchProxy.isSupport(new Object[]{imageUrl}, this, patchRedirect, false, "063a1e44ace320836ba0df4f48c77886", 4611686018427387904L)) {
            // 2dp is converted to pixels before being passed to transformSize along with 15. The
            // same drawable serves as placeholder and error image, so the slot is not empty while
            // the URL loads or after it fails.
            BitmapFacade.getInstance(MHotelApplication.getInstance()).load(imageUrl, new Object[0])
                    .transformSize(MiscUtils.dpToPx(2f), 15)
                    .error(R.drawable.mh_bg_revenue_meituan)
                    .placeholder(R.drawable.mh_bg_revenue_meituan)
                    .into(imageView);
        } else {
            PatchProxy.accessDispatch(new Object[]{imageUrl}, this, patchRedirect, false, "063a1e44ace320836ba0df4f48c77886");
        }
    }

    public void setTitle(String title) {
        if (!PatchProxy.isSupport(new Object[]{title}, this, patchRedirect, false, "00967dc9e6eb1261ff8083be14c306af", 4611686018427387904L)) {
            // The title layout decides how the title is displayed; nothing is checked here.
            titleLayout.setTitle(title);
        } else {
            PatchProxy.accessDispatch(new Object[]{title}, this, patchRedirect, false, "00967dc9e6eb1261ff8083be14c306af");
        }
    }

    public void setContent(String content) {
        if (!PatchProxy.isSupport(new Object[]{content}, this, patchRedirect, false, "62a6469253cb65679318b5026b1519ec", 4611686018427387904L)) {
            // The content is set as given, with no empty check, unlike the type label.
            contentView.setText(content);
        } else {
            PatchProxy.accessDispatch(new Object[]{content}, this, patchRedirect, false, "62a6469253cb65679318b5026b1519ec");
        }
    }

    public void setTypeLabel(String typeLabel) {
        if (!PatchProxy.isSupport(new Object[]{typeLabel}, this, patchRedirect, false, "e290628ad838777749ff7be0bf971cad", 4611686018427387904L)) {
            // A null or empty label hides the view with GONE, so it takes no space. The text is
            // still set afterwards, which clears any earlier label, because TextView shows null as
            // empty.
            if (TextUtils.isEmpty(typeLabel)) {
                typeLabelView.setVisibility(GONE);
            } else {
                typeLabelView.setVisibility(VISIBLE);
            }
            typeLabelView.setText(typeLabel);
        } else {
            PatchProxy.accessDispatch(new Object[]{typeLabel}, this, patchRedirect, false, "e290628ad838777749ff7be0bf971cad");
        }
    }

    public void setPayLabel(String payLabel, double payAmount) {
        if (!PatchProxy.isSupport(new Object[]{payLabel, new Double(payAmount)}, this, patchRedirect, false, "b23154d8b0489d6365ba53fdffcc7d08", 4611686018427387904L)) {
            // The amount is passed on as a double, and any formatting is left to the title layout.
            titleLayout.setPayLabel(payLabel, payAmount);
        } else {
            PatchProxy.accessDispatch(new Object[]{payLabel, new Double(payAmount)}, this, patchRedirect, false, "b23154d8b0489d6365ba53fdffcc7d08");
        }
    }

    public void setClassifyLabel(String firstClassifyLabel, String secondClassifyLabel) {
        if (!PatchProxy.isSupport(new Object[]{firstClassifyLabel, secondClassifyLabel}, this, patchRedirect, false, "d77f178b0dec1bc821b6a5caef63c42d", 4611686018427387904L)) {
            // The container is cleared first, so repeated calls replace the earlier labels instead
            // of stacking new ones after them.
            classifyLabelContainer.removeAllViews();
            // For example, both labels null gives one invisible label and returns early; ("A",
            // null) gives one label with a 4dp right margin; (null, "B") gives one label with
            // default params and no margin.
            if (TextUtils.isEmpty(firstClassifyLabel) && TextUtils.isEmpty(secondClassifyLabel)) {
                // an invisible placeholder label keeps the row height when there are no labels
                View labelView = createLabelView("占位");
                labelView.setVisibility(INVISIBLE);
                classifyLabelContainer.addView(labelView);
                return;
            }
            // The 4dp right margin sits on the first label only and spaces it from the second.
            // When only the first label exists, the margin trails with nothing after it.
            if (!TextUtils.isEmpty(firstClassifyLabel)) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, MiscUtils.dpToPx(4f), 0);
                classifyLabelContainer.addView(createLabelView(firstClassifyLabel), params);
            }
            if (!TextUtils.isEmpty(secondClassifyLabel)) {
                // Added with the container's default layout params and no margin, because it is
                // always last in the row.
                classifyLabelContainer.addView(createLabelView(secondClassifyLabel));
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{firstClassifyLabel, secondClassifyLabel}, this, patchRedirect, false, "d77f178b0dec1bc821b6a5caef63c42d");
        }
    }

    /**
     * Builds a new, unattached label on each call, so every label added to the container is its
     * own instance. The styling is fixed here rather than in XML: 12sp text on a single line, at
     * most 8 ems wide, with an ellipsis at the end for longer text.
     */
    private View createLabelView(String label) {
        if (PatchProxy.isSupport(new Object[]{label}, this, patchRedirect, false, "85a840df2f685c789984f799e5113b2d", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{label}, this, patchRedirect, false, "85a840df2f685c789984f799e5113b2d");
        }

        TextView labelView = new TextView(getContext());
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        labelView.setMaxLines(1);
        labelView.setMaxEms(8);
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        // 2dp is converted to pixels once and used for both the left and right padding, so the
        // text sits evenly inside the label background.
        int paddingH = MiscUtils.dpToPx(2f);
        labelView.setPadding(paddingH, 0, paddingH, 0);
        labelView.setTextColor(ContextCompat.getColor(getContext(), R.color.mh_color_dark2_text));
        labelView.setBackgroundResource(R.drawable.mh_bg_revenue_recommend_classify_label);
        labelView.setText(label);
        return labelView;
    }

    public void setDividerLineVisible(boolean visible) {
        if (!PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "dc6a5770c257e0feb8b86799e92faabd", 4611686018427387904L)) {
            // INVISIBLE rather than GONE, so hiding the divider keeps the item the same height as
            // one that shows it.
            dividerLine.setVisibility(visible ? VISIBLE : INVISIBLE);
        } else {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "dc6a5770c257e0feb8b86799e92faabd");
        }
    }
}
