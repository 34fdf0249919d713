/*
 * Builds the main debug panel: a user-agent line, four text actions for URL, refresh, cookie and
 * hiding debug, and a container that receives extra views from the caller. Everything arrives
 * through chained setters that only store values. onCreate reads those values once to fill the
 * layout, so the setters must be called before the dialog is first shown; later calls do not
 * change a panel that is already built.
 */
package com.sankuai.titans.debug.business.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.List;

public class DebugDialog extends TitansDebugBaseDialog {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String mUA;
    /**
     * Views appended below the fixed actions, in list order. The list may contain nulls, which
     * onCreate skips.
     */
    private List<View> mDebugItems;

    private View.OnClickListener mUrlClickListener;
    private View.OnClickListener mRefreshClickListener;
    private View.OnClickListener mCookieClickListener;
    private View.OnClickListener mHideDebugListener;

    public DebugDialog(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "fb49e69e1b2f6819039d3e5bf2fe593c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "fb49e69e1b2f6819039d3e5bf2fe593c");
        }
    }

    /**
     * Lets the caller choose a dialog theme resource; otherwise it behaves like the one-argument
     * constructor.
     */
    public DebugDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        if (PatchProxy.isSupport(new Object[]{context, Integer.valueOf(themeResId)}, this, changeQuickRedirect, false, "8c1af6dbd216032cdc6e607de15a74f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, Integer.valueOf(themeResId)}, this, changeQuickRedirect, false, "8c1af6dbd216032cdc6e607de15a74f8");
        }
    }

    public DebugDialog setRefreshClickListener(View.OnClickListener listener) {
        mRefreshClickListener = listener;
        return this;
    }

    public DebugDialog setUA(String UA) {
        mUA = UA;
        return this;
    }

    public DebugDialog setDebugItems(List<View> list) {
        mDebugItems = list;
        return this;
    }

    public DebugDialog setUrlClickListener(View.OnClickListener listener) {
        mUrlClickListener = listener;
        return this;
    }

    public DebugDialog setCookieClickListener(View.OnClickListener listener) {
        mCookieClickListener = listener;
        return this;
    }

    public DebugDialog setHideDebugListener(View.OnClickListener listener) {
        mHideDebugListener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "77e769eb405f811264c4b5991c9b18fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "77e769eb405f811264c4b5991c9b18fd");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.titans_base_debug_dialog);
        LinearLayout layoutContainer = (LinearLayout) findViewById(R.id.layout_container);
        TextView textViewUA = (TextView) findViewById(R.id.txt_ua);
        // A null or empty UA leaves the text defined in the layout rather than blanking the row.
        if (!TextUtils.isEmpty(mUA)) {
            textViewUA.setText(mUA);
        }
        TextView textViewURL = (TextView) findViewById(R.id.txt_url);
        // Each of the four actions gets a listener only if one was set; an unset action keeps
        // whatever click behaviour the layout gives it.
        if (mUrlClickListener != null) {
            textViewURL.setOnClickListener(mUrlClickListener);
        }
        TextView textViewFresh = (TextView) findViewById(R.id.txt_refresh);
        if (mRefreshClickListener != null) {
            textViewFresh.setOnClickListener(mRefreshClickListener);
        }
        TextView textViewCookie = (TextView) findViewById(R.id.txt_cookie);
        if (mCookieClickListener != null) {
            textViewCookie.setOnClickListener(mCookieClickListener);
        }
        TextView textViewHideDebug = (TextView) findViewById(R.id.txt_hide_debug);
        if (mHideDebugListener != null) {
            textViewHideDebug.setOnClickListener(mHideDebugListener);
        }
        // The whole loop is skipped for a null or empty list.
        if (mDebugItems != null && mDebugItems.size() != 0) {
            for (View view : mDebugItems) {
                if (view == null) {
                    continue;
                }
                // A View can have only one parent, and addView throws IllegalStateException for a
                // view that already has one. A view reused from an earlier panel is therefore
                // detached first.
                ViewGroup oldParent = (ViewGroup) view.getParent();
                if (oldParent != null) {
                    oldParent.removeView(view);
                }
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each item spans the container's
                // width at its own height, with a 20-pixel gap above. These new params replace any
                // the view brought from its old parent.
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(-1, -2);
                lp.topMargin = 20;
                view.setLayoutParams(lp);
                layoutContainer.addView(view);
            }
        }
    }
}
