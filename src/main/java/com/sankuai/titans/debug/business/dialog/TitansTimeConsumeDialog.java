/*
 * Shows a dialog with two timing figures from a PerformDataInfo, the init time and the whole time,
 * each turned into text with String.valueOf. The caller must supply the data through
 * setPerformDataEntity before the dialog is created, because onCreate reads the field with no null
 * check.
 */
package com.sankuai.titans.debug.business.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.titans.debug.adapter.bean.PerformDataInfo;

public class TitansTimeConsumeDialog extends TitansDebugBaseDialog {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Timings to display. Only setPerformDataEntity writes this field and only onCreate reads it,
     * so it must be non-null by the time the dialog is created.
     */
    private PerformDataInfo mPerformDataInfo;

    public TitansTimeConsumeDialog(@NonNull Context context) {
        super(context);
        // When a patch is registered on changeQuickRedirect, the constructor body is handed to it.
        // The super call above has already run either way.
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d4016a8ecba8ebe404493c627f3092e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d4016a8ecba8ebe404493c627f3092e1");
            return;
        }
    }

    /**
     * Returns this so the setter can be chained onto the constructor, e.g. new
     * TitansTimeConsumeDialog(ctx).setPerformDataEntity(info).
     */
    public TitansTimeConsumeDialog setPerformDataEntity(PerformDataInfo performDataInfo) {
        mPerformDataInfo = performDataInfo;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d3f6c9aa20e98b0cd5d6b9d8b046d4e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d3f6c9aa20e98b0cd5d6b9d8b046d4e0");
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups below, or findViewById finds no text views and
        // setText fails. A value of 120 is shown as "120".
        setContentView(R.layout.titans_time_consuming);
        ((TextView) findViewById(R.id.txt_init_time)).setText(String.valueOf(mPerformDataInfo.initTime));
        ((TextView) findViewById(R.id.txt_whole_time)).setText(String.valueOf(mPerformDataInfo.wholeTime));
    }
}
