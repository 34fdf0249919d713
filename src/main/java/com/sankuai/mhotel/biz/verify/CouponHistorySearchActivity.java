/*
 * Screen for looking up the verification history of a coupon by its code. The code is typed into a
 * CodeEditText placed in the toolbar, and results are shown by a CouponHistorySearchFragment
 * hosted in the coupon_history_list container. A search starts from the toolbar button or from an
 * Enter key release; both run searchCouponByCode, which either hands a cleaned code to the
 * fragment or asks it to show an invalid-code state. Taps on the toolbar or the content area hide
 * the keyboard, and the keyboard is shown one second after layout. Most methods first check
 * PatchProxy, and when it reports support they dispatch through it and skip their own body.
 */
package com.sankuai.mhotel.biz.verify;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.dao.CouponDetail;
import com.sankuai.mhotel.egg.component.CodeEditText;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;

/**
 * 用于查询验证记录
 */
public class CouponHistorySearchActivity extends BaseToolbarActivity implements View.OnKeyListener {
    /**
     * Expected code length; searchCouponByCode checks the same 12 with a literal.
     */
    private static final int EDIT_TEXT_MAX_NUM = 12;
    /**
     * Static hook passed to the PatchProxy check at the top of this class's methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private CodeEditText codeEditText;
    private FrameLayout contentContainer;
    /**
     * Public so search results can be pushed to it from this activity. It is assigned only at the
     * end of initLayout, so it is null before that.
     */
    public CouponHistorySearchFragment fragment;
    private Toolbar toolbar;

    public CouponHistorySearchActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "362b1f0f34d05994e367208c0d5af699", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "362b1f0f34d05994e367208c0d5af699", new Class[0], Void.TYPE);
        }
    }

    /**
     * Bound to the toolbar's search button in initLayout.
     */
    final void onSearchClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e4b04a931e50771204f75b8faf89e018", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e4b04a931e50771204f75b8faf89e018", new Class[]{View.class}, Void.TYPE);
            return;
        }
        searchCouponByCode();
    }

    /**
     * Bound in initLayout so that a tap on the toolbar outside the field dismisses the keyboard.
     */
    final void onToolbarClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f12c16b267d04a246d3ec409b09f2c25", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f12c16b267d04a246d3ec409b09f2c25", new Class[]{View.class}, Void.TYPE);
            return;
        }
        hideSoftInput();
    }

    /**
     * Bound to the content container in initLayout so that a tap on the page body dismisses the
     * keyboard.
     */
    final void onContentClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "a8f21354b4e2b62bd326511abffdb66d", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "a8f21354b4e2b62bd326511abffdb66d", new Class[]{View.class}, Void.TYPE);
            return;
        }
        hideSoftInput();
    }

    private void searchCouponByCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "60f4bca078c19ed0186f5af9101bf319", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "60f4bca078c19ed0186f5af9101bf319", new Class[0], Void.TYPE);
            return;
        }
        // The keyboard is hidden before validation, so it closes whether or not the code is
        // accepted.
        hideSoftInput();
        String input = this.codeEditText.getText().toString();
        // Spaces are stripped before the length check, so "1234 5678 9012" becomes a 12-character
        // code and passes, while 11 or 13 characters lead to the invalid state.
        String code = input.replaceAll(" ", "");
        // The number check is run on the raw input, spaces included. Failing either test shows the
        // fragment's empty state with an InvalidCodeException and no coupon, instead of starting a
        // lookup.
        if (code.length() != 12 || !this.codeEditText.isNumber(input)) {
            this.fragment.showEmptyState(this.fragment.new InvalidCodeException(), (CouponDetail) null);
        } else {
            // Only the space-free code is passed on; the fragment handles the lookup from here.
            this.fragment.setCouponCode(code);
        }
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_verify_coupon_history_search;
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb69c973484f77e6088cb517bdb30d44", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb69c973484f77e6088cb517bdb30d44", new Class[0], Void.TYPE);
            return;
        }
        // Every close that goes through finish reports RESULT_OK to the caller, whether or not a
        // search was made.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    /**
     * Uses the edit text's window token to close the keyboard for this window, and is called
     * before each search and on taps outside the field.
     */
    public void hideSoftInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "642208c838921e795fc42dbce4710871", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "642208c838921e795fc42dbce4710871", new Class[0], Void.TYPE);
        } else {
            ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(this.codeEditText.getWindowToken(), 0);
        }
    }

    @Override
    public void initLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ad1bb47bb007f08a19c310e11e7411a4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ad1bb47bb007f08a19c310e11e7411a4", new Class[0], Void.TYPE);
            return;
        }
        super.initLayout();
        setToolbarTitle("");
        setToolbarBtn("搜索", this::onSearchClick);
        // Inflated with no parent so it can be attached as the toolbar content; the edit text is
        // then looked up inside this view.
        View searchView = this.layoutInflater.inflate(R.layout.mh_verify_toolbar_coupon_history_search_view, null);
        setToolbarContent(searchView);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar.setOnClickListener(this::onToolbarClick);
        this.contentContainer = (FrameLayout) findViewById(R.id.content);
        this.contentContainer.setOnClickListener(this::onContentClick);
        this.codeEditText = (CodeEditText) searchView.findViewById(R.id.coupon_history_code_edit);
        // Key events from the field reach this activity's onKey, which runs the search on Enter.
        this.codeEditText.setOnKeyListener(this);
        // Both callbacks are empty, so completing or breaking a code never starts a search by
        // itself; a search needs the button or Enter.
        this.codeEditText.setOnCodeCompleteListener(new CodeEditText.OnCodeCompleteListener() {
            @Override
            public final void onCodeComplete(String code) {
            }

            @Override
            public final void onCodeIncomplete() {
            }
        });
        // Show the keyboard once the layout has settled
        this.codeEditText.postDelayed(new Runnable() {
            // The anonymous Runnable has its own patch hook, separate from the activity's static
            // one.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b90490981a078b2a214596f069511874", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b90490981a078b2a214596f069511874", new Class[0], Void.TYPE);
                } else {
                    CouponHistorySearchActivity.this.showSoftInput();
                }
            }
        }, 1000L);
        // Created with a null argument and placed in coupon_history_list; searchCouponByCode
        // depends on this field being set here.
        this.fragment = CouponHistorySearchFragment.newInstance(null);
        replaceFragment(R.id.coupon_history_list, this.fragment);
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "c1ca90c5fbf036241f21e9f0f3cbd0a6", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "c1ca90c5fbf036241f21e9f0f3cbd0a6", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(keyCode), keyEvent}, this, changeQuickRedirect, false, "5f384829878484f84e0df28925d0e339", 4611686018427387904L, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, new Integer(keyCode), keyEvent}, this, changeQuickRedirect, false, "5f384829878484f84e0df28925d0e339", new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // A single Enter press searches once, on release rather than on press.
        if (keyCode != KeyEvent.KEYCODE_ENTER || keyEvent.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        searchCouponByCode();
        // Returns false even after searching, so the key event is not consumed and the field still
        // gets its default Enter handling.
        return false;
    }

    /**
     * Called from the delayed Runnable posted in initLayout.
     */
    public void showSoftInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "43fd1831e96b2047ce18c90e8e0b40a4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "43fd1831e96b2047ce18c90e8e0b40a4", new Class[0], Void.TYPE);
            return;
        }
        // requestFocus fails on a view that is not focusable, so both focusable flags are set
        // first.
        this.codeEditText.setFocusable(true);
        this.codeEditText.setFocusableInTouchMode(true);
        this.codeEditText.requestFocus();
        ((InputMethodManager) this.codeEditText.getContext().getSystemService("input_method")).showSoftInput(this.codeEditText, 0);
    }
}
