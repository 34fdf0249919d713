/*
 * Shows the bill feature's to-open guide screen: a full-width top image and a button that opens
 * BillConfirmOpenActivity with the partner ids. newInstance stores the success-page flag and
 * partnerIds in the arguments, onCreate reads them back into fields and picks the toolbar title,
 * and onViewCreated uses the flag to either hide the button or wire it to onClick. The arguments
 * must be set before the fragment is created, since onCreate is the only place the fields are
 * filled.
 */
package com.sankuai.mhotel.biz.bill;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.component.fragment.BaseFragment;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapFacade;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

public class BillToOpenFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Read by every PatchProxy.isSupport call below; when it reports a replacement for a method,
     * accessDispatch runs that instead and the method body is skipped (the constructor body is
     * empty either way).
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public BillToOpenFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "51b0e800e457d245e0bffc643034c269", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "51b0e800e457d245e0bffc643034c269", new Class[0], Void.TYPE);
        }
    }

    /**
     * Set once in onCreate from the arguments; true hides the open button and switches the toolbar
     * title.
     */
    private boolean fromOpenSuccessPage;
    private ImageView topImageView;
    /**
     * Forwarded unchanged to BillConfirmOpenActivity on click; stays null if the arguments lack
     * it.
     */
    private String partnerIds;

    public static BillToOpenFragment newInstance(boolean isfromOpenSuccessPage, String partnerIds) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isfromOpenSuccessPage ? (byte) 1 : (byte) 0), partnerIds}, null, changeQuickRedirect, true, "4c201bf5fa23975f9715258104e5e660", 4611686018427387904L, new Class[]{Boolean.TYPE, String.class}, BillToOpenFragment.class)) {
            return (BillToOpenFragment) PatchProxy.accessDispatch(new Object[]{new Byte(isfromOpenSuccessPage ? (byte) 1 : (byte) 0), partnerIds}, null, changeQuickRedirect, true, "4c201bf5fa23975f9715258104e5e660", new Class[]{Boolean.TYPE, String.class}, BillToOpenFragment.class);
        }
        BillToOpenFragment billToOpenFragment = new BillToOpenFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones read in onCreate; keeping the values in the arguments
        // rather than in fields lets them be read again when the system recreates the fragment.
        bundle.putBoolean("isFromOpenSuccessPage", isfromOpenSuccessPage);
        bundle.putString("partnerIds", partnerIds);
        billToOpenFragment.setArguments(bundle);
        return billToOpenFragment;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "3cf94d081163df38d8d083cd19b701d6", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "3cf94d081163df38d8d083cd19b701d6", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // onClick is only registered when fromOpenSuccessPage is false, so this path never runs on
        // the success-page variant.
        EventTracker.trackClick(getActivity(), "b_fwwh0i0k");
        Intent intent = new Intent(getActivity(), BillConfirmOpenActivity.class);
        intent.putExtra("partnerIds", partnerIds);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0cd3aa95a2c496eb3a6cb634b6a480b0", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0cd3aa95a2c496eb3a6cb634b6a480b0", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // With no arguments the flag keeps its default false and partnerIds stays null, which
        // gives the home-page title and a visible button.
        if (getArguments() != null) {
            fromOpenSuccessPage = getArguments().getBoolean("isFromOpenSuccessPage", false);
            partnerIds = getArguments().getString("partnerIds");
        }
        // The title is only set when the host activity is this toolbar type; in other hosts the
        // flag still controls the button.
        if (getActivity() instanceof BaseToolbarActivity) {
            String title = ResourceUtils.getString(R.string.mh_str_bill_home_page_title);
            if (fromOpenSuccessPage) {
                title = ResourceUtils.getString(R.string.mh_str_bill_course_title);
            }
            ((BaseToolbarActivity) getActivity()).setToolbarTitle(title);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "d75238d5cfd2c63cd55207bf8c7c1147", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "d75238d5cfd2c63cd55207bf8c7c1147", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : inflater.inflate(R.layout.mh_fragment_bill_toopen, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "cda93bb0e5e819de9c130f31c26788c6", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "cda93bb0e5e819de9c130f31c26788c6", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        topImageView = (ImageView) view.findViewById(R.id.image_toppen);
        View button = view.findViewById(R.id.bill_button_toopen);
        // GONE rather than INVISIBLE, so on the success-page variant the button also takes no
        // layout space.
        button.setVisibility(fromOpenSuccessPage ? View.GONE : View.VISIBLE);
        if (!fromOpenSuccessPage) {
            button.setOnClickListener(this);
        }
        // The bitmap is scaled to the screen width and width/0.23 pixels tall, e.g. 1080 wide
        // gives 1080 x 4695 after the int cast; RGB_565 uses 2 bytes per pixel instead of 4, so
        // that size needs about 10 MB instead of about 20 MB.
        BitmapFacade.getInstance(MHotelApplication.getInstance()).load(R.drawable.mh_ic_bill_guide_bg).resize(AppInfo2.screenWidth, (int) (AppInfo2.screenWidth / 0.23f)).config(Bitmap.Config.RGB_565).into(topImageView);
    }
}
