/*
 * Builds the pages of a login ViewPager: one page for account and password, and one for a mobile
 * number and SMS code. Which pages exist, and in what order, comes from a mode value that the
 * listener supplies once, decoded through ParamMeasureSpec. Each page is inflated on demand and
 * wired into shared EditText fields. Its button then packs those fields into a login-info object
 * and hands it back to the listener. containerMap holds the live page roots so callers can look
 * them up until the pager destroys them.
 */
package com.meituan.epassport.core.controller.extra;

import android.annotation.SuppressLint;
import android.support.annotation.LayoutRes;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.V2SdkDelegate;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.utils.BizPersistUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultPagerAdapter extends PagerAdapter {

    public static final String TENANT = "tenant";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";

    /**
     * Keys into containerMap: index 0 holds the account page root and index 1 the mobile page
     * root.
     */
    public static final String[] loginKey = new String[]{"account", "mobile"};
    /**
     * Page codes returned by getSign: 1 means the account page and 2 means the mobile page.
     */
    private static final int[] sign = new int[]{1, 2};

    /**
     * Callback supplied by the host: it provides the mode up front and receives the filled login
     * info when a page's button passes its check.
     */
    public interface PagerListener {

        void onInitOwner(ViewGroup parent);

        int fetchMode();

        void onAccountLoginClick(AccountLoginInfo account);

        void onMobileLoginClick(MobileLoginInfo mobile);

    }

    protected PagerListener onClick;
    protected int paramMode;
    /**
     * Page titles indexed by page code minus one, so index 0 titles the account page and index 1
     * the mobile page.
     */
    protected String[] loginContext = new String[]{"账号密码登录", "手机验证登录"};
    /**
     * These view references are reassigned each time the matching page is instantiated, so they
     * always point at the most recently inflated page of that kind.
     */
    protected Button accountButton;
    protected EditText tenant;
    protected EditText username;
    protected EditText password;
    protected Button mobileButton;
    protected TextView internCode;
    protected EditText verificationCode;
    protected EditText phoneNumber;
    protected Map<String,ViewGroup> containerMap = new HashMap<>();
    public DefaultPagerAdapter(PagerListener listener) {
        onClick = listener;
        // The mode is read once here, so any later change on the listener side does not affect
        // page count, order or field visibility.
        paramMode = onClick.fetchMode();
    }

    @Override
    public int getCount() {
        final EPassportTheme.LoginType loginType;
        loginType = ParamMeasureSpec.getLoginType(paramMode);
        // MobilePriority has no case of its own here, so it falls to the default and gets two
        // pages.
        switch (loginType) {
            case AccountOnly:
            case MobileOnly:
                return 1;

            case All:
            case AccountPriority:
                return 2;

            default:
                return 2;

        }
    }

    @SuppressLint("InflateParams")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());

        final LinearLayout linearLayout;

        final EPassportTheme.LoginType type = ParamMeasureSpec.getLoginType(paramMode);
        // Maps the pager position to a page code through the login type, so the same position can
        // hold either page depending on the mode.
        final int sign = getSign(type, position);

        if (sign == 1) {
            // Inflated without a root; the pager container adds it below.
            linearLayout = (LinearLayout) inflater.inflate(getAccountLayoutId(), null);
            containerMap.put(loginKey[0],linearLayout);
            initAccountView(linearLayout);
        } else {
            linearLayout = (LinearLayout) inflater.inflate(getMobileLayoutId(), null);
            // The owner callback runs before the mobile fields are bound, and this page is
            // registered in containerMap only after binding. The account page, by contrast, is
            // registered before binding.
            onClick.onInitOwner(linearLayout);
            initMobileView(linearLayout);
            containerMap.put(loginKey[1],linearLayout);
        }

        container.addView(linearLayout);
        // Returning the view itself is what makes the identity check in isViewFromObject work.
        return linearLayout;
    }

    public ViewGroup getAccountLoginView() {
        // Returns null unless the account page is currently instantiated, since destroyItem
        // removes the entry.
        return containerMap.get(loginKey[0]);
    }

    public ViewGroup getMobileLoginView() {
        return containerMap.get(loginKey[1]);
    }

    @LayoutRes
    public int getAccountLayoutId() {
        return R.layout.v2_account_login;
    }

    @LayoutRes
    public int getMobileLayoutId() {
        return R.layout.v2_mobile_login;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        final EPassportTheme.LoginType type = ParamMeasureSpec.getLoginType(paramMode);
        final int sign = getSign(type, position);
        // Example: in All mode, position 0 yields code 2, so the title is loginContext[1].
        return loginContext[sign-1];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);

        final EPassportTheme.LoginType type = ParamMeasureSpec.getLoginType(paramMode);
        final int sign = getSign(type, position);
        if (sign == 1) {
            // Dropping the entry keeps the getters from handing out a page the pager has removed.
            containerMap.remove(loginKey[0]);
        } else {
            containerMap.remove(loginKey[1]);
        }
    }

    public int getSign(EPassportTheme.LoginType type, int position) {
        // Only even or odd matters, so position 0 and position 2 map to the same page.
        final int judge = position % 2;
        switch (type) {
            case AccountOnly:
                return sign[0];
            case MobileOnly:
                return sign[1];
            case All:
                // For All and MobilePriority, position 0 gives sign[1] = 2, so the mobile page
                // comes first. AccountPriority and the default give sign[0] = 1 at position 0, so
                // the account page comes first.
                return sign[(judge + 1) % 2];
            case AccountPriority:
                return sign[judge];
            case MobilePriority:
                return sign[(judge + 1) % 2];
            default:
                return sign[judge];
        }
    }

    /**
     * Hook for subclasses to adjust the account page; called with the tenant field's visibility
     *
     * @param container  account page view
     * @param visibility visibility applied to the tenant field
     */
    public void hideAccountView(ViewGroup container, int visibility) {
    }

    public void initAccountView(LinearLayout parent) {

        accountButton = parent.findViewById(R.id.account_controller_btn);
        tenant = parent.findViewById(R.id.tenant);
        username = parent.findViewById(R.id.username);
        password = parent.findViewById(R.id.password);

        // The same visibility is applied to the tenant field and passed to hideAccountView, so a
        // subclass can hide related views consistently.
        final int visibility = ParamMeasureSpec.isTenantVisible(paramMode) ? View.VISIBLE : View.GONE;

        tenant.setVisibility(visibility);

        hideAccountView(parent, visibility);

        // Prefills the tenant with the last stored tenant id and the username with the first
        // stored history entry. The username is left empty when the history is null or empty.
        tenant.setText(BizPersistUtil.getLastTenantId(V2SdkDelegate.application));

        List<String> account = BizPersistUtil.getHistoryList(V2SdkDelegate.application);
        if (account != null && account.size() > 0) username.setText(account.get(0));

        accountButton.setOnClickListener(v -> {
            // The click is dropped unless the pre-click hook returns true. The stat event is sent
            // only for clicks that pass.
            if (onBeforeAccountClick()) {
                StatUtil.onClick("40629608","c_zh5uep1k","b_6ciybp5j");
                onClick.onAccountLoginClick(produceAccount());
            }
        });
    }

    public void initMobileView(LinearLayout parent) {

        mobileButton = parent.findViewById(R.id.mobile_controller_btn);
        internCode = parent.findViewById(R.id.international_code);
        verificationCode = parent.findViewById(R.id.sms_code);
        phoneNumber = parent.findViewById(R.id.phone_number);

        final int visibility = ParamMeasureSpec.isRegionVisible(paramMode) ? View.VISIBLE : View.GONE;

        internCode.setVisibility(visibility);

        mobileButton.setOnClickListener(v -> {
            if (onBeforeMobileClick()) {
                StatUtil.onClick("40629608","c_zh5uep1k","b_ne4kyo73");
                onClick.onMobileLoginClick(produceMobile());
            }
        });
    }

    /**
     * Default hooks accept every click; subclasses can override them to validate input first.
     */
    public boolean onBeforeAccountClick() {
        return true;
    }

    public boolean onBeforeMobileClick() {
        return true;
    }

    /**
     * Reads the shared account fields, so it needs initAccountView to have run on a live account
     * page.
     */
    public AccountLoginInfo produceAccount() {
        AccountLoginInfo accountLoginInfo = new AccountLoginInfo();
        // A local-part-type mode forces partType to 0; otherwise the value comes from the global
        // account params.
        int partType = ParamMeasureSpec.isLocalPartType(paramMode) ? 0 : AccountGlobal.INSTANCE.getAccountParams().getPartType();

        String partKey = "0";
        if (partType != 0) {
            partKey = BizPersistUtil.getBoundTenantId(EPassportSDK.getInstance().getContext());
        }

        // A visible tenant field overrides both defaults. Example: partType 1 with the tenant
        // shown as "123" gives partKey "123". With the tenant hidden, the bound tenant id is used.
        // With partType 0, partKey stays "0".
        if (tenant.isShown()) {
            partKey = tenant.getText().toString();
        }

        accountLoginInfo.setWaiMaiLogin(ParamMeasureSpec.isWaimaiLogin(paramMode));
        accountLoginInfo.setLogin(username.getText().toString());
        accountLoginInfo.setPartKey(partKey);
        accountLoginInfo.setPassword(password.getText().toString());
        accountLoginInfo.setPartType(partType);
        return accountLoginInfo;
    }

    public MobileLoginInfo produceMobile() {
        final MobileLoginInfo mobileLoginInfo = new MobileLoginInfo();
        int partType = ParamMeasureSpec.isLocalPartType(paramMode) ? 0 : AccountGlobal.INSTANCE.getAccountParams().getPartType();
        // The international code is set only when the region field is visible. Otherwise it is
        // left at whatever MobileLoginInfo defaults to.
        if (ParamMeasureSpec.isRegionVisible(paramMode)) {
            mobileLoginInfo.setInterCode(AccountUtils.getI18nCode(internCode.getText().toString()));
        }
        mobileLoginInfo.setWaiMaiLogin(ParamMeasureSpec.isWaimaiLogin(paramMode));
        mobileLoginInfo.setSmsCode(verificationCode.getText().toString());
        mobileLoginInfo.setMobile(phoneNumber.getText().toString());
        mobileLoginInfo.setPartType(partType);
        return mobileLoginInfo;
    }
}
