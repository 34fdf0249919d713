/*
 * Supplies the pages of a login pager. The constructor uses BizThemeManager.THEME.getLoginType()
 * to pick which of a captcha-login fragment and a password-login fragment to create, and in what
 * order. It fills mFragmentList and mTitleList in step, so index i of one matches index i of the
 * other. Each created fragment gets a listener that forwards its events to whichever
 * OnMobileLoginListener or OnAccountLoginListener is set on the adapter at the moment of the
 * event, so the setters may be called after construction. getItem, getCount and getPageTitle then
 * only read the two lists.
 */
package com.meituan.epassport.base.login;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

public class TitlePagerAdapter extends FragmentPagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled once in the constructor; its size is the page count, and getmFragmentList hands out
     * this same list.
     */
    private List<Fragment> mFragmentList;
    /**
     * Parallel to mFragmentList, holding one title per fragment at the same index.
     */
    private List<String> mTitleList;
    /**
     * May be null; account login clicks are dropped until setAccountListener is called.
     */
    private OnAccountLoginListener accountListener;
    /**
     * May be null; mobile login events are dropped until setMobileListener is called.
     */
    private OnMobileLoginListener mobileListener;
    /**
     * Passed to EPassportAccountLoginFragment.instance together with isShowRememberPw and hookKey.
     */
    private boolean isShowAccountInterCode;
    private boolean isShowRememberPw;
    private String hookKey;

    public TitlePagerAdapter(FragmentManager fm, boolean isShowAccountInterCode, boolean isShowRememberPw, String hookKey) {
        super(fm);
        if (PatchProxy.isSupport(new Object[]{fm, new Byte(isShowAccountInterCode ? (byte) 1 : (byte) 0), new Byte(isShowRememberPw ? (byte) 1 : (byte) 0), hookKey}, this, changeQuickRedirect, false, "1c4f0fa501335c30d187141f964e03ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fm, new Byte(isShowAccountInterCode ? (byte) 1 : (byte) 0), new Byte(isShowRememberPw ? (byte) 1 : (byte) 0), hookKey}, this, changeQuickRedirect, false, "1c4f0fa501335c30d187141f964e03ae");
            return;
        }
        // The lists and the account options must be set before the switch, because the fragment
        // builders read them.
        mFragmentList = new ArrayList<>();
        mTitleList = new ArrayList<>();
        this.isShowAccountInterCode = isShowAccountInterCode;
        this.isShowRememberPw = isShowRememberPw;
        this.hookKey = hookKey;
        // Page order by login type: TYPE_MODO gives only captcha login and TYPE_PWD_ONLY only
        // password login. TYPE_MIX gives captcha then password, and any other type gives password
        // then captcha. E.g. TYPE_MIX yields getCount() of 2, with position 1 titled for password
        // login.
        switch (BizThemeManager.THEME.getLoginType()) {
            case TYPE_MODO:
                mFragmentList.add(getMobileLoginFragment());
                // Each title comes from EpassportTextUtils.getI18nText, given a text key and the
                // matching string resource.
                mTitleList.add(EpassportTextUtils.getI18nText("ep_sdk_verification_code_login", StringUtils.getString(R.string.epassport_login_use_captcha)));
                break;
            case TYPE_PWD_ONLY:
                mFragmentList.add(getAccountLoginFragment());
                mTitleList.add(EpassportTextUtils.getI18nText("ep_sdk_password_login", StringUtils.getString(R.string.epassport_login_use_password)));
                break;
            case TYPE_MIX:
                mFragmentList.add(getMobileLoginFragment());
                mTitleList.add(EpassportTextUtils.getI18nText("ep_sdk_verification_code_login", StringUtils.getString(R.string.epassport_login_use_captcha)));
                mFragmentList.add(getAccountLoginFragment());
                mTitleList.add(EpassportTextUtils.getI18nText("ep_sdk_password_login", StringUtils.getString(R.string.epassport_login_use_password)));
                break;
            default:
                mFragmentList.add(getAccountLoginFragment());
                mTitleList.add(EpassportTextUtils.getI18nText("ep_sdk_password_login", StringUtils.getString(R.string.epassport_login_use_password)));
                mFragmentList.add(getMobileLoginFragment());
                mTitleList.add(EpassportTextUtils.getI18nText("ep_sdk_verification_code_login", StringUtils.getString(R.string.epassport_login_use_captcha)));
                break;
        }
    }

    public TitlePagerAdapter(FragmentManager fm) {
        // Defaults: no international code on the account page, no remember-password, and hook key
        // "epassport".
        this(fm, false, false, "epassport");
        if (PatchProxy.isSupport(new Object[]{fm}, this, changeQuickRedirect, false, "5ee36429476a8d7ce84a5e0ce434488d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fm}, this, changeQuickRedirect, false, "5ee36429476a8d7ce84a5e0ce434488d");
            return;
        }
    }

    /**
     * Returns the field itself, so changes made by the caller change the adapter's pages.
     */
    public List<Fragment> getmFragmentList() {
        return mFragmentList;
    }

    @NonNull
    public EPassportMobileLoginFragment getMobileLoginFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2192698bacf4a0acda136aee1cdbdefa", 4611686018427387904L)) {
            return (EPassportMobileLoginFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2192698bacf4a0acda136aee1cdbdefa");
        }
        // A new fragment is built on every call rather than reusing the one already in
        // mFragmentList.
        EPassportMobileLoginFragment fragment = EPassportMobileLoginFragment.instance();
        // The anonymous listener reads mobileListener at each event rather than capturing it now,
        // so a listener set later still receives events.
        fragment.setLoginListener(new OnMobileLoginListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSendSmsClick(int interCode, String mobile) {
                if (PatchProxy.isSupport(new Object[]{new Integer(interCode), mobile}, this, changeQuickRedirect, false, "ceaa643bdaa734347e6a68d58b0dbee1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(interCode), mobile}, this, changeQuickRedirect, false, "ceaa643bdaa734347e6a68d58b0dbee1");
                    return;
                }
                if (mobileListener != null) {
                    mobileListener.onSendSmsClick(interCode, mobile);
                }
            }

            @Override
            public void onLoginClick(int interCode, String mobile, String smsCode, String clientId) {
                if (PatchProxy.isSupport(new Object[]{new Integer(interCode), mobile, smsCode, clientId}, this, changeQuickRedirect, false, "5c5066ba70b97748c2dee1561f514dd6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(interCode), mobile, smsCode, clientId}, this, changeQuickRedirect, false, "5c5066ba70b97748c2dee1561f514dd6");
                    return;
                }
                if (mobileListener != null) {
                    mobileListener.onLoginClick(interCode, mobile, smsCode, clientId);
                }
            }

            @Override
            public void onSendVoiceClick(int interCode, String mobile) {
                if (PatchProxy.isSupport(new Object[]{new Integer(interCode), mobile}, this, changeQuickRedirect, false, "21e986f345b55f33deec4ff300c32c15", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(interCode), mobile}, this, changeQuickRedirect, false, "21e986f345b55f33deec4ff300c32c15");
                    return;
                }
                if (mobileListener != null) {
                    mobileListener.onSendVoiceClick(interCode, mobile);
                }
            }
        });
        return fragment;
    }

    public EPassportAccountLoginFragment getAccountLoginFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "602906a768d573e39369d37e7d88193b", 4611686018427387904L)) {
            return (EPassportAccountLoginFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "602906a768d573e39369d37e7d88193b");
        }
        // The three account options given to the constructor are passed straight through to the
        // fragment.
        EPassportAccountLoginFragment fragment = EPassportAccountLoginFragment.instance(isShowAccountInterCode, isShowRememberPw, hookKey);
        // Inside the lambda, this is the adapter. accountListener is read when the click happens,
        // and the click is dropped while it is null.
        fragment.setLoginListener((account, password, isRemember, interCode) -> {
            if (PatchProxy.isSupport(new Object[]{account, password, new Byte(isRemember ? (byte) 1 : (byte) 0), new Integer(interCode)}, this, changeQuickRedirect, false, "87916565f3c74456fc74cd064484be79", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{account, password, new Byte(isRemember ? (byte) 1 : (byte) 0), new Integer(interCode)}, this, changeQuickRedirect, false, "87916565f3c74456fc74cd064484be79");
                return;
            }
            if (accountListener != null) {
                accountListener.onLoginClick(account, password, isRemember, interCode);
            }
        });
        return fragment;
    }

    @Override
    public Fragment getItem(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "1e3761243193aecf13c290c41d0528cb", 4611686018427387904L)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "1e3761243193aecf13c290c41d0528cb");
        }
        // The index goes straight to the list, so it must be below getCount(); an out-of-range
        // index throws IndexOutOfBoundsException.
        return mFragmentList.get(i);
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1ba1ea60e57705614b52a8763cfccad9", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1ba1ea60e57705614b52a8763cfccad9");
        }
        // The count is 1 for TYPE_MODO or TYPE_PWD_ONLY and 2 for any other login type.
        return mFragmentList.size();
    }

    public void setMobileListener(OnMobileLoginListener listener) {
        this.mobileListener = listener;
    }

    public void setAccountListener(OnAccountLoginListener listener) {
        this.accountListener = listener;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "8fe5617edf3bd083086944b754e92594", 4611686018427387904L)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "8fe5617edf3bd083086944b754e92594");
        }
        // A position past the title list yields an empty title instead of an exception.
        if (mTitleList.size() <= position) {
            return "";
        }
        return mTitleList.get(position);
    }
}
