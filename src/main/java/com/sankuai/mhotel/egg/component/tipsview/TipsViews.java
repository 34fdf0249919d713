/*
 * Static entry points that ask a TipsType for an attacher using the view's context and pass the
 * call on to its showTips or hideTips. A null view, type or attacher gives null or does nothing.
 */
package com.sankuai.mhotel.egg.component.tipsview;

import android.view.View;

public class TipsViews {
    /**
     * 在这上面创建一个遮罩
     */
    public static View showTips(View view, TipsType type) {
        if (view == null || type == null) {
            return null;
        }

        TipsViewAttacher attacher = type.attacher(view.getContext());
        if (attacher == null) {
            return null;
        }

        return attacher.showTips(view, type);
    }

    public static void hideTips(View view, TipsType... types) {
        if (view == null || types == null || types.length == 0) {
            return;
        }

        // Types are hidden in the order given; a type with no attacher is skipped and the rest
        // still run.
        for (TipsType type : types) {
            TipsViewAttacher attacher = type.attacher(view.getContext());
            if (attacher == null) {
                continue;
            }
            attacher.hideTips(view, type);
        }
    }
}
