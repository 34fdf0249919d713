/*
 * A header view that shows a title and a filter icon, and opens a drop-down list in a popup when
 * tapped. Every instance is recorded in a static list, so opening one popup first closes the
 * popups of all other visible instances. Picking a row updates the adapter's selection, shortens
 * the title to fit, closes the popup and then forwards the click to the caller's listener.
 * onMeasure limits the title's width so the icon stays on screen, and setText uses that limit when
 * it shortens the text.
 */
package com.sankuai.mhotel.biz.room.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.DropDownPopup;

import java.util.ArrayList;
import java.util.List;

public class MHotelDropDownListView extends LinearLayout implements android.widget.AdapterView.OnItemClickListener {
    /**
     * Hot-patch hook: in each method, when PatchProxy.isSupport returns true, accessDispatch runs
     * in place of the body and the body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Shared by all instances and filled by initView. Entries are removed only by clearInstances,
     * so each view stays referenced until then; the next construction creates a new list.
     */
    private static List<MHotelDropDownListView> instances;

    private DropDownPopup popup;
    private ListView listView;
    private View.OnClickListener customClickListener;
    private AdapterView.OnItemClickListener itemClickListener;

    private TextView titleView;
    private ImageView filterView;
    private DropDownAdapter adapter;

    public MHotelDropDownListView(Context context) {
        this(context, null);
        // This check runs only after the three-argument constructor has already inflated the
        // layout and built the popup.
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "9c420aa011d05677591b93e9e22070ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "9c420aa011d05677591b93e9e22070ec");
            return;
        }
    }

    public MHotelDropDownListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "802f5f23a2c1d1c8f57cb50ab8f97365", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "802f5f23a2c1d1c8f57cb50ab8f97365");
            return;
        }
    }

    public MHotelDropDownListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "3a47f0ba0b75ca55c0625c91e1f75d3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "3a47f0ba0b75ca55c0625c91e1f75d3d");
            return;
        }
        // initView assigns the popup on the next line, so it is null only if the patch path above
        // returns early.
        popup = null;
        initView();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c87c723c1bd3d9be8920a7da7f5a32bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c87c723c1bd3d9be8920a7da7f5a32bc");
            return;
        }
        if (instances == null) {
            instances = new ArrayList<>();
        }
        // The view registers itself before inflation so dismissAllVisible can reach it.
        instances.add(this);

        inflate(getContext(), R.layout.mh_room_drop_down_list_view, this);
        titleView = (TextView) findViewById(R.id.drop_down_title);
        filterView = (ImageView) findViewById(R.id.drop_down_title_filter);

        listView = new ListView(getContext());
        // Row taps come back to this view's onItemClick, which handles them before the external
        // listener sees them.
        listView.setOnItemClickListener(this);
        listView.setDividerHeight(1);
        listView.setDivider(getResources().getDrawable(R.drawable.mh_bg_divider_global_shape));

        popup = new DropDownPopup(getContext());
        popup.setContentView(listView);
        // The dismiss listener is built with a reference to this view.
        popup.setOnDismissListener(PopupDismissListener.create(this));
    }

    private void resetActivation() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2f47f121420618eebb962446d78d56ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2f47f121420618eebb962446d78d56ce");
        } else {
            titleView.setActivated(false);
            filterView.setActivated(false);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, "717e77da7b707d1742407eea7493cc82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, "717e77da7b707d1742407eea7493cc82");
            return;
        }
        // Limit the title width so the filter icon keeps its room
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int padding = getPaddingLeft() + getPaddingRight();
        // The cast assumes the icon sits in this LinearLayout, so its params carry LinearLayout
        // margins.
        LayoutParams filterLayoutParams = (LayoutParams) filterView.getLayoutParams();
        // Child index 1 is measured first so filterView.getMeasuredWidth() below holds a current
        // value.
        measureChild(getChildAt(1), widthMeasureSpec, heightMeasureSpec);
        // Example: width 300, padding 20, icon 24, left margin 8 gives a title maximum of 248. If
        // the result is zero or less, the previous maximum stays in place.
        int max = width - padding - filterView.getMeasuredWidth() - filterLayoutParams.leftMargin;
        if (max > 0) {
            titleView.setMaxWidth(max);
        }
        // The title limit must be set before the normal measure pass so the title is measured
        // against it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTriggerable(boolean aBoolean) {
        if (PatchProxy.isSupport(new Object[]{new Byte(aBoolean ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "3ebd2ec0af47c4538dfa3674755fe013", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(aBoolean ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "3ebd2ec0af47c4538dfa3674755fe013");
            return;
        }
        // With the icon GONE the title may take the full width on the next measure.
        filterView.setVisibility(aBoolean ? VISIBLE : GONE);
        if (aBoolean) {
            setOnClickListener(new OnClickListener() {
                public ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "6a179840da7da6111730def8f9e721a2", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "6a179840da7da6111730def8f9e721a2");
                        return;
                    }
                    // The custom listener runs before the popup toggles, whether the popup is
                    // about to open or close.
                    if (customClickListener != null) {
                        customClickListener.onClick(view);
                    }

                    if (popup.isShowing()) {
                        popup.dismiss();
                    } else {
                        // This closes the popups of all visible instances, this one included (its
                        // popup is not showing here), so only one drop-down is open at a time.
                        dismissAllVisible();
                        // The title and icon go into the activated state while the popup is open;
                        // resetActivationOf clears it.
                        titleView.setActivated(true);
                        filterView.setActivated(true);
                        popup.show(MHotelDropDownListView.this);
                    }
                }
            });
        } else {
            // 如果取消，则点击事件也就没有了
            setOnClickListener(null);
        }
    }

    public void setCustomClickListener(OnClickListener clickListener) {
        this.customClickListener = clickListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    public void setAdapter(DropDownAdapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, patchRedirect, false, "041da2de74b6e5e09b51dc7f03d3f87f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, patchRedirect, false, "041da2de74b6e5e09b51dc7f03d3f87f");
            return;
        }
        // The adapter is also kept in a field so setFirstSelectedPosition can preselect a row
        // without going through the list.
        if (listView != null) {
            this.adapter = adapter;
            listView.setAdapter(adapter);
        }
    }

    /**
     * This has no effect until setAdapter has been called, because adapter is still null before
     * then.
     */
    public void setFirstSelectedPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, "73b347cba5306bd1dfc66f754a5783a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, "73b347cba5306bd1dfc66f754a5783a6");
        } else if (adapter != null) {
            adapter.setSelectedPosition(position);
            // The title is shortened against whatever maximum width onMeasure last set, so a call
            // made before the first layout may not shorten it.
            setText(adapter.getSelectedText());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(i), new Long(l)}, this, patchRedirect, false, "e9d04224bd06507fa6e294c71f48f394", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(i), new Long(l)}, this, patchRedirect, false, "e9d04224bd06507fa6e294c71f48f394");
            return;
        }
        // Taps are ignored unless the list's adapter is a DropDownAdapter. The local variable
        // shadows the field and reads the adapter the list actually holds.
        if (adapterView.getAdapter() instanceof DropDownAdapter) {
            DropDownAdapter adapter = (DropDownAdapter) adapterView.getAdapter();
            adapter.setSelectedPosition(i);
            setText(adapter.getSelectedText());
            // The popup is dismissed before the external listener runs, so that listener sees the
            // new title and a closed popup.
            popup.dismiss();

            if (itemClickListener != null) {
                itemClickListener.onItemClick(adapterView, view, i, l);
            }
        }
    }

    public void dismissPopup() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4d1e97721d6cf338a91bcf8ae33ac6e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4d1e97721d6cf338a91bcf8ae33ac6e5");
        } else {
            popup.dismiss();
        }
    }

    public static void dismissAllVisible() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "1d81bd41f20a105284223f2468c0e896", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "1d81bd41f20a105284223f2468c0e896");
            return;
        }
        if (instances == null) {
            return;
        }

        for (MHotelDropDownListView dropDownListView : instances) {
            // Only VISIBLE views are handled, so INVISIBLE or GONE instances keep their popups as
            // they are.
            if (dropDownListView.getVisibility() == VISIBLE) {
                dropDownListView.dismissPopup();
            }
        }
    }

    public static void clearInstances() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "d775fc96913110426d1877dd2b7c15fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "d775fc96913110426d1877dd2b7c15fc");
        } else if (instances != null) {
            instances.clear();
            // Setting the list to null, not just emptying it, lets a later constructor start a new
            // list.
            instances = null;
        }
    }

    public void setText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, patchRedirect, false, "48fa3cdbc95a025b32b9ee5b26662054", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, patchRedirect, false, "48fa3cdbc95a025b32b9ee5b26662054");
            return;
        }
        // The limit comes from onMeasure via setMaxWidth. Text that fits within it is shown
        // unchanged.
        float max = titleView.getMaxWidth();
        // text must not be null, because its length is read here.
        float measureText = titleView.getPaint().measureText(text, 0, text.length());
        if (measureText <= max) {
            titleView.setText(text);
            return;
        }

        StringBuilder mText = new StringBuilder();
        // Characters are added one at a time while the prefix plus "..." still fits. Example: with
        // a maximum of 100, if "ABC..." measures 95 and "ABCD..." measures 105, the title becomes
        // "ABC...".
        for (int index = 1; index <= text.length(); ++index) {
            String tempString = text.substring(0, index) + "...";
            float tempMeasureWidth = titleView.getPaint().measureText(tempString);
            // 还有空间，继续增加
            if (tempMeasureWidth < max) {
                // index is 1-based, so index - 1 is the character that just passed the width test.
                mText.append(text.charAt(index - 1));
            }
            // 不能在增加了
            else {
                // The ellipsis is added at the first prefix that does not fit. If even one
                // character plus "..." does not fit, the title is just "...".
                mText.append("...");
                break;
            }
        }
        titleView.setText(mText.toString());
    }

    /**
     * Static access to the private reset. The argument must not be null.
     */
    public static void resetActivationOf(MHotelDropDownListView dropDownListView) {
        dropDownListView.resetActivation();
    }
}
