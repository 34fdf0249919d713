/*
 * Renders a notice message with a title, optional detail text and a picture. initViews caches the
 * three views. setData turns on the timestamp, lets the base class bind the message, then fills
 * the title, applies the presenter's line limit, shows or hides the detail, and loads the picture
 * from its URL. Tapping the content opens the notice link through NoticeUtils, together with the
 * title. NoticePresenter wraps the supplied presenter with a new NoticeMsgAdapter. Every method
 * except getLayoutId first offers the call to PatchProxy and skips its own body when PatchProxy
 * dispatches it.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.common.util.NoticeUtils;
import com.sankuai.xm.imui.session.entity.Message2;
import com.sankuai.xm.imui.session.view.adapter.impl.NoticeMsgAdapter;

import com.sankuai.xm.imui.common.util.ImageLoaderHelper;

/**
 * 通知消息视图
 */
public class NoticeMsgView extends BaseCommonView<CombinedMessage, NoticeMsgPresenter> {
    /**
     * Static, so every instance shares it; each PatchProxy check in this class passes it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These fields are filled only by initViews and are dereferenced in setData, so setData before
     * initViews would hit null references.
     */
    private TextView titleView;
    private TextView detailView;
    private View pictureView;

    /**
     * 创建通知消息视图
     *
     * @param context context
     */
    public NoticeMsgView(Context context) {
        // Delegates with null attributes and then style 0, so all setup happens in the
        // three-argument constructor.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "48dead222bf78b5166c7890ec625d3c8", 4611686018427387904L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "48dead222bf78b5166c7890ec625d3c8", new Class[]{Context.class}, void.class);
            return;
        }
    }

    /**
     * 创建通知消息视图
     *
     * @param context context
     * @param attrs   attribute set
     */
    public NoticeMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "564edb674bdf8277e7127c918bca8548", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "564edb674bdf8277e7127c918bca8548", new Class[]{Context.class, AttributeSet.class}, void.class);
            return;
        }
    }

    /**
     * 创建通知消息视图
     *
     * @param context  context
     * @param attrs    attribute set
     * @param defStyle style
     */
    public NoticeMsgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The PatchProxy check can only follow the super call, so the view already exists when it
        // runs.
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "8eb3bfbe2382050439a6cd7eeebdfff7", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "8eb3bfbe2382050439a6cd7eeebdfff7", new Class[]{Context.class, AttributeSet.class, int.class}, void.class);
            return;
        }
    }

    /**
     * 返回自定义消息布局文件
     *
     * @return 自定义消息布局文件
     */
    @Override
    public final int getLayoutId() {
        // The layout must provide the picture, title and detail ids used in initViews.
        return R.layout.xm_sdk_chat_notice_msg;
    }

    /**
     * 返回自定义Presenter
     *
     * @param presenter
     * @return 自定义Presenter
     */
    @Override
    public final NoticeMsgPresenter createPresenter(NoticeMsgPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, this, changeQuickRedirect, false, "b98a9c5bf450ada1b24f59d1226c4a9f", 4611686018427387904L, new Class[]{NoticeMsgPresenter.class}, NoticeMsgPresenter.class)) {
            return (NoticeMsgPresenter) PatchProxy.accessDispatch(new Object[]{presenter}, this, changeQuickRedirect, false, "b98a9c5bf450ada1b24f59d1226c4a9f", new Class[]{NoticeMsgPresenter.class}, NoticeMsgPresenter.class);
        }
        // A new NoticeMsgAdapter is created per call and becomes the required non-null fallback
        // presenter inside the wrapper.
        return new NoticePresenter(presenter, new NoticeMsgAdapter());
    }

    /**
     * 打开当前通知的链接
     *
     * @param sender 触发业务的View
     */
    @Override
    public final void onContentClick(View sender) {
        if (PatchProxy.isSupport(new Object[]{sender}, this, changeQuickRedirect, false, "d51cdbff77e986232fec034bef2f6bc5", 4611686018427387904L, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{sender}, this, changeQuickRedirect, false, "d51cdbff77e986232fec034bef2f6bc5", new Class[]{View.class}, void.class);
            return;
        }
        // Link and title come from the message most recently bound to this view.
        NoticeUtils.openLink(getContext(), message.getBody().getLink(), message.getBody().getTitle());
    }

    /**
     * 初始化自定义消息视图
     *
     * @param root    自定义消息根视图
     * @param message 包含自定义消息的消息实体
     */
    @Override
    public final void initViews(View root, Message2<CombinedMessage> message) {
        if (PatchProxy.isSupport(new Object[]{root, message}, this, changeQuickRedirect, false, "4c080359fc191ea41622f85aa33c39ea", 4611686018427387904L, new Class[]{View.class, Message2.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{root, message}, this, changeQuickRedirect, false, "4c080359fc191ea41622f85aa33c39ea", new Class[]{View.class, Message2.class}, void.class);
            return;
        }
        pictureView = root.findViewById(R.id.xm_sdk_img_chat_pub_notice_pic);
        // The title and detail ids must resolve to TextViews, or these casts throw
        // ClassCastException.
        titleView = (TextView) root.findViewById(R.id.xm_sdk_tv_chat_pub_notice_title);
        detailView = (TextView) root.findViewById(R.id.xm_sdk_img_chat_pub_notice_detail);
    }

    /**
     * 设置自定义消息数据
     *
     * @param message 包含自定义消息的消息实体
     **/
    @Override
    public final void setData(Message2<CombinedMessage> message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "cb6517242d463a1e9103cf16d6bc506d", 4611686018427387904L, new Class[]{Message2.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "cb6517242d463a1e9103cf16d6bc506d", new Class[]{Message2.class}, void.class);
            return;
        }
        // The timestamp flag is switched on before the base class binds the message, so binding
        // already sees it enabled.
        setShowTimeStamp(true);
        super.setData(message);
        titleView.setText(message.getBody().getTitle());
        // A limit of zero or less leaves the TextView's current max lines untouched. On a reused
        // view, a limit of 3 from one bind therefore stays in effect when the next bind reports 0.
        if (presenter.getMaxLines() > 0) {
            detailView.setMaxLines(presenter.getMaxLines());
        }
        // Empty or null detail hides the row with GONE so it takes no space. Non-empty detail is
        // set and made VISIBLE again, which matters when a reused view was hidden before.
        if (!TextUtils.isEmpty(message.getBody().getDetail())) {
            detailView.setText(message.getBody().getDetail());
            detailView.setVisibility(VISIBLE);
        } else {
            detailView.setVisibility(GONE);
        }

        // Passes the image URL as a parsed URI, along with the default link picture and the
        // not-exist drawable, to ImageLoaderHelper.
        ImageLoaderHelper.loadImage(pictureView, UriUtils.parse(message.getBody().getImageUrl()), 1, R.drawable.xm_sdk_chat_ic_link_default_picture, R.drawable.xm_sdk_img_no_exist);
    }

    /**
     * getMaxLines forwards to whatever getDelegate() in PresenterWrapper returns; the wrapper is
     * built from the incoming presenter and the NoticeMsgAdapter.
     */
    private final class NoticePresenter extends PresenterWrapper<NoticeMsgPresenter> implements NoticeMsgPresenter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public NoticePresenter(NoticeMsgPresenter presenter, @NonNull NoticeMsgPresenter adapter) {
            super(presenter, adapter);
            if (PatchProxy.isSupport(new Object[]{NoticeMsgView.this, presenter, adapter}, this, changeQuickRedirect, false, "b8002a60c92cb3fb7aacc1a1b9add865", 4611686018427387904L, new Class[]{NoticeMsgView.class, NoticeMsgPresenter.class, NoticeMsgPresenter.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{NoticeMsgView.this, presenter, adapter}, this, changeQuickRedirect, false, "b8002a60c92cb3fb7aacc1a1b9add865", new Class[]{NoticeMsgView.class, NoticeMsgPresenter.class, NoticeMsgPresenter.class}, void.class);
                return;
            }
        }

        @Override
        public final int getMaxLines() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8eabb28addc15b572f9be1f92ef56b2f", 4611686018427387904L, new Class[0], int.class)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8eabb28addc15b572f9be1f92ef56b2f", new Class[0], int.class);
            }
            return getDelegate().getMaxLines();
        }
    }
}
