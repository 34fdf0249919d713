/*
 * Provides a full-width banner image cell for a pager. A layout is inflated into this FrameLayout,
 * onFinishInflate looks up the ImageView, and setImage loads a remote image into it through
 * BitmapFacade. getView hands the cell itself over under the PagerHolder contract, so the pager
 * adds this view directly. setImage depends on onFinishInflate having run first, because only then
 * is the image view found.
 */
package com.sankuai.mhotel.biz.revenue.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.pager.PagerHolder;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapFacade;
import com.sankuai.mhotel.egg.utils.LayoutUtils;

public class RevenueBannerAdvView extends FrameLayout implements PagerHolder {
    /**
     * Checked at the start of every method. When PatchProxy reports support, the call goes to
     * PatchProxy.accessDispatch and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView bannerImage;

    /**
     * Delegates to the two-argument constructor, which delegates to the three-argument one, so
     * super runs once and the three PatchProxy checks then run innermost first.
     */
    public RevenueBannerAdvView(Context context) {
        this(context, null);
        Object[] objArr = {context};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "05d8b96c0debd8578937b11f75cf7c01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "05d8b96c0debd8578937b11f75cf7c01");
        }
    }

    public RevenueBannerAdvView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "910952224a232c5b77e7098769d9d443", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "910952224a232c5b77e7098769d9d443");
        }
    }

    public RevenueBannerAdvView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, new Integer(i)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "15660c40f2c8009f74bfba953a40ed10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "15660c40f2c8009f74bfba953a40ed10");
        }
    }

    /**
     * Creates the view by inflating mh_revenue_banner_adv_view under parent and casting the
     * result, so that layout's root must be this class.
     */
    public static RevenueBannerAdvView inflate(ViewGroup parent) {
        Object[] objArr = {parent};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ca03ca11c1fd7ea15352de4ade9e5548", 4611686018427387904L)) {
            return (RevenueBannerAdvView) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ca03ca11c1fd7ea15352de4ade9e5548");
        }
        return (RevenueBannerAdvView) LayoutUtils.inflate(parent, R.layout.mh_revenue_banner_adv_view);
    }

    @Override
    public void onFinishInflate() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dc915b10455b65e509cc1fd2f9a0fc4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dc915b10455b65e509cc1fd2f9a0fc4b");
            return;
        }
        super.onFinishInflate();
        // Stays null until this runs, so calling setImage on a view built with the constructors
        // alone leaves the load without a target.
        this.bannerImage = (ImageView) findViewById(R.id.iv_image);
    }

    public void setImage(String image) {
        Object[] objArr = {image};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dac5941c5cb5f3ffc79d6c3676186304", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dac5941c5cb5f3ffc79d6c3676186304");
        } else {
            // Decodes the image at screen width by 150 dp and centre-crops it to fill that box,
            // showing an opaque white ColorDrawable (-1) until the image arrives.
            BitmapFacade.getInstance(MHotelApplication.getInstance()).load(image, new Object[0]).resize(AppInfo2.screenWidth, AppInfo2.dp2px(150)).centerCrop().placeholder(new ColorDrawable(-1)).into(this.bannerImage);
        }
    }

    @Override // com.sankuai.mhotel.egg.component.pager.PagerHolder
    public View getView() {
        return this;
    }
}
