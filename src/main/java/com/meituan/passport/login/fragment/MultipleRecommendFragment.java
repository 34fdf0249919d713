/*
 * Shows the saved accounts that RecommendHelper allows for one-tap login as a non-scrolling list
 * and handles choosing or removing them. initViews drives setup: it gathers the qualifying
 * RecommendUserManager accounts, falls back to the normal login page when none qualify, otherwise
 * wires the other-login link, builds RecommendUserAdapter and copies its selected type into
 * loginType. A row action stores the chosen bean and type on inherited state, then either starts a
 * login or confirms and deletes the account. setLoadingState toggles the link and agreement around
 * a login, and onResume reports the page view using loginType.
 */
package com.meituan.passport.login.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meituan.passport.RecommendHelper;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.exception.babel.LoginMetricsReporter;
import com.meituan.passport.exception.skyeyemonitor.module.LoginMonitor;
import com.meituan.passport.login.LoginNavigateType;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.utils.CommonHornUtils;
import com.meituan.passport.utils.LoginUtils;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.passport.utils.ToastHelper;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.NumberParser;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

//多个一键登陆
public class MultipleRecommendFragment extends RecommendLoginFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView otherLoginTypeView;
    /**
     * Created in setupRecyclerView and stays null when initViews leaves early for an empty list,
     * which is why setLoadingState and refreshSelectedIndex check it before use.
     */
    private RecommendUserAdapter recommendAdapter;
    /**
     * Type of the selected row as last copied from the adapter; -999 marks no selection and makes
     * onResume report -999 whatever the hook returns.
     */
    private int loginType;

    public MultipleRecommendFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5d699cec463c1a06d1adf35800738289", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5d699cec463c1a06d1adf35800738289");
            return;
        }
        // Start with the -999 no-selection marker, so a page view reported before any selection
        // uses -999.
        loginType = -999;
    }

    /**
     * Vertical list layout whose canScrollVertically always returns false, so drag gestures never
     * scroll the account list itself.
     */
    public static class NonScrollableLayoutManager extends LinearLayoutManager {
        public static ChangeQuickRedirect changeQuickRedirect;

        public NonScrollableLayoutManager(Context context) {
            super(context);
            // The patch check follows super(context) because Java requires the superclass
            // constructor call first; nothing else follows it in this constructor.
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "18f3c57a2b107099daf268f50b853a8b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "18f3c57a2b107099daf268f50b853a8b");
                return;
            }
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

    @Override
    public int getLayoutResId() {
        // The layout must contain the ids looked up in initViews and setupRecyclerView:
        // layout_other_login_type, privacy_agreement_message and passport_recommend_recyclerView.
        return R.layout.passport_multiple_fragment_recommend;
    }

    /**
     * Must run after initViews has bound otherLoginTypeView and privacyAgreementView, since both
     * are dereferenced without checks.
     */
    public void setLoadingState(boolean isLoading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "440b16a594003b313011b7e1391cbe39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "440b16a594003b313011b7e1391cbe39");
            return;
        }
        if (recommendAdapter != null) {
            recommendAdapter.setLoading(isLoading, true);
        }
        // While loading, the other-login link is removed from layout (GONE) and the agreement is
        // hidden but keeps its space (INVISIBLE).
        if (isLoading) {
            otherLoginTypeView.setVisibility(View.GONE);
            privacyAgreementView.setVisibility(View.INVISIBLE);
        } else {
            // When loading ends the link always returns, but the agreement only becomes visible if
            // the horn switch allows it; otherwise it stays invisible.
            if (CommonHornUtils.isRecommendShowAgreement()) {
                privacyAgreementView.setVisibility(View.VISIBLE);
            }
            otherLoginTypeView.setVisibility(View.VISIBLE);
        }
    }

    //获取可展示的快捷登陆
    private List<RecommendBean> getRecommendList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb57acbcebadda71778b3ccb5ddd5240", 4611686018427387904L)) {
            return (List<RecommendBean>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb57acbcebadda71778b3ccb5ddd5240");
        }

        // Builds a new list in the manager's order instead of filtering in place, dropping users
        // that fail shouldShowRecommendLogin(bean, true); e.g. three saved users with one rejected
        // gives two rows.
        final List<RecommendBean> recommendUsers = RecommendUserManager.getInstance().getRecommendUsers();
        List<RecommendBean> list = new ArrayList<>();
        for (RecommendBean recommendBean : recommendUsers) {
            if (RecommendHelper.getInstance().shouldShowRecommendLogin(recommendBean, true)) {
                list.add(recommendBean);
            }
        }
        return list;
    }

    /**
     * Views are bound before the empty check so setLoadingState can still use them;
     * setupRecyclerView must run before refreshSelectedIndex, which reads the adapter it creates.
     */
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "d96fbbce3a6d3d5b54f4cac21bb62ccf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "d96fbbce3a6d3d5b54f4cac21bb62ccf");
            return;
        }
        otherLoginTypeView = (TextView) view.findViewById(R.id.layout_other_login_type);
        privacyAgreementView = view.findViewById(R.id.privacy_agreement_message);
        final List<RecommendBean> list = getRecommendList();
        if (Utils.isEmpty(list)) {
            // Returning here leaves recommendAdapter null and the other-login link without a click
            // listener.
            RecommendHelper.getInstance().jumpToNormalLogin(getActivity());
            return;
        }
        bindOtherLoginClick();
        setupRecyclerView(view, list);
        refreshSelectedIndex();
    }

    /**
     * Copies the adapter's selected type into loginType and pushes it to updateSelectedType; with
     * no adapter, the current loginType, initially -999, is pushed instead.
     */
    private void refreshSelectedIndex() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e989c72c78742c1e318d48bb60bb513a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e989c72c78742c1e318d48bb60bb513a");
            return;
        }
        if (recommendAdapter != null) {
            loginType = recommendAdapter.getSelectedType();
        }
        updateSelectedType(loginType);
    }


    private void setupRecyclerView(View rootView, List<RecommendBean> list) {
        if (PatchProxy.isSupport(new Object[]{rootView, list}, this, changeQuickRedirect, false, "877a8b3ef17f701f1077460748d68ca4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rootView, list}, this, changeQuickRedirect, false, "877a8b3ef17f701f1077460748d68ca4");
            return;
        }
        final RecyclerView recyclerView = rootView.findViewById(R.id.passport_recommend_recyclerView);
        NonScrollableLayoutManager layoutManager = new NonScrollableLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Row callback: code 1 means log in with this row's account, while any other code opens a
        // confirmation to remove the row.
        recommendAdapter = new RecommendUserAdapter(list, new RecommendUserAdapter.ItemActionListener() {
            @Override
            public void onItemAction(final int position, final int code, final RecommendBean bean, final int type) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position), new Integer(code), bean, new Integer(type)}, this, changeQuickRedirect, false, "d86b8f2c9830b06eb6dce46930e9c0ab", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position), new Integer(code), bean, new Integer(type)}, this, changeQuickRedirect, false, "d86b8f2c9830b06eb6dce46930e9c0ab");
                    return;
                }
                final FragmentActivity activity = getActivity();
                // Ignore the action when the row has no bean or the fragment is detached, since
                // both the login path and the dialog need them.
                if (bean == null || activity == null) {
                    return;
                }
                // Bean and type are stored on the base fragment before branching, because the
                // branches below read recommendType back from that state.
                setRecommendBean(bean);

                setRecommendType(type);
                if (code == 1) {
                    // Type 100 is not logged in here: after reporting the click with -999 labels
                    // it navigates to the RecommendLogin screen, passing the bean and a from-multi
                    // flag in the bundle.
                    if (MultipleRecommendFragment.this.recommendType == 100) {
                        LoginMetricsReporter.reportLoginBtn(RecommendUserManager.getInstance().getTypeName(MultipleRecommendFragment.this.recommendType), "点击");
                        StatisticsUtils.getInstance().reportRecommendLoginClick(getActivity(), true, "-999");
                        StatisticsUtils.getInstance().reportLoginEvent(getActivity(), "-999", "login");
                        Bundle extra = new Bundle();
                        extra.putParcelable("key.bundle.bean", bean);
                        extra.putBoolean("key.bundle.from.multi", true);
                        Utils.navigate(getActivity(), LoginNavigateType.RecommendLogin.getNavigationId(), extra);
                    } else {
                        // Types 600 and 700 get an extra prepareTypeLogin step; every non-100 type
                        // then runs beforeLogin followed by startLogin.
                        if (MultipleRecommendFragment.this.recommendType == 600 || MultipleRecommendFragment.this.recommendType == 700) {
                            prepareTypeLogin(MultipleRecommendFragment.this.recommendType);
                        }
                        beforeLogin();
                        MultipleRecommendFragment.this.startLogin();
                    }
                } else {
                    // Button labels and the log label are captured as final locals so each dialog
                    // button reports the same text it showed.
                    final String cancelText = getString(R.string.passport_cancel);
                    final String confirmText = getString(R.string.passport_confirm);
                    final String logText = StatisticsUtils.getInstance().getTypeLabel(MultipleRecommendFragment.this.recommendType);
                    StatisticsUtils.getInstance().reportDialogShow(MultipleRecommendFragment.this.getActivity(), logText);
                    ConfirmDialog dialog = ConfirmDialog.ConfirmDialogBuilder.newBuilder()
                            .setMessage("确定移除此登录记录吗？")
                            .setCancelVisible(true).setCancelText(cancelText).
                                    setCancelListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "9f3841ebdcae07e79740d734ec50cdfe", 4611686018427387904L)) {
                                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "9f3841ebdcae07e79740d734ec50cdfe");
                                                return;
                                            }
                                            StatisticsUtils.getInstance().reportDialogClick(getActivity(), cancelText, logText);

                                        }
                                    }).setConfirmText(confirmText).setConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "85cfe0b4c91b9e0a5d51f36c966562d8", 4611686018427387904L)) {
                                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "85cfe0b4c91b9e0a5d51f36c966562d8");
                                                return;
                                            }
                                            StatisticsUtils.getInstance().reportDialogClick(getActivity(), confirmText, logText);

                                            // The account is deleted from the stored users before
                                            // the row is removed from the adapter, so the count
                                            // check below sees the list after removal.
                                            RecommendUserManager.getInstance().deleteRecommendUser(bean.userId);
                                            recommendAdapter.removeItem(position);
                                            // Removing the last row falls back to normal login;
                                            // otherwise, if the removed row's type is an error
                                            // code, the selection resets to -999 and the agreement
                                            // is hidden, while the loginType field keeps its
                                            // value.
                                            if (recommendAdapter.getItemCount() == 0) {
                                                RecommendHelper.getInstance().jumpToNormalLogin(getActivity());
                                            } else if (LoginUtils.isErrorCode(type)) {
                                                updateSelectedType(-999);
                                                privacyAgreementView.setVisibility(View.INVISIBLE);
                                            }
                                            // Shown on every confirmed removal, including the one
                                            // that empties the list and jumps to normal login.
                                            ToastHelper.showToast(MultipleRecommendFragment.this, getActivity(), "移除成功");
                                        }
                                    }).setButtonStyle(2).setLayoutId(R.layout.passport_fragment_privacy_agreement_dialog).setCustomLayout(true).build();
                    // With cancelable off, back presses and taps outside do not dismiss the
                    // dialog.
                    dialog.setCancelable(false);
                    dialog.show(activity.getSupportFragmentManager(), "managerDialog");
                }
            }
        });
        recyclerView.setAdapter(recommendAdapter);
        // Adds a 42.3dp top gap, converted to pixels for the device density, above every row
        // except adapter position 0; e.g. three rows get gaps above rows 1 and 2 only.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, "a8b719f4a400f576f4eb09fe247506b4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, "a8b719f4a400f576f4eb09fe247506b4");
                    return;
                }
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = Utils.dp2px(MultipleRecommendFragment.this.getContext(), 42.3f);
                }
            }
        });
    }

    /**
     * Static accessor for the adapter field; returns null until setupRecyclerView has run on that
     * instance.
     */
    public static RecommendUserAdapter getRecommendAdapter(MultipleRecommendFragment multipleRecommendFragment) {
        return multipleRecommendFragment.recommendAdapter;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8dafb9283d03a6e0b9d321b45b0d5185", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8dafb9283d03a6e0b9d321b45b0d5185");
            return;
        }
        super.onResume();
        // The empty default means no hook yields an empty string, for which -999 is passed as the
        // parse default.
        String loginTypeValue = "";
        if (PluginManager.getInstance().getLoginTypeHook() != null) {
            loginTypeValue = PluginManager.getInstance().getLoginTypeHook().getLoginType();
        }
        // The hook's value is reported only once loginType holds a real type; e.g. loginType 600
        // and a hook value of "3" reports 3, while loginType -999 reports -999 whatever the hook
        // says.
        if (loginType != -999) {
            StatisticsUtils.getInstance().reportPageView(getActivity(), StatisticsUtils.RECOMMEND_PAGE, NumberParser.parseInt(loginTypeValue, -999));
        } else {
            StatisticsUtils.getInstance().reportPageView(getActivity(), StatisticsUtils.RECOMMEND_PAGE, -999);
        }
    }


    private void bindOtherLoginClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2666a105ede7dec04e05fe2d21117714", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2666a105ede7dec04e05fe2d21117714");
            return;
        }
        // The link reports the switch to statistics and the monitor, jumps to normal login, then
        // reports the switch button with the name of the recommendType currently held on the base
        // fragment.
        otherLoginTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "1fccfbdc5cf4704b896cc5c6531942d3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "1fccfbdc5cf4704b896cc5c6531942d3");
                    return;
                }
                StatisticsUtils.getInstance().reportOtherLoginClick(getActivity(), true);
                LoginMonitor.reportSwitchToOtherLogin();
                RecommendHelper.getInstance().jumpToNormalLogin(getActivity());
                LoginMetricsReporter.reportSwitchLoginTypeBtn(RecommendUserManager.getInstance().getTypeName(MultipleRecommendFragment.this.recommendType), "登录其他账号");
            }
        });
    }

}
