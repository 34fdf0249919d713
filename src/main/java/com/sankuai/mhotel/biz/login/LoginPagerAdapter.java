/*
 * Supplies a fragment pager with two login pages, both built once in the constructor. Position 0
 * is an EPassportAccountLoginFragment and position 1 is an EPassportMobileLoginFragment, and both
 * carry the same i18n login button text. Login events from the pages are relayed to the mobile and
 * account listeners stored on the adapter. These listeners are read when an event arrives, so the
 * setters may be called after construction, and a null listener drops the event. Each method first
 * offers the call to PatchProxy, and a supported patch handles it instead of the body.
 */
package com.sankuai.mhotel.biz.login;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.meituan.epassport.base.login.OnAccountLoginListener;
import com.meituan.epassport.base.login.OnMobileLoginListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.global.LanguageUtils;
import com.sankuai.mhotel.egg.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class LoginPagerAdapter extends FragmentPagerAdapter {
    /**
     * Static hook shared by every instance. Each method copies it to a local and asks PatchProxy
     * whether a patch covers that call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled in the three-argument constructor in a fixed order. getCount and getItem read it
     * directly, and getFragments hands out this same list.
     */
    private List<Fragment> fragments;
    /**
     * Read only by getPageTitle, which returns an empty string for any position this list does not
     * cover.
     */
    private List<String> pageTitles;
    /**
     * Read by the mobile page's anonymous listener on each event, not when the page is built.
     * While it is null, mobile events are ignored.
     */
    private OnMobileLoginListener mobileLoginListener;
    /**
     * Read only in notifyAccountLogin. While it is null, account login calls do nothing.
     */
    private OnAccountLoginListener accountLoginListener;

    private boolean rememberAccount;
    private boolean autoLogin;

    /**
     * Delegates with both flags false, so the fragment list is already filled by the time the
     * patch check below runs.
     */
    public LoginPagerAdapter(FragmentManager fm) {
        this(fm, false, false);
        Object[] os = {fm};
        ChangeQuickRedirect changeQuickRedirect = LoginPagerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "ef1a022910bf59b3bb7025a5f81cf310",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "ef1a022910bf59b3bb7025a5f81cf310");
            return;
        }
    }

    public LoginPagerAdapter(FragmentManager fm, boolean rememberAccount, boolean autoLogin) {
        super(fm);
        // Booleans are packed as a Byte of 1 or 0 for PatchProxy; for example, true and false
        // become 1 and 0.
        Object[] os = {fm, new Byte(rememberAccount ? (byte) 1 : (byte) 0), new Byte(autoLogin ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = LoginPagerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "1c2f9f35f8a08ac2582b3842245b5f8c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "1c2f9f35f8a08ac2582b3842245b5f8c");
            return;
        }
        fragments = new ArrayList<>();
        pageTitles = new ArrayList<>();
        this.rememberAccount = rememberAccount;
        this.autoLogin = autoLogin;
        // The order of these two adds fixes the page positions: index 0 is account login and index
        // 1 is mobile login.
        fragments.add(createAccountLoginFragment());
        fragments.add(createMobileLoginFragment());
    }

    /**
     * Returns the adapter's own list, not a copy, so adding or removing through it changes what
     * getCount and getItem report.
     */
    public List<Fragment> getFragments() {
        return fragments;
    }

    @NonNull
    public EPassportMobileLoginFragment createMobileLoginFragment() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, false, "6fe0c6adc0ea085f83a290466696804b",
                4611686018427387904L)) {
            return (EPassportMobileLoginFragment) PatchProxy.accessDispatch(os, this, changeQuickRedirect1, false,
                    "6fe0c6adc0ea085f83a290466696804b");
        }
        EPassportMobileLoginFragment fragment = EPassportMobileLoginFragment.newInstance();
        // Each callback checks mobileLoginListener at event time, so a listener set after this
        // page exists still receives send-SMS, login and voice clicks. With none set, those clicks
        // are dropped.
        fragment.setLoginListener(new OnMobileLoginListener() {
            @Override
            public void onSendSmsClick(int interCode, String mobile) {
                if (mobileLoginListener != null) {
                    mobileLoginListener.onSendSmsClick(interCode, mobile);
                }
            }

            @Override
            public void onLoginClick(int interCode, String mobile, String smsCode, String encryptedMobile) {
                if (mobileLoginListener != null) {
                    mobileLoginListener.onLoginClick(interCode, mobile, smsCode, encryptedMobile);
                }
            }

            @Override
            public void onSendVoiceClick(int interCode, String mobile) {
                if (mobileLoginListener != null) {
                    mobileLoginListener.onSendVoiceClick(interCode, mobile);
                }
            }
        });
        // Looks up the button label by i18n key, passing the R.string.loginPage_loginButton text
        // as the second argument. The account page uses the same pair.
        fragment.setLoginButtonText(LanguageUtils.i18nClient.getString("mhotel_app_native_loginPage_loginButton",
                StringUtils2.getString(R.string.loginPage_loginButton)));
        return fragment;
    }

    public EPassportAccountLoginFragment createAccountLoginFragment() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LoginPagerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "1a7141ccd76f599c91d646d93a5c443a",
                4611686018427387904L)) {
            return (EPassportAccountLoginFragment) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "1a7141ccd76f599c91d646d93a5c443a");
        }
        EPassportAccountLoginFragment fragment = EPassportAccountLoginFragment.newInstance(false, false);
        // Account login events from this page go to an AccountLoginForwarder that wraps this
        // adapter, rather than to an inline listener like the mobile page uses.
        fragment.setLoginListener(new AccountLoginForwarder(this));
        fragment.setLoginButtonText(LanguageUtils.i18nClient.getString("mhotel_app_native_loginPage_loginButton",
                StringUtils2.getString(R.string.loginPage_loginButton)));
        return fragment;
    }

    /**
     * Adapter-level entry for an account login. It passes userName, password, rememberAccount and
     * logIdSilent to accountLoginListener unchanged, and does nothing when no listener is set.
     */
    public final void notifyAccountLogin(String userName, String password, boolean rememberAccount, int logIdSilent) {
        Object[] os = {userName, password, new Byte(rememberAccount ? (byte) 1 : (byte) 0), new Integer(logIdSilent)};
        ChangeQuickRedirect changeQuickRedirect = LoginPagerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "20dd457521868273047e9d87f0d6525e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "20dd457521868273047e9d87f0d6525e");
            return;
        }
        if (accountLoginListener != null) {
            accountLoginListener.onLoginClick(userName, password, rememberAccount, logIdSilent);
        }
    }

    @Override
    public int getCount() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LoginPagerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "eff1be262d630c58499472df6d58996c",
                4611686018427387904L)) {
            // The patched result comes back as an Object, is cast to Integer, and is unboxed for
            // the int return.
            return (Integer) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "eff1be262d630c58499472df6d58996c");
        }
        // This is 2 after construction, unless the list returned by getFragments has been changed
        // since.
        return fragments.size();
    }

    public void setMobileLoginListener(OnMobileLoginListener mobileLoginListener) {
        this.mobileLoginListener = mobileLoginListener;
    }

    public void setAccountLoginListener(OnAccountLoginListener accountLoginListener) {
        this.accountLoginListener = accountLoginListener;
    }

    @Override
    public Fragment getItem(int position) {
        Object[] os = {new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect = LoginPagerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "0ddf705446d3276b35d625015e7cdc59",
                4611686018427387904L)) {
            return (Fragment) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "0ddf705446d3276b35d625015e7cdc59");
        }
        // Returns the pre-built instance for the position, so the pager reuses the fragments made
        // in the constructor. A position outside 0 to count minus 1 makes the list throw
        // IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Object[] os = {new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect = LoginPagerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "9e77253ca047c7e49c13db79c5b4addc",
                4611686018427387904L)) {
            return (CharSequence) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "9e77253ca047c7e49c13db79c5b4addc");
        }
        // Only the upper bound is guarded: with an empty title list, positions 0 and 1 both yield
        // "". A negative position still reaches get and throws.
        return pageTitles.size() <= position ? "" : pageTitles.get(position);
    }
}
