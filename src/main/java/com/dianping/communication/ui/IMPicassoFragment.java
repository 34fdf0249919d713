/*
 * Picasso fragment for IM pages that loads a page's JavaScript from its url argument and supplies
 * the page's initial parameters from JSON strings in the fragment arguments.
 */
package com.dianping.communication.ui;

import android.graphics.Point;
import android.text.TextUtils;

import com.dianping.base.ParrotPicassoFragment;
import com.dianping.communication.utils.DensityUtils;
import com.dianping.parrot.kit.utils.PicassoJsHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class IMPicassoFragment extends ParrotPicassoFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void loadPage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = IMPicassoFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "242b87cba9b80908575394440112b044", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "242b87cba9b80908575394440112b044");
            return;
        }
        // An empty url does nothing at all; a url whose script PicassoJsHelper cannot supply shows
        // the error state instead.
        this.pageUrl = getParam("url");
        if (!TextUtils.isEmpty(this.pageUrl)) {
            String jsFile = PicassoJsHelper.getJsFile(this.pageUrl);
            if (TextUtils.isEmpty(jsFile)) {
                showError();
                return;
            }
            // The Picasso view is sized from the container's measured width and height, converted
            // from pixels to dp.
            createPicassoView(new Point(DensityUtils.pxToDp(getActivity(), this.container.getMeasuredWidth()), DensityUtils.pxToDp(getActivity(), this.container.getMeasuredHeight())), jsFile, getUrlParams());
        }
    }

    @Override
    public JSONObject getUrlParams() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = IMPicassoFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "41c730543f16865012706c35dfd1cae2", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "41c730543f16865012706c35dfd1cae2");
        } else if (getArguments() != null) {
            String string = getArguments().getString("imBaseInfo");
            String string2 = getArguments().getString("messageid");
            try {
                if (!TextUtils.isEmpty(string)) {
                    return new JSONObject(string);
                }
                if (!TextUtils.isEmpty(string2)) {
                    return new JSONObject(string2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Also the result when there are no arguments or both strings are empty.
        return new JSONObject();
    }
}
