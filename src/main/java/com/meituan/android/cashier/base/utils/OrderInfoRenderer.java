/*
 * Fills the order-info container inside a root view with one inflated view per OrderBlock,
 * separated by inflated divider views. renderOrderInfo walks the blocks, renderInfoBlock builds
 * each block's title and rows, and the two row renderers turn each OrderItem into a name-only row
 * or a key-value row. At every level, a view that would show no text is replaced by null and the
 * caller skips it. Because the container is emptied first, callers can render again with new data.
 */
package com.meituan.android.cashier.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.cashier.model.bean.OrderBlock;
import com.meituan.android.cashier.model.bean.OrderInfo;
import com.meituan.android.cashier.model.bean.OrderItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class OrderInfoRenderer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * groupindex counts the children added so far, so the last one can be removed. Example with
     * blocks A, B, C where C renders nothing: A (1), divider (2), B (3), divider (4); at C, the
     * last index, groupindex is 4 and the child at index 3, the divider after B, is removed.
     */
    public static void renderOrderInfo(Context context, View rootView, OrderInfo orderInfo){
        if (PatchProxy.isSupport(new Object[]{context, rootView,orderInfo}, null, OrderInfoRenderer.changeQuickRedirect, true, "847f45d2b9c48313cdde820c653136ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, rootView,orderInfo}, null, OrderInfoRenderer.changeQuickRedirect, true, "847f45d2b9c48313cdde820c653136ea");
            return;
        }
        int groupindex = 0;
        LinearLayout contentContainer = rootView.findViewById(R.id.order_info_container);
        // Cleared before the null check, so a null OrderInfo or block list leaves the container
        // empty instead of showing older content.
        contentContainer.removeAllViews();
        if(orderInfo == null || orderInfo.getBlocks() == null){
            return;
        }
        for(int i=0;i<orderInfo.getBlocks().size();i++){
            LinearLayout itemView = renderInfoBlock(context,orderInfo.getBlocks().get(i));
            if(itemView != null){
                contentContainer.addView(itemView);
                groupindex ++;
            }
            // A divider follows each rendered block except one at the last index.
            if(itemView != null && i != orderInfo.getBlocks().size()-1){
                contentContainer.addView(renderDivider(context));
                groupindex++;
            }else if(itemView == null){
                // drop the trailing divider when the last block renders nothing
                if(i == orderInfo.getBlocks().size()-1 && groupindex>0){
                    contentContainer.removeViewAt(groupindex-1);
                }
            }
        }
    }
    /**
     * Returns the inflated block only if it has a non-empty title or at least one rendered row;
     * types other than type_1 and type_2 add no rows, so such a block shows at most its title.
     */
    private static LinearLayout renderInfoBlock(Context context, OrderBlock block){
        if (PatchProxy.isSupport(new Object[]{context,block}, null, OrderInfoRenderer.changeQuickRedirect, true, "adfbfbd04e1aa4eb4d6d4fd076cd7670", 4611686018427387904L)) {
            return (LinearLayout)PatchProxy.accessDispatch(new Object[]{context,block}, null, OrderInfoRenderer.changeQuickRedirect, true, "adfbfbd04e1aa4eb4d6d4fd076cd7670");
        }
        if(block == null){
            return null;
        }
        LinearLayout blockContainer = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.cashier__order_info_block,null);

        LinearLayout blockView = null;
        boolean isItemAdded = false;
        TextView title = blockContainer.findViewById(R.id.block_title);
        // The title is made visible only here; with an empty title it keeps the visibility set in
        // the layout.
        if(!TextUtils.isEmpty(block.getTitle())){
            title.setText(block.getTitle());
            title.setVisibility(View.VISIBLE);
            isItemAdded = true;
        }

        // type_1 rows show only the item name; type_2 rows show the name and the value as key and
        // value.
        if(TextUtils.equals("type_1",block.getType())){
            for(int i=0;i<block.getContents().size();i++){
                ViewGroup itemView = renderInfoItem(context,block.getContents().get(i));
                if(itemView != null){
                    blockContainer.addView(itemView);
                    isItemAdded = true;
                }
            }
        }else if(TextUtils.equals("type_2",block.getType())){
            for(int i=0;i<block.getContents().size();i++){
                ViewGroup itemView = renderKeyValueItem(context,block.getContents().get(i));
                if(itemView != null){
                    blockContainer.addView(itemView);
                    isItemAdded = true;
                }
            }
        }

        if(isItemAdded){
            blockView = blockContainer;
        }
        return blockView;
    }

    /**
     * Returns a row only when the item name is non-empty; otherwise the inflated view is dropped
     * and null is returned.
     */
    private static ViewGroup renderInfoItem(Context context,OrderItem item){
        if (PatchProxy.isSupport(new Object[]{context,item}, null, OrderInfoRenderer.changeQuickRedirect, true, "3967b721288f181a1c7d2df30b597321", 4611686018427387904L)) {
            return (ViewGroup)PatchProxy.accessDispatch(new Object[]{context,item}, null, OrderInfoRenderer.changeQuickRedirect, true, "3967b721288f181a1c7d2df30b597321");
        }
        if(item == null){
            return null;
        }
        boolean isItemAdded = false;
        ViewGroup itemView = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.cashier__order_info_block_item_1,null);
        TextView contentTextView = itemView.findViewById(R.id.type_1_item_content);
        if(!TextUtils.isEmpty(item.getItemName())){
            contentTextView.setText(item.getItemName());
            isItemAdded = true;
        }
        return isItemAdded?itemView:null;
    }

    /**
     * Returns the row when the name, the value or both are non-empty; a missing half keeps the
     * text from the layout.
     */
    private static ViewGroup renderKeyValueItem(Context context,OrderItem item){
        if (PatchProxy.isSupport(new Object[]{context,item}, null, OrderInfoRenderer.changeQuickRedirect, true, "6ffabd2e208401ef8ff889f430c3b6f2", 4611686018427387904L)) {
            return (ViewGroup)PatchProxy.accessDispatch(new Object[]{context,item}, null, OrderInfoRenderer.changeQuickRedirect, true, "6ffabd2e208401ef8ff889f430c3b6f2");
        }
        if(item == null){
            return null;
        }
        boolean isItemAdded = false;
        ViewGroup itemView = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.cashier__order_info_block_item_2,null);
        TextView keyTextView = itemView.findViewById(R.id.type_2_item_content_key);
        TextView valueTextView = itemView.findViewById(R.id.type_2_item_content_value);
        if(!TextUtils.isEmpty(item.getItemName())){
            keyTextView.setText(item.getItemName());
            isItemAdded = true;
        }
        if(!TextUtils.isEmpty(item.getItemValue())){
            valueTextView.setText(item.getItemValue());
            isItemAdded = true;
        }
        return isItemAdded?itemView:null;
    }

    /**
     * Inflates a fresh divider on each call, since a view can be attached to only one parent at a
     * time.
     */
    private static ViewGroup renderDivider(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, null, OrderInfoRenderer.changeQuickRedirect, true, "a82f40bba1bcc9587b132463a44a522c", 4611686018427387904L)) {
            return (ViewGroup)PatchProxy.accessDispatch(new Object[]{context}, null, OrderInfoRenderer.changeQuickRedirect, true, "a82f40bba1bcc9587b132463a44a522c");
        }
        ViewGroup dividerView = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.cashier__order_info_divider,null);
        return dividerView;
    }

    
}
