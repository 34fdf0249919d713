/*
 * Shows the screen that follows a successful submission in the customer flow. It inflates
 * customer_checking_layout, titles the host activity with the submission-success text, tints the
 * next button with the theme color, and reports a page-start event carrying the customer id and
 * check type read from FindAccountViewModelManager. The host activity must implement
 * OnCustomerStepCallBack, which onAttach stores; tapping the button calls its onFinish, while a
 * back press finishes the activity outright. Every method first asks PatchProxy.isSupport about
 * changeQuickRedirect; when that succeeds, the call goes to accessDispatch and the body below is
 * skipped.
 */
package com.meituan.epassport.manage.customer;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.Map;

public class CheckingFragment extends BaseFragment implements IBackPressed {
    /**
     * Passed to every PatchProxy check below; it is static, so one value governs all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned in onAttach from the host context and null until then, which is why handleNextClick
     * checks it.
     */
    private OnCustomerStepCallBack nextStepListener;

    private TextView nextBtn;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "fdb54c10473f4230f138254d44da8126", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "fdb54c10473f4230f138254d44da8126");
        }
        // attachToRoot is false so that the fragment manager, not the inflater, adds the view to
        // container.
        return inflater.inflate(R.layout.customer_checking_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "f56eca16a3812247797880511c7685ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "f56eca16a3812247797880511c7685ea");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Sets the activity title to the submission-success text; onHiddenChanged applies the same
        // text again when the fragment is re-shown.
        getActivity().setTitle("提交成功");
        // initView must run before initListener, because initListener reads the nextBtn field that
        // initView assigns; swapping them throws a NullPointerException.
        initView(view);
        initListener();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bc5ce711875301c21e0a67e41cec84bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bc5ce711875301c21e0a67e41cec84bb");
            return;
        }
        super.onStart();
        // Builds the event payload: type sits at the top level, while customer_ID is nested under
        // custom, giving {type: <check type>, custom: {customer_ID: <id>}}.
        Map<String, Object> mgeMap = new HashMap<>();
        Map<String, Object> custom = new HashMap<>();
        custom.put("customer_ID", FindAccountViewModelManager.getCustomerId(getActivity()));
        mgeMap.put("type", FindAccountViewModelManager.getCheckType(getActivity()));
        mgeMap.put("custom", custom);
        // Runs on every onStart, so returning to this screen from the background reports the page
        // again.
        StatUtil.onPageStart("42163125", "c_merchant_51ow0umu", mgeMap);
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0ef7653b32d069bd72d04fe8970fa545", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0ef7653b32d069bd72d04fe8970fa545");
            return;
        }
        super.onAttach(context);
        // The cast is unchecked: a host context that does not implement OnCustomerStepCallBack
        // makes attachment throw ClassCastException.
        nextStepListener = (OnCustomerStepCallBack) context;
    }

    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "572d3163b1b17e0782c1ad1a14b536c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "572d3163b1b17e0782c1ad1a14b536c4");
            return;
        }
        nextBtn = (TextView) view.findViewById(R.id.next_btn);
        // SRC_IN keeps the background's shape and alpha but replaces its colors with the theme
        // color, so the button follows BizThemeManager's current theme.
        nextBtn.getBackground().setColorFilter(BizThemeManager.THEME.getThemeColor(), PorterDuff.Mode.SRC_IN);
    }

    private void initListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7e3d9bd67a0a38fdeeddc31ef9d36cfc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7e3d9bd67a0a38fdeeddc31ef9d36cfc");
            return;
        }
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "f862052cffde548e31eee80db48c8c73", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "f862052cffde548e31eee80db48c8c73");
                    return;
                }
                handleNextClick(v);
            }
        });
    }

    /**
     * Advances the flow by calling the host's onFinish; before the fragment is attached the
     * listener is null and the click does nothing.
     */
    public final void handleNextClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "8df8cddccefa9447da18edb93e0697fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "8df8cddccefa9447da18edb93e0697fb");
            return;
        }
        if (nextStepListener != null) {
            nextStepListener.onFinish();
        }
    }

    @Override
    public boolean doBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "92ebab20f4428ab7f2ddc52f465e7d57", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "92ebab20f4428ab7f2ddc52f465e7d57");
        }
        // Back closes the whole host activity rather than moving to another fragment, and the
        // method always reports true.
        getActivity().finish();
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a8b0c57511e3b08e427a13a24743c837", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a8b0c57511e3b08e427a13a24743c837");
            return;
        }
        super.onHiddenChanged(hidden);
        // Only runs on becoming visible again, because onViewCreated sets the title just once and
        // a later show after a hide does not pass through it.
        if (!hidden) {
            getActivity().setTitle("提交成功");
        }
    }
}
