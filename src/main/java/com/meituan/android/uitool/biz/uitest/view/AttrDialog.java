/*
 * Builds a floating, draggable attribute dialog for inspecting a tapped view: the candidate views
 * go into one list and the chosen view's parameters into another. Each method first asks
 * PatchProxy whether a redirect is installed; if so, it dispatches there and returns without
 * running its own body. A caller sets the callback, then calls showAttributes, which shows the
 * window, places it beside the chosen item and fills both lists. Later selections go through
 * updateItem or refreshItems. The upload buttons pass the parameters list's current item to the
 * callback, and the dialog keeps that item so the second button can send it again.
 */
package com.meituan.android.uitool.biz.uitest.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.android.uitool.biz.uitest.base.AttrDialogCallback;
import com.meituan.android.uitool.biz.uitest.base.UitestItem;
import com.meituan.android.uitool.biz.uitest.base.item.SelectableItem;
import com.meituan.android.uitool.biz.uitest.base.item.ListItem;
import com.meituan.android.uitool.utils.DisplayUtils;
import com.meituan.android.uitool.utils.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

public class AttrDialog extends Dialog implements View.OnClickListener {

    /**
     * Static redirect that PatchProxy consults at the top of every method; while it is null, the
     * normal bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private CustomParamsListView paramsListView;
    private CustomViewsListView viewsListView;
    private View dragBar;
    private TextView uploadButton;
    private TextView uploadOldButton;
    private AttrDialogCallback attrCallback;
    /**
     * 当前点击的view
     */
    private UitestItem clickedItem;
    /**
     * Snapshot of the views list, taken again on each upload click.
     */
    private List<ListItem> items;

    public AttrDialog(Context context) {
        super(context, R.style.pxe_Theme_Holo_Dialog_background_Translucent);
        // When a redirect is taken, the items list is never created.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "97979023393b70ea697492a3d95e25c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "97979023393b70ea697492a3d95e25c2");
            return;
        }
        this.items = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "032cabfcf1b35118b66a7def1fba4451", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "032cabfcf1b35118b66a7def1fba4451");
            return;
        }
        // setContentView must run before initViews, because findViewById only finds children once
        // the layout is inflated; initDragListener then needs those non-null views.
        super.onCreate(bundle);
        setContentView(R.layout.pxe_dialog_attrs);
        initViews();
        initDragListener();
        bindCallbacks();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fc130e660007a01c1296417d74bc843d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fc130e660007a01c1296417d74bc843d");
            return;
        }
        this.paramsListView = (CustomParamsListView) findViewById(R.id.paramsListView);
        this.viewsListView = (CustomViewsListView) findViewById(R.id.validViews);
        this.dragBar = findViewById(R.id.drag_bar);
        this.uploadButton = (TextView) findViewById(R.id.uploadImg);
        this.uploadOldButton = (TextView) findViewById(R.id.uploadOldImg);
    }

    private void initDragListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "913ee74dce0ac2ecdbd9a928fe6ded31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "913ee74dce0ac2ecdbd9a928fe6ded31");
            return;
        }
        // Both upload buttons share this dialog's onClick, which tells them apart by id.
        this.uploadButton.setOnClickListener(this);
        this.uploadOldButton.setOnClickListener(this);
        this.dragBar.setOnTouchListener(new DragListener());
    }

    // 拖动 dragBar 时移动弹窗，位置限制在屏幕内
    private class DragListener implements View.OnTouchListener {

        public ChangeQuickRedirect changeQuickRedirect;
        public float downX;
        public float downY;

        DragListener() {
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (PatchProxy.isSupport(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "a479ab0e7c7cfd2f2a7c59c061a2df0e", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "a479ab0e7c7cfd2f2a7c59c061a2df0e");
            }
            // Action 0 is ACTION_DOWN and only records the pointer; action 2 is ACTION_MOVE and
            // shifts the window by the raw-screen delta since the last event.
            int action = motionEvent.getAction();
            if (action != 0) {
                if (action == 2) {
                    float f = motionEvent.getRawX() - this.downX;
                    float rawY = motionEvent.getRawY() - this.downY;
                    Window window = AttrDialog.this.getWindow();
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    // The window is clamped so it stays fully on screen. For example, with screen
                    // width 1080, width 1040, x 20 and a drag of +50, min(40, 70) gives 40 and
                    // max(40, 0) keeps 40.
                    attributes.x = (int) Math.max(Math.min(DisplayUtils.getScreenWidth() - attributes.width, attributes.x + f), 0.0f);
                    attributes.y = (int) Math.max(Math.min(DisplayUtils.getScreenHeight() - attributes.height, attributes.y + rawY), 0.0f);
                    window.setAttributes(attributes);
                    // Resetting the anchor after each move makes every delta incremental rather
                    // than measured from the first touch.
                    this.downX = motionEvent.getRawX();
                    this.downY = motionEvent.getRawY();
                }
            } else {
                this.downX = motionEvent.getRawX();
                this.downY = motionEvent.getRawY();
            }
            // Returning true for the down event is what lets the later move events of the same
            // gesture reach this listener.
            return true;
        }
    }

    private void bindCallbacks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7a903645ae3b6e4d637e53ccf7c6ef6b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7a903645ae3b6e4d637e53ccf7c6ef6b");
            return;
        }
        // Each list gets the callback held at this moment; this runs in onCreate, so a setCallback
        // made after the dialog is first created never reaches the lists.
        this.viewsListView.setAttrDialogCallback(this.attrCallback);
        this.paramsListView.setAttrDialogCallback(this.attrCallback);
    }

    /**
     * 展示弹窗
     *
     * @param list     List<UitestItem> 候选的 View 列表
     * @param baseItem UitestItem 当前选中的 View，弹窗按其位置摆放
     */
    public void showAttributes(List<UitestItem> list, UitestItem baseItem) {
        if (PatchProxy.isSupport(new Object[]{list, baseItem}, this, changeQuickRedirect, false, "2d95601d0dc075afbc8ae7d968fb17d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list, baseItem}, this, changeQuickRedirect, false, "2d95601d0dc075afbc8ae7d968fb17d8");
            return;
        }
        setCanceledOnTouchOutside(true);
        // show() comes before the window is sized and the lists are filled, because the first show
        // runs onCreate, which inflates the layout and assigns the list views.
        show();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Gravity 51 is TOP|LEFT, so attributes.x and y are offsets from the top-left corner, as
        // the drag clamping assumes.
        window.setGravity(51);
        // The window is almost the full screen width and about half its height, each reduced by
        // 15dp.
        attributes.width = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(15.0F);
        attributes.height = (DisplayUtils.getScreenHeight() / 2) - DisplayUtils.dpToPx(15.0F);
        attributes.x = Math.max(Math.min(DisplayUtils.getScreenWidth() - attributes.width, baseItem.getBounds().left), 0);
        // An item in the upper half gets the dialog 10dp below it, and one in the lower half gets
        // it 10dp above. For example, with screen height 2000, window height 955, 10dp equal to 30
        // and item top 1500 (centerY 1550), y is min(max(0, 515), 1045), which is 515.
        if (baseItem.getBounds().centerY() < DisplayUtils.getScreenHeight() / 2) {
            attributes.y = Math.max(Math.min(DisplayUtils.getScreenHeight() - attributes.height, baseItem.getBounds().bottom + DisplayUtils.dpToPx(10.0F)), 0);
        } else {
            attributes.y = Math.min(Math.max(0, (baseItem.getBounds().top - attributes.height) - DisplayUtils.dpToPx(10.0F)), DisplayUtils.getScreenHeight() - attributes.height);
        }
        window.setAttributes(attributes);
        refreshItems(list, baseItem);
    }

    public void refreshItems(List<UitestItem> list, UitestItem baseItem) {
        if (PatchProxy.isSupport(new Object[]{list, baseItem}, this, changeQuickRedirect, false, "46f36fba5ccd87fef7655536c4574e06", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list, baseItem}, this, changeQuickRedirect, false, "46f36fba5ccd87fef7655536c4574e06");
            return;
        }
        // The candidate list is rebuilt first, then the parameters list is pointed at baseItem.
        populateLists(list, baseItem);
        updateListViews(baseItem);
    }

    private void populateLists(List<UitestItem> l, UitestItem baseItem) {

        if (PatchProxy.isSupport(new Object[]{l, baseItem}, this, changeQuickRedirect, false, "ded1b5f85e4a29decf550246c2c0224a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{l, baseItem}, this, changeQuickRedirect, false, "ded1b5f85e4a29decf550246c2c0224a");
            return;
        }
        List<ListItem> list = new ArrayList<>();
        for (UitestItem uitestItem : l) {
            // Each candidate is marked selected when it equals baseItem, so duplicates that equal
            // it are all marked; an empty input gives an empty list.
            list.add(new SelectableItem(uitestItem, baseItem.equals(uitestItem)));
        }
        viewsListView.setItems(list, baseItem);
    }

    /**
     * 刷新参数列表
     *
     * @param baseItem
     */
    private void updateListViews(UitestItem baseItem) {
        if (PatchProxy.isSupport(new Object[]{baseItem}, this, changeQuickRedirect, false, "b538572e9770992829b8745160ce3173", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{baseItem}, this, changeQuickRedirect, false, "b538572e9770992829b8745160ce3173");
        } else {
            paramsListView.setItem(baseItem);
        }
    }

    /**
     * Lighter than refreshItems: it keeps the existing candidate list and only moves the selection
     * and reloads the parameters.
     */
    public void updateItem(UitestItem baseItem) {
        if (PatchProxy.isSupport(new Object[]{baseItem}, this, changeQuickRedirect, false, "d6d498c06939595243867699a6dc5b3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{baseItem}, this, changeQuickRedirect, false, "d6d498c06939595243867699a6dc5b3d");
        } else {
            paramsListView.setItem(baseItem);
            viewsListView.updateSelectedItem(baseItem);
        }
    }

    public void setCallback(AttrDialogCallback attrCallback) {
        this.attrCallback = attrCallback;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "c6e0732a827f32fc5d34ce8eb8060c1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "c6e0732a827f32fc5d34ce8eb8060c1c");
        } else {
            switch (view.getId()) {
                case R.id.uploadImg:
                    // 上传当前点击的项
                    clickedItem = paramsListView.getCurrentClickedItem();
                    items.clear();
                    items.addAll(viewsListView.getItems());
                    attrCallback.onUploadItem(clickedItem);
                    break;
                case R.id.uploadOldImg:
                    // 重新上传上次点击的项
                    if (clickedItem == null) {
                        ToastHelper.showToast(this, "你未曾选中某个View", Toast.LENGTH_SHORT);
                    } else {
                        attrCallback.onUploadItem(clickedItem);
                    }
                    break;
            }
        }
    }

}
