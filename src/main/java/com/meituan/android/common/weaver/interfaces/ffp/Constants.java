/*
 * Shared constants for the weaver code: string keys, technology-stack and render-type names,
 * logging bit flags, and resource ids for view tags.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

import com.sankuai.mhotel.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Constants {

    String FFP_TRACE_ID = "ffp_trace_id";
    String START_TIME = "ffpStartTS";

    String MRN_PREFIX = "rn";

    String MRN_ENTRY = "mrn_entry";

    String MRN_COMPONENT = "mrn_component";

    String MRN_BIZ = "mrn_biz";

    String TAG_IGNORE_VIEW = "ffp_ignore_view_tag";

    /**
     * Source-retention marker with no members, so it is not kept in class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface TECH_STACK {

    }

    String TECH_STACK_KEY = "tType";
    /**
     * TECH_STACK_NATIVE and RENDER_TYPE_NATIVE hold the same string, so the two are
     * distinguishable only by the key they are stored under.
     */
    String TECH_STACK_NATIVE = "native";

    String TECH_STACK_KNB = "knb";

    String TECH_STACK_MMP = "mmp";

    String TECH_STACK_MSC = "msc";

    String TECH_STACK_MRN = "mrn";

    String RENDER_TYPE_NATIVE = "native";
    String RENDER_TYPE_WEB = "web";

    String MSC_WIDGET_ID = "ffpWidgetId";
    String TAG_INVALID_VIEW = "_invalidView";

    /**
     * Single-bit flags that combine with OR; for example, LOG_FFP | LOG_CUSTOM_LINK gives 5, and
     * LOG_NONE sets no bit.
     */
    int LOG_NONE = 0;
    int LOG_FFP = 1;
    int LOG_FEEDBACK_BLOCK = 1 << 1;
    int LOG_CUSTOM_LINK = 1 << 2;

    @Retention(RetentionPolicy.SOURCE)
    @interface FFPLogType {

    }

    /**
     * As resource ids, these are valid keys for View.setTag(int, Object), which rejects keys that
     * are not resource ids.
     */
    int INSPECT_VIEW_GRAVITY_KEY = R.id.ffp_inspect_view_gravity;
    int INSPECT_VIEW_KEY = R.id.ffp_inspect_view;
    String INSPECT_VIEW_VALUE = "ffp_inspect_view";

    int MARK_VIEW_KEY = R.id.ffp_mark_view;
    int PLACEHOLDER_VIEW_KEY = R.id.ffp_placeholder_view;
    String PLACEHOLDER_VIEW_VALUE = "ffp_placeholder_view";
    int LITHO_VIEW_KEY = R.id.ffp_litho_view;
    String LITHO_VIEW_VALUE = "ffp_litho_view";
}
