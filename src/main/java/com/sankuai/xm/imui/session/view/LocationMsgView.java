/*
 * Renders a chat message that carries a location. initViews looks up the name label and the map
 * image on the inflated root and reads the corner radius. setData then shows the place name and
 * loads a static AMap image for the message's coordinates. Tapping the content passes the
 * latitude, longitude and name to MapLauncher. Presenter calls go through LocationPresenter, which
 * wraps the supplied presenter together with a new LocationMsgAdapter. Every method except
 * getLayoutId first asks PatchProxy whether the call can be dispatched elsewhere; if it can, the
 * method returns without running its own body.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.MapKeyUtils;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.session.entity.Message2;
import com.sankuai.xm.imui.session.view.adapter.impl.LocationMsgAdapter;
import com.sankuai.xm.integration.imageloader.view.shape.RoundCornerShape;
import com.sankuai.xm.integration.map.MapLauncher;

import com.sankuai.xm.imui.common.util.ImageLoaderHelper;

/**
 * 位置消息视图
 */
public class LocationMsgView extends BaseCommonView<LocationMessage, LocationMsgPresenter> {
    /**
     * Static, so it is shared by every instance; each PatchProxy.isSupport check in this class
     * reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both view references are set in initViews and used in setData, so initViews must run first
     * on the same root.
     */
    private TextView locationText;
    private View locationImage;
    /**
     * Pixel radius for the map image corners; the int cast truncates the dimension, so 6.5 becomes
     * 6.
     */
    private int mapBottomRound;

    /**
     * Delegates with null attributes, which in turn delegates with default style 0, so all
     * construction ends in the three-argument constructor.
     */
    public LocationMsgView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "157c97761f8fd1b52d73a1fcd15a70c7", 4611686018427387904L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "157c97761f8fd1b52d73a1fcd15a70c7", new Class[]{Context.class}, void.class);
            return;
        }
    }

    public LocationMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "1f6268b8146b7ca17a657f35c42c23a6", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "1f6268b8146b7ca17a657f35c42c23a6", new Class[]{Context.class, AttributeSet.class}, void.class);
            return;
        }
    }

    public LocationMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Java requires the super call first, so the PatchProxy check can only run after the view
        // has been built.
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "f4fe2698649430682a5c2e422cd8bae1", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "f4fe2698649430682a5c2e422cd8bae1", new Class[]{Context.class, AttributeSet.class, int.class}, void.class);
            return;
        }
    }

    @Override
    public final int getLayoutId() {
        // The root inflated from this layout must contain both ids that initViews looks up.
        return R.layout.xm_sdk_chatmsg_location_content;
    }

    @Override
    public final LocationMsgPresenter createPresenter(LocationMsgPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, this, changeQuickRedirect, false, "1a882dc1027015944a2a0ec9eacc0e1f", 4611686018427387904L, new Class[]{LocationMsgPresenter.class}, LocationMsgPresenter.class)) {
            return (LocationMsgPresenter) PatchProxy.accessDispatch(new Object[]{presenter}, this, changeQuickRedirect, false, "1a882dc1027015944a2a0ec9eacc0e1f", new Class[]{LocationMsgPresenter.class}, LocationMsgPresenter.class);
        }
        // Builds a new LocationMsgAdapter on each call and passes it as the required non-null
        // second presenter of the wrapper.
        return new LocationPresenter(presenter, new LocationMsgAdapter());
    }

    /**
     * 在地图中打开当前消息的位置
     *
     * @param sender 被点击的View
     */
    @Override
    public final void onContentClick(View sender) {
        if (PatchProxy.isSupport(new Object[]{sender}, this, changeQuickRedirect, false, "5461596f8a74aa7995a8036b0be98dcb", 4611686018427387904L, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{sender}, this, changeQuickRedirect, false, "5461596f8a74aa7995a8036b0be98dcb", new Class[]{View.class}, void.class);
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("http://uri.amap.com/marker?position=").append(message.getBody().getLongitude()).append(",").append(message.getBody().getLatitude());
        // Reads the coordinates and name from the message currently bound to this view, so a
        // message must have been set before a click is handled.
        MapLauncher.with(sender.getContext()).setLatitude(message.getBody().getLatitude()).setLongitude(message.getBody().getLongitude()).setName(message.getBody().getName()).show();
    }

    @Override
    public final void initViews(View root, Message2<LocationMessage> message) {
        if (PatchProxy.isSupport(new Object[]{root, message}, this, changeQuickRedirect, false, "6e508565479eb8c35d999a6d9f5d10ef", 4611686018427387904L, new Class[]{View.class, Message2.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{root, message}, this, changeQuickRedirect, false, "6e508565479eb8c35d999a6d9f5d10ef", new Class[]{View.class, Message2.class}, void.class);
            return;
        }
        locationText = (TextView) root.findViewById(R.id.xm_sdk_tv_chat_location);
        locationImage = root.findViewById(R.id.xm_sdk_iv_chat_location);

        mapBottomRound = (int) context.getResources().getDimension(R.dimen.xm_sdk_chat_msg_location_map_bottom_round);
        // The call goes through LocationPresenter, which forwards to its delegate; the returned
        // int is passed directly to setTextColor.
        int layoutType = presenter.getLayoutType(message);
        locationText.setTextColor(layoutType);
    }

    /**
     * 显示位置名称，并加载该位置的静态地图
     *
     * @param msg 位置消息
     **/
    @Override
    public final void setData(Message2<LocationMessage> msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "29af1a3c0c3bee4471faf322bfbbbbf2", 4611686018427387904L, new Class[]{Message2.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "29af1a3c0c3bee4471faf322bfbbbbf2", new Class[]{Message2.class}, void.class);
            return;
        }
        // The base class handles the message before this view fills its own label and image.
        super.setData(msg);
        locationText.setText(msg.getBody().getName());

        StringBuilder builder = new StringBuilder();
        // Both the location and the marker put longitude before latitude. The size is the width
        // and height dimensions in pixels joined by '*', for example 300*150. The key comes from
        // MapKeyUtils for this context.
        builder.append("http://restapi.amap.com/v3/staticmap?location=").append(msg.getBody().getLongitude()).append(",").append(msg.getBody().getLatitude()).append("&zoom=16&key=").append(MapKeyUtils.getAmapKey(context)).append("&markers=mid,,A:").append(msg.getBody().getLongitude()).append(",").append(msg.getBody().getLatitude()).append("&size=").append(getResources().getDimensionPixelSize(R.dimen.xm_sdk_chat_location_width)).append("*").append(getResources().getDimensionPixelSize(R.dimen.xm_sdk_chat_location_height));

        // The image is loaded into the view found in initViews, with corners rounded by
        // mapBottomRound.
        ImageLoaderHelper.loadImage(locationImage, UriUtils.parse(builder.toString()), -1, -1, 1, new RoundCornerShape(mapBottomRound), -1, -1);
    }

    /**
     * getLayoutType forwards to whatever getDelegate() in PresenterWrapper returns; that wrapper
     * is built from the incoming presenter and the adapter.
     */
    private final class LocationPresenter extends PresenterWrapper<LocationMsgPresenter> implements LocationMsgPresenter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public LocationPresenter(LocationMsgPresenter presenter, @NonNull LocationMsgPresenter adapter) {
            super(presenter, adapter);
            if (PatchProxy.isSupport(new Object[]{LocationMsgView.this, presenter, adapter}, this, changeQuickRedirect, false, "4d446498d1b90dc754bcb7e911f01bb9", 4611686018427387904L, new Class[]{LocationMsgView.class, LocationMsgPresenter.class, LocationMsgPresenter.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{LocationMsgView.this, presenter, adapter}, this, changeQuickRedirect, false, "4d446498d1b90dc754bcb7e911f01bb9", new Class[]{LocationMsgView.class, LocationMsgPresenter.class, LocationMsgPresenter.class}, void.class);
                return;
            }
        }

        @Override
        public final int getLayoutType(Message2<LocationMessage> message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "ec61e0ff654cb467c5553145384de274", 4611686018427387904L, new Class[]{Message2.class}, int.class)) {
                return (int) PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "ec61e0ff654cb467c5553145384de274", new Class[]{Message2.class}, int.class);
            }
            return getDelegate().getLayoutType(message);
        }
    }
}
