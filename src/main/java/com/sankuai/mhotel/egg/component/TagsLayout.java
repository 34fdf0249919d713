package com.sankuai.mhotel.egg.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.sankuai.mhotel.egg.global.AppInfo2;

import java.util.List;

/**
 * 房态表左侧商品行的标签（钟点房、预付/现付、套餐、定向），按固定类型显示
 */
public class TagsLayout extends FlowLayout {

    public enum TagType {
        HOUR_ROOM("钟点房", "#FF6200"),
        PREPAY_PAYMENT("预付", "#1B7AF5"),
        ONSITE_PAYMENT("现付", "#00A85A"),
        PACKAGE("套餐", "#FF8B00"),
        MASK_DIRECTIONAL_TAG("定向", "#7B4DE0"),
        MASK_DIRECTIONAL_NEARBY_TAG("周边定向", "#7B4DE0");

        private final String text;
        private final String color;

        TagType(String text, String color) {
            this.text = text;
            this.color = color;
        }

        public String getText() {
            return text;
        }
    }

    public TagsLayout(Context context) {
        super(context);
    }

    public TagsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagTypes(List<TagType> tagTypes) {
        removeAllViews();
        if (tagTypes == null) {
            return;
        }
        for (TagType type : tagTypes) {
            FixedLineHeightTextView tagView = new FixedLineHeightTextView(getContext());
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tagView.setFixedLineHeight(AppInfo2.dpToPx(10));
            tagView.setPadding(AppInfo2.dpToPx(3), AppInfo2.dpToPx(1), AppInfo2.dpToPx(3), AppInfo2.dpToPx(1));
            FlowLayoutParams params = new FlowLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.horizontalSpacing = tagTypes.size() == 1 ? 0 : AppInfo2.dpToPx(3);
            params.verticalSpacing = tagTypes.size() == 1 ? 0 : AppInfo2.dpToPx(3);
            tagView.setLayoutParams(params);
            tagView.setText(type.text);
            int color = Color.parseColor(type.color);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(AppInfo2.dpToPx(3));
            drawable.setStroke(1, color);
            drawable.setColor(Color.WHITE);
            tagView.setBackground(drawable);
            tagView.setTextColor(color);
            addView(tagView);
        }
    }
}
