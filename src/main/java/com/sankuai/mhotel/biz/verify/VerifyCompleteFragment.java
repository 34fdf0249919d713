/*
 * Renders a verification receipt and then lets the user leave. newInstance puts the result and an
 * origin tag into the arguments bundle, and onCreate reads them back into fields. onCreateView
 * then inflates the receipt, fills it from the result and appends a footer. Both footer buttons
 * finish the host activity, and one also opens the home route.
 */
package com.sankuai.mhotel.biz.verify;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.verify.CouponVerifyResult;
import com.sankuai.mhotel.egg.component.fragment.BaseFragment;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.utils.MiscUtils;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class VerifyCompleteFragment extends BaseFragment {

    private CouponVerifyResult verifyResult;

    private String jumpFromWhere;

    /**
     * Values go through the arguments bundle rather than setters so the system can restore them
     * when it recreates the fragment.
     */
    public static VerifyCompleteFragment newInstance(CouponVerifyResult result, String jumpFromWhere) {

        VerifyCompleteFragment verifyCompleteFragment = new VerifyCompleteFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("verifyResult", result);
        bundle.putString("jumpFromWhere", jumpFromWhere);
        verifyCompleteFragment.setArguments(bundle);

        return verifyCompleteFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            verifyResult = (CouponVerifyResult) getArguments().getSerializable("verifyResult");
            jumpFromWhere = getArguments().getString("jumpFromWhere");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View completeView = inflater.inflate(R.layout.mh_fragment_verify_complete, container, false);
        setupCompleteView(completeView);

        addFooterView(inflater, (ViewGroup) completeView);

        return completeView;
    }

    private void setupCompleteView(View completeView) {
        // A null result leaves the layout's default content, but the footer is still added. The
        // price is held in hundredths and divided by 100.0 before formatting, so 12800 is shown as
        // the formatted form of 128.0.
        if (completeView != null && verifyResult != null) {
            LinearLayout containerLayout = (LinearLayout) completeView.findViewById(R.id.code_container);
            // Clears any placeholder children so the container holds exactly one row per code.
            containerLayout.removeAllViews();
            // The codes list must not be null, since a for-each over null throws. An empty list
            // leaves the container empty.
            for (String code : verifyResult.getCodes()) {
                View codeView = View.inflate(getActivity(), R.layout.mh_verify_coupon_code_item_view, null);
                TextView codeView2 = (TextView) codeView.findViewById(R.id.code);
                codeView2.setText(ResourceUtils.maskCode(code, 4));

                containerLayout.addView(codeView);
            }

            ((TextView) completeView.findViewById(R.id.deal_title)).setText(verifyResult.getDealTitle());
            ((TextView) completeView.findViewById(R.id.check_type)).setText(ResourceUtils.getString(R.string.mh_str_coupon_price_type, ResourceUtils.formatPrice(verifyResult.getPrice() / 100.0), verifyResult.getCheckType()));

            ((TextView) completeView.findViewById(R.id.user_name)).setText(verifyResult.getLogin());
            ((TextView) completeView.findViewById(R.id.point_name)).setText(verifyResult.getPoiName());
            // The pattern pads the day and the 24-hour time but not the month, so month 3, day 5,
            // 14:07 renders as 3月05日 14:07 after the year.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年M月dd日 HH:mm", Locale.CHINA);
            ((TextView) completeView.findViewById(R.id.verify_time)).setText(formatter.format(verifyResult.getUseTime()));
            ((TextView) completeView.findViewById(R.id.verify_type)).setText(verifyResult.getVerifyType());
        }
    }

    /**
     * The footer is inflated with the container only to resolve its layout attributes and is
     * attached by hand below. Its params are replaced with full width, 60dp height and bottom
     * gravity, and the gravity pins it to the bottom only when the root is a FrameLayout.
     */
    private void addFooterView(LayoutInflater inflater, ViewGroup container) {
        View footerView = inflater.inflate(R.layout.mh_verify_complete_footer_view, container, false);
        Button goBackBtn = (Button) footerView.findViewById(R.id.goBackHomeBtn);
        goBackBtn.setOnClickListener(goBackHomeListener);
        Button continueBtn = (Button) footerView.findViewById(R.id.continueVerifyBtn);
        continueBtn.setOnClickListener(continueVerifyListener);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                MiscUtils.dpToPx(60.0F), Gravity.BOTTOM);
        footerView.setLayoutParams(layoutParams);

        container.addView(footerView);

    }

    /**
     * The listeners are built when the fragment is constructed, and each one reads getActivity()
     * only at click time.
     */
    private View.OnClickListener goBackHomeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventTracker.trackClick(getActivity(), "b_t76j60ha");
            // finish() only schedules the close, so the startActivity call that follows still runs
            // from this attached fragment.
            getActivity().finish();
            startActivity(new UriRoutes.ImhotelUriBuilder("home").toIntent());
        }
    };

    /**
     * Continuing just closes this screen, which returns to whatever launched it.
     */
    private View.OnClickListener continueVerifyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventTracker.trackClick(getActivity(), "b_fixs80jc");
            getActivity().finish();
        }
    };

}
