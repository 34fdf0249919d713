/*
 * Vertical LinearLayout that shows account extra data as rows of key and value. Each call to
 * initView rebuilds the rows from the given list, inflating one item layout per entry.
 */
package com.meituan.epassport.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.base.network.model.AccountExData;
import com.sankuai.mhotel.R;

import java.util.List;

public class AdditionalInformationText extends LinearLayout {
    private Context mContext;

    /**
     * Delegates to the two-argument constructor, so the orientation is always set to vertical.
     */
    public AdditionalInformationText(Context context) {
        this(context,null);
    }

    public AdditionalInformationText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        setOrientation(VERTICAL);
    }

    /**
     * Existing rows are removed first, so repeated calls replace the content rather than append to
     * it, and an empty list leaves the layout blank.
     */
    public void initView(List<AccountExData> accountExDataList){
        this.removeAllViews();
        for(AccountExData accountExData:accountExDataList){
            // Inflating with this view as parent but without attaching lets the row use
            // LinearLayout params before the explicit addView.
            View item = LayoutInflater.from(mContext).inflate(R.layout.epassport_select_ext_item, this, false);
            TextView tvKey = (TextView) item.findViewById(R.id.tv_key);
            TextView tvValue = (TextView) item.findViewById(R.id.tv_value);
            // The key is shown with a colon and space appended, for example "Name: ".
            tvKey.setText(accountExData.getTagKey() + ": ");
            tvValue.setText(accountExData.getTagValue());
            this.addView(item);
        }
    }
}
