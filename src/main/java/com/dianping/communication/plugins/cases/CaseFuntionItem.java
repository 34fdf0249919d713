/*
 * Registers a "Case" entry in the chat's extra-function panel through the ExtraFunctionItem
 * annotation, with its own icon and type 4. The constructor installs a default listener that, when
 * the entry is tapped, logs a click event and opens a VCPicassoSelectorDialog whose arguments
 * carry this item's type, name and getJsVCName value. setListener can replace that default, and
 * getListener returns whichever listener is current.
 */
package com.dianping.communication.plugins.cases;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dianping.communication.plugins.picasso.VCPicassoSelectorDialog;
import com.dianping.parrot.annotation.ExtraFunctionItem;
import com.dianping.parrot.kit.commons.callback.IFunctionSelectedListener;
import com.dianping.parrot.kit.commons.function.AFunction;
import com.dianping.parrot.kit.commons.interfaces.IFunction;
import com.dianping.widget.view.ChartItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.lang.ref.WeakReference;

@ExtraFunctionItem(linkName = "Case")
public class CaseFuntionItem extends AFunction {
    /**
     * Guard field read by each overridable method here: when PatchProxy.isSupport finds a
     * redirect, accessDispatch runs it and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Default click handler built in the constructor; setListener overwrites it as given, so
     * passing null there makes getListener return null.
     */
    private IFunctionSelectedListener caseFunction;

    public CaseFuntionItem() {
        // super runs before the PatchProxy check, so the base is set up with this label even when
        // the rest of the constructor is redirected.
        super("案例");
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CaseFuntionItem.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7ac892f47ee884d221601929339e7030", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7ac892f47ee884d221601929339e7030");
            return;
        }
        this.caseFunction = new IFunctionSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFunctionSelected(IFunction iFunction, final WeakReference<Activity> weakReference) {
                Object[] objArr2 = {iFunction, weakReference};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "85f838eaab18a8ebbbabd54584763f89", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "85f838eaab18a8ebbbabd54584763f89");
                    return;
                }
                // The activity is held weakly; if it has already been collected there is nowhere
                // to show the dialog, so the tap is dropped without logging.
                Activity activity = weakReference.get();
                if (activity == null) {
                    return;
                }
                ChartItem.getInstance().logEvent(activity, "function_anli_click", "function_anli_click", Integer.MAX_VALUE, "tap");
                VCPicassoSelectorDialog vCPicassoSelectorDialog = new VCPicassoSelectorDialog();
                Bundle bundle = new Bundle();
                // The type written here is 4 from getType, the same number CaseIMMessage passes to
                // BellKit when it looks up its translator.
                bundle.putInt("type", CaseFuntionItem.this.getType());
                bundle.putString("title", CaseFuntionItem.this.getName());
                bundle.putString("jsVcName", CaseFuntionItem.this.getJsVCName());
                vCPicassoSelectorDialog.setArguments(bundle);
                // The activity is cast to FragmentActivity to reach the support fragment manager,
                // and the dialog is added under the tag picasso_selector.
                vCPicassoSelectorDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "picasso_selector");
            }
        };
    }

    @Override
    public void setListener(IFunctionSelectedListener iFunctionSelectedListener) {
        this.caseFunction = iFunctionSelectedListener;
    }

    @Override
    public IFunctionSelectedListener getListener() {
        return this.caseFunction;
    }

    @Override
    public int getDefIconId() {
        return R.drawable.chatplug_button_case;
    }

    @Override
    public int getType() {
        return 4;
    }
}
