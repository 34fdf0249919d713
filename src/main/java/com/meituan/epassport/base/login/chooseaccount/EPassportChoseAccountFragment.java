/*
 * Shows a dialog listing the several accounts bound to one mobile number and logs in with
 * whichever account the user taps. Callers supply the switch response, mobile info, bind type and
 * code through instance or of, and these are stored in fields. onCreateView sets up the title bar
 * and the prompt with the masked number, then passes a non-empty account list to the presenter.
 * onInitAccountList builds the adapter, and each tap sends the row's ticket to one of three
 * presenter calls chosen by the bind type. Login results arrive in onLoginSuccess or
 * onLoginException, and lifecycle events are forwarded to the presenter.
 */
package com.meituan.epassport.base.login.chooseaccount;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.base.CommonDialogFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.login.EPassportChoseAccountLoginCallBack;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.AccountExData;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.NeedAcctSwitch;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.DensityUtil;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.base.widgets.AdditionalInformationText;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EPassportChoseAccountFragment extends CommonDialogFragment implements IEPassportChooseAccountView {

    /**
     * Any value other than "THIRDPARTY_WX" or "THIRDPARTY_NATION" makes a tap perform a plain
     * choose-and-login, so this default means no third-party binding.
     */
    private String isBindType = "THIRDPARTY_DEFAULT";

    private MobileInfoNew mobileInfo;

    private RecyclerView recyclerView;
    /**
     * Starts as a fresh instance so onLoginSuccess always has a callback to ask, even when the
     * caller never supplies one.
     */
    private EPassportChoseAccountLoginCallBack choseAccountLoginCallBack = new EPassportChoseAccountLoginCallBack();
    private EPassportChooseAccountPresenter presenter;

    private AccountListAdapter adapter;

    private MobileSwitchResponse response;

    private String code;

    public void setChoseAccountLoginCallBack(EPassportChoseAccountLoginCallBack choseAccountLoginCallBack) {
        // A null argument is ignored, which keeps the default or previously set callback in place.
        if (choseAccountLoginCallBack == null) {
            return;
        }
        this.choseAccountLoginCallBack = choseAccountLoginCallBack;
    }

    /**
     * Left empty, so this view shows no loading indicator of its own.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, which runs before onCreateView, so initData and the click handlers
        // can use the presenter.
        presenter = new EPassportChooseAccountPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epassport_fragment_choose_account, container, false);
        // initView must run first because it assigns recyclerView, which onInitAccountList needs
        // when it attaches the adapter.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        SimpleActionBar actionBar = (SimpleActionBar) view.findViewById(R.id.title_bar);
        actionBar.showLeftImage();
        actionBar.setTitle(EpassportTextUtils.getI18nText("ep_sdk_select_account", StringUtils.getString(R.string.epassport_account_choose_title)));
        actionBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        TextView accountNameTips = (TextView) view.findViewById(R.id.account_name_tips);
        // Stays empty when no mobile info was supplied, so the prompt still formats, just without
        // a number.
        String mobile = "";
        if (mobileInfo != null) {
            mobile = maskMobile(mobileInfo.getMobile());
        }
        HashMap<String, Object> textValues = new HashMap<>();
        textValues.put("phoneNumber", mobile);
        // The fallback is a built-in Chinese sentence with the masked number inserted, used when
        // no localized text exists for the key.
        accountNameTips.setText(EpassportTextUtils.getI18nText("ep_sdk_multiple_accounts_bind_phone_number", textValues, String.format("您的手机号 %s 绑定了多个账号，请选择需要登录的账号", mobile)));
    }

    private void initData() {
        // Only a non-empty list is handed to the presenter; with a null response or an empty list
        // the RecyclerView is left without an adapter.
        if (response != null) {
            if (response.getNeedAcctSwitch() != null && !response.getNeedAcctSwitch().isEmpty()) {
                presenter.setAccountListData(response.getNeedAcctSwitch());
            }
        }
    }

    // Hides digits 4 to 7 of numbers with at least 11 digits
    private String maskMobile(String mobile) {
        // For example, "12345678901" becomes "123" + "****" + "8901". A null value, or one shorter
        // than 11 characters, is returned unchanged.
        if (mobile != null && mobile.length() >= 11) {
            return String.format("%s****%s", mobile.substring(0, 3), mobile.substring(7));
        }
        return mobile;
    }

    /**
     * Builds a fragment whose data goes straight into fields; the login callback stays the default
     * one.
     */
    public static EPassportChoseAccountFragment instance(MobileInfoNew mobileInfoNew, MobileSwitchResponse response, String isBindType, String code) {
        EPassportChoseAccountFragment choseAccountFragment = new EPassportChoseAccountFragment();
        choseAccountFragment.setData(response, mobileInfoNew, isBindType, code);
        return choseAccountFragment;
    }

    private void setData(MobileSwitchResponse response, MobileInfoNew mobileInfoNew, String isBindType, String code) {
        this.response = response;
        this.mobileInfo = mobileInfoNew;
        this.code = code;
        this.isBindType = isBindType;
    }

    /**
     * Returns false when the manager is null or destroyed, or when any step throws; in that case a
     * toast is also shown. Returns true once the add has been committed.
     */
    public static boolean of(FragmentManager fragmentManager, Bundle bundle, MobileInfoNew mobileInfoNew, MobileSwitchResponse response, String isBindType, String code, EPassportChoseAccountLoginCallBack choseAccountLoginCallBack) {
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            return false;
        }

        try {
            // Flushes pending transactions so findFragmentByTag also sees a fragment added by an
            // earlier, still-pending commit.
            fragmentManager.executePendingTransactions();
            EPassportChoseAccountFragment fragment = (EPassportChoseAccountFragment) fragmentManager
                    .findFragmentByTag(EPassportChoseAccountFragment.class.getSimpleName());
            if (fragment != null) {
                // A fragment already shown under the same tag, the simple class name, is removed
                // before the new one is added.
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
            // Reflection through the no-argument constructor; the result matches calling new
            // directly.
            fragment = (EPassportChoseAccountFragment) EPassportChoseAccountFragment.class.newInstance();
            fragment.setChoseAccountLoginCallBack(choseAccountLoginCallBack);
            fragment.setArguments(bundle);
            fragment.setData(response, mobileInfoNew, isBindType, code);

            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state, instead of throwing.
            fragmentManager.beginTransaction().add(fragment, EPassportChoseAccountFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
            return true;
        } catch (Throwable throwable) {

            ToastUtil.show(EPassportSdkManager.getContext(), EpassportTextUtils.getI18nText("ep_sdk_data_abnormal_voice_verification_code_sending_failed", StringUtils.getString(R.string.epassport_open_voice_code_fail)));
            return false;

        }
    }

    @Override
    public void onInitAccountList(List<NeedAcctSwitch> accountList) {
        // Each call creates a new adapter that replaces the previous one; click positions index
        // into this adapter's own copy of the list.
        adapter = new AccountListAdapter(accountList);
        adapter.setOnItemClickListener(new AccountListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // WX and NATION binding also send the code along with the mobile info and ticket;
                // every other bind type logs in with only the mobile info and ticket.
                if (isBindType.equals("THIRDPARTY_WX")) {
                    presenter.chooseAccountLoginAndBindWX(mobileInfo, adapter.getItem(position).getTicket(), code);
                } else if (isBindType.equals("THIRDPARTY_NATION")) {
                    presenter.chooseAccountLoginAndBindNation(mobileInfo, adapter.getItem(position).getTicket(), code);
                } else {
                    presenter.chooseAndLogin(mobileInfo, adapter.getItem(position).getTicket());
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onWxBindSuccess() {

    }

    @Override
    public void onWxBindFail(Throwable throwable) {

    }

    @Override
    public void onNationBindSuccess() {

    }

    @Override
    public void onNationBindFail(Throwable throwable) {

    }

    @Override
    public void onLoginSuccess(TokenBaseModel output) {
        // A true result from the callback means it handled the success itself. On false, a success
        // toast is shown and the host activity finishes.
        if (!choseAccountLoginCallBack.onLoginSuccess(output)) {
            ToastUtil.show(getFragmentActivity(), EpassportTextUtils.getI18nText("ep_sdk_login_successful", StringUtils.getString(R.string.epassport_login_success)), recyclerView);
            getFragmentActivity().finish();
        }
    }

    @Override
    public void onLoginException(Throwable throwable) {
        // Server errors show the server's own message; any other throwable shows the generic
        // localized login-failure text.
        if (throwable instanceof ServerException) {
            ToastUtil.show(getFragmentActivity(), ((ServerException) throwable).message, recyclerView);
        }else{
            ToastUtil.show(getFragmentActivity(), EpassportTextUtils.getI18nText("epassport_login_fail", StringUtils.getString(R.string.epassport_login_fail)), recyclerView);
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each of these lifecycle hooks calls super first and then forwards the event to the
        // presenter.
        super.onHiddenChanged(hidden);
        presenter.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    /**
     * Keeps a private copy of the list, so later changes to the caller's list do not change the
     * rows shown here.
     */
    public static class AccountListAdapter extends RecyclerView.Adapter<AccountViewHolder> {

        private OnItemClickListener itemClickListener;
        private List<NeedAcctSwitch> dataList;

        private AccountListAdapter(List<NeedAcctSwitch> dataList) {
            this.dataList = new ArrayList<>();
            this.dataList.addAll(dataList);
        }

        @Override
        public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AccountViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.epassport_choose_account_item, parent, false));
        }

        public NeedAcctSwitch getItem(int position) {
            return dataList.get(position);
        }

        public void setOnItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        /**
         * Rows are recycled, so the click listener is replaced on every bind; it reports the
         * position captured for this particular bind.
         */
        @Override
        public void onBindViewHolder(AccountViewHolder holder, final int position) {
            holder.bind(getItem(position));
            holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        public interface OnItemClickListener {
            void onItemClick(int position);
        }
    }

    public static class AccountViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private LinearLayout tagContainer;
        private View line;
        private AdditionalInformationText additionalInformationText;

        public AccountViewHolder(@NonNull View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            line = itemView.findViewById(R.id.line);
            tagContainer = (LinearLayout) itemView.findViewById(R.id.tag_container);
            additionalInformationText = (AdditionalInformationText) itemView.findViewById(R.id.additional_information_text);
        }

        /**
         * Fills a recycled row. Because of recycling, old tags are removed before new ones are
         * added, and the extra-info block is always shown or hidden explicitly.
         */
        public void bind(NeedAcctSwitch account) {
            name.setText(account.getLogin());
            tagContainer.removeAllViews();
            if (account.getBizLines() != null) {
                for (int i = 0; i < account.getBizLines().size(); i++) {
                    TextView tag = createTag(account.getBizLines().get(i));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The first tag gets no margin and every later tag is offset 5dp from the
                    // previous one, so the tags are separated only between each other.
                    if (i != 0) {
                        params.leftMargin = dp2px(5);
                    }
                    tagContainer.addView(tag, params);
                }
            }

            // Extra rows keep this order: merchant name if non-empty, last login time if
            // non-empty, then any server-provided ex data appended as given.
            ArrayList<AccountExData> accountExDatas = new ArrayList<>();
            if (!TextUtils.isEmpty(account.getName())) {
                accountExDatas.add(new AccountExData(EpassportTextUtils.getI18nText("ep_sdk_merchant_name", "商户名称"), account.getName()));
            }
            if (!TextUtils.isEmpty(account.getLasLoginTime())) {
                accountExDatas.add(new AccountExData(EpassportTextUtils.getI18nText("ep_sdk_last_login", "上次登录"), account.getLasLoginTime()));
            }
            if (account.getExData() != null) {
                accountExDatas.addAll(account.getExData());
            }

            // The divider line follows the info block; both appear only when at least one extra
            // row exists.
            if (accountExDatas.size() > 0) {
                additionalInformationText.initView(accountExDatas);
                additionalInformationText.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            } else {
                additionalInformationText.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
        }

        public void setOnClickListener(View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }

        private TextView createTag(String text) {
            TextView tag = new TextView(itemView.getContext());
            tag.setText(text);
            tag.setBackgroundResource(R.drawable.epassport_choose_account_tag_bg);
            // Padding is 4dp left and right, 2dp on top and 1dp on the bottom; the text is 12sp in
            // a fixed gray.
            tag.setPadding(dp2px(4), dp2px(2), dp2px(4), dp2px(1));
            tag.setTextColor(Color.parseColor("#555555"));
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            return tag;
        }

        /**
         * Converts through DensityUtil using the item view's context, so the result follows that
         * screen's density.
         */
        private int dp2px(int dip) {
            return DensityUtil.dip2px(itemView.getContext(), dip);
        }
    }
}
