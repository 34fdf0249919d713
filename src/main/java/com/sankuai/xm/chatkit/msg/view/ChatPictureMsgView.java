/*
 * Shows a picture chat message as either a still image or a GIF inside a bubble-shaped container.
 * Construction and setStyle build the frame through inflateSendFailedViews, which shapes the
 * bubble for the side given by msgStyle, caches the image, GIF and badge views and wires click
 * handling, so msgStyle has to be set before that call. setMessage stores the message, refreshes
 * the shared header and status parts, and then updateReceiptStatus sizes and loads the picture
 * from the PicContent body. setPicPath rewrites the body's thumbnail path and redraws, so a local
 * file can take over from the remote thumbnail URL.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.base.util.ImageUtils;
import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.chatkit.msg.entity.PicContent;
import com.sankuai.xm.chatkit.widget.shape.BubbleShape;
import com.sankuai.xm.chatkit.widget.shape.ShapeView;
import com.sankuai.xm.integration.imageloader.ImageLoader;
import com.sankuai.xm.log.Logger;


/**
 * Picture message view
 */
public class ChatPictureMsgView extends BaseChatMsgView {

    /**
     * Consulted by each PatchProxy.isSupport check in this class; when a method is routed,
     * PatchProxy.accessDispatch runs in its place and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Targets for the two picture kinds; updateReceiptStatus hides both and then shows exactly
     * one, imgView for still images and gifView for GIFs.
     */
    private View imgView, gifView;
    /**
     * GIF badges for the two bubble sides; msgStyle 0 picks leftGifIcon and any other value picks
     * rightGifIcon, and only GIF messages make the chosen one visible.
     */
    private View rightGifIcon;
    private View leftGifIcon;


    /**
     * Passing null selects the AttributeSet overload, so the frame is built by the three-argument
     * constructor with default style 0; the patch check here runs only after that delegated body
     * has finished.
     */
    public ChatPictureMsgView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "74e1a8963cc6fd184fd1850b17a95f00", 4611686018427387904L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "74e1a8963cc6fd184fd1850b17a95f00", new Class[]{Context.class}, void.class);
        }
    }

    public ChatPictureMsgView(Context context, int msgStyle) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, new Integer(msgStyle)}, this, changeQuickRedirect, false, "3482be56af467955e02eaa7bad725d5e", 4611686018427387904L, new Class[]{Context.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(msgStyle)}, this, changeQuickRedirect, false, "3482be56af467955e02eaa7bad725d5e", new Class[]{Context.class, int.class}, void.class);
        } else {
            // msgStyle is assigned before the frame is built because the bubble side, border color
            // and badge all read it; e.g. 0 gives a left bubble with the left border color.
            this.msgStyle = msgStyle;
            inflateSendFailedViews();
        }
    }

    public ChatPictureMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "102f4b5a0cd9613b72ee899b673b4c39", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "102f4b5a0cd9613b72ee899b673b4c39", new Class[]{Context.class, AttributeSet.class}, void.class);
        }
    }

    public ChatPictureMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "21fdfd378b756625f41eec1fc371e738", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "21fdfd378b756625f41eec1fc371e738", new Class[]{Context.class, AttributeSet.class, int.class}, void.class);
        } else {
            // msgStyle is not assigned on this path, so the bubble side comes from the value
            // already held by the base class.
            inflateSendFailedViews();
        }
    }

    @Override
    public final int getContentLayoutId() {
        return R.layout.xmui_chatmsg_pic_content;
    }

    private void updateReceiptStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bc4f3bb8b8aa45a03a1b5660a9851bd5", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bc4f3bb8b8aa45a03a1b5660a9851bd5", new Class[0], void.class);
            return;
        }
        // A null message or a non-picture body returns before the reset below, so whatever was
        // shown before stays visible.
        if (message == null || !(message.body instanceof PicContent)) {
            return;
        }
        PicContent picContent = (PicContent) message.body;

        final View icon;
        // Example: msgStyle 0 selects leftGifIcon; msgStyle 4, the other value setStyle accepts,
        // selects rightGifIcon.
        if (msgStyle == 0) {
            icon = leftGifIcon;
        } else {
            icon = rightGifIcon;
        }
        //界面复原
        imgView.setVisibility(GONE);
        // Both targets and the badge are hidden first, so a view rebound from a GIF message to a
        // still one, or back, never keeps the previous kind visible.
        gifView.setVisibility(GONE);
        icon.setVisibility(GONE);

        //获得图片类型
        boolean isGif = ImageUtils.isGif(picContent.format);

        //获得图片地址
        String picPath = picContent.path;

        //非gif图片读取方向，并获得图片宽高
        if (!isGif && picContent.orientation == 0 && !TextUtils.isEmpty(picPath)) {
            // Only still images with no stored orientation read it from the local file, and the
            // result is written back into the message body so later redraws skip the file read;
            // GIFs keep whatever orientation they carry.
            picContent.orientation = ImageUtils.readOrientation(picPath);
        }
        int picWidth = picContent.width;
        int picHeight = picContent.height;
        // If either stored dimension is 0, both are reread from picPath; e.g. width 640 with
        // height 0 discards the 640 and uses the file's size. Unlike orientation, these values are
        // not saved back.
        if (picWidth == 0 || picHeight == 0) {
            picWidth = ImageUtils.getImageWidth(picPath);
            picHeight = ImageUtils.getImageHeight(picPath);
        }

        //通过比例获取需要的宽高
        int maxSize = getResources().getDimensionPixelSize(com.sankuai.xm.chatkit.R.dimen.xm_sdk_image_msg_max_size);
        int minSize = getResources().getDimensionPixelSize(R.dimen.xm_sdk_image_msg_min_size);
        // sizes[0] is used as the display width and sizes[1] as the display height in both
        // branches below, bounded by the max and min size dimensions.
        int[] sizes = ImageUtils.computeDisplaySize(picWidth, picHeight, picContent.orientation, maxSize, minSize);

        //获得对应的图片地址
        String url = picContent.thumbPath;
        // A local thumbnail file is preferred; when thumbPath does not name an existing file, the
        // remote thumbUrl is used instead.
        if (!FileUtils.exists(url)) {
            url = picContent.thumbUrl;
        }

        //加载URL
        if (isGif) {
            gifView.setVisibility(VISIBLE);
            icon.setVisibility(VISIBLE);
            ViewGroup.LayoutParams layoutParams = gifView.getLayoutParams();
            layoutParams.width = sizes[0];
            layoutParams.height = sizes[1];
            // An empty URL shows the missing-image drawable directly without starting a load.
            // Otherwise the GIF loads with the default placeholder, falls back to the
            // missing-image drawable on error, and autoPlay(false) keeps it from animating by
            // itself.
            if (TextUtils.isEmpty(url)) {
                ImageLoader.loadResource(getContext(), com.sankuai.xm.chatkit.R.drawable.xm_sdk_img_no_exist).into(gifView);
            } else {
                ImageLoader.load(url).placeholder(com.sankuai.xm.chatkit.R.drawable.xm_sdk_img_default).error(com.sankuai.xm.chatkit.R.drawable.xm_sdk_img_no_exist)
                        .asGif().autoPlay(false).into(gifView);
            }
            //显示Icon
            ImageLoader.loadResource(getContext(), com.sankuai.xm.chatkit.R.drawable.xmui_icon_gif_flag).into(icon);
        } else {
            imgView.setVisibility(VISIBLE);
            ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();
            layoutParams.width = sizes[0];
            layoutParams.height = sizes[1];
            // Still images are decoded at the computed display size through resize, with the same
            // placeholder and error drawables as the GIF branch.
            ImageLoader.load(url).placeholder(com.sankuai.xm.chatkit.R.drawable.xm_sdk_img_default).error(com.sankuai.xm.chatkit.R.drawable.xm_sdk_img_no_exist)
                    .resize(sizes[0], sizes[1]).scaleType(1).into(imgView);
        }
    }

    /**
     * Builds the frame, styles the bubble, caches the child views and installs click handlers; it
     * runs from the constructors and from setStyle, after any msgStyle assignment in its caller.
     */
    private void inflateSendFailedViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb3963f0ae7d64bb64974d7cc10264bb", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb3963f0ae7d64bb64974d7cc10264bb", new Class[0], void.class);
        } else {
            super.inflateFrame();
            if (contentContainer instanceof ShapeView) {
                BubbleShape mShape = new BubbleShape();
                BubbleShape.Params shapeInfo = new BubbleShape.Params();
                shapeInfo.offsetY = getContext().getResources().getInteger(R.integer.xmui_chat_msg_custom_shape_offset_y);
                shapeInfo.borderWidth = getContext().getResources().getDimension(R.dimen.xmui_chat_msg_custom_shape_border_width);
                shapeInfo.cornerRadius = getContext().getResources().getDimension(R.dimen.xmui_chat_msg_custom_shape_corner_radius);
                // msgStyle 0 sets isLeft and uses the left border color; every other value leaves
                // isLeft unset and uses the right border color.
                if (msgStyle == 0) {
                    mShape.isLeft = true;
                    shapeInfo.borderColor = getContext().getResources().getColor(R.color.xmui_chat_msg_custom_shape_border_color_left);
                } else {
                    shapeInfo.borderColor = getContext().getResources().getColor(R.color.xmui_chat_msg_custom_shape_border_color_right);
                }
                mShape.setParams(shapeInfo);
                ((ShapeView) contentContainer).setShape(mShape);
            }
            // The lookups run on contentContainer after inflateFrame, so each rebuild from
            // setStyle refreshes these references to the new children.
            imgView = contentContainer.findViewById(R.id.xmui_chat_img_view);
            gifView = contentContainer.findViewById(R.id.xmui_chat_gif_view);
            leftGifIcon = contentContainer.findViewById(R.id.xmui_left_gif_icon);
            rightGifIcon = contentContainer.findViewById(R.id.xmui_right_gif_icon);
            contentContainer.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "486a6fec6713774e41b30eaf97e27c08", 4611686018427387904L, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "486a6fec6713774e41b30eaf97e27c08", new Class[]{View.class}, void.class);
                    } else {
                        // The click is reported with code 3 and logged as MSG_IMAGE before the
                        // optional listener is told; with no listener the click is only reported
                        // and logged.
                        ChatClickReporter.report(3);
                        Logger.info("session_click", "%s ::onClick::%s %s", ChatPictureMsgView.this.className, 3, "MSG_IMAGE");
                        if (msgClickListener != null) {
                            msgClickListener.onImageClick(ChatPictureMsgView.this);
                        }
                    }

                }
            });
            contentContainer.setOnLongClickListener(new View.OnLongClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final boolean onLongClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "f70fcab17c167469f793346e479d3189", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
                        return (boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "f70fcab17c167469f793346e479d3189", new Class[]{View.class}, Boolean.TYPE);
                    } else {
                        // Returning false leaves the long press unconsumed when no listener is
                        // set.
                        if (msgLongClickListener != null) {
                            msgLongClickListener.onMsgLongClick(ChatPictureMsgView.this);
                            return true;
                        }
                        return false;
                    }
                }
            });
        }
    }

    /**
     * A null message is ignored and the view keeps the previous one. Otherwise the message is
     * stored first because updateReceiptStatus reads this.message, and the picture is drawn last.
     */
    public void setMessage(ChatKitMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "8db6b74ad13b3fe754c4fb6b0eaefdad", 4611686018427387904L, new Class[]{ChatKitMessage.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "8db6b74ad13b3fe754c4fb6b0eaefdad", new Class[]{ChatKitMessage.class}, void.class);
        } else if (message != null) {
            this.message = message;

            updateTimeStamp();

            refreshSender();

            updateStatusViews();

            updateReceiptStatus();
        }
    }

    /**
     * Stores a new thumbnail path on the current picture body and redraws; because drawing prefers
     * an existing local thumbPath file over thumbUrl, pointing this at a downloaded file switches
     * the view to it. Does nothing without a picture message.
     */
    public void setPicPath(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, "28c68559f664e495769ddb80940e8c95", 4611686018427387904L, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, "28c68559f664e495769ddb80940e8c95", new Class[]{String.class}, void.class);
        } else {
            if (message != null && message.body instanceof PicContent) {
                PicContent messageContent = (PicContent) message.body;
                messageContent.thumbPath = path;
                updateReceiptStatus();
            }
        }
    }

    /**
     * Only styles 0 and 4 are accepted; any other value leaves the current frame as is. An
     * accepted style clears the children and rebuilds the frame, but draws no picture, so a later
     * setMessage or setPicPath fills the new views.
     */
    public void setStyle(int msgStyle) {
        if (PatchProxy.isSupport(new Object[]{new Integer(msgStyle)}, this, changeQuickRedirect, false, "ad0567ff35727e068bc40471b7b4843b", 4611686018427387904L, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(msgStyle)}, this, changeQuickRedirect, false, "ad0567ff35727e068bc40471b7b4843b", new Class[]{int.class}, void.class);
        } else if (msgStyle == 0 || msgStyle == 4) {
            this.msgStyle = msgStyle;
            removeAllViewsInLayout();
            inflateSendFailedViews();
        }
    }
}
