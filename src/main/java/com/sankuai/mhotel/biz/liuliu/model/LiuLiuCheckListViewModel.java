/*
 * Backs a titled list of CheckableItem entries and answers questions about their checked state.
 * getCheckedList collects the checked items in list order, isAllChecked and isAllUnchecked stop at
 * the first counterexample, and checkAll sets every item to one value. All four walk the same
 * items list, which setItems stores without copying, so checkAll changes the caller's objects. A
 * null list gives an empty result, false from both predicates and no action from checkAll; an
 * empty list gives true from both predicates.
 */
package com.sankuai.mhotel.biz.liuliu.model;

import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


@NoProguard
public class LiuLiuCheckListViewModel extends DetailViewModel {
    private String title;
    /**
     * The wildcard type lets a list of any CheckableItem subtype, such as LiuLiuQuiteReasonModel
     * or LiuLiuSimpleVpoiModel, be passed in as it is.
     */
    private List<? extends CheckableItem> items;
    public static ChangeQuickRedirect changeQuickRedirect;

    public LiuLiuCheckListViewModel() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b5cba8d4a2ae59870411da36b2697cca", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b5cba8d4a2ae59870411da36b2697cca", new Class[0], Void.TYPE);
            return;
        }
    }

    public List<? extends CheckableItem> getItems() {
        return this.items;
    }

    public String getTitle() {
        return this.title;
    }

    public void setItems(List<? extends CheckableItem> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Builds a new list on each call, so adding to or removing from it leaves items untouched,
     * although its elements are the same objects.
     */
    public List<CheckableItem> getCheckedList() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "233a791f1aa9dd2a549d83a41f085090", 4611686018427387904L, new Class[0], List.class)) {
            return (List)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "233a791f1aa9dd2a549d83a41f085090", new Class[0], List.class);
        } else {
            ArrayList result = new ArrayList();
            // A null items list yields an empty result, not null.
            if(this.items != null) {
                Iterator iterator = this.items.iterator();

                while(iterator.hasNext()) {
                    CheckableItem item = (CheckableItem)iterator.next();
                    // Example: items checked [true, false, true] give a two-element list holding
                    // the first and third items.
                    if(item.isChecked()) {
                        result.add(item);
                    }
                }
            }

            return result;
        }
    }

    public boolean isAllChecked() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "80073c6cf04368fd5d5f8d4945aac2ab", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "80073c6cf04368fd5d5f8d4945aac2ab", new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            // The null case falls through to false below, while an empty list returns true, so
            // null and empty differ here.
            if(this.items != null) {
                Iterator iterator = this.items.iterator();

                while(iterator.hasNext()) {
                    CheckableItem item = (CheckableItem)iterator.next();
                    // Returns on the first unchecked item; [true, false, true] stops at the
                    // second.
                    if(!item.isChecked()) {
                        return false;
                    }
                }

                return true;
            }

            return false;
        }
    }

    public boolean isAllUnchecked() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b2b65113404771273f95ffab53eb2f42", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b2b65113404771273f95ffab53eb2f42", new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            if(this.items != null) {
                Iterator iterator = this.items.iterator();

                while(iterator.hasNext()) {
                    CheckableItem item = (CheckableItem)iterator.next();
                    // Mirror of isAllChecked: the first checked item makes the answer false.
                    if(item.isChecked()) {
                        return false;
                    }
                }

                return true;
            }

            // Null items count as neither all checked nor all unchecked.
            return false;
        }
    }

    public void checkAll(boolean is) {
        if(PatchProxy.isSupport(new Object[]{new Byte(is ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "b1147c019bc446db182343c268bb2e6e", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(is ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "b1147c019bc446db182343c268bb2e6e", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Each item's setChecked is called in list order; a null list leaves nothing to change.
        if(this.items != null) {
            Iterator iterator = this.items.iterator();

            while(iterator.hasNext()) {
                CheckableItem item = (CheckableItem)iterator.next();
                item.setChecked(is);
            }
        }

    }
}
