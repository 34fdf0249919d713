/*
 * Hosts a room management screen. onCreate sets a toolbar title and button, builds a popup holding
 * two category options, and places a RoomManagerFragment in R.id.content. Tapping the title
 * toggles the popup. Choosing an option in onClick stores the category in roomCategory, retitles
 * the toolbar, closes the popup, passes the category to the fragment's room list and to the
 * fragment, and restyles both options. onNewIntent lets a returning caller ask for a list refresh
 * and a toast. The popup and its option views are built only in onCreate, so the click and
 * selector methods rely on it having run first.
 */
package com.sankuai.mhotel.biz.room;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.room.batch.RoomBatchEditActivity;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;
import com.sankuai.mhotel.egg.component.activity.BaseManagerActivity;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.global.AuthScope;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

public class RoomManagerActivity extends BaseManagerActivity implements View.OnClickListener {
    /**
     * Patch hook checked at the top of most methods: when PatchProxy reports a patch for the
     * method, the call is dispatched to it and the body after the check is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in onCreate; the null checks elsewhere cover calls that arrive before it exists.
     */
    private RoomManagerFragment fragment;
    /**
     * One instance shared by onCreate, showDropDownSelector and onClickRoomCategoryChange; it is
     * reused, not rebuilt, on each title tap.
     */
    private PopupWindow popupWindow;
    /**
     * Both option views are assigned only in getDropDownLayout, so changeRoomCategoryStatus is
     * safe to call only after that.
     */
    private TextView fullRoomManageText;
    private TextView hourRoomManageText;

    /**
     * Only 1 and 2 are ever assigned here; getDropDownLayout reads it so the first highlight
     * matches the current choice.
     */
    private int roomCategory; // 1-全日房, 2-钟点房

    public RoomManagerActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9bb40e0a58f39f9fbd4df17d6a1604b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9bb40e0a58f39f9fbd4df17d6a1604b0");
            return;
        }
        // Starting at 1 matches the initial toolbar title mh_str_full_room_manage set in onCreate.
        roomCategory = 1;
    }

    @Override
    public String getPageKey() {
        // Unpatched, the page key is the ROOM authorization scope value.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "37505b8332ab62298297074d658f5001", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "37505b8332ab62298297074d658f5001") : AuthScope.ROOM.getValue();
    }

    /**
     * Left empty: this screen takes no action on these base-class callbacks.
     */
    @Override
    public void onPoiTypeInfoLoaded(PoiTypeInfo poiTypeInfo) {
    }

    @Override
    public void loadAuthPoi(String name) {
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onPreAddToHome(String text) {

    }

    @Override
    public String getCid() {
        // Page id passed as the cid to the analytics clicks in clickHelpFunc and onBackPressed.
        return "c_gng2nmbm";
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_common_activity_base;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "af82bd4aace130b8c664068a36adec10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "af82bd4aace130b8c664068a36adec10");
            return;
        }
        super.onCreate(savedInstanceState);
        // Registers three view names as pending with the FMP tracker before the content fragment
        // is added.
        com.meituan.android.fmp.test.online.FmpViewTracker.getInstance().addPendingViews("batch_change_btn", "room_block_label", "room_block_ic");
        setToolbarTitle(ResourceUtils.getString(R.string.mh_str_full_room_manage), this::onToolbarTitleClick);
        setToolbarBtn(ResourceUtils.getString(R.string.mh_str_room_more), this::onToolbarMoreClick);
        // The popup must exist before its content is set; getDropDownLayout also finds the option
        // views and applies the roomCategory highlight.
        popupWindow = getPopupWindow();
        popupWindow.setContentView(getDropDownLayout());
        fragment = RoomManagerFragment.newInstance("");
        replaceFragment(R.id.content, fragment);
    }

    final void onToolbarTitleClick(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "5ddea27dfacddd74db5d09eb6c18f2b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "5ddea27dfacddd74db5d09eb6c18f2b7");
        } else {
            showDropDownSelector();
        }
    }

    final void onToolbarMoreClick(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "3770fd3847b83e7ab05b4848d813b3ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "3770fd3847b83e7ab05b4848d813b3ce");
        } else {
            clickHelpFunc();
        }
    }

    private PopupWindow getPopupWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "46b44d9fc4c23e51e0f5a1255cea86e5", 4611686018427387904L)) {
            return (PopupWindow) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "46b44d9fc4c23e51e0f5a1255cea86e5");
        }
        // Also assigns the field, so the instance returned to onCreate is the one stored here.
        popupWindow = new PopupWindow();
        // With focus and outside touches off, the popup is closed by this class, through a second
        // title tap or an option click.
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        return popupWindow;
    }

    private View getDropDownLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6621ca01be917e6e753209fcc26c5147", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6621ca01be917e6e753209fcc26c5147");
        }
        // Inflated with no parent because the popup supplies the container once the view is set as
        // its content.
        View dropDownView = layoutInflater.inflate(R.layout.mh_room_manager_title_drop_down, null);
        fullRoomManageText = (TextView) dropDownView.findViewById(R.id.full_room_manage);
        hourRoomManageText = (TextView) dropDownView.findViewById(R.id.hour_room_manage);
        fullRoomManageText.setOnClickListener(this);
        hourRoomManageText.setOnClickListener(this);
        // Must follow the two findViewById calls, since it restyles those views; with the default
        // of 1 the first option starts highlighted.
        changeRoomCategoryStatus(roomCategory);
        return dropDownView;
    }

    private void showDropDownSelector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b4754408908afc1ecfd27adb995e545", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b4754408908afc1ecfd27adb995e545");
            return;
        }
        // Acts as a toggle: the first title tap shows the popup and the next one dismisses it.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Fixed at 100 dp, converted to pixels by dp2px.
            popupWindow.setWidth(AppInfo2.dp2px(100));
            // The height follows the drop-down
            // content.
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout container = (LinearLayout) findViewById(R.id.toolbar_title_container);
            // Anchored under the toolbar title container and shifted 5 dp down.
            popupWindow.showAsDropDown(container, 0, AppInfo2.dp2px(5));
            // Registered with the tracking manager only on the show path, not when dismissing.
            com.meituan.android.hplus.overwatch.track.TrackManager.getInstance().trackPopupWindow(popupWindow);
        }
    }


    @Override
    public void onNewIntent(final Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "ff971dabf1685723bb9f5fc66b74c190", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "ff971dabf1685723bb9f5fc66b74c190");
            return;
        }
        super.onNewIntent(intent);
        // A refresh happens only when the refresh extra is true and both the fragment and its room
        // list exist; otherwise the flag is ignored.
        if (intent.getBooleanExtra("refresh", false) && fragment != null && fragment.getRoomListFragment() != null) {
            fragment.getRoomListFragment().refresh();
            // Nested in the refresh branch, so the bulk change time is reported only when
            // refreshing and the fromWhere extra equals the simple name of RoomBatchEditActivity.
            if (RoomBatchEditActivity.class.getSimpleName().equals(intent.getStringExtra("fromWhere"))) {
                fragment.reportBulkChangeTime();
            }
        }
        // Checked apart from refresh; a missing or empty toast extra shows nothing.
        final String toast = intent.getStringExtra("toast");
        if (!TextUtils.isEmpty(toast)) {
            ToastUtils.showToast(this, toast, null);
        }
    }

    @Override
    public void onClick(final View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "c1202d459c72b03dc8c82178b852db9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "c1202d459c72b03dc8c82178b852db9a");
            return;
        }
        // Clicks from any other view are ignored. For example, tapping the hour option sets
        // roomCategory to 2, shows the hour title and propagates 2.
        if (v.getId() == R.id.full_room_manage) {
            roomCategory = 1;
            setToolbarTitle(R.string.mh_str_full_room_manage);
            onClickRoomCategoryChange(roomCategory);
        } else if (v.getId() == R.id.hour_room_manage) {
            roomCategory = 2;
            setToolbarTitle(R.string.mh_str_hour_room_manage);
            onClickRoomCategoryChange(roomCategory);
        }
    }

    /**
     * @description 点击房型选择
     */
    private void onClickRoomCategoryChange(final int category) {
        if (PatchProxy.isSupport(new Object[]{category}, this, changeQuickRedirect, false, "4dacb9cca954ddb1361d57378a023a51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{category}, this, changeQuickRedirect, false, "4dacb9cca954ddb1361d57378a023a51");
            return;
        }
        // Order: close the popup, tell the room list, restyle the options, then update the
        // fragment; setStatus is skipped while the fragment is null.
        popupWindow.dismiss();
        onRoomCategoryChange(category);
        changeRoomCategoryStatus(category);
        if (fragment != null) {
            fragment.setStatus(category);
        }
    }

    /**
     * @description 更改房型显示状态
     */
    private void changeRoomCategoryStatus(final int category) {
        if (PatchProxy.isSupport(new Object[]{category}, this, changeQuickRedirect, false, "d5b4868e5373dbe46e9584c50f3b0c1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{category}, this, changeQuickRedirect, false, "d5b4868e5373dbe46e9584c50f3b0c1d");
            return;
        }
        // For 1 or 2 exactly one option is styled as selected; any other value would leave both
        // unselected.
        changeTvStatus(fullRoomManageText, category == 1);
        changeTvStatus(hourRoomManageText, category == 2);
    }

    /**
     * @description 更改单个房型选择器状态
     */
    private void changeTvStatus(final TextView tv, final boolean selected) {
        if (PatchProxy.isSupport(new Object[]{tv, new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d3436ce3fa8a283a56975a733fe69c95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tv, new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d3436ce3fa8a283a56975a733fe69c95");
            return;
        }
        // Selected: the mh_ic_right_purple drawable at the right end and purple text. Unselected:
        // all compound drawables cleared and dark text, which undoes the selected look.
        if (selected) {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mh_ic_right_purple, 0);
            tv.setTextColor(ContextCompat.getColor(this, R.color.mh_color_purple_text));
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tv.setTextColor(ContextCompat.getColor(this, R.color.mh_color_dark1_text));
        }
    }

    /**
     * @description 通知房型列表切换房型
     */
    private void onRoomCategoryChange(final int category) {
        if (PatchProxy.isSupport(new Object[]{category}, this, changeQuickRedirect, false, "98a5c10b6afd7062f48e912e319d3e27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{category}, this, changeQuickRedirect, false, "98a5c10b6afd7062f48e912e319d3e27");
            return;
        }
        // Skipped without notice while the fragment or its room list is not yet created.
        if (fragment != null && fragment.getRoomListFragment() != null) {
            fragment.getRoomListFragment().setRoomCategory(category);
        }
    }

    /**
     * @description 打开房型帮助页
     */
    private void clickHelpFunc() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "efd28afb5a8e70fc8a51ff54081cbaee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "efd28afb5a8e70fc8a51ff54081cbaee");
            return;
        }
        // The click is tracked before the help screen starts.
        AnalyticsUtils.trackClick("b_rmwmvb1w", getCid());
        startActivity(new Intent(this, RoomHelpActivity.class));
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "015e7081e9f012fa1ae227181b17f518", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "015e7081e9f012fa1ae227181b17f518");
            return;
        }
        // The back click is recorded before super runs and the activity finishes.
        AnalyticsUtils.trackClick("b_zaxtqco7", getCid());
        super.onBackPressed();
    }
}
