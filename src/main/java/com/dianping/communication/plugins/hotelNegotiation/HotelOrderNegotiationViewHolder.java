/*
 * Renders a hotel order negotiation chat card inside a white bubble and wires up its taps.
 * inflateContentViewWidthBubble inflates one layout and caches its child views in fields. For each
 * message, bindContentView takes the first content block and fills, in order, the title, the
 * header (cover image plus text rows), the divider, the body rows and the option buttons, hiding
 * any part that has no data. Taps on the cover or header open an order-detail deep link, and image
 * thumbnails open a preview fragment. Option buttons either open a jump URL or go to a shared
 * static network callback, which keeps every button disabled behind a progress dialog until its
 * completion Runnable runs.
 */
package com.dianping.communication.plugins.hotelNegotiation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.parrot.annotation.ExtraViewHolder;
import com.dianping.parrot.kit.commons.CommonViewHolder;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.communication.ui.fragment.NewPreviewImageFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Hotel order negotiation card ViewHolder
 * <p>
 * 布局在 inflateContentViewWidthBubble 中一次性 inflate，
 * 绑定时通过 bind* 方法控制各子 View 的 visibility 和内容。
 */
@ExtraViewHolder(viewType = "228", linkName = "HotelOrderNegotiation")
public class HotelOrderNegotiationViewHolder<MESSAGE extends BaseMessage> extends CommonViewHolder<MESSAGE> {

    /**
     * Patch redirect read by each guarded method's PatchProxy.isSupport check. When that check
     * passes, the call is handed to PatchProxy.accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * 操作按钮的网络回调，static 共享，每次 setNetworkCallback 覆盖
     */
    private static HotelCardNetworkCallback sNetworkCallback;

    /**
     * Replaces the callback for every instance at once, including cards already on screen.
     * handleOptionClick reads the field at tap time, so each tap uses whichever callback is
     * current. While it is null, taps on options other than view_detail do nothing.
     */
    public static void setNetworkCallback(HotelCardNetworkCallback callback) {
        sNetworkCallback = callback;
    }

    /**
     * Root of the inflated card. bindContentView hides it when the message has no usable first
     * block and shows it again otherwise.
     */
    private View mContainer;

    /**
     * These child references are looked up once at inflation and reused by every bind. The header
     * rows, body and options containers are emptied and refilled with code-built views on each
     * bind.
     */
    private LinearLayout titleContainer;
    private TextView titleTv;
    private ImageView coverIv;
    private LinearLayout headerRowsContainer;
    private View dividerView;
    private LinearLayout bodyContainer;
    private LinearLayout optionsContainer;

    /**
     * Only delegates to the base holder. The card's views are created later by
     * inflateContentViewWidthBubble, so no field is usable yet.
     */
    public HotelOrderNegotiationViewHolder(View itemView, boolean isMine) {
        super(itemView, isMine);
        Object[] args = {itemView, new Byte(isMine ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "716fc45454789f419df05e9de887afc4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "716fc45454789f419df05e9de887afc4");
            return;
        }
    }


    /**
     * This holder builds its content in inflateContentViewWidthBubble, so this variant returns
     * null.
     */
    @Override
    public View inflateContentView(ViewGroup parent) {
        return null;
    }

    /**
     * Inflates with the bubble's context and attachToRoot false, leaving attachment to the caller.
     * It stores every child reference the bind methods use, so it must run before any bind.
     */
    @Override
    public View inflateContentViewWidthBubble(ViewGroup parent) {
        Object[] args = {parent};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "bede47d4047c408580e8c7e5af4bf561", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "bede47d4047c408580e8c7e5af4bf561");
        } else {
            mContainer = LayoutInflater.from(bubbleLayout.getContext())
                    .inflate(R.layout.chatitem_hotel_order_negotiation_layout, parent, false);

            // 绑定所有引用
            titleContainer = mContainer.findViewById(R.id.hotel_order_negotiation_title_container);
            titleTv = mContainer.findViewById(R.id.hotel_order_negotiation_title);
            coverIv = mContainer.findViewById(R.id.hotel_order_negotiation_cover);
            headerRowsContainer = mContainer.findViewById(R.id.hotel_order_negotiation_header_rows);
            dividerView = mContainer.findViewById(R.id.hotel_order_negotiation_divider);
            bodyContainer = mContainer.findViewById(R.id.hotel_order_negotiation_body_container);
            optionsContainer = mContainer.findViewById(R.id.hotel_order_negotiation_options_container);

            return mContainer;
        }
    }


    @Override
    public void bindContentView(MESSAGE message) {
        Object[] objArr = new Object[1];
        objArr[0] = message;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7dd236d9f52ba9966a841fb73933442b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7dd236d9f52ba9966a841fb73933442b");
        } else if (message instanceof HotelOrderNegotiationMessage) {
            // Messages of any other type fall through untouched, so whatever an earlier bind drew
            // stays on screen.
            HotelOrderNegotiationMessage negotiationMsg = (HotelOrderNegotiationMessage) message;

            // ── 取第一个 content block 的 HotelBlockData ──
            HotelOrderNegotiationMessage.HotelContentBlock firstBlock = getFirstContentBlock(negotiationMsg);
            // Hides the whole card when there are no content blocks or the first one has no data.
            // Blocks after the first are never read.
            if (firstBlock == null || firstBlock.data == null) {
                mContainer.setVisibility(View.GONE);
                return;
            }
            // Visibility is restored explicitly because this holder may have hidden the card for
            // an earlier message.
            mContainer.setVisibility(View.VISIBLE);

            // The header must be bound before the click wiring below, because listeners are
            // attached only to the cover and header rows that bindHeaderArea left visible.
            HotelOrderNegotiationMessage.HotelBlockData data = firstBlock.data;

            // ── 1. 标题 ──
            bindTitleArea(data);

            // ── 2. 头部区（封面图 + 文本行）──
            bindHeaderArea(data.header);

            // 取 bizContext 中的 orderId/userId，缺省为空串
            final String[] orderIdHolder = {""};
            final String[] userIdHolder = {""};
            // A null bizContext or null fields leave both values as empty strings rather than
            // null.
            if (negotiationMsg.getBizContext() != null) {
                if (negotiationMsg.getBizContext().orderId != null) {
                    orderIdHolder[0] = negotiationMsg.getBizContext().orderId;
                }
                if (negotiationMsg.getBizContext().userId != null) {
                    userIdHolder[0] = negotiationMsg.getBizContext().userId;
                }
            }

            // Copied into final locals so the anonymous listener can capture them.
            final String orderId = orderIdHolder[0];
            final String userId = userIdHolder[0];

            // Listeners from an earlier bind are cleared first, so a message without an orderId
            // leaves the cover and header rows inert.
            coverIv.setOnClickListener(null);
            coverIv.setClickable(false);
            headerRowsContainer.setOnClickListener(null);
            headerRowsContainer.setClickable(false);
            // Example: orderId "123" with an empty userId binds a listener that opens the detail
            // link carrying only orderId. An empty orderId attaches nothing.
            if (!TextUtils.isEmpty(orderId)) {
                // 封面图和头部文本行共用同一个点击监听，打开订单详情
                final View.OnClickListener orderDetailClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object[] clickArgs = {v};
                        if (PatchProxy.isSupport(clickArgs, this, changeQuickRedirect, false, "9de78b3b41e5085d0b9fb782d6d1a0b7", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(clickArgs, this, changeQuickRedirect, false, "9de78b3b41e5085d0b9fb782d6d1a0b7");
                        } else {
                            openOrderDetail(orderId, userId);
                        }
                    }
                };

                // 可见时才绑定点击
                if (coverIv.getVisibility() == View.VISIBLE) {
                    coverIv.setOnClickListener(orderDetailClickListener);
                }
                if (headerRowsContainer.getVisibility() == View.VISIBLE) {
                    headerRowsContainer.setOnClickListener(orderDetailClickListener);
                }
            }

            // ── 3. 分割线 ──
            dividerView.setVisibility(data.divider ? View.VISIBLE : View.GONE);

            // ── 4. 详情区 ──
            bindBodyBlocks(data.bodyBlocks);

            // ── 5. 操作按钮（网络回调）──
            bindOptions(data.options, negotiationMsg);
        }
    }


    // ==================== 标题区 ====================

    /**
     * 绑定标题区
     */
    private void bindTitleArea(HotelOrderNegotiationMessage.HotelBlockData data) {
        // The title row appears only for a non-empty titleText. Its text colour is fixed here and
        // not taken from the data.
        Object[] args = {data};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "06036c580b4208d8926655cfb4b14cf8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "06036c580b4208d8926655cfb4b14cf8");
        } else if (!TextUtils.isEmpty(data.titleText)) {
            titleContainer.setVisibility(View.VISIBLE);
            titleTv.setText(data.titleText);

            // 标题文字颜色
            titleTv.setTextColor(Color.parseColor("#1A1A1A"));
        } else {
            titleContainer.setVisibility(View.GONE);
        }
    }

    // ==================== 头部区 ====================

    /**
     * 绑定头部区
     */
    private void bindHeaderArea(HotelOrderNegotiationMessage.HotelHeaderData header) {
        Object[] args = {header};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d27f3be71c3cc39df263e7b83bd8ebfe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d27f3be71c3cc39df263e7b83bd8ebfe");
        } else {
            // 无头部数据时隐藏封面图和文本行
            if (header == null) {
                // A missing header hides both parts. That also means bindContentView will attach
                // no order-detail listener.
                coverIv.setVisibility(View.GONE);
                headerRowsContainer.setVisibility(View.GONE);
                return;
            }

            // thumbnail: 有 URL 且有 imageLoader 时显示封面图
            if (!TextUtils.isEmpty(header.thumbnailUrl) && imageLoader != null) {
                coverIv.setVisibility(View.VISIBLE);
                imageLoader.loadImageWithPlaceholder(context, coverIv, header.thumbnailUrl,
                        android.R.color.darker_gray);
            } else {
                coverIv.setVisibility(View.GONE);
            }

            // rows: 每个 row 渲染为一个 TextView
            headerRowsContainer.removeAllViews();
            // The row index is passed along so that only the first row may wrap onto two lines.
            if (header.rows != null && !header.rows.isEmpty()) {
                headerRowsContainer.setVisibility(View.VISIBLE);
                // Rows are stacked as built, in list order, with each TextView filling the
                // container's width.
                headerRowsContainer.setGravity(Gravity.CENTER_VERTICAL);
                for (int i = 0; i < header.rows.size(); i++) {
                    HotelOrderNegotiationMessage.HotelHeaderRow row = header.rows.get(i);
                    TextView textView = createHeaderRowTextView(row, i);
                    headerRowsContainer.addView(textView);
                }
            } else {
                headerRowsContainer.setVisibility(View.GONE);
            }
        }

    }


    /**
     * 创建 HotelHeaderRow 的 TextView
     */
    private TextView createHeaderRowTextView(HotelOrderNegotiationMessage.HotelHeaderRow row, int rowIndex) {
        Object[] args = {row, new Integer(rowIndex)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2f472053cbcaa3f0fb5da45c6203b283", 4611686018427387904L)) {
            return (TextView) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2f472053cbcaa3f0fb5da45c6203b283");
        }
        // A row colour that is empty or unparseable falls back to #1A1A1A. The size string maps
        // through parseSize to 12, 16 or 14 sp.
        TextView tv = new TextView(context);
        tv.setText(row.text);
        tv.setTextColor(parseColor(row.color, "#1A1A1A"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, parseSize(row.size));
        if (row.bold) {
            tv.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // 第一行允许两行，其他单行
        if (rowIndex == 0) {
            tv.setMaxLines(2);
        } else {
            tv.setMaxLines(1);
        }
        // The end ellipsis applies to both line limits. A long first row is cut after two lines
        // and any later row after one.
        tv.setEllipsize(TextUtils.TruncateAt.END);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Every row, the last included, gets a 4dp bottom margin, which adds space below the
        // block.
        lp.bottomMargin = dp2px(4);
        tv.setLayoutParams(lp);

        return tv;
    }

    // ==================== 详情区 ====================

    /**
     * 绑定详情区（bodyBlocks）
     */
    private void bindBodyBlocks(List<HotelOrderNegotiationMessage.HotelBodyBlock> bodyBlocks) {
        Object[] args = {bodyBlocks};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "100672d3f3b825d207733372e815e09c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "100672d3f3b825d207733372e815e09c");
        } else {
            // Cleared before the empty check, so a message without body blocks leaves no rows
            // behind from an earlier bind.
            bodyContainer.removeAllViews();

            if (bodyBlocks == null || bodyBlocks.isEmpty()) {
                return;
            }

            for (HotelOrderNegotiationMessage.HotelBodyBlock block : bodyBlocks) {
                // Blocks without items are skipped. Items from all blocks are appended in order to
                // the same bodyContainer, with no separator between blocks.
                if (block.items == null || block.items.isEmpty()) {
                    continue;
                }

                for (HotelOrderNegotiationMessage.HotelBodyItem item : block.items) {
                    // IMAGE 类型单独处理
                    if ("IMAGE".equalsIgnoreCase(item.type)) {
                        bindImageBlock(item, bodyContainer);
                        continue;
                    }

                    // Each non-image item becomes one horizontal row: an optional label on the
                    // left and a weighted value filling the rest.
                    LinearLayout row = new LinearLayout(context);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    ));
                    row.setPadding(0, dp2px(4), 0, dp2px(4));

                    // label（如"人数"）
                    if (!TextUtils.isEmpty(item.label)) {
                        TextView labelView = new TextView(context);
                        // A full-width colon is appended, so "人数" is shown as "人数：".
                        labelView.setText(item.label + "：");
                        labelView.setTextColor(Color.parseColor("#888888"));
                        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        labelView.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        ));
                        row.addView(labelView);
                    }

                    // values → 单值或横向排列多值
                    if (item.values != null && !item.values.isEmpty()) {
                        TextView valueView = new TextView(context);
                        // 多值以两个空格拼接成一行
                        String valueText = item.values.get(0);
                        if (item.values.size() > 1) {
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < item.values.size(); i++) {
                                if (i > 0) sb.append("  ");
                                sb.append(item.values.get(i));
                            }
                            valueText = sb.toString();
                        }
                        valueView.setText(valueText);
                        valueView.setTextColor(parseColor(item.color, "#1A1A1A"));
                        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, parseSize(item.size));
                        valueView.setMaxLines(2);
                        valueView.setEllipsize(TextUtils.TruncateAt.END);

                        if (item.bold) {
                            valueView.setTypeface(Typeface.DEFAULT_BOLD);
                        }

                        // 支持对齐方式
                        if ("CENTER".equalsIgnoreCase(item.align)) {
                            valueView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        } else if ("RIGHT".equalsIgnoreCase(item.align)) {
                            valueView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                        }

                        // Zero width with weight 1 lets the value take all the space left after
                        // the label.
                        valueView.setLayoutParams(new LinearLayout.LayoutParams(
                                0,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                1f
                        ));
                        row.addView(valueView);
                    }

                    // A row is added only when it got a label or a value, so an item with neither
                    // leaves no empty padded row.
                    if (row.getChildCount() > 0) {
                        bodyContainer.addView(row);
                    }
                }
            }
        }
    }

    /**
     * 绑定 IMAGE 类型的详情项（含点击预览大图）
     */
    private void bindImageBlock(HotelOrderNegotiationMessage.HotelBodyItem item, LinearLayout container) {
        Object[] args = {item, container};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "310dfd1301844abae68dcf77c4dcc21f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "310dfd1301844abae68dcf77c4dcc21f");
        } else if (item.values != null && !item.values.isEmpty()) {
            // Images are 60dp squares with an 8dp gap, up to three per row. Example: seven URLs
            // give rows of 3, 3 and 1.
            int imageSize = dp2px(60);
            int gap = dp2px(8);

            // 一行最多 3 张图
            int perRow = 3;
            int count = 0;

            LinearLayout currentRow = new LinearLayout(context);
            currentRow.setOrientation(LinearLayout.HORIZONTAL);
            currentRow.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            currentRow.setPadding(0, dp2px(4), 0, dp2px(4));

            // Each row object is added to the container only once the next image needs a new row,
            // or after the loop ends.
            for (int i = 0; i < item.values.size(); i++) {
                String imageUrl = item.values.get(i);

                // The filled row is flushed when the fourth image arrives, so the last row, full
                // or not, is added only by the check after the loop.
                if (count >= perRow) {
                    // 每 3 张换行
                    container.addView(currentRow);
                    currentRow = new LinearLayout(context);
                    currentRow.setOrientation(LinearLayout.HORIZONTAL);
                    currentRow.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    ));
                    currentRow.setPadding(0, dp2px(4), 0, dp2px(4));
                    count = 0;
                }

                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
                // Only the first two slots of a row get a right margin, so no gap trails the third
                // image.
                if (count < perRow - 1) {
                    params.rightMargin = gap;
                }
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundColor(Color.parseColor("#E8E8E8"));

                // 细圆角背景（4dp）
                GradientDrawable imgBg = new GradientDrawable();
                imgBg.setCornerRadius(dp2px(4));
                imgBg.setColor(Color.parseColor("#E8E8E8"));
                // The rounded drawable replaces the plain colour set just before, keeping the same
                // grey under the loaded image.
                imageView.setBackground(imgBg);

                // 缩略图加载
                if (imageLoader != null && !TextUtils.isEmpty(imageUrl)) {
                    imageLoader.loadImageWithPlaceholder(context, imageView, imageUrl,
                            android.R.color.darker_gray);
                }

                // 点击预览大图，直接传 item.values（全量 URL）+ 当前位置
                final int imageIndex = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object[] clickArgs = {v};
                        if (PatchProxy.isSupport(clickArgs, this, changeQuickRedirect, false, "ab71da85cabfa27981c67ad6f10c499a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(clickArgs, this, changeQuickRedirect, false, "ab71da85cabfa27981c67ad6f10c499a");
                        } else {
                            showImagePreview(item.values, imageIndex);
                        }
                    }
                });

                currentRow.addView(imageView);
                count++;
            }

            // 添加最后一行
            if (currentRow.getChildCount() > 0) {
                container.addView(currentRow);
            }
        }
    }

    /**
     * 展示大图预览
     * @param urls 全量图片 URL 数组
     * @param position 当前点击图片的位置
     */
    private void showImagePreview(List<String> urls, int position) {
        Object[] args = {urls, new Integer(position)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "55d9da4ed213059e997577df74fb0556", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "55d9da4ed213059e997577df74fb0556");
            return;
        }
        // A preview is shown only for a non-empty list, a FragmentActivity context and an activity
        // that is not finishing. In every other case the tap does nothing.
        if (urls == null || urls.isEmpty()) return;
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        if (activity.isFinishing()) {
            return;
        }

        NewPreviewImageFragment fragment = new NewPreviewImageFragment();
        fragment.setCancelable(true);

        Bundle bundle = new Bundle();
        // Copied into an ArrayList because Bundle.putStringArrayList accepts only that type.
        bundle.putStringArrayList("image_list", new ArrayList<>(urls));
        bundle.putInt("current_image_index", position);
        fragment.setArguments(bundle);

        // The fragment is shown through a new transaction from the activity's support fragment
        // manager.
        fragment.show(activity.getSupportFragmentManager().beginTransaction(), "image_preview");
    }

    // ==================== 操作按钮 ====================

    /**
     * 绑定操作按钮（带网络回调）
     * 结构：单行
     */
    private void bindOptions(List<HotelOrderNegotiationMessage.HotelCardOption> options,
                             final HotelOrderNegotiationMessage msg) {
        Object[] args = {options, msg};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6f80887dec09cf5c1f8cca7d29c3bebf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6f80887dec09cf5c1f8cca7d29c3bebf");
        } else {
            // Cleared every bind so buttons from an earlier message never remain. An empty or null
            // list hides the whole button row.
            optionsContainer.removeAllViews();

            if (options == null || options.isEmpty()) {
                optionsContainer.setVisibility(View.GONE);
                return;
            }

            optionsContainer.setVisibility(View.VISIBLE);
            optionsContainer.setOrientation(LinearLayout.HORIZONTAL);
            optionsContainer.setGravity(Gravity.CENTER_VERTICAL);

            // Example: three options each get a third of the width, with 8dp after the first and
            // second buttons only.
            int total = options.size();
            for (int i = 0; i < total; i++) {
                final HotelOrderNegotiationMessage.HotelCardOption option = options.get(i);

                final Button btn = new Button(context);
                btn.setText(option.label);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                btn.setElevation(0);
                // The state list animator exists only from Lollipop on, so it is cleared behind
                // this version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    btn.setStateListAnimator(null); // 禁用按压时的动画
                }

                // 默认样式：白底+灰框+深色字
                btn.setTextColor(Color.parseColor("#1A1A1A"));
                // Each button gets a white fill, a 1dp light grey stroke and fully rounded ends
                // from createBorderDrawable.
                btn.setBackground(createBorderDrawable(
                        Color.WHITE,
                        Color.parseColor("#E5E5E5"),
                        dp2px(1)
                ));

                // clickable=false → 灰化
                if (!option.clickable) {
                    btn.setTextColor(Color.parseColor("#999999"));
                    // Non-clickable options are greyed and get no listener. labelColor applies
                    // only to clickable options, with #1A1A1A as the fallback when it cannot be
                    // parsed.
                    btn.setEnabled(false);
                } else if (!TextUtils.isEmpty(option.labelColor)) {
                    // 自定义标签色
                    btn.setTextColor(parseColor(option.labelColor, "#1A1A1A"));
                }

                // layoutParams：weight=1 均分
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        0,
                        dp2px(36),
                        1f // weight = 1，均分
                );
                // 按钮间 8dp 间距（除最后一个）
                if (i < total - 1) {
                    lp.rightMargin = dp2px(8);
                }
                btn.setLayoutParams(lp);

                // Padding is zeroed so the label stays centred within the fixed 36dp height.
                btn.setPadding(0, 0, 0, 0);
                btn.setGravity(Gravity.CENTER);

                // 保存 option 数据供后续恢复样式使用
                btn.setTag(option);

                // 可点击的按钮统一交给 handleOptionClick 处理
                if (option.clickable) {
                    // The option stored in the tag is what restoreAllOptionButtons later reads to
                    // decide which buttons to re-enable and which colour to give them.
                    btn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Object[] clickArgs = {v};
                            if (PatchProxy.isSupport(clickArgs, this, changeQuickRedirect, false, "00a9717f6fbebab4d27a21d3e1e67dc8", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(clickArgs, this, changeQuickRedirect, false, "00a9717f6fbebab4d27a21d3e1e67dc8");
                            } else {
                                handleOptionClick(btn, option, msg);
                            }
                        }
                    });
                }

                // Only Buttons are added here. The disable and restore methods scan this container
                // for Button children.
                optionsContainer.addView(btn);
            }
        }
    }

    /**
     * 处理操作点击
     */
    private void handleOptionClick(final Button button,
                                   final HotelOrderNegotiationMessage.HotelCardOption option,
                                   final HotelOrderNegotiationMessage msg) {
        Object[] args = {button, option, msg};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1b4776aa97a93c6716116a0b91f7702a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1b4776aa97a93c6716116a0b91f7702a");
        } else if ("view_detail".equals(option.optionId)) {
            // 跳转类操作
            if (!TextUtils.isEmpty(option.jumpUrl)) {
                // view_detail never reaches the network callback. It opens option.jumpUrl with an
                // ACTION_VIEW intent, does nothing when the URL is empty, and logs a failed
                // launch, such as one with no matching activity.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(option.jumpUrl));
                    context.startActivity(intent);
                } catch (Exception e) {
                    Log.e("HotelOrderNegotiation", "Failed to open jumpUrl: " + option.jumpUrl, e);
                }
            }
        } else if (sNetworkCallback != null && option != null) {
            // 全部禁用按钮（点击后防重复点击）
            disableAllOptionButtons();

            // 确保 context 有效
            if (context == null) {
                // Buttons were disabled before these checks, so each early return restores them
                // rather than leaving the card greyed out.
                restoreAllOptionButtons();
                return;
            }

            final ProgressDialog progressDialog;
            // The dialog cannot be cancelled by the user. The completion Runnable below is the
            // only code here that closes it.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("处理中...");
            progressDialog.setCancelable(false);

            try {
                // Showing a dialog can throw when its window is no longer valid. In that case the
                // buttons are restored and no request is made.
                progressDialog.show();
            } catch (Exception e) {
                Log.e("HotelOrderNegotiation", "Failed to show progress dialog", e);
                restoreAllOptionButtons();
                return;
            }

            // The callback receives the optionId and the message. It must run the Runnable when
            // done, because that is the only path that dismisses the dialog and re-enables the
            // buttons. The Runnable touches views, so it should run on the main thread.
            sNetworkCallback.onOptionClick(option.optionId, msg, new Runnable() {
                public void run() {
                    Object[] runArgs = new Object[0];
                    if (PatchProxy.isSupport(runArgs, this, changeQuickRedirect, false, "923e2ed856f7df48d04a7d90cd2a2d6d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(runArgs, this, changeQuickRedirect, false, "923e2ed856f7df48d04a7d90cd2a2d6d");
                    } else {
                        try {
                            // The dialog may already be gone or its window detached, so dismissal
                            // is checked and guarded. Buttons are restored even if dismissal
                            // fails.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            Log.e("HotelOrderNegotiation", "Failed to dismiss progress dialog", e);
                        }
                        // 回调结束后恢复按钮状态
                        HotelOrderNegotiationViewHolder.this.restoreAllOptionButtons();
                    }
                }
            });
        }
    }

    /**
     * 全部禁用按钮（点击后防重复点击）
     */
    private void disableAllOptionButtons() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5242f7b7c079ba938a1bd01016a014b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5242f7b7c079ba938a1bd01016a014b4");
        } else if (optionsContainer == null) {
            return;
        } else {
            // Greys every Button regardless of its option, so restoring must consult each button's
            // tag to tell which ones to re-enable.
            for (int i = 0; i < optionsContainer.getChildCount(); i++) {
                View child = optionsContainer.getChildAt(i);
                if (child instanceof Button) {
                    child.setEnabled(false);
                    ((Button) child).setTextColor(Color.parseColor("#999999"));
                }
            }
        }
    }

    /**
     * 恢复可点击按钮的启用状态和文字颜色
     */
    private void restoreAllOptionButtons() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "bb0bb474593e2681b439621cb3b60e17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "bb0bb474593e2681b439621cb3b60e17");
        } else if (optionsContainer == null) {
            return;
        } else {
            for (int i = 0; i < optionsContainer.getChildCount(); i++) {
                View child = optionsContainer.getChildAt(i);
                if (child instanceof Button) {
                    Object tag = child.getTag();
                    if (tag instanceof HotelOrderNegotiationMessage.HotelCardOption) {
                        HotelOrderNegotiationMessage.HotelCardOption option = (HotelOrderNegotiationMessage.HotelCardOption) tag;
                        // Only clickable options are re-enabled, so non-clickable buttons keep the
                        // grey look from bindOptions. Colour follows the same labelColor rule as
                        // bindOptions.
                        if (option.clickable) {
                            child.setEnabled(true);
                            if (!TextUtils.isEmpty(option.labelColor)) {
                                ((Button) child).setTextColor(parseColor(option.labelColor, "#1A1A1A"));
                            } else {
                                ((Button) child).setTextColor(Color.parseColor("#1A1A1A"));
                            }
                        }
                    }
                }
            }
        }
    }

    // ==================== 工具方法 ====================

    /**
     * 获取第一个 content block
     */
    private HotelOrderNegotiationMessage.HotelContentBlock getFirstContentBlock(HotelOrderNegotiationMessage msg) {
        Object[] args = {msg};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d90058c173d0d42b247e8aa754cf395d", 4611686018427387904L)) {
            return (HotelOrderNegotiationMessage.HotelContentBlock) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d90058c173d0d42b247e8aa754cf395d");
        } else {
            // Returns null for a missing or empty block list, which bindContentView treats as
            // "hide the card".
            java.util.List<HotelOrderNegotiationMessage.HotelContentBlock> blocks = msg.getContentBlocks();
            if (blocks != null && !blocks.isEmpty()) {
                return blocks.get(0);
            }
            return null;
        }
    }

    private int parseColor(String color, String defaultColor) {
        Object[] args = {color, defaultColor};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "56ca4ded77a94c973b7af5a9cfc9564e", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "56ca4ded77a94c973b7af5a9cfc9564e")).intValue();
        }
        // An empty colour, or one Color.parseColor rejects, falls back to defaultColor. The
        // default is parsed without a guard, so callers pass fixed hex literals.
        try {
            if (!TextUtils.isEmpty(color)) {
                return Color.parseColor(color);
            }
        } catch (Exception e) {
        }
        return Color.parseColor(defaultColor);
    }

    private float parseSize(String size) {
        Object[] args = {size};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "45a7e0f06482b7c5a359925ea1353da4", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "45a7e0f06482b7c5a359925ea1353da4")).floatValue();
        } else if (TextUtils.isEmpty(size)) return 14;
        String s = size.toUpperCase();
        if ("SMALL".equals(s)) return 12;
        if ("LARGE".equals(s)) return 16;
        return 14; // normal
    }

    private int dp2px(int dp) {
        Object[] args = {new Integer(dp)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "789e07358c3559b014450f1a8b986693", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "789e07358c3559b014450f1a8b986693")).intValue();
        }
        // The cast truncates. Example: 1dp at density 1.5 gives 1.5, which becomes 1 px, and 8dp
        // at 2.75 gives 22.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 打开订单详情页（MRN mcorder）
     * userId 非空时拼到跳转链接
     */
    private void openOrderDetail(String infoId, String userId) {
        Object[] args = {infoId, userId};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d38095d6b3b2eaa067c1a519dba139a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d38095d6b3b2eaa067c1a519dba139a8");
            return;
        } else if (TextUtils.isEmpty(infoId) || context == null) return;

        // Builds an in-app deep link that carries orderId, and userId only when it is non-empty.
        // Both values are appended as given.
        String jumpUrl = "imhotel://host.example/mrn?mrn_biz=mc&mrn_entry=mhotel-mcorder&mrn_component=mcdetail&orderId=" + infoId;
        if (!TextUtils.isEmpty(userId)) {
            jumpUrl += "&userId=" + userId;
        }
        try {
            // Launch failures, such as no activity matching the link, are logged rather than
            // thrown.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl));
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("HotelOrderNegotiation", "Failed to open order detail: " + jumpUrl, e);
        }
    }

    /**
     * 创建带边框的 Drawable
     */
    private Drawable createBorderDrawable(int bgColor, int borderColor, int borderWidth) {
        Object[] args = {new Integer(bgColor), new Integer(borderColor), new Integer(borderWidth)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1fe4577b6db8b5ca47e71322c8f99188", 4611686018427387904L)) {
            return (Drawable) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1fe4577b6db8b5ca47e71322c8f99188");
        }
        // Solid fill with a stroke of borderWidth px. The 30dp radius exceeds half the 36dp button
        // height set in bindOptions, so the ends are fully rounded.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setStroke(borderWidth, borderColor);
        drawable.setCornerRadius(dp2px(30)); // 圆角
        return drawable;
    }

    @Override
    public int bubbleColor() {
        // A white bubble behind the card, whose own option buttons also use a white fill.
        return Color.WHITE;
    }
}
