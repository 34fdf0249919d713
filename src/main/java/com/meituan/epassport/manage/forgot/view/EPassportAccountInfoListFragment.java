/*
 * Shows the accounts held in the host find-password activity's AccInfo as a tappable list, one row
 * per account, as one step of a multi-step flow. Tapping a row stores that account's ticket on the
 * activity and then advances the flow through the OnStepCallBack host. The "launch_type" argument
 * becomes mMode, which with step 1 picks the page id and cid for StatUtil page tracking. Lifecycle
 * order matters: onAttach captures the callback, onCreate reads the mode, onViewCreated builds the
 * adapter, and onStart/onStop bracket page tracking.
 */
package com.meituan.epassport.manage.forgot.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.OnStepCallBack;
import com.meituan.epassport.base.network.model.AccountExData;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.widgets.AdditionalInformationText;
import com.meituan.epassport.modules.password.FindPasswordConst;
import com.meituan.epassport.manage.forgot.model.AccInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

public class EPassportAccountInfoListFragment extends BaseFragment {
    /**
     * When PatchProxy.isSupport reports true for this redirect, a method hands its arguments to
     * PatchProxy.accessDispatch, returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Launch type used with step 1 for FindPasswordConst page ids; set to 2 in the constructor and
     * also used as 2 when the argument is absent.
     */
    private int mMode;
    /**
     * Stays null unless the host context implements OnStepCallBack.
     */
    private OnStepCallBack onStepCallBack;
    private RecyclerView mAccountInfoRv;
    private InfoAdapter mInfoAdapter;

    public EPassportAccountInfoListFragment() {
        // The check that opens most methods here works the same way; when it dispatches, the
        // default mMode of 2 is not assigned.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "361b641e2a1fa0bd550295784599c2e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "361b641e2a1fa0bd550295784599c2e4");
        } else {
            mMode = 2;
        }
    }

    /**
     * The number is stored under "launch_type", the key onCreate reads back into mMode;
     * newInstance(3), for example, gives mMode 3.
     */
    public static EPassportAccountInfoListFragment newInstance(int number) {
        if (PatchProxy.isSupport(new Object[]{number}, null, changeQuickRedirect, true, "c9a28a0414a74538d1b780f713d9a2e8", 4611686018427387904L)) {
            return (EPassportAccountInfoListFragment) PatchProxy.accessDispatch(new Object[]{number}, null, changeQuickRedirect, true, "c9a28a0414a74538d1b780f713d9a2e8");
        }
        EPassportAccountInfoListFragment fragment = new EPassportAccountInfoListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("launch_type", number);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9b620b3af33353871a9f822591aabb7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9b620b3af33353871a9f822591aabb7f");
            return;
        }
        super.onAttach(context);
        // Only a host that implements OnStepCallBack is kept; the row click in onViewCreated calls
        // onNext without a null check, so the host of this step has to implement it.
        if (context instanceof OnStepCallBack) {
            onStepCallBack = ((OnStepCallBack) context);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "fce018a87fca97950157473eac9d0d37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "fce018a87fca97950157473eac9d0d37");
            return;
        }
        super.onCreate(savedInstanceState);
        // No arguments exist when the fragment is built with the bare constructor, so mMode keeps
        // its default of 2.
        if (getArguments() != null) {
            mMode = getArguments().getInt("launch_type", 2);
        }
        // Uses the same page id (mode, step 1) that onStart and onStop pass to StatUtil.
        StatUtil.disableAutoPVPD(FindPasswordConst.getPageId(mMode, 1));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "3becac2b0dda346409e689fa902b2fde", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "3becac2b0dda346409e689fa902b2fde");
        }
        // attachToRoot is false because the fragment's container adds the returned view itself.
        return inflater.inflate(R.layout.epassport_fragment_account_info_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "cf8398f4b813d08521efb8e7e54ae4f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "cf8398f4b813d08521efb8e7e54ae4f1");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        mAccountInfoRv = (RecyclerView) view.findViewById(R.id.info_rv);
        mAccountInfoRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list is read once from the activity when the view is created; the adapter keeps that
        // reference and does not copy it, so getAccInfo must return a non-null AccInfo here.
        mInfoAdapter = new InfoAdapter(EPassportFindPasswordActivity.getAccInfo(getActivity()).getList(), account -> {
            if (PatchProxy.isSupport(new Object[]{account}, this, changeQuickRedirect, false, "13c9dd6af94d2e1cb2e0017b0c78e5d3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{account}, this, changeQuickRedirect, false, "13c9dd6af94d2e1cb2e0017b0c78e5d3");
                return;
            }
            // The ticket is saved before onNext so it is already on the activity when the flow
            // moves on.
            EPassportFindPasswordActivity.setTicket(getActivity(), account.ticket);
            onStepCallBack.onNext();
        });
        mAccountInfoRv.setAdapter(mInfoAdapter);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d76e5f26357b0524fe5ef221e3ee1e3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d76e5f26357b0524fe5ef221e3ee1e3a");
            return;
        }
        super.onStart();
        // Page id and cid both come from mMode with step 1; onStop ends tracking with the same
        // pair.
        StatUtil.onPageStart(FindPasswordConst.getPageId(mMode, 1),
                FindPasswordConst.getCid(mMode, 1));
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5cff8a9681c11ebb87923ada5f91fcba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5cff8a9681c11ebb87923ada5f91fcba");
            return;
        }
        super.onStop();
        // Closes the page-tracking span that onStart opened, using identical ids.
        StatUtil.onPageEnd(FindPasswordConst.getPageId(mMode, 1),
                FindPasswordConst.getCid(mMode, 1));
    }

    /**
     * Reports which account row was tapped; the fragment supplies one that saves the ticket and
     * advances.
     */
    public interface OnItemClickListener {
        void onClick(AccInfo.Account account);
    }

    /**
     * Looks up the row's views once per inflated item so binding does not search the layout again.
     */
    public static class VH extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView accountTv;
        public AdditionalInformationText additionalInformationText;
        /**
         * Divider shown only when the row has extra information lines.
         */
        public View line;

        public VH(View view) {
            super(view);
            accountTv = (TextView) view.findViewById(R.id.account_tv);
            additionalInformationText = (AdditionalInformationText) view.findViewById(R.id.additional_information_text);
            line = view.findViewById(R.id.line);
        }
    }

    public static class InfoAdapter extends RecyclerView.Adapter<VH> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * May be null, in which case getItemCount reports 0 rows.
         */
        private List<AccInfo.Account> mAccountList;
        private OnItemClickListener mOnItemClickListener;


        public InfoAdapter(List<AccInfo.Account> accountInfoList, OnItemClickListener onItemClickListener) {
            if (PatchProxy.isSupport(new Object[]{accountInfoList, onItemClickListener}, this, changeQuickRedirect, false, "a63b38a49dc1dc59cdf3bc4d905db68c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{accountInfoList, onItemClickListener}, this, changeQuickRedirect, false, "a63b38a49dc1dc59cdf3bc4d905db68c");
                return;
            }
            mAccountList = accountInfoList;
            mOnItemClickListener = onItemClickListener;
        }

        /**
         * Swaps in a new list reference and asks for a full rebind, since item-level changes are
         * not computed.
         */
        public void setAccountList(List<AccInfo.Account> accountInfoList) {
            if (PatchProxy.isSupport(new Object[]{accountInfoList}, this, changeQuickRedirect, false, "fadc50717404d429a07bb60b14a8b3e4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{accountInfoList}, this, changeQuickRedirect, false, "fadc50717404d429a07bb60b14a8b3e4");
                return;
            }
            mAccountList = accountInfoList;
            notifyDataSetChanged();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "397f60ce225d2e6747a91f7756cd9611", 4611686018427387904L)) {
                return (VH) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "397f60ce225d2e6747a91f7756cd9611");
            } else {
                // attachToRoot is false because the RecyclerView attaches row views itself.
                return new VH(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.epassport_item_account_info, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, "6fbe2c081525f2d76072cd55b2d63338", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, "6fbe2c081525f2d76072cd55b2d63338");
                return;
            }
            // position is always below getItemCount, so the list is non-null here.
            AccInfo.Account account = mAccountList.get(position);
            holder.accountTv.setText(account.login);
            // Built fresh on each bind in a fixed order: merchant name, last login time, then any
            // server-supplied extras. Example: name "A", empty lastLoginTime and two exData
            // entries give three lines.
            List<AccountExData> accountExDataList = new ArrayList<>();
            // Empty or null fields are left out rather than shown with a blank value.
            if (!TextUtils.isEmpty(account.name)) {
                accountExDataList.add(new AccountExData(EpassportTextUtils
                        .getI18nText("ep_sdk_merchant_name", "商户名称"), account.name));
            }
            if (!TextUtils.isEmpty(account.lastLoginTime)) {
                accountExDataList.add(new AccountExData(EpassportTextUtils
                        .getI18nText("ep_sdk_last_login", "上次登录"), account.lastLoginTime));
            }
            if (account.exData != null) {
                accountExDataList.addAll(account.exData);
            }
            // Both branches set visibility explicitly because a recycled row may still show the
            // previous account's lines.
            if (accountExDataList.size() > 0) {
                holder.additionalInformationText.initView(accountExDataList);
                holder.additionalInformationText.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
            } else {
                holder.additionalInformationText.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
            }
            // The listener is set again on every bind so a recycled row captures its current
            // account rather than an earlier one.
            holder.itemView.setOnClickListener(view -> {
                if (PatchProxy.isSupport(new Object[]{account, view}, this, changeQuickRedirect, false, "5a1ac81061a7a4ee06237b6360958b07", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{account, view}, this, changeQuickRedirect, false, "5a1ac81061a7a4ee06237b6360958b07");
                    return;
                }
                // The listener may be null, in which case taps do nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(account);
                }
            });
        }

        @Override
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ab9de7c8ae7c529eb119e8b2a100032", 4611686018427387904L)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ab9de7c8ae7c529eb119e8b2a100032");
            }
            // A null list is treated as empty instead of failing.
            return mAccountList == null ? 0 : mAccountList.size();
        }
    }
}
