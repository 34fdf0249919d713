/*
 * Maps each chat message in a list to an integer view type, and turns such a type back into a view
 * holder with the matching layout. getItemType reads the wrapper at a position and takes its
 * BaseMessage's real type. It turns each MessageTypeGenerate constant into one of the codes held
 * in the instance fields, and returns -9999 for anything it cannot place. getViewHolder takes such
 * a code and passes a layout resource, a holder class name and a send-or-receive flag to the
 * inherited getHolder. The two methods must agree on the numbers: any code getItemType returns
 * needs a case in getViewHolder, or that row gets null. Each method first offers its call to
 * PatchProxy, which may handle it in place of the body.
 */
package com.dianping.parrot.kit.generate;

import android.view.ViewGroup;

import com.dianping.parrot.kit.commons.MessageWrapper;
import com.dianping.parrot.kit.commons.ViewHolder;
import com.dianping.parrot.kit.commons.interfaces.IMsgType;
import com.dianping.parrot.kit.commons.interfaces.IViewHolderHelper;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.kit.commons.style.CommonListStyle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.List;

/**
 * Relies on IViewHolderHelper for mItems, which getItemType indexes, and for getHolder, which
 * getViewHolder calls; neither is declared here.
 */
public class ViewHolderHelper extends IViewHolderHelper {
    /**
     * Static, so one value is shared by every instance; each method passes it to
     * PatchProxy.isSupport along with a string key of its own and its boxed arguments.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The view-type codes getItemType returns. Most receive codes are the send code times ten plus
     * one: 6000 gives 60001, and 99998000 gives 999980001, which still fits in an int. Negative
     * codes use minus one instead, so -4000 gives -40001. Text, image and sticker use 0/1, 2/3 and
     * 8/9. These fields are not final, so getViewHolder cannot use them as case labels; it repeats
     * each value as a literal, and a change here must be made there too.
     */
    private int TYPE_SEND_TXT = 0, TYPE_RECEIVE_TXT = 1, TYPE_SEND_IMAGE = 2, TYPE_RECEIVER_IMAGE = 3, TYPE_SEND_STICKER_TEXT = 8, TYPE_RECEIVE_STICKER_TEXT = 9, TYPE_SEND_GRAYTIP = 225000, TYPE_RECEIVE_GRAYTIP = 2250001, TYPE_SEND_HOTELORDERINFO = 227000, TYPE_RECEIVE_HOTELORDERINFO = 2270001, TYPE_SEND_HOTELORDERNEGOTIATION = 228000, TYPE_RECEIVE_HOTELORDERNEGOTIATION = 2280001, TYPE_SEND_KNOWLEDGE = 28000, TYPE_RECEIVE_KNOWLEDGE = 280001, TYPE_SEND_TUAN = 6000, TYPE_RECEIVE_TUAN = 60001, TYPE_SEND_SUBSCRIPTION = 17000, TYPE_RECEIVE_SUBSCRIPTION = 170001, TYPE_SEND_CASE = 4000, TYPE_RECEIVE_CASE = 40001, TYPE_SEND_CARD = 1000, TYPE_RECEIVE_CARD = 10001, TYPE_SEND_PICASSOEMPTYAVATAR = 99996000, TYPE_RECEIVE_PICASSOEMPTYAVATAR = 999960001, TYPE_SEND_PICASSO = 99998000, TYPE_RECEIVE_PICASSO = 999980001, TYPE_SEND_PICASSOEMPTY = 99997000, TYPE_RECEIVE_PICASSOEMPTY = 999970001, TYPE_SEND_NOTIFICATIONTIP = 18000, TYPE_RECEIVE_NOTIFICATIONTIP = 180001, TYPE_SEND_REPORT = 32000, TYPE_RECEIVE_REPORT = 320001, TYPE_SEND_PHYSICIAN = 7000, TYPE_RECEIVE_PHYSICIAN = 70001, TYPE_SEND_TIPTUAN = -4000, TYPE_RECEIVE_TIPTUAN = -40001, TYPE_SEND_TIPCASE = -3000, TYPE_RECEIVE_TIPCASE = -30001, TYPE_SEND_ROBOTINTENT = -5000, TYPE_RECEIVE_ROBOTINTENT = -50001, TYPE_SEND_TEXTTIP = -1000, TYPE_RECEIVE_TEXTTIP = -10001, TYPE_SEND_TIPTAOCAN = -2000, TYPE_RECEIVE_TIPTAOCAN = -20001, TYPE_SEND_TAOCAN = 3000, TYPE_RECEIVE_TAOCAN = 30001;

    /**
     * Hands the list and style to the superclass before anything else, since Java requires the
     * super call to come first. The dispatch check can therefore only run after the base state is
     * set.
     */
    public ViewHolderHelper(List<MessageWrapper> list, CommonListStyle commonListStyle) {
        super(list, commonListStyle);
        // Packs the constructor arguments so PatchProxy can replay them if it takes over this
        // call.
        Object[] os = {list, commonListStyle};
        ChangeQuickRedirect changeQuickRedirect = ViewHolderHelper.changeQuickRedirect;
        // When PatchProxy reports support for this constructor's key, accessDispatch runs in its
        // place. The return skips an empty body, so both paths end with the same superclass state.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "bb3c44bc8923e01663649048c61d1575", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "bb3c44bc8923e01663649048c61d1575");
            return;
        }
    }

    /**
     * Returns the view type for the row at position i, or -9999 when the row holds no BaseMessage
     * or its real type is not a MessageTypeGenerate.
     */
    @Override
    public int getItemType(int i) {
        // Boxes i so that it can travel in the Object array given to PatchProxy.
        Object[] os = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = ViewHolderHelper.changeQuickRedirect;
        // If PatchProxy takes this call, its result is unboxed and returned, and none of the
        // switch below runs.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "ad203fdd6392f4b257337bf1e5fd2b2c", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "ad203fdd6392f4b257337bf1e5fd2b2c");
        }
        // An i outside mItems' range fails inside List.get. An element that is not a
        // MessageWrapper fails on the cast, before any -9999 fallback can apply.
        MessageWrapper messageWrapper = (MessageWrapper) this.mItems.get(i);
        // A null message fails instanceof as well, so it takes the -9999 path in the else branch
        // rather than throwing.
        if (messageWrapper.message instanceof BaseMessage) {
            BaseMessage baseMessage = (BaseMessage) messageWrapper.message;
            IMsgType realType = baseMessage.getRealType();
            // Both the null test and the instanceof test guard the enum switch. A null would throw
            // when switched on, and a different IMsgType would fail the cast.
            if (realType == null || !(realType instanceof MessageTypeGenerate)) {
                return -9999;
            }
            // Sticker text shares the plain text codes, so sticker messages get the text layouts
            // and TextViewHolder. For example, SEND_STICKER_TEXT returns 0, and getViewHolder
            // turns 0 into item_send_text.
            switch ((MessageTypeGenerate) baseMessage.getRealType()) {
                case SEND_STICKER_TEXT:
                case SEND_TEXT:
                    return this.TYPE_SEND_TXT;
                case RECEIVE_STICKER_TEXT:
                case RECEIVE_TEXT:
                    return this.TYPE_RECEIVE_TXT;
                case SEND_IMAGE:
                    return this.TYPE_SEND_IMAGE;
                case RECEIVE_IMAGE:
                    return this.TYPE_RECEIVER_IMAGE;
                case SEND_GRAYTIP:
                    return this.TYPE_SEND_GRAYTIP;
                case RECEIVE_GRAYTIP:
                    return this.TYPE_RECEIVE_GRAYTIP;
                case SEND_HOTELORDERINFO:
                    return this.TYPE_SEND_HOTELORDERINFO;
                case RECEIVE_HOTELORDERINFO:
                    return this.TYPE_RECEIVE_HOTELORDERINFO;
                case SEND_HOTELORDERNEGOTIATION:
                    return this.TYPE_SEND_HOTELORDERNEGOTIATION;
                case RECEIVE_HOTELORDERNEGOTIATION:
                    return this.TYPE_RECEIVE_HOTELORDERNEGOTIATION;
                case SEND_KNOWLEDGE:
                    return this.TYPE_SEND_KNOWLEDGE;
                case RECEIVE_KNOWLEDGE:
                    return this.TYPE_RECEIVE_KNOWLEDGE;
                case SEND_TUAN:
                    return this.TYPE_SEND_TUAN;
                case RECEIVE_TUAN:
                    return this.TYPE_RECEIVE_TUAN;
                case SEND_SUBSCRIPTION:
                    return this.TYPE_SEND_SUBSCRIPTION;
                case RECEIVE_SUBSCRIPTION:
                    return this.TYPE_RECEIVE_SUBSCRIPTION;
                case SEND_CASE:
                    return this.TYPE_SEND_CASE;
                case RECEIVE_CASE:
                    return this.TYPE_RECEIVE_CASE;
                case SEND_CARD:
                    return this.TYPE_SEND_CARD;
                case RECEIVE_CARD:
                    return this.TYPE_RECEIVE_CARD;
                case SEND_PICASSOEMPTYAVATAR:
                    return this.TYPE_SEND_PICASSOEMPTYAVATAR;
                case RECEIVE_PICASSOEMPTYAVATAR:
                    return this.TYPE_RECEIVE_PICASSOEMPTYAVATAR;
                case SEND_PICASSO:
                    return this.TYPE_SEND_PICASSO;
                case RECEIVE_PICASSO:
                    return this.TYPE_RECEIVE_PICASSO;
                case SEND_PICASSOEMPTY:
                    return this.TYPE_SEND_PICASSOEMPTY;
                case RECEIVE_PICASSOEMPTY:
                    return this.TYPE_RECEIVE_PICASSOEMPTY;
                case SEND_NOTIFICATIONTIP:
                    return this.TYPE_SEND_NOTIFICATIONTIP;
                case RECEIVE_NOTIFICATIONTIP:
                    return this.TYPE_RECEIVE_NOTIFICATIONTIP;
                case SEND_REPORT:
                    return this.TYPE_SEND_REPORT;
                case RECEIVE_REPORT:
                    return this.TYPE_RECEIVE_REPORT;
                case SEND_PHYSICIAN:
                    return this.TYPE_SEND_PHYSICIAN;
                case RECEIVE_PHYSICIAN:
                    return this.TYPE_RECEIVE_PHYSICIAN;
                case SEND_TIPTUAN:
                    return this.TYPE_SEND_TIPTUAN;
                case RECEIVE_TIPTUAN:
                    return this.TYPE_RECEIVE_TIPTUAN;
                case SEND_TIPCASE:
                    return this.TYPE_SEND_TIPCASE;
                case RECEIVE_TIPCASE:
                    return this.TYPE_RECEIVE_TIPCASE;
                case SEND_ROBOTINTENT:
                    return this.TYPE_SEND_ROBOTINTENT;
                case RECEIVE_ROBOTINTENT:
                    return this.TYPE_RECEIVE_ROBOTINTENT;
                case SEND_TEXTTIP:
                    return this.TYPE_SEND_TEXTTIP;
                case RECEIVE_TEXTTIP:
                    return this.TYPE_RECEIVE_TEXTTIP;
                case SEND_TIPTAOCAN:
                    return this.TYPE_SEND_TIPTAOCAN;
                case RECEIVE_TIPTAOCAN:
                    return this.TYPE_RECEIVE_TIPTAOCAN;
                case SEND_TAOCAN:
                    return this.TYPE_SEND_TAOCAN;
                case RECEIVE_TAOCAN:
                    return this.TYPE_RECEIVE_TAOCAN;
                // Any MessageTypeGenerate constant without a case lands here. getViewHolder has no
                // case for -9999, so it returns null for such rows.
                default:
                    return -9999;
            }
        } else {
            // Reached when the wrapper's message is null or not a BaseMessage.
            return -9999;
        }
    }

    /**
     * Builds the holder for a code from getItemType. Each case passes the parent, a layout
     * resource, the holder's class name as a string and a flag to getHolder. The flag is true for
     * every send code and false for every receive code. The compiler does not check the class-name
     * strings against any class.
     */
    @Override
    public ViewHolder getViewHolder(ViewGroup viewGroup, int i) {
        // Same PatchProxy packing as in getItemType, with the parent view and the boxed code.
        Object[] os = {viewGroup, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = ViewHolderHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "87393af847c117e14cd48fddfbdedcde", 4611686018427387904L)) {
            // A PatchProxy result is cast to ViewHolder and returned as is, without passing
            // through the switch.
            return (ViewHolder) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "87393af847c117e14cd48fddfbdedcde");
        }
        // The case labels are literals equal to the field values, ordered from lowest to highest.
        // Send and receive codes of one kind usually share the holder class and differ in layout
        // and flag. For example, 1000 uses item_send_common_message with true, and 10001 uses
        // item_receive_common_message with false, both with CardViewHolder.
        switch (i) {
            // The negative tip codes use one layout for both directions, so only the flag
            // separates -50001 from -5000.
            case -50001:
                return getHolder(viewGroup, R.layout.robot_intent_item_view, "com.dianping.communication.plugins.tip.RobotIntentViewHolder<MESSAGE>", false);
            case -40001:
                return getHolder(viewGroup, R.layout.chatitem_tuan_layout, "com.dianping.communication.plugins.tip.SendTuanUnitViewHolder<MESSAGE>", false);
            case -30001:
                return getHolder(viewGroup, R.layout.chatitem_case_layout, "com.dianping.communication.plugins.tip.SendCaseUnitViewHolder<MESSAGE>", false);
            case -20001:
                return getHolder(viewGroup, R.layout.chatitem_taocan_layout, "com.dianping.communication.plugins.tip.SendTaoCanUnitViewHolder<MESSAGE>", false);
            case -10001:
                return getHolder(viewGroup, R.layout.item_tip_text, "com.dianping.communication.plugins.tip.TipTextViewHolder<MESSAGE>", false);
            // Send-side partners of the negative receive cases above: the same layout and holder,
            // with the flag set to true.
            case -5000:
                return getHolder(viewGroup, R.layout.robot_intent_item_view, "com.dianping.communication.plugins.tip.RobotIntentViewHolder<MESSAGE>", true);
            case -4000:
                return getHolder(viewGroup, R.layout.chatitem_tuan_layout, "com.dianping.communication.plugins.tip.SendTuanUnitViewHolder<MESSAGE>", true);
            case -3000:
                return getHolder(viewGroup, R.layout.chatitem_case_layout, "com.dianping.communication.plugins.tip.SendCaseUnitViewHolder<MESSAGE>", true);
            case -2000:
                return getHolder(viewGroup, R.layout.chatitem_taocan_layout, "com.dianping.communication.plugins.tip.SendTaoCanUnitViewHolder<MESSAGE>", true);
            case -1000:
                return getHolder(viewGroup, R.layout.item_tip_text, "com.dianping.communication.plugins.tip.TipTextViewHolder<MESSAGE>", true);
            // Plain text and image codes. These are the only holders taken from the kit's own
            // commons.holders package.
            case 0:
                return getHolder(viewGroup, R.layout.item_send_text, "com.dianping.parrot.kit.commons.holders.TextViewHolder", true);
            case 1:
                return getHolder(viewGroup, R.layout.item_receive_text, "com.dianping.parrot.kit.commons.holders.TextViewHolder", false);
            case 2:
                return getHolder(viewGroup, R.layout.item_send_image, "com.dianping.parrot.kit.commons.holders.ImageViewHolder", true);
            case 3:
                return getHolder(viewGroup, R.layout.item_receive_image, "com.dianping.parrot.kit.commons.holders.ImageViewHolder", false);
            // Codes 8 and 9 build the same text holders as 0 and 1.
            case 8:
                return getHolder(viewGroup, R.layout.item_send_text, "com.dianping.parrot.kit.commons.holders.TextViewHolder", true);
            case 9:
                return getHolder(viewGroup, R.layout.item_receive_text, "com.dianping.parrot.kit.commons.holders.TextViewHolder", false);
            // Card, package, case, group-buy and physician codes. Send codes pair
            // item_send_common_message with true.
            case 1000:
                return getHolder(viewGroup, R.layout.item_send_common_message, "com.dianping.communication.plugins.card.CardViewHolder<MESSAGE>", true);
            case 3000:
                return getHolder(viewGroup, R.layout.item_send_common_message, "com.dianping.communication.plugins.taocan.TaoCanItemInChatViewHolder<MESSAGE>", true);
            case 4000:
                return getHolder(viewGroup, R.layout.item_send_common_message, "com.dianping.communication.plugins.cases.CaseItemInChatViewHolder<MESSAGE>", true);
            case 6000:
                return getHolder(viewGroup, R.layout.item_send_common_message, "com.dianping.communication.plugins.tuan.TuanItemInChatViewHolder<MESSAGE>", true);
            case 7000:
                return getHolder(viewGroup, R.layout.item_send_common_message, "com.dianping.communication.plugins.physician.PhysicianChatViewHolder<MESSAGE>", true);
            case 10001:
                return getHolder(viewGroup, R.layout.item_receive_common_message, "com.dianping.communication.plugins.card.CardViewHolder<MESSAGE>", false);
            case 17000:
                return getHolder(viewGroup, R.layout.item_send_common_message, "com.dianping.communication.plugins.subscription.SubscriptionViewHolder<MESSAGE>", true);
            case 18000:
                return getHolder(viewGroup, R.layout.item_tip_text, "com.dianping.communication.plugins.notification.SubscriptionNotificationViewHolder<MESSAGE>", true);
            case 28000:
                return getHolder(viewGroup, R.layout.item_send_common_message, "com.dianping.communication.plugins.knowledge.KnowledgeViewHolder<MESSAGE>", true);
            case 30001:
                return getHolder(viewGroup, R.layout.item_receive_common_message, "com.dianping.communication.plugins.taocan.TaoCanItemInChatViewHolder<MESSAGE>", false);
            case 32000:
                return getHolder(viewGroup, R.layout.item_send_common_message, "com.dianping.communication.plugins.report.ReportViewHolder<MESSAGE>", true);
            case 40001:
                return getHolder(viewGroup, R.layout.item_receive_common_message, "com.dianping.communication.plugins.cases.CaseItemInChatViewHolder<MESSAGE>", false);
            case 60001:
                return getHolder(viewGroup, R.layout.item_receive_common_message, "com.dianping.communication.plugins.tuan.TuanItemInChatViewHolder<MESSAGE>", false);
            case 70001:
                return getHolder(viewGroup, R.layout.item_receive_common_message, "com.dianping.communication.plugins.physician.PhysicianChatViewHolder<MESSAGE>", false);
            case 170001:
                return getHolder(viewGroup, R.layout.item_receive_common_message, "com.dianping.communication.plugins.subscription.SubscriptionViewHolder<MESSAGE>", false);
            case 180001:
                return getHolder(viewGroup, R.layout.item_tip_text, "com.dianping.communication.plugins.notification.SubscriptionNotificationViewHolder<MESSAGE>", false);
            // Both gray-tip codes, 225000 here and 2250001 further down, use item_time_divider
            // instead of a message layout.
            case 225000:
                return getHolder(viewGroup, R.layout.item_time_divider, "com.dianping.communication.plugins.grayTip.GrayTipViewHolder<MESSAGE>", true);
            case 227000:
                return getHolder(viewGroup, R.layout.item_send_common_message, "com.dianping.communication.plugins.hotelNegotiation.HotelOrderInfoViewHolder<MESSAGE>", true);
            case 228000:
                return getHolder(viewGroup, R.layout.item_send_common_message, "com.dianping.communication.plugins.hotelNegotiation.HotelOrderNegotiationViewHolder<MESSAGE>", true);
            case 280001:
                return getHolder(viewGroup, R.layout.item_receive_common_message, "com.dianping.communication.plugins.knowledge.KnowledgeViewHolder<MESSAGE>", false);
            case 320001:
                return getHolder(viewGroup, R.layout.item_receive_common_message, "com.dianping.communication.plugins.report.ReportViewHolder<MESSAGE>", false);
            case 2250001:
                return getHolder(viewGroup, R.layout.item_time_divider, "com.dianping.communication.plugins.grayTip.GrayTipViewHolder<MESSAGE>", false);
            case 2270001:
                return getHolder(viewGroup, R.layout.item_receive_common_message, "com.dianping.communication.plugins.hotelNegotiation.HotelOrderInfoViewHolder<MESSAGE>", false);
            case 2280001:
                return getHolder(viewGroup, R.layout.item_receive_common_message, "com.dianping.communication.plugins.hotelNegotiation.HotelOrderNegotiationViewHolder<MESSAGE>", false);
            // The largest send codes, for the three Picasso variants. Each uses the common send
            // layout.
            case 99996000:
                return getHolder(viewGroup, R.layout.item_send_common_message, "com.dianping.communication.plugins.picasso.PicassoEmptyAvatarViewHolder<MESSAGE>", true);
            case 99997000:
                return getHolder(viewGroup, R.layout.item_send_common_message, "com.dianping.communication.plugins.picasso.PicassoEmptyViewHolder<MESSAGE>", true);
            case 99998000:
                return getHolder(viewGroup, R.layout.item_send_common_message, "com.dianping.communication.plugins.picasso.PicassoViewHolder<MESSAGE>", true);
            case 999960001:
                return getHolder(viewGroup, R.layout.item_receive_common_message, "com.dianping.communication.plugins.picasso.PicassoEmptyAvatarViewHolder<MESSAGE>", false);
            case 999970001:
                return getHolder(viewGroup, R.layout.item_receive_common_message, "com.dianping.communication.plugins.picasso.PicassoEmptyViewHolder<MESSAGE>", false);
            case 999980001:
                return getHolder(viewGroup, R.layout.item_receive_common_message, "com.dianping.communication.plugins.picasso.PicassoViewHolder<MESSAGE>", false);
            // Any code without a case, including the -9999 fallback from getItemType, yields null
            // here, and the caller receives no holder.
            default:
                return null;
        }
    }
}
