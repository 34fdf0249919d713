/*
 * Form container for the basic-info contact rows; its only custom behaviour is switching the
 * layout to vertical in initView. The constructor and initView both check PatchProxy first, so a
 * patch can replace either body.
 */
package com.sankuai.mhotel.biz.hotelinfo.basicinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.component.forms.Form;

public class BasicInfoContactsForm extends Form {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Adds no behaviour beyond Form's constructor unless a patch dispatches here.
     */
    public BasicInfoContactsForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = BasicInfoContactsForm.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "24afe3301a306f1edfcbc98d8381cdc2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "24afe3301a306f1edfcbc98d8381cdc2");
        }
    }

    /**
     * Overrides the Form hook without calling super.initView, so any setup in the base version is
     * not run for this form.
     */
    @Override // com.sankuai.mhotel.egg.component.forms.Form
    public void initView(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = BasicInfoContactsForm.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "74241158a41acc875007173a3b3d39be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "74241158a41acc875007173a3b3d39be");
        } else {
            // Contact rows stack top to bottom. This is skipped when PatchProxy dispatches a
            // replacement.
            setOrientation(LinearLayout.VERTICAL);
        }
    }
}
