/*
 * Search screen for rental orders: the toolbar holds a search-type label, a text field and a
 * search button, and an order list fragment fills the body. Tapping the label toggles a drop-down
 * popup with three search types. Picking a type resets the field's hint and keyboard type, records
 * the type in selectedId and calls the RentOrderSearcher singleton with a null query. Tapping
 * search reads the field and checks it against the chosen type. It then hands the query to the
 * same searcher, with an error text when the check fails. Pressing back asks OrderListRefresher to
 * reload the list type the screen was launched with.
 */
package com.sankuai.mhotel.biz.rent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.rent.fragment.RentOrderListFragment;
import com.sankuai.mhotel.biz.rent.model.RentPoiItemModel;
import com.sankuai.mhotel.biz.rent.type.RentOrderListType;
import com.sankuai.mhotel.biz.rent.type.RentOrderSearchType;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import com.sankuai.mhotel.biz.rent.OrderListRefresher;

/**
 * The activity is the click listener for every interactive view here, so onClick tells them apart
 * by view id.
 */
public class RentOrderSearchActivity extends BaseToolbarActivity implements View.OnClickListener, View.OnKeyListener {

    /**
     * Each method first asks PatchProxy.isSupport whether this field redirects the call; if so,
     * PatchProxy.accessDispatch handles it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Upper bound on the length isValidLong accepts: Long.MAX_VALUE has 19 decimal digits, so a
     * longer digit string cannot fit in a long.
     */
    private static final int NUMBER_NINETEEN = 19;
    private TextView searchView;
    private TextView phone;
    private TextView orderId;
    private TextView person;
    /**
     * Created in onCreate before any click can arrive; showDropDownSelector, dismissAll and
     * onClick use it without a null check.
     */
    private PopupWindow popupWindow;
    /**
     * Holds one of the three drop-down view ids; onCreate starts it at the phone id, and onClick's
     * search branch treats any value other than phone or order id as a name search.
     */
    private long selectedId; //点击的是哪一个搜索类型
    private EditText editText;
    private LinearLayout parent;
    /**
     * Read from the launch intent and left null when the extra is missing; it is passed unchanged
     * to the list fragment and to every search call.
     */
    private RentPoiItemModel rentPoiItemModel;

    public RentOrderSearchActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0de67aea97062fd5fbd71c3a2d68e469", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0de67aea97062fd5fbd71c3a2d68e469", new Class[0], Void.TYPE);
        }
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_rent_order_search;
    }

    @Override
    public String getCid() {
        return "c_1px1h13m";
    }

    private View getDropDownLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "babdbfdaa577fac8de1f0e694bbb4237", 4611686018427387904L, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "babdbfdaa577fac8de1f0e694bbb4237", new Class[0], View.class);
        }
        // Inflated without a parent because onCreate sets it as the popup's content view rather
        // than adding it to the activity layout.
        View drop_down_view = layoutInflater.inflate(R.layout.mh_rent_order_search_drop_down_view, null);
        phone = (TextView) drop_down_view.findViewById(R.id.order_phone_number);        //手机号搜索
        orderId = (TextView) drop_down_view.findViewById(R.id.order_id);               //订单号搜索
        person = (TextView) drop_down_view.findViewById(R.id.order_check_in_people);    //房客姓名搜索

        //设置点击事件，替换Selector里面的点击文字
        phone.setOnClickListener(this);
        orderId.setOnClickListener(this);
        person.setOnClickListener(this);
        return drop_down_view;
    }

    private PopupWindow getPopupWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b654672bc3938072143d97e81cc31b52", 4611686018427387904L, new Class[0], PopupWindow.class)) {
            return (PopupWindow) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b654672bc3938072143d97e81cc31b52", new Class[0], PopupWindow.class);
        }
        popupWindow = new PopupWindow();
        // The popup is focusable only below API 19 (KitKat); from KitKat on it stays non-focusable
        // and does not take input focus from the toolbar's text field.
        popupWindow.setFocusable(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        return popupWindow;
    }

    /**
     * Starts the search screen for one POI; the list type travels as its enum ordinal under
     * rent_order_list_type, and getListType turns it back with values(), so both sides depend on
     * the enum's declared order.
     */
    public static void launch(Context context, RentPoiItemModel poiItemModel, RentOrderListType rentOrderListType) {
        if (PatchProxy.isSupport(new Object[]{context, poiItemModel, rentOrderListType}, null, changeQuickRedirect, true, "7ad35e849e9d3bc184983e730d89bd21", 4611686018427387904L, new Class[]{Context.class, RentPoiItemModel.class, RentOrderListType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, poiItemModel, rentOrderListType}, null, changeQuickRedirect, true, "7ad35e849e9d3bc184983e730d89bd21", new Class[]{Context.class, RentPoiItemModel.class, RentOrderListType.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, RentOrderSearchActivity.class);

        // A context that is not an Activity has no task of its own, so Android needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("poi_item_model", poiItemModel);
        // A null list type falls back to ORDER_NO, the same default getListType uses when the
        // extra is absent.
        int type = rentOrderListType == null ? RentOrderListType.ORDER_NO.ordinal() : rentOrderListType.ordinal();
        intent.putExtra("rent_order_list_type", type);
        context.startActivity(intent);
    }

    /**
     * On empty input this shows a prompt toast and sends nothing. Otherwise the name goes to the
     * searcher, with the mh_str_order_please_input_chinese text as fourth argument only when
     * ResourceUtils.isChinese rejects it, and null when it passes.
     */
    private void searchOrderByContactName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4182b337ff34291903ea5c3d0214ac41", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4182b337ff34291903ea5c3d0214ac41", new Class[0], Void.TYPE);
            return;
        }
        // The keyboard goes down before validation, so it is hidden whether a search is sent or a
        // toast is shown.
        hideSoftInput();
        String contactName = editText.getText().toString();
        if (TextUtils.isEmpty(contactName)) {
            ToastUtils.showToast("请输入客人姓名");
        } else {
            boolean valid = ResourceUtils.isChinese(contactName);
            String erroString = ResourceUtils.getString(R.string.mh_str_order_please_input_chinese);
            RentOrderSearcher.getInstance().search(rentPoiItemModel, RentOrderSearchType.USER_NAME, contactName, valid ? null : erroString);
        }
    }

    /**
     * Same flow as the name search, but an order id is valid only if ResourceUtils.isValidInput
     * accepts it and isValidLong can parse it; a 20-digit id, for example, fails the length check
     * and is sent with the order-id error text.
     */
    private void searchOrderByOrderId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bbeba8cb219235abcbd90ee961bee5f7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bbeba8cb219235abcbd90ee961bee5f7", new Class[0], Void.TYPE);
            return;
        }
        hideSoftInput();
        String orderId = editText.getText().toString();
        if (TextUtils.isEmpty(orderId)) {
            ToastUtils.showToast("请输入订单号");
        } else {
            boolean valid = ResourceUtils.isValidInput(orderId) && isValidLong(orderId);
            String erroString = ResourceUtils.getString(R.string.mh_str_order_order_id_error);
            RentOrderSearcher.getInstance().search(rentPoiItemModel, RentOrderSearchType.ORDER_ID, orderId, valid ? null : erroString);
        }
    }

    /**
     * A phone query is valid when ResourceUtils.isValidInput accepts it and it is either a phone
     * number by ResourceUtils.isPhoneNumber or exactly four characters long. For example, "1234"
     * passes on length alone, while a five-character string that is not a phone number is sent
     * with the mh_str_order_phone_error_new text.
     */
    private void searchOrderByPhone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "89d9f821432184b6877e6907ac03a2cb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "89d9f821432184b6877e6907ac03a2cb", new Class[0], Void.TYPE);
            return;
        }
        hideSoftInput();
        String phoneNumber = editText.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showToast("请输入电话号码");
        } else {
            boolean valid = ResourceUtils.isValidInput(phoneNumber) && (ResourceUtils.isPhoneNumber(phoneNumber) || 4 == phoneNumber.length());
            String erroString = ResourceUtils.getString(R.string.mh_str_order_phone_error_new);
            RentOrderSearcher.getInstance().search(rentPoiItemModel, RentOrderSearchType.PHONE, phoneNumber, valid ? null : erroString);
        }
    }

    /**
     * Toggles the search-type popup, so a second tap on the label while it is showing closes it.
     */
    private void showDropDownSelector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2eac451481c4fd422b65174c1e09c37c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2eac451481c4fd422b65174c1e09c37c", new Class[0], Void.TYPE);
        } else if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // The popup has a fixed 70 dp width and a height that wraps the three options; it sits
            // under the search-type label with a 5 dp vertical gap.
            popupWindow.setWidth(AppInfo2.dp2px(70));
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.showAsDropDown(searchView, 0, AppInfo2.dp2px(5));
        }
    }

    /**
     * 搜索的时候尽量将软键盘收掉
     */
    public void dismissAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cf2b6cff3a61f265c61729f8cff699ec", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cf2b6cff3a61f265c61729f8cff699ec", new Class[0], Void.TYPE);
            return;
        }
        // Runs on background taps and after every search; it needs onCreate to have set
        // popupWindow and parent, and it hides the keyboard through the parent layout's window
        // token.
        popupWindow.dismiss();
        // The input method service is fetched from the application object rather than this
        // activity, and a null result is skipped.
        InputMethodManager imm = (InputMethodManager) MHotelApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(parent.getWindowToken(), 0);
        }
    }

    public RentOrderListType getListType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "95c82399d02ec3cf977fae6d5f24f34b", 4611686018427387904L, new Class[0], RentOrderListType.class)) {
            return (RentOrderListType) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "95c82399d02ec3cf977fae6d5f24f34b", new Class[0], RentOrderListType.class);
        }
        // Reads back the ordinal written by launch and defaults to ORDER_NO when the extra or the
        // whole intent is missing; an ordinal outside values() would throw
        // ArrayIndexOutOfBoundsException.
        Intent intent = getIntent();
        if (intent != null) {
            return RentOrderListType.values()[intent.getIntExtra("rent_order_list_type",
                    RentOrderListType.ORDER_NO.ordinal())];
        } else {
            return RentOrderListType.ORDER_NO;
        }
    }

    /**
     * 搜索的时候尽量将软键盘收掉
     */
    public void hideSoftInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5f0287c586905f98a05a1bb0b9e25140", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5f0287c586905f98a05a1bb0b9e25140", new Class[0], Void.TYPE);
            return;
        }
        // Unlike dismissAll, this uses the text field's window token and leaves the popup alone.
        InputMethodManager imm = (InputMethodManager) MHotelApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Returns true only for strings of at most 19 characters that Long.parseLong accepts. For
     * example, "9223372036854775807" passes, while "9223372036854775808" has 19 digits but
     * overflows and is rejected by the parse, and "abc" also fails the parse.
     */
    public boolean isValidLong(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, "512a2ac67f90e165ed1ca217c7f3d9fd", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, "512a2ac67f90e165ed1ca217c7f3d9fd", new Class[]{String.class}, Boolean.TYPE);
        }

        if (value.length() > NUMBER_NINETEEN) {
            return false;
        }

        try {
            // Any parse failure, including overflow past Long.MAX_VALUE, is caught and reported as
            // invalid instead of propagating.
            Long.parseLong(value);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "af7ebdf487e6b46a636ab84f6622608f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "af7ebdf487e6b46a636ab84f6622608f", new Class[0], Void.TYPE);
            return;
        }
        // super runs first, then the refresh request targets the list type this screen was
        // launched with, passing false through to OrderListRefresher.
        super.onBackPressed();
        OrderListRefresher.getInstance().refreshList(getListType(), false);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d2df513999abdaceb4d1fade45e68585", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d2df513999abdaceb4d1fade45e68585", new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (v.getId()) {  //选择器选择了不同的搜索项，应更改搜索框提示文字
            // Taps on the background close the popup and the keyboard.
            case R.id.parent:
                dismissAll();
                break;
            // Tapping the text field only closes the popup.
            case R.id.order_actionbar_search:
                popupWindow.dismiss();
                break;
            // Each type choice clears the field, sets its hint and keyboard type, records
            // selectedId, relabels the search-type label and closes the popup. It then calls the
            // searcher with the new type, a null query and a null error.
            case R.id.order_id:
                editText.setText("");
                editText.setHint(ResourceUtils.getString(R.string.mh_str_order_search_order_id_hint));
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                selectedId = R.id.order_id;
                searchView.setText(ResourceUtils.getString(R.string.mh_str_order_id));
                popupWindow.dismiss();
                RentOrderSearcher.getInstance().search(rentPoiItemModel, RentOrderSearchType.ORDER_ID, null, null);
                // Hiding and then showing the keyboard brings it back for the field after its
                // input type has changed.
                hideSoftInput();
                showSoftInput();
                break;
            case R.id.order_phone_number:
                editText.setText("");
                editText.setHint(ResourceUtils.getString(R.string.mh_str_order_search_hint));
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                selectedId = R.id.order_phone_number;
                searchView.setText(ResourceUtils.getString(R.string.mh_str_order_phone_number));
                popupWindow.dismiss();
                RentOrderSearcher.getInstance().search(rentPoiItemModel, RentOrderSearchType.PHONE, null, null);
                hideSoftInput();
                showSoftInput();
                break;
            case R.id.order_check_in_people:
                editText.setText("");
                editText.setHint(ResourceUtils.getString(R.string.mh_str_order_search_person_name));
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                selectedId = R.id.order_check_in_people;
                searchView.setText(ResourceUtils.getString(R.string.mh_str_rent_order_check_in_people));
                popupWindow.dismiss();
                RentOrderSearcher.getInstance().search(rentPoiItemModel, RentOrderSearchType.USER_NAME, null, null);
                hideSoftInput();
                showSoftInput();
                break;
            case R.id.order_search_selector:
                showDropDownSelector();
                break;
            // Any view id not matched above runs the search for the current type, then closes the
            // popup and keyboard.
            default:
                if (selectedId == R.id.order_phone_number) {
                    searchOrderByPhone();
                } else if (selectedId == R.id.order_id) {
                    searchOrderByOrderId();
                } else {
                    searchOrderByContactName();
                }
                dismissAll();
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{savedInstanceState},this,changeQuickRedirect,false,"cbd3e25145464400010d5bc10b408efe",4611686018427387904L,new Class[]{Bundle.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState},this,changeQuickRedirect,false,"cbd3e25145464400010d5bc10b408efe",new Class[]{Bundle.class},Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle("");  //tool bar 本身不显示文字
        setToolbarBtn("搜索", this);//上面显示搜索两个字
        //使用自定义的toolBar
        View view = layoutInflater.inflate(R.layout.mh_rent_order_toolbar_phone_search_view, null);
        // The popup has to exist before its content is set and before any click handler runs,
        // since the handlers call it without checking for null.
        popupWindow = getPopupWindow();
        popupWindow.setContentView(getDropDownLayout());

        searchView = (TextView) view.findViewById(R.id.order_search_selector);   //是订单号？手机号？房客姓名？
        searchView.setOnClickListener(this);

        editText = (EditText) view.findViewById(R.id.order_actionbar_search);
        // The field sends its key events and taps to this activity; onKey always returns false, so
        // key events are never consumed.
        editText.setOnKeyListener(this);
        editText.setOnClickListener(this);

        // Unlike the label and the field, parent comes from the activity layout, not from the
        // inflated toolbar view.
        parent = (LinearLayout) findViewById(R.id.parent);
        parent.setOnClickListener(this);

        // Phone is the starting search type used by onClick's default branch until the user picks
        // another.
        selectedId = R.id.order_phone_number;
        setToolbarContent(view);

        if (getIntent() != null) {
            rentPoiItemModel = (RentPoiItemModel) getIntent().getSerializableExtra("poi_item_model");  //获取POI
        }
        // The list fragment is built with ORDER_SEARCH rather than the launch list type, and it
        // receives the POI even when that is null.
        RentOrderListFragment fragment = RentOrderListFragment.newInstance(RentOrderListType.ORDER_SEARCH, rentPoiItemModel);//主框架放订单列表
        replaceFragment(R.id.rent_order_list, fragment);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves every key event to the field's normal handling.
        return false;
    }


    public void showSoftInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "edc2db921b30b646883eef6df3362599", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "edc2db921b30b646883eef6df3362599", new Class[0], Void.TYPE);
            return;
        }
        // The field is made focusable and given focus before the input method is asked to show,
        // since showSoftInput acts on the view that has focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) MHotelApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }
}
