/*
 * Searches the orders of one poi by phone number, order id or check-in guest name. onCreate reads
 * the partner id, poi id and on-site flag from the Intent and builds the OrderFragment list with
 * them. It keeps that fragment as the listener, so every search reaches the list through onSearch.
 * A search starts either from the Enter key in the field or from a click with no matching case.
 * Both paths dispatch on selectedId to a search method that validates the text and then calls
 * onSearch. Picking a mode in the popup clears the field and changes its hint and input type. It
 * also resets the fragment and reopens the keyboard.
 */
package com.sankuai.mhotel.biz.order;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.android.hplus.overwatch.track.TrackManager;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

/**
 * Toolbar search over orders by phone number, order id or check-in guest name. The dropdown sets
 * the mode in selectedId, and the list fragment runs the search through the OnStatusChangeListener.
 */
public class OrderPhoneFilterActivity extends BaseToolbarActivity implements View.OnClickListener, View.OnKeyListener {
    private TextView searchView;
    private EditText editText;
    private PopupWindow popupWindow;
    private LinearLayout parent;
    private TextView phone;
    private TextView orderId;
    private TextView person;
    /**
     * Holds the layout id of the chosen dropdown item: R.id.order_phone_number, R.id.order_id or
     * R.id.order_check_in_people. Any value other than the first two falls through to the name
     * search.
     */
    private long selectedId;
    private long poiId;
    /**
     * Held as an int because getBundleData casts the long extra down.
     */
    private int partnerId;
    /**
     * Set once in onCreate to the OrderFragment. While it is null, the search methods do nothing
     * after hiding the keyboard.
     */
    private OnStatusChangeListener onStatusChangeListener;
    private boolean isPoiOnSite;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("");
        setToolbarBtn("搜索", this);
        // Inflated with no parent, then installed as the toolbar content by setToolbarContent.
        View root = layoutInflater.inflate(R.layout.mh_order_toolbar_phone_search_view, null);
        popupWindow = getPopupWindow();
        // getDropDownLayout fills the phone, orderId and person fields and routes their clicks to
        // onClick.
        popupWindow.setContentView(getDropDownLayout());

        searchView = (TextView) root.findViewById(R.id.order_search_selector);
        searchView.setOnClickListener(this);

        editText = (EditText) root.findViewById(R.id.order_actionbar_search);
        editText.setOnKeyListener(this);
        editText.setOnClickListener(this);

        parent = (LinearLayout) findViewById(R.id.parent);
        parent.setOnClickListener(this);

        // Phone mode is the starting mode, matching the Type.PHONE given to the fragment below.
        selectedId = R.id.order_phone_number;
        setToolbarContent(root);
        // This must run before the fragment is built, because newInstance reads partnerId and
        // poiId.
        getBundleData();
        OrderFragment fragment = OrderFragment.newInstance(partnerId, poiId, 3, false, Type.PHONE, null);
        fragment.setOnsite(isPoiOnSite);
        onStatusChangeListener = fragment;
        replaceFragment(R.id.order_list, fragment);
    }

    private void getBundleData() {
        // Missing extras give 0, 0 and false.
        partnerId = (int) getIntent().getLongExtra("partnerId", 0);
        poiId = getIntent().getLongExtra("poiId", 0);
        isPoiOnSite = getIntent().getBooleanExtra("isPoiOnSite", false);
    }

    /**
     * Empty text stops with a toast and sends nothing. Any other text goes to onSearch in the
     * phone slot even when invalid, and isMatch and errorMsg tell the fragment whether it passed.
     */
    private void searchOrderByPhone() {
        hideSoftInput();
        if (onStatusChangeListener != null) {
            String phone = editText.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToast("请输入电话号码");
                return;
            }
            // Example: "1234" is all digits with length 4, so isMatch is true even though it is
            // not a mobile number. "12a4" fails isDigitsOnly and gives false.
            boolean isMatch = ResourceUtils.isDigitsOnly(phone)
                    && (ResourceUtils.isMobileNumber(phone) || phone.length() == 4);
            String errorMsg = ResourceUtils.getString(R.string.mh_str_order_phone_error_new);
            onStatusChangeListener.onSearch(phone, null, "", isMatch, errorMsg);
        }
    }

    private void searchOrderByContactName() {
        hideSoftInput();
        if (onStatusChangeListener != null) {
            String name = editText.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showToast("请输入入住人");
                return;
            }
            // ResourceUtils.isChineseName alone decides isMatch. The name goes in the second slot,
            // with the phone null and the order id empty.
            boolean isMatch = ResourceUtils.isChineseName(name);
            String errorMsg = ResourceUtils.getString(R.string.mh_str_order_please_input_chinese);
            onStatusChangeListener.onSearch(null, name, "", isMatch, errorMsg);
        }
    }

    private void searchOrderByOrderId() {
        hideSoftInput();
        if (onStatusChangeListener != null) {
            String orderId = editText.getText().toString();
            if (TextUtils.isEmpty(orderId)) {
                ToastUtils.showToast("请输入订单号");
                return;
            }
            // Any all-digit text of any length counts as a match, for example "7" or
            // "123456789012".
            boolean isMatch = ResourceUtils.isDigitsOnly(orderId);
            String errorMsg = ResourceUtils.getString(R.string.mh_str_order_order_id_error);
            onStatusChangeListener.onSearch(null, null, orderId, isMatch, errorMsg);
        }
    }

    @Override
    public void finish() {
        super.finish();
        setResult(RESULT_OK);
    }

    /**
     * The field is made focusable in touch mode and focused first, so the keyboard request targets
     * a focused view.
     */
    public void showSoftInput() {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(editText, 0);
        }
    }

    public void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // This acts only on ACTION_UP, so one Enter press, which sends both a down and an up
        // event, runs one search. Returning false leaves the event unconsumed for the EditText's
        // own handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            if (selectedId == R.id.order_phone_number) {
                searchOrderByPhone();
            } else if (selectedId == R.id.order_id) {
                searchOrderByOrderId();
            } else {
                searchOrderByContactName();
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_search_selector:
                showDropDownSelector();
                AnalyticsUtils.trackEvent("b_kfpxdyh9", getCid());
                break;
            case R.id.order_phone_number:
                // Switching modes empties the field, so text typed under one mode's rules is never
                // searched under another's.
                editText.setText("");
                editText.setHint(ResourceUtils.getString(R.string.mh_str_order_search_hint));
                // Phone and order id both use the number input type; only the name mode allows
                // text.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                selectedId = R.id.order_phone_number;
                searchView.setText(ResourceUtils.getString(R.string.mh_str_order_phone_number));
                popupWindow.dismiss();
                // clearAndReset exists only on OrderFragment, while the field is typed as the
                // listener interface.
                if (onStatusChangeListener instanceof OrderFragment) {
                    ((OrderFragment) onStatusChangeListener).clearAndReset();
                }
                // The keyboard is closed and reopened on the emptied field so typing resumes in
                // the new mode.
                hideSoftInput();
                showSoftInput();
                AnalyticsUtils.trackEvent("b_0n97w3a7", getCid());
                break;
            case R.id.order_id:
                editText.setText("");
                editText.setHint(ResourceUtils.getString(R.string.mh_str_order_search_order_id_hint));
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                selectedId = R.id.order_id;
                searchView.setText(ResourceUtils.getString(R.string.mh_str_order_id));
                popupWindow.dismiss();
                if (onStatusChangeListener instanceof OrderFragment) {
                    ((OrderFragment) onStatusChangeListener).clearAndReset();
                }
                hideSoftInput();
                showSoftInput();
                AnalyticsUtils.trackEvent("b_kpwcqx4a", getCid());
                break;
            case R.id.order_check_in_people:
                editText.setText("");
                editText.setHint(ResourceUtils.getString(R.string.mh_str_order_search_person_name));
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                selectedId = R.id.order_check_in_people;
                searchView.setText(ResourceUtils.getString(R.string.mh_str_order_check_in_people));
                popupWindow.dismiss();
                if (onStatusChangeListener instanceof OrderFragment) {
                    ((OrderFragment) onStatusChangeListener).clearAndReset();
                }
                hideSoftInput();
                showSoftInput();
                AnalyticsUtils.trackEvent("b_lkodr4po", getCid());
                break;
            // Tapping the field closes an open dropdown, because the popup does not close on
            // outside touches.
            case R.id.order_actionbar_search:
                AnalyticsUtils.trackEvent("b_89aqbh91", getCid());
                popupWindow.dismiss();
                break;
            // Tapping the background layout closes both the popup and the keyboard.
            case R.id.parent:
                dismissAll();
                break;
            // The toolbar search button registered with this in onCreate lands here unless its id
            // matches a case above. It runs the search for the current mode, then closes the popup
            // and the keyboard.
            default:
                if (selectedId == R.id.order_phone_number) {
                    searchOrderByPhone();
                } else if (selectedId == R.id.order_id) {
                    searchOrderByOrderId();
                } else {
                    searchOrderByContactName();
                }
                dismissAll();
                AnalyticsUtils.trackEvent("b_i1ujse2f", getCid());
        }
    }

    /**
     * The parent layout's window token is used to hide the keyboard. This works because the
     * keyboard belongs to the activity window, whichever view holds focus.
     */
    public void dismissAll() {
        popupWindow.dismiss();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(parent.getWindowToken(), 0);
        }
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_order_phone_filter;
    }

    /**
     * Toggles the dropdown, 70 wide and offset 5 below the selector, both converted with
     * AppInfo2.dp2px.
     */
    private void showDropDownSelector() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.setWidth(AppInfo2.dp2px(70));
            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.showAsDropDown(searchView, 0, AppInfo2.dp2px(5));
            TrackManager.getInstance().trackPopupWindow(popupWindow);
        }
    }

    /**
     * The popup is not focusable, so focus and key events stay with the activity window and the
     * EditText. With outside touches off, it closes only through the selector toggle, a menu item,
     * a tap on the field or dismissAll.
     */
    private PopupWindow getPopupWindow() {
        popupWindow = new PopupWindow();
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        return popupWindow;
    }

    /**
     * The three menu TextViews keep their layout ids; onClick switches on these ids and selectedId
     * stores them.
     */
    private View getDropDownLayout() {
        View root = layoutInflater.inflate(R.layout.mh_order_search_drop_down_view, null);
        phone = (TextView) root.findViewById(R.id.order_phone_number);
        orderId = (TextView) root.findViewById(R.id.order_id);
        person = (TextView) root.findViewById(R.id.order_check_in_people);
        phone.setOnClickListener(this);
        orderId.setOnClickListener(this);
        person.setOnClickListener(this);
        return root;
    }

    @Override
    public String getCid() {
        return "c_e8vivrw8";
    }
}
