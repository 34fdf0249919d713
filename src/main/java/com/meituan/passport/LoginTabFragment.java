/*
 * Builds the login screen: a pager of one or two login pages with a matching radio-button tab
 * strip above it, plus a row of third-party OAuth buttons. onCreate fills tabTypes, which maps
 * each pager position to a page kind, and picks the starting position; onViewCreated then wires
 * the adapter, the tabs and the OAuth streams. An OAuth click either reuses a result the plugin
 * already holds or launches an activity whose result returns through onActivityResult. Both routes
 * push into oauthResultSubject, which drives the connect call, the progress dialog, the error tips
 * and, on success, finishing the host activity.
 */
package com.meituan.passport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.meituan.passport.api.AccountApi;
import com.meituan.passport.dialogs.AlertDialogFragment;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.listener.LoginStateReceiver;
import com.meituan.passport.listener.LoginSwitchListener;
import com.meituan.passport.plugins.OAuthPlugin;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.OAuthItem;
import com.meituan.passport.pojo.OAuthResult;
import com.meituan.passport.pojo.User;

import java.util.ArrayList;
import java.util.List;

import rx.Notification;
import rx.Observable;

public class LoginTabFragment extends RxFragment implements ViewPager.OnPageChangeListener, LoginSwitchListener {

    private UserCenter userCenter;
    private AccountSettings signupProvider;
    private AccountApi accountApi;
    private OAuthPlugin oauthPlugin;

    private LinearLayout oauthZone;
    private ViewPager viewPager;
    private RadioGroup tabGroup;
    private LoginPagerAdapter pagerAdapter;

    /**
     * Key is the pager position and value is the page kind: kind 0 gives LoginFragment with the
     * account title, kind 1 gives the dynamic login fragment. initTabTypes rebuilds it, and its
     * size is the adapter's page count.
     */
    private SparseArray<Integer> tabTypes = new SparseArray<>();

    /**
     * Holds a page kind taken from the "startWith" argument, not a position; getTabTypeIndex
     * converts it to a position.
     */
    private int startTab = 0;
    /**
     * Current pager position, updated by onPageSelected and saved under "loginTabPosition" so a
     * recreated screen reopens on the same page.
     */
    private int tabPosition;
    /**
     * Login type from the plugin config. A nonzero value puts the dynamic page first, but only
     * when dynamic login is enabled.
     */
    private int configType = 0;

    /**
     * Every OAuth result reaches the connect pipeline through this subject, whether it comes from
     * a click while a result is already held or from onActivityResult.
     */
    public rx.subjects.PublishSubject<OAuthResult> oauthResultSubject = rx.subjects.PublishSubject.create();

    public LoginTabFragment() {
    }

    /**
     * startWith is a page kind. It resolves to position 0 if no page has that kind.
     */
    public static LoginTabFragment newInstance(int startWith) {
        LoginTabFragment fragment = new LoginTabFragment();
        Bundle args = new Bundle();
        args.putInt("startWith", startWith);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Asks for kind 1, the dynamic page. The whole arguments bundle is later handed to the dynamic
     * login fragment, so that fragment also receives "mobile".
     */
    public static LoginTabFragment newInstance(String mobile) {
        LoginTabFragment fragment = new LoginTabFragment();
        Bundle args = new Bundle();
        args.putString("mobile", mobile);
        args.putInt("startWith", 1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Keeping the instance across activity recreation also keeps the subject and its
        // subscribers alive.
        setRetainInstance(true);

        userCenter = UserCenter.getInstance(getActivity());
        accountApi = PassportPlugins.getInstance().getApiProvider().create(AccountApi.class);
        oauthPlugin = PassportPlugins.getInstance().getOAuthPlugin();
        configType = PassportPlugins.getInstance().getLoginConfig().getLoginType();
        signupProvider = AccountSettings.getInstance();

        if (getArguments() != null) {
            startTab = getArguments().getInt("startWith", 0);
        }

        // tabTypes must exist before getTabTypeIndex can resolve startTab. A saved position takes
        // precedence over the argument, so recreation keeps the page the user was on.
        initTabTypes();
        if (savedInstanceState != null) {
            tabPosition = savedInstanceState.getInt("loginTabPosition", 0);
        } else {
            // Example: with dynamic login enabled and a nonzero configType the mapping is {0→1,
            // 1→0}, so startWith 1 resolves to position 0.
            tabPosition = getTabTypeIndex(startTab);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle(R.string.login);

        viewPager = (ViewPager) view.findViewById(R.id.login_viewpager);
        tabGroup = (RadioGroup) view.findViewById(R.id.login_tab);

        initOAuthButtons(view);

        // The child fragment manager makes the pages nested fragments of this one.
        pagerAdapter = new LoginPagerAdapter(getChildFragmentManager(), getContext());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // Tabs are labelled before the selection is applied. Calling onPageSelected directly syncs
        // the checked tab and the OAuth zone with tabPosition, whether or not the pager reports a
        // selection.
        updateTabs();
        viewPager.setCurrentItem(tabPosition);
        onPageSelected(tabPosition);
    }

    /**
     * Labels the first getCount radio buttons from the adapter. With a single page the second tab
     * is made INVISIBLE, which keeps its space in the layout.
     */
    private void updateTabs() {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            ((RadioButton) tabGroup.getChildAt(i)).setText(pagerAdapter.getPageTitle(i));
        }
        if (tabTypes.size() <= 1) {
            tabGroup.findViewById(R.id.login_tab_second).setVisibility(View.INVISIBLE);
        } else {
            tabGroup.findViewById(R.id.login_tab_second).setVisibility(View.VISIBLE);
        }
        tabGroup.setOnCheckedChangeListener(this::selectPageForTab);
    }

    /**
     * Acts only when tabId is the group's checked button. The second button maps to position 1 and
     * any other button to position 0.
     */
    private void selectPageForTab(RadioGroup tabGroup, int tabId) {
        if (tabId == tabGroup.getCheckedRadioButtonId()) {
            if (tabId == R.id.login_tab_second) {
                viewPager.setCurrentItem(1);
            } else {
                viewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * Adds one padded image inside its own frame for each OAuth item. Each image's clicks split
     * into two streams, depending on whether the plugin already holds a result for that item's
     * type.
     */
    private void initOAuthButtons(View root) {

        List<Observable<Intent>> resultList = new ArrayList<>();
        oauthZone = (LinearLayout) root.findViewById(R.id.oauth_zone);
        LinearLayout layout = (LinearLayout) root.findViewById(R.id.oauth_layout);
        // Null and empty item lists both hide the tip. The loop below treats null as an empty
        // list.
        if (oauthPlugin.getOAuthItems() == null || oauthPlugin.getOAuthItems().isEmpty()) {
            root.findViewById(R.id.oauth_tip).setVisibility(View.GONE);
        }
        List<OAuthItem> oauthItems = oauthPlugin.getOAuthItems();
        for (final OAuthItem item : oauthItems != null ? oauthItems : new ArrayList<OAuthItem>()) {
            FrameLayout frame = new FrameLayout(layout.getContext());
            layout.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

            ImageView image = new ImageView(layout.getContext());
            image.setImageResource(item.imageRes);
            // Converts 10dp to pixels; for example, a density of 3.0 gives 30px of padding on each
            // side.
            int padding = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    getResources().getDisplayMetrics())).intValue();
            image.setPadding(padding, padding, padding, padding);
            image.setBackgroundResource(R.drawable.passport_oauth_item_selector);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.passport_oauth_left_right_margin),
                                    0,
                                    getResources().getDimensionPixelOffset(R.dimen.passport_oauth_left_right_margin),
                                    0);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            frame.addView(image, layoutParams);
            // share() lets both streams below run off a single click subscription.
            Observable<Void> resultObservable = com.jakewharton.rxbinding.view.RxView.clicks(image).share();
            // An already available result is pushed straight into the subject
            Observable<OAuthResult> resultFetchObservable = resultObservable.map(v -> queryOAuthResult(item, v)).filter(LoginTabFragment::isResultPresent).compose(this.lifecycleTransformer());
            resultFetchObservable.subscribe(oauthResultSubject::onNext);
            // Without a result the OAuth screen is started
            Observable<Intent> oauthObservable = resultObservable.map(v -> queryOAuthResultForLaunch(item, v)).filter(LoginTabFragment::isResultAbsent).map(result -> createOAuthIntent(item, result)).compose(this.lifecycleTransformer());
            resultList.add(oauthObservable);
        }
        // All launch streams are merged into one subscription, and each intent is started with
        // request code 0, which onActivityResult checks for.
        Observable.merge(resultList).subscribe(this::startOAuthActivity);

        // switchMap drops any in-flight connect when a newer result arrives. materialize wraps
        // values and errors as Notifications, so a failed connect does not end the outer stream
        // and later results still go through.
        final Observable<Notification<User>> resultObservable = oauthResultSubject.switchMap(this::connectOAuth).share();
        // Each incoming result emits true to show progress. A value or error notification emits
        // false to hide it; completion notifications are ignored.
        final Observable<Boolean> progressObservable = oauthResultSubject.map(LoginTabFragment::showProgress).mergeWith(
                resultObservable.filter(LoginTabFragment::endsProgress).map(LoginTabFragment::hideProgress));
        // Errors split by type: an ApiException shows its own message, and any other throwable
        // shows a clock or I/O tip.
        final Observable<ApiException> errorObservable = resultObservable.filter(LoginTabFragment::isApiError).map(notification -> notification.getThrowable()).cast(ApiException.class);
        final Observable<Throwable> otherErrorObservable = resultObservable.filter(LoginTabFragment::isOtherError).map(notification -> notification.getThrowable());

        // Only value notifications reach onLoginSuccess.
        resultObservable.filter(notification -> notification.isOnNext()).compose(this.lifecycleTransformer()).subscribe(this::onLoginSuccess);
        ProgressDialogFragment.bindProgress(this.getChildFragmentManager(), progressObservable.compose(this.lifecycleTransformer()));

        Observable.merge(
                errorObservable.map(LoginTabFragment::createApiErrorTips),
                otherErrorObservable.map(this::createErrorTips)
        ).compose(this.lifecycleTransformer()).subscribe(this::showTips);
    }

    private OAuthResult queryOAuthResult(OAuthItem item, Void aVoid) {
        return oauthPlugin.getOAuthResult(item.type);
    }

    private static Boolean isResultPresent(OAuthResult result) {
        return result != null;
    }

    private Intent createOAuthIntent(OAuthItem item, OAuthResult oAuthResult) {
        return oauthPlugin.getOAuthIntent(item.type);
    }

    private OAuthResult queryOAuthResultForLaunch(OAuthItem oAuthItem, Void aVoid) {
        return oauthPlugin.getOAuthResult(oAuthItem.type);
    }

    private static Boolean isResultAbsent(OAuthResult result) {
        return !isResultPresent(result);
    }

    private void startOAuthActivity(Intent intent) {
        startActivityForResult(intent, 0);
    }

    private static Boolean showProgress(OAuthResult result) {
        return true;
    }

    /**
     * ObservableFactory.create supplies the two strings that connect forwards as id and name.
     */
    private Observable connectOAuth(OAuthResult oAuthResult) {
        Observable source = ObservableFactory.create((id, name) -> connect(oAuthResult, id, name));
        return source.materialize();
    }

    private static Boolean hideProgress(Notification user) {
        return false;
    }

    private static Boolean endsProgress(Notification user) {
        return user.isOnNext() || user.isOnError();
    }

    private static Boolean isApiError(Notification user) {
        return user.isOnError() && user.getThrowable() instanceof ApiException;
    }

    private static Boolean isOtherError(Notification user) {
        return user.isOnError() && !(user.getThrowable() instanceof ApiException);
    }

    /**
     * Forwards the result's type, token and openid together with the supplied id and name to
     * AccountApi.connect.
     */
    private Observable connect(OAuthResult res, String id, String name) {
        return accountApi.connect(res.type, res.token, res.openid, id, name);
    }

    /**
     * Records the login in UserCenter, returns RESULT_OK to the host activity and closes it.
     */
    private void onLoginSuccess(Notification result) {
        userCenter.loginSuccess((User) result.getValue(), 300);
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    private static AlertDialogFragment.SimpleTipsWithKnownButton createApiErrorTips(ApiException ex) {
        return AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(ex.getMessage());
    }

    private AlertDialogFragment.SimpleTipsWithKnownButton createErrorTips(Throwable error) {
        // ClockErrorChecker decides whether the failure gets the system-clock text or the generic
        // I/O text.
        return AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(getString(ClockErrorChecker.isClockError(error) ? R.string.login_tips_system_clock_error : R.string.tips_io_error));
    }

    private void showTips(AlertDialogFragment.SimpleTipsWithKnownButton dlg) {
        // The tip is shown on this fragment's own manager under the tag "tips", not on the child
        // manager.
        dlg.show(getFragmentManager(), "tips");
    }

    private void setOAuthZoneVisible(boolean visible) {
        oauthZone.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0, the one startOAuthActivity uses, is handled. Data the plugin cannot
        // parse yields null and is dropped.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            OAuthResult result = oauthPlugin.parseOAuthResult(data);
            if (result != null) {
                oauthResultSubject.onNext(result);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_login, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_signup) {
            // Replaces the contents of activity_container with the signup fragment and adds it to
            // the back stack, so Back returns to this screen.
            getFragmentManager().beginTransaction().replace(R.id.activity_container, signupProvider.createSignupFragment()).addToBackStack("signup").commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Three outcomes: dynamic login disabled gives the single page {0→0}; enabled with configType
     * 0 gives {0→0, 1→1}; enabled otherwise gives {0→1, 1→0}.
     */
    private void initTabTypes() {
        tabTypes.clear();
        if (!signupProvider.isDynamicLoginEnabled()) {
            tabTypes.put(0, 0);
        } else if (configType == 0) {
            tabTypes.put(0, 0);
            tabTypes.put(1, 1);
        } else {
            tabTypes.put(0, 1);
            tabTypes.put(1, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Visibility follows the position, not the page kind: position 0 shows the OAuth zone and
     * position 1 hides it.
     */
    @Override
    public void onPageSelected(int position) {
        tabPosition = position;
        switch (position) {
            case 0:
                tabGroup.check(R.id.login_tab_first);
                setOAuthZoneVisible(true);
                break;
            case 1:
                tabGroup.check(R.id.login_tab_second);
                setOAuthZoneVisible(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void switchToDynamicLogin(String mobile, Boolean changed) {
        // Moves to the dynamic page's position, or to 0 if there is none, then notifies every
        // child fragment that implements LoginStateReceiver.
        viewPager.setCurrentItem(getTabTypeIndex(1));
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof LoginStateReceiver) {
                ((LoginStateReceiver) fragment).onDynamicLoginSelected(mobile, changed);
            }
        }
    }

    /**
     * Scans the values and returns the key of the first entry whose value matches; it falls back
     * to position 0.
     */
    private int getTabTypeIndex(int tabType) {
        for (int i = 0; i < tabTypes.size(); i++) {
            if (tabTypes.valueAt(i) == tabType) {
                return tabTypes.keyAt(i);
            }
        }
        return 0;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("loginTabPosition", tabPosition);
    }

    /**
     * Reads tabTypes on every call, so page count, content and titles always follow the current
     * mapping.
     */
    private class LoginPagerAdapter extends FragmentPagerAdapter {
        Context context;
        FragmentManager fragmentManager;

        public LoginPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.fragmentManager = fm;
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        /**
         * Returns null for a position with no mapping. LoginFragment gets a fresh bundle, while
         * the dynamic fragment reuses this fragment's own arguments bundle, so "startWith",
         * "mobile" and the flag below are written into that shared bundle.
         */
        @Nullable
        private Fragment createFragment(int position) {
            Fragment fragment = null;
            Bundle args = null;
            if (tabTypes.get(position) != null) {
                switch (tabTypes.get(position)) {
                    case 0:
                        fragment = new LoginFragment();
                        args = new Bundle();
                        break;
                    case 1:
                        fragment = signupProvider.createDynamicLoginFragment();
                        args = getArguments() != null ? getArguments() : new Bundle();
                    default:
                        break;
                }
            }
            if (fragment != null && args != null) {
                // Only the page at position 0 opens without the soft keyboard.
                args.putBoolean("showSoftInput", position != 0);
                fragment.setArguments(args);
            }
            return fragment;
        }

        /**
         * The title depends on the page kind. An unmapped position falls back to the superclass
         * title.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            if (tabTypes.get(position) != null) {
                switch (tabTypes.get(position)) {
                    case 0:
                        return context.getText(R.string.passport_account_login);
                    case 1:
                        return context.getText(R.string.passport_dynamic_login);
                    default:
                        break;
                }
            }
            return super.getPageTitle(position);
        }

        @Override
        public int getCount() {
            return tabTypes.size();
        }
    }
}
