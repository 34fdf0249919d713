/*
 * Holds the data of one order and turns parts of it into display text and yes/no checks for the
 * screens that use it. Most members are plain fields with getters and setters. Derived methods
 * format dates through two shared static formatters that the constructor pins to GMT+8, and they
 * wrap amounts from OrderInfo.getPrice in colored SpannableStrings. Status checks combine the
 * orderStatus string, verifyStatus and whether a stored timestamp falls on today. Many methods
 * first ask PatchProxy whether a replacement body exists and, if so, return its result instead of
 * running their own code. The nested ContactEntity list supplies the contact name and phone.
 */
package com.sankuai.mhotel.egg.bean.order;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.order.model.OrderExtraConsumeDetailsParamModel;
import com.sankuai.mhotel.biz.order.model.OrderInfo;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.utils.DateUtils2;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.model.CollectionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Only sdf, sdf2 and changeQuickRedirect are static, so they are the only state shared between
 * instances; every other field belongs to one order.
 */
@NoProguard
public class OrderDetail {

    /**
     * These strings are matched exactly, case included, against orderStatus: BOOK_SUC in
     * isReadyToCheckIn and isReadyToCheckoutAndBookSuc, BOOK_CHECKIN in
     * isReadyToCheckoutAndBookCheckIn, and BOOKING in isHoldingOrderTag.
     */
    public static final String REFUSE_FIRST = "refuse_first";
    public static final String BOOK_CHECKIN = "book_checkin";
    public static final String BOOK_SUC = "book_suc";
    public static final String BOOK_CHECKOUT = "book_checkout";
    public static final String BOOKING = "booking";
    /**
     * Values of paymentType read by isPrepay and isOnSite; a paymentType outside 0 to 2 makes
     * isOnSite false and leaves isPrepay to depend on goodsType alone.
     */
    public static final int PAYMENT_TYPE_PREPAY = 0;
    public static final int PAYMENT_TYPE_ONSITE_GUARANTEED = 1;
    public static final int PAYMENT_TYPE_ONSITE_NOT_GUARANTEED = 2;

    /**
     * Static hook handed to every PatchProxy.isSupport and accessDispatch call in this class;
     * ContactEntity declares its own separate one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private long orderId;
    private long userId;
    private long poiId;
    private String poiName;
    private String roomName;
    private int roomCount;
    private int nightNumber;
    /**
     * Both times are epoch milliseconds: SimpleDateFormat.format accepts them as a Number,
     * DateUtils.isToday takes them as millis, and isHoldingOrderTag compares checkinTime
     * numerically with OrderInfo.ORDER_SHOW_START.
     */
    private long checkinTime;
    private long checkoutTime;
    /**
     * Raw amount that getPriceString passes through OrderInfo.getPrice before prefixing "¥ ";
     * totalFee is handled the same way by getFeeString.
     */
    private int totalPrice;
    private String specialNote;
    private String extraComment;
    /**
     * Compared only through TextUtils.equals and BOOKING.equals, so a null status never throws
     * here; it simply fails the equality tests.
     */
    private String orderStatus;
    private String aptStatus;
    private String bizPhone;
    private String poiAddress;
    /**
     * Filled by setContact; getContactName and getContactPhone each return data from the first
     * entry whose type is 1.
     */
    private List<ContactEntity> orderContacts;
    private boolean isFixRoom;
    private String rpInfo;
    /**
     * Source list for both getGuestName, which joins every entry, and getGuestNameShort, which
     * shows at most two names plus a count.
     */
    private List<String> guests;
    /**
     * getThirdPartFromStr maps 0 and 1 to string resources and any other value to an empty string.
     */
    private int thirdPartFrom;
    // 底价
    private int floorPrice;
    // 实时可加床价格
    private int realFloorPrice;
    // 折扣类型
    private int discountType;
    // 是否显示折扣图标
    private boolean showDiscount;
    // 折扣浮层提示语
    private List<String> discountHoveMsg;
    // 会员等级
    private int memberLevel;
    // 是否展示会员等级
    private boolean showMemberLevel;
    // 会员等级颜色值
    private String memberLevelColor;
    // 会员等级浮层提示语
    private List<String> memberLevelHoveMsg;
    // bd佣金
    private int commission;
    // 是否展示商务佣金
    private boolean showCommission;
    // 预定后是否立刻确认
    private boolean timelyConfirm;
    // 是否携带有性别礼品
    private boolean hasGift;
    // 是否盟币单
    private boolean isOfficial;
    private int totalFee;
    private List<PriceInfoItem> priceInfo;
    private long payTime;
    private String payTimeStr;
    private List<OrderRefund> refunds;
    private List<OrderGift> gifts;
    /**
     * Defaults to 0, which equals PAYMENT_TYPE_PREPAY, so an order whose paymentType was never set
     * reports isPrepay true.
     */
    private int paymentType;
    private int guaranteeType;
    /**
     * The check-in and checkout-on-BOOK_SUC checks need 1 here, while
     * isReadyToCheckoutAndBookCheckIn needs 2.
     */
    private int verifyStatus;
    private boolean isCashPayChange;
    private long arriveTime;
    //商户售卖价商营销 营销优惠金额
    private int bizPromotionAmount;
    //是否有营销
    private boolean hasPromotion;
    /**
     * Shown as the hour count in getLiveDate and getLiveDate2 only when goodsType is 2; for every
     * other goodsType nightNumber is shown instead.
     */
    private int hourRoomTime;
    private int goodsType; //商品类型
    private int checkInType; // 六六无房加长时间字段，1代表含钟点房
    private int freeTip; // 六六无房加长时间字段，10表示在线选钟点房，20表示无选择，自动帮客人选
    private int departure;  // 六六无房加长时间字段，离店时间
    private long maxExtraAmount;  // 六六无房加长时间字段
    private long extraPrice;    //  六六无房加长时间字段，表示预授权加长时间金额（单位分），0 不额外收取
    private long insurancePrice;  // 六六无房加长时间字段，保险费单位（分）
    private String keepNightNotice; // 自动延离提示语
    private List<String> insuranceOrders; //  六六无房加长时间字段，保险描述
    private List<OrderExtraConsumeDetailsParamModel> extraGoodsDetails;
    private List<OrderPackageInfoModel> packageInfos;
    /**
     * The explicit 0 is also the int default, so an unset order and one set to 0 look the same to
     * getPackageMark.
     */
    private int packageMark = 0;
    private boolean isPackageRefund; // 打包票产品是否执行过退款，创建订单返回默认为false，从列表页进入为真实值
    private boolean lookSensitive;
    // 根据状态标记订单类型
    private int orderLabel;
    // 订单是否自动接单
    private int autoAccept;
    // 订单是否自动确认
    private int autoOrderConfirm;
    // 加床金额
    private int kickOutPrice;
    // 机器人配送单类型 0:普通订单（非配送）  1:预定未送达  2:预定已送达  3:配送单(到店前无预定)
    private int deliveryOrder;
    // 箱码状态
    private int containerStatus;

    private long goodsId;
    // 新单类型
    private int resaleNewOrderType;

    // 改期相关
    private int originOrRescheduled; //依据数值区分是否为原单或改期,改期为1，原单为2
    private long newOrderId; // 原单改期后生成的新单的orderId
    private long rescheduledOrderId; //改期原单的orderId

    //职住label
    private int occupiedMark;//职住分离的标
    private int occupiedTransSuc;

    private int resaleMark;  //转卖房
    private int resaleConfirmStatus;  //确认状态

    // 快速退房相关
    private int transformOrderMark;// 住多久转快速退房标的状态
    /**
     * Formats month and day with a dash, so a checkinTime on 5 March shows as "03-05". Because it
     * is static, every OrderDetail and every call to getLiveDate and getCheckinString share this
     * one formatter and its zone.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.getDefault());
    /**
     * Same pattern with dots, such as "03.05". The constructor switches it to GMT+8 together with
     * sdf, so both show the same day for the same timestamp.
     */
    private static SimpleDateFormat sdf2 = new SimpleDateFormat("MM.dd", Locale.getDefault());
    private boolean canCheckIn;

    public String getKeepNightNotice() {
        return keepNightNotice;
    }

    /**
     * The PatchProxy check repeats in many methods below: when isSupport returns true,
     * accessDispatch runs in place of the local body, so here the GMT+8 setup is skipped and the
     * static formatters keep whatever zone they had.
     */
    public OrderDetail() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4c1699236f50a64d073e31fd5d5b6e64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4c1699236f50a64d073e31fd5d5b6e64");
        } else {
            // sdf is static, so this call sets the time zone for every OrderDetail and for every
            // caller of getLiveDate and getCheckinString. Until the first instance is built, sdf
            // formats in the device zone. sdf2 is given the same zone at the same time.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            sdf2.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        }
    }

    public int getDiscountType() {
        return discountType;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public boolean isShowDiscount() {
        return showDiscount;
    }

    public void setShowDiscount(boolean showDiscount) {
        this.showDiscount = showDiscount;
    }

    public List<String> getDiscountHoveMsg() {
        return discountHoveMsg;
    }

    public void setDiscountHoveMsg(List<String> discountHoveMsg) {
        this.discountHoveMsg = discountHoveMsg;
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public boolean isShowMemberLevel() {
        return showMemberLevel;
    }

    public void setShowMemberLevel(boolean showMemberLevel) {
        this.showMemberLevel = showMemberLevel;
    }

    public String getMemberLevelColor() {
        return memberLevelColor;
    }

    public void setMemberLevelColor(String memberLevelColor) {
        this.memberLevelColor = memberLevelColor;
    }

    public List<String> getMemberLevelHoveMsg() {
        return memberLevelHoveMsg;
    }

    public void setMemberLevelHoveMsg(List<String> memberLevelHoveMsg) {
        this.memberLevelHoveMsg = memberLevelHoveMsg;
    }

    private long partnerId;

    public long getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(long partnerId) {
        if (PatchProxy.isSupport(new Object[]{partnerId}, this, changeQuickRedirect, false, "d9a6208003f4aa7f485b605f61ac3b69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{partnerId}, this, changeQuickRedirect, false, "d9a6208003f4aa7f485b605f61ac3b69");
        } else {
            this.partnerId = partnerId;
        }
    }

    public void setShowCommission(boolean showCommission) {
        this.showCommission = showCommission;
    }

    public void setCommission(int commission) {
        this.commission = commission;
    }

    public int getCommission() {
        return commission;
    }

    public boolean isShowCommission() {
        return showCommission;
    }

    public boolean isTimelyConfirm() {
        return timelyConfirm;
    }

    public void setTimelyConfirm(boolean timelyConfirm) {
        this.timelyConfirm = timelyConfirm;
    }

    public boolean isHasGift() {
        return hasGift;
    }

    public void setHasGift(boolean hasGift) {
        this.hasGift = hasGift;
    }

    public boolean isOfficial() {
        return isOfficial;
    }

    public void setOfficial(boolean official) {
        isOfficial = official;
    }

    public void setBizPromotionAmount(int bizPromotionAmount) {
        this.bizPromotionAmount = bizPromotionAmount;
    }

    public void setHasPromotion(boolean hasPromotion) {
        this.hasPromotion = hasPromotion;
    }

    public boolean isHasPromotion() {
        return hasPromotion;
    }

    public int getBizPromotionAmount() {
        return bizPromotionAmount;
    }

    public int getHourRoomTime() {
        return hourRoomTime;
    }

    public void setHourRoomTime(int hourRoomTime) {
        this.hourRoomTime = hourRoomTime;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public void setOrderId(long orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, this, changeQuickRedirect, false, "7f76994a2d8c48ab6162bd4e6f4deec7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderId}, this, changeQuickRedirect, false, "7f76994a2d8c48ab6162bd4e6f4deec7");
        } else {
            this.orderId = orderId;
        }
    }

    public void setUserId(long userId) {
        if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, "de082f156a4ed3c2af0322e27db73325", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, "de082f156a4ed3c2af0322e27db73325");
        } else {
            this.userId = userId;
        }
    }

    public void setPoiId(long poiId) {
        if (PatchProxy.isSupport(new Object[]{poiId}, this, changeQuickRedirect, false, "9de89248fb21c96fb37b28ccc8a19ff8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{poiId}, this, changeQuickRedirect, false, "9de89248fb21c96fb37b28ccc8a19ff8");
        } else {
            this.poiId = poiId;
        }
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public void setNightNumber(int nightNumber) {
        this.nightNumber = nightNumber;
    }

    /**
     * Stores the value unchecked; nothing here requires it to be before checkoutTime, and
     * getLiveDate formats whatever pair is present.
     */
    public void setCheckInTime(long checkinTime) {
        if (PatchProxy.isSupport(new Object[]{checkinTime}, this, changeQuickRedirect, false, "2950e294826a0d4ed10f1655e0cee0ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{checkinTime}, this, changeQuickRedirect, false, "2950e294826a0d4ed10f1655e0cee0ad");
        } else {
            this.checkinTime = checkinTime;
        }
    }

    public void setCheckOutTime(long checkoutTime) {
        if (PatchProxy.isSupport(new Object[]{checkoutTime}, this, changeQuickRedirect, false, "34ef5213c7cec586d9870e4ac95f9e9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{checkoutTime}, this, changeQuickRedirect, false, "34ef5213c7cec586d9870e4ac95f9e9d");
        } else {
            this.checkoutTime = checkoutTime;
        }
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setSpecialNote(String specialNote) {
        this.specialNote = specialNote;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setAptStatus(String aptStatus) {
        this.aptStatus = aptStatus;
    }

    public void setBizPhone(String bizPhone) {
        this.bizPhone = bizPhone;
    }

    public void setPoiAddress(String poiAddress) {
        this.poiAddress = poiAddress;
    }

    public void setContact(List<ContactEntity> list) {
        this.orderContacts = list;
    }

    public void setIsFixRoom(boolean isFixRoom) {
        this.isFixRoom = isFixRoom;
    }

    public void setRpInfo(String rpInfo) {
        this.rpInfo = rpInfo;
    }

    public void setGuests(List<String> guests) {
        this.guests = guests;
    }


    public long getOrderId() {
        return orderId;
    }

    public long getUserId() {
        return userId;
    }

    public long getPoiId() {
        return poiId;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public int getNightNumber() {
        return nightNumber;
    }

    public long getCheckInTime() {
        return checkinTime;
    }

    public long getCheckOutTime() {
        return checkoutTime;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public String getSpecialNote() {
        return specialNote;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getAptStatus() {
        return aptStatus;
    }

    public String getBizPhone() {
        return bizPhone;
    }

    public String getPoiAddress() {
        return poiAddress;
    }

    public boolean getIsFixRoom() {
        return isFixRoom;
    }

    public String getRpInfo() {
        return rpInfo;
    }

    public List<String> getGuests() {
        return guests;
    }

    public int getThirdPartFrom() {
        return thirdPartFrom;
    }

    /**
     * Chooses the label only from thirdPartFrom through ResourceUtils; the Context argument is not
     * read in the local body.
     */
    public String getThirdPartFromStr(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "24ffe460172b04c9e6762e143c2d4b8a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "24ffe460172b04c9e6762e143c2d4b8a");
        }

        // Starting from the empty string means an unknown source yields "" rather than null, so
        // callers can set it as text without a null check.
        String from = "";
        switch (thirdPartFrom) {
            case 0:
                from = ResourceUtils.getString(R.string.mh_str_order_detail_from_meituan);
                break;
            case 1:
                from = ResourceUtils.getString(R.string.mh_str_order_detail_from_dianping);
                break;
            default:
                break;
        }
        return from;
    }

    public void setThirdPartFrom(int thirdPartFrom) {
        this.thirdPartFrom = thirdPartFrom;
    }

    public boolean isShowFloorPrice() {
        return showFloorPrice;
    }

    public void setShowFloorPrice(boolean showFloorPrice) {
        this.showFloorPrice = showFloorPrice;
    }

    private boolean showFloorPrice;

    /**
     * Builds "¥ " followed by OrderInfo.getPrice(floorPrice) and colors the whole text, from index
     * 0 to its length, with the given color. SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from
     * spreading to text inserted at either end. The int-returning getFloorPrice() overload gives
     * the raw value instead.
     */
    public SpannableString getFloorPrice(int color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, "a360b49eab84edc786c93ea8ae1ec551", 4611686018427387904L)) {
            return (SpannableString) PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false,"a360b49eab84edc786c93ea8ae1ec551");
        }

        SpannableString spannableString = new SpannableString("¥ " + OrderInfo.getPrice(floorPrice));
        spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public int getFloorPrice() {
        return floorPrice;
    }

    public void setFloorPrice(int floorPrice) {
        this.floorPrice = floorPrice;
    }

    public int getRealFloorPrice() {
        return realFloorPrice;
    }

    public void setRealFloorPrice(int realFloorPrice) {
        this.realFloorPrice = realFloorPrice;
    }

    /**
     * Same construction as getFloorPrice(int) but from realFloorPrice, so both prices render
     * identically apart from their amount.
     */
    public SpannableString getRealFloorPrice(int color){
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, "93c67bec05a2722256525449d690c578", 4611686018427387904L)) {
            return (SpannableString) PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false,"93c67bec05a2722256525449d690c578");
        }
        SpannableString spannableString = new SpannableString("¥ " + OrderInfo.getPrice(realFloorPrice));
        spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Builds "checkin至checkout，" with sdf and then a duration. With goodsType 1, or any goodsType
     * other than 2, it appends the night count, e.g. "03-05至03-07，2晚". With goodsType 2 it appends
     * hourRoomTime, "小时", and the two times from DateUtils2.formatTime inside brackets joined by
     * "~". The dates follow sdf's zone, so they are GMT+8 only after some OrderDetail has been
     * constructed normally.
     */
    public String getLiveDate() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2b1dfbe8d9760efc1e53b6e0886115dc", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2b1dfbe8d9760efc1e53b6e0886115dc");
        }

        StringBuilder builder = new StringBuilder();
        builder.append(sdf.format(checkinTime));
        builder.append("至");
        builder.append(sdf.format(checkoutTime));
        builder.append("，");

        // The branch for goodsType 1 and the fallback append the same text, so only goodsType 2
        // changes the output.
        if (getGoodsType() == 1) {
            builder.append(nightNumber);
            builder.append("晚");
        } else if (getGoodsType() == 2) {
            builder.append(hourRoomTime);
            builder.append("小时");
            builder.append("(");
            builder.append(DateUtils2.formatTime(checkinTime));
            builder.append("~");
            builder.append(DateUtils2.formatTime(checkoutTime));
            builder.append(")");
        } else {
            builder.append(nightNumber);
            builder.append("晚");
        }
        return builder.toString();
    }

    /**
     * Same layout and branches as getLiveDate, but uses the dotted sdf2 and a plain "-" between
     * the dates, e.g. "03.05-03.07，2晚".
     */
    public String getLiveDate2() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "838c90bc88de0f8121dec8f345630b14", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "838c90bc88de0f8121dec8f345630b14");
        }
        StringBuilder sb = new StringBuilder();
        sb.append(sdf2.format(checkinTime));
        sb.append("-");
        sb.append(sdf2.format(checkoutTime));
        sb.append("，");
        if (getGoodsType() == 1) {
            sb.append(nightNumber);
            sb.append("晚");
        } else if (getGoodsType() == 2) {
            sb.append(hourRoomTime);
            sb.append("小时");
            sb.append("(");
            sb.append(DateUtils2.formatTime(checkinTime));
            sb.append("~");
            sb.append(DateUtils2.formatTime(checkoutTime));
            sb.append(")");
        } else {
            sb.append(nightNumber);
            sb.append("晚");
        }
        return sb.toString();
    }

    /**
     * Colors the whole "¥ " plus OrderInfo.getPrice(totalPrice) text in one span, like
     * getFloorPrice(int).
     */
    public SpannableString getPriceString(int color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, "5743a494be940bb80a646a0cca0deaf4", 4611686018427387904L)) {
            return (SpannableString) PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, "5743a494be940bb80a646a0cca0deaf4");
        }

        SpannableString spannableString = new SpannableString("¥ " + OrderInfo.getPrice(totalPrice));
        spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Same as getPriceString but shows totalFee, so the two can differ when those fields differ.
     */
    public SpannableString getFeeString(int color) {

        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, "316ddcbbe88e016db6969e2a666c781f", 4611686018427387904L)) {
            return (SpannableString) PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, "316ddcbbe88e016db6969e2a666c781f");
        }

        SpannableString spannableString = new SpannableString("¥ " + OrderInfo.getPrice(totalFee));
        spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Joins every guest with "," and returns "--" when the list is null or empty. For ["A", "B",
     * "C"] the loop builds "A,B,C," and the delete drops the last character, giving "A,B,C".
     */
    public String getGuestName() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2792af64a7f1328dcc589d1f2f3100d1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2792af64a7f1328dcc589d1f2f3100d1");
        }

        StringBuilder builder = new StringBuilder();
        if (guests != null && guests.size() > 0) {
            Iterator iterator = guests.iterator();
            while (iterator.hasNext()) {
                builder.append(iterator.next());
                builder.append(",");
            }
            // Safe only because this branch has at least one guest, so at least one trailing comma
            // is present to remove.
            builder.delete(builder.length() - 1, builder.length());
        } else {
            builder.append("--");
        }
        return builder.toString();
    }

    /**
     * Shows at most the first two guests and, past two, adds the total count, so ["A", "B", "C",
     * "D"] gives "A,B等4人". A null list gives "--", but an empty list gives "", because only null
     * takes the else branch.
     */
    public String getGuestNameShort() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "caea1da900bddab04bac854bf2addf49", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "caea1da900bddab04bac854bf2addf49");
        }

        StringBuilder builder = new StringBuilder();
        if (guests != null) {
            if (guests.size() > 0) {
                builder.append(guests.get(0));
            }
            if (guests.size() > 1) {
                builder.append(",");
                builder.append(guests.get(1));
            }

            // The count appended is the full list size, including the two names already shown.
            if (guests.size() > 2) {
                builder.append("等");
                builder.append(guests.size());
                builder.append("人");
            }
        } else {
            builder.append("--");
        }
        return builder.toString();
    }

    /**
     * Scans orderContacts in order and returns the name of the first contact whose type is 1; with
     * no such contact, or a null or empty list, it returns null.
     */
    public String getContactName() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "49add178e949e90ad7975373c5989aa2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "49add178e949e90ad7975373c5989aa2");
        }

        if (orderContacts != null && orderContacts.size() > 0) {
            Iterator iterator = orderContacts.iterator();
            while (iterator.hasNext()) {
                ContactEntity contactEntity = (ContactEntity) iterator.next();
                if (contactEntity.getType() == 1) {
                    return contactEntity.getName();
                }
            }
        }
        return null;
    }

    /**
     * Uses the same first-type-1 rule as getContactName, so the name and phone returned always
     * come from the same contact entry.
     */
    public String getContactPhone() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "0fb8f9ae2f0cec2024903b34fde8cf1c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "0fb8f9ae2f0cec2024903b34fde8cf1c");
        }

        if (orderContacts != null && orderContacts.size() > 0) {
            Iterator iterator = orderContacts.iterator();
            while (iterator.hasNext()) {
                ContactEntity contactEntity = (ContactEntity) iterator.next();
                if (contactEntity.getType() == 1) {
                    return contactEntity.getPhone();
                }
            }
        }
        return null;
    }

    public boolean canCheckIn() {
        return canCheckIn;
    }

    /**
     * Returns only the check-in day as "MM-dd" through the shared sdf, so it follows the same zone
     * as getLiveDate.
     */
    public String getCheckinString() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "0b8141e2a7ff6a34eb0158324f0cb386", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "0b8141e2a7ff6a34eb0158324f0cb386");
        }

        return sdf.format(checkinTime);
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        if (PatchProxy.isSupport(new Object[]{payTime}, this, changeQuickRedirect, false, "d1552744871bfd6dc2736bf822c1f0a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payTime}, this, changeQuickRedirect, false, "d1552744871bfd6dc2736bf822c1f0a1");
        } else {
            this.payTime = payTime;
        }
    }

    public String getPayTimeStr() {
        return payTimeStr;
    }

    public void setPayTimeStr(String payTimeStr) {
        this.payTimeStr = payTimeStr;
    }

    public List<OrderRefund> getRefunds() {
        return refunds;
    }

    public void setRefunds(List<OrderRefund> refunds) {
        this.refunds = refunds;
    }

    public List<OrderGift> getGifts() {
        return gifts;
    }

    public void setGifts(List<OrderGift> gifts) {
        this.gifts = gifts;
    }

    public List<PriceInfoItem> getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(List<PriceInfoItem> priceInfo) {
        this.priceInfo = priceInfo;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public int getGuaranteeType() {
        return guaranteeType;
    }

    public void setGuaranteeType(int guaranteeType) {
        this.guaranteeType = guaranteeType;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public long getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(long arriveTime) {
        if (PatchProxy.isSupport(new Object[]{arriveTime}, this, changeQuickRedirect, false, "a518e21f8cd79f052a95365b5fac10bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{arriveTime}, this, changeQuickRedirect, false, "a518e21f8cd79f052a95365b5fac10bc");
        } else {
            this.arriveTime = arriveTime;
        }
    }

    private List<RpServiceInfoModel> rpServiceInfoes;

    public List<RpServiceInfoModel> getRpServiceInfoes() {
        return rpServiceInfoes;
    }

    public void setRpServiceInfoes(List<RpServiceInfoModel> rpServiceInfoes) {
        this.rpServiceInfoes = rpServiceInfoes;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    private String roomNo;
    private String sourceOrderId;

    public String getSourceOrderId() {
        return sourceOrderId;
    }

    public void setSourceOrderId(String sourceOrderId) {
        this.sourceOrderId = sourceOrderId;
    }

    /**
     * True when paymentType is 0 or goodsType is 1. Since goodsType 1 alone is enough, an order
     * with paymentType 1 and goodsType 1 makes both isPrepay and isOnSite return true.
     */
    public boolean isPrepay() {
        return paymentType == PAYMENT_TYPE_PREPAY || goodsType == 1;
    }

    /**
     * Looks only at paymentType, so goodsType never affects this result.
     */
    public boolean isOnSite() {
        return paymentType == PAYMENT_TYPE_ONSITE_GUARANTEED || paymentType == PAYMENT_TYPE_ONSITE_NOT_GUARANTEED;
    }

    public boolean isReadyToCheckIn() { //判断是否可以入住
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "39a3c8579636546f001c14ef32fdbc04", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "39a3c8579636546f001c14ef32fdbc04");
        }

        // All three must hold: the check-in falls on today, the status is BOOK_SUC, and
        // verifyStatus is 1. DateUtils.isToday judges the day in the device's default zone, which
        // can differ from the GMT+8 used to display the dates.
        return DateUtils.isToday(checkinTime) &&
                TextUtils.equals(orderStatus, BOOK_SUC) &&
                verifyStatus == 1;
    }

    /**
     * Same status and verifyStatus rule as isReadyToCheckIn, but tests checkoutTime against today.
     */
    public boolean isReadyToCheckoutAndBookSuc() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a131ff6306f4ba049bcfcf3f606469ca", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "a131ff6306f4ba049bcfcf3f606469ca");
        }

        return DateUtils.isToday(checkoutTime) && TextUtils.equals(orderStatus, BOOK_SUC) && verifyStatus == 1;
    }

    /**
     * Needs checkout today, status BOOK_CHECKIN and verifyStatus 2, so it cannot be true together
     * with isReadyToCheckoutAndBookSuc, which needs BOOK_SUC and 1.
     */
    public boolean isReadyToCheckoutAndBookCheckIn() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "94111c79d5be1d9a4f6c275dde2de9cd", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "94111c79d5be1d9a4f6c275dde2de9cd");
        }

        return DateUtils.isToday(checkoutTime) && TextUtils.equals(orderStatus, BOOK_CHECKIN) && verifyStatus == 2;
    }

    // 是否为六六无房单并且加长时间，加长时间的价格在extraPrice里，单位为分
    public boolean isLiuLiuWithExtra() {
        return freeTip == 10;
    }

    /**
     * Reads checkInType, not freeTip, so it is independent of isLiuLiuWithExtra; both can be true
     * for one order.
     */
    public boolean isLiuLiuWithoutExtra() {
        return checkInType == 1;
    }

    public int getDeparture() {
        return departure;
    }

    public long getMaxExtraAmount() {
        return maxExtraAmount;
    }

    public long getExtraPrice() {
        return extraPrice;
    }

    public String getExtraComment() {
        return extraComment;
    }

    public List<String> getInsuranceOrders() {
        return insuranceOrders;
    }

    /**
     * Joins the non-empty insurance lines into one string and returns "" for a null or empty list.
     * A separator ",\n" follows each non-empty entry that is not at the last index, so ["A", "B"]
     * gives "A,\nB".
     */
    public String getCustomInsuranceOrders() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "277dda163b67ff657e763df5106c626d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "277dda163b67ff657e763df5106c626d");
        }
        // Relies on CollectionUtils.isEmpty to treat a null list as empty, so the size() call
        // below runs only on a list with entries.
        if (CollectionUtils.isEmpty(insuranceOrders)) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder("");
        int size = insuranceOrders.size();
        for (int i = 0; i < size; i++) {
            String str = insuranceOrders.get(i);
            if (!TextUtils.isEmpty(str)) {
                stringBuilder.append(str);
                // The test compares the index with the last position, not with the last non-empty
                // entry, so it depends on where empty strings sit in the list.
                if (i != size - 1) {
                    stringBuilder.append(",");
                    stringBuilder.append("\n");
                }
            }

        }

        return stringBuilder.toString();


    }

    public long getInsurancePrice() {
        return insurancePrice;
    }

    /**
     * Never returns null: a null or empty field yields a new ArrayList. That list is not stored
     * back, so anything a caller adds to it is lost and the next call returns another empty list.
     */
    public List<OrderExtraConsumeDetailsParamModel> getExtraGoodsDetails() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4d2152fb466fca8f329396d9aaefd020", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4d2152fb466fca8f329396d9aaefd020");
        }
        if (CollectionUtils.isEmpty(extraGoodsDetails)) {
            ArrayList<OrderExtraConsumeDetailsParamModel> list = new ArrayList<OrderExtraConsumeDetailsParamModel>();
            return list;
        }
        return extraGoodsDetails;
    }

    public List<OrderPackageInfoModel> getPackageInfos() {
        return packageInfos;

    }

    public void setPackageInfos(List<OrderPackageInfoModel> packageInfos) {
        this.packageInfos = packageInfos;

    }

    public boolean isPackageRefund() {
        return isPackageRefund;
    }

    public void setPackageRefund(boolean packageRefund) {
        isPackageRefund = packageRefund;
    }

    public int getPackageMark() {
        return packageMark;
    }

    public void setPackageMark(int packageMark) {
        this.packageMark = packageMark;
    }

    public boolean isCashPayChanged() {
        return isCashPayChange;
    }

    public int getOccupiedMark() {
        return occupiedMark;
    }

    public void setOccupiedMark(int occupiedMark) {
        this.occupiedMark = occupiedMark;
    }

    public int getOccupiedTransSuc() {
        return occupiedTransSuc;
    }

    public void setOccupiedTransSuc(int occupiedTransSuc) {
        this.occupiedTransSuc = occupiedTransSuc;
    }

    public int getResaleMark() {
        return resaleMark;
    }

    public void setResaleMark(int resaleMark) {
        this.resaleMark = resaleMark;
    }

    public int getResaleConfirmStatus() {
        return resaleConfirmStatus;
    }

    public void setResaleConfirmStatus(int resaleConfirmStatus) {
        this.resaleConfirmStatus = resaleConfirmStatus;
    }

    public long getNewOrderId() {
        return newOrderId;
    }

    public void setNewOrderId(long newOrderId) {
        if (PatchProxy.isSupport(new Object[]{newOrderId}, this, changeQuickRedirect, false, "0efdcd7dada376d3bea3904f9839424a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{newOrderId}, this, changeQuickRedirect, false, "0efdcd7dada376d3bea3904f9839424a");
        } else {
            this.newOrderId = newOrderId;
        }
    }

    public long getRescheduledOrderId() {
        return rescheduledOrderId;
    }

    public void setRescheduledOrderId(long rescheduledOrderId) {
        if (PatchProxy.isSupport(new Object[]{rescheduledOrderId}, this, changeQuickRedirect, false, "da41b9137a4a68c3534bb3e062883010", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rescheduledOrderId}, this, changeQuickRedirect, false, "da41b9137a4a68c3534bb3e062883010");
        } else {
            this.rescheduledOrderId = rescheduledOrderId;
        }
    }

    public int getOriginOrRescheduled() {
        return originOrRescheduled;
    }

    public void setOriginOrRescheduled(int originOrRescheduled) {
        this.originOrRescheduled = originOrRescheduled;
    }

    /**
     * True only when transformOrderMark is 3, checkinTime is not before
     * OrderInfo.ORDER_SHOW_START, and the status is not BOOKING. BOOKING.equals(orderStatus)
     * handles a null status, which counts as not BOOKING.
     */
    public boolean isHoldingOrderTag() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "bec9a4f5ddc5e6183521a2ccadc27cdb", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "bec9a4f5ddc5e6183521a2ccadc27cdb");
        }

        return transformOrderMark == 3 && checkinTime >= OrderInfo.ORDER_SHOW_START
                && !BOOKING.equals(orderStatus);
    }

    public boolean isLookSensitive() {
        return lookSensitive;
    }

    public void setLookSensitive(boolean lookSensitive) {
        this.lookSensitive = lookSensitive;
    }

    /**
     * Each of these three flags is true only for the exact value 1; 0, 2 or any other value reads
     * as false.
     */
    public boolean isQuickRefund() {
        return orderLabel == 1;
    }

    public boolean isAutoAccept() {
        return autoAccept == 1;
    }

    public boolean hasAutoConfirmed() {
        return autoOrderConfirm == 1;
    }

    public int getKickOutPrice() {
        return kickOutPrice;
    }

    /**
     * Dividing by 100f rather than 100 keeps the fraction: 12345 becomes 123.45f before the %.2f
     * pattern, whereas integer division would have dropped it to 123.
     */
    public String getKickOutPriceStr() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "cf8895bf7dab825ec8abaaeda8a89b9d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "cf8895bf7dab825ec8abaaeda8a89b9d");
        }
        return ResourceUtils.format("%.2f", kickOutPrice / 100f);
    }

    public void setKickOutPrice(int kickOutPrice) {
        this.kickOutPrice = kickOutPrice;
    }

    public int getDeliveryOrder() {
        return deliveryOrder;
    }

    public void setDeliveryOrder(int deliveryOrder) {
        this.deliveryOrder = deliveryOrder;
    }

    public int getContainerStatus() {
        return containerStatus;
    }

    public void setContainerStatus(int containerStatus) {
        this.containerStatus = containerStatus;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        if (PatchProxy.isSupport(new Object[]{goodsId}, this, changeQuickRedirect, false, "73858674daeaffa8c9b2ebfb891dff7c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{goodsId}, this, changeQuickRedirect, false, "73858674daeaffa8c9b2ebfb891dff7c");
        } else {
            this.goodsId = goodsId;
        }
    }

    public int getResaleNewOrderType() {
        return resaleNewOrderType;
    }

    public void setResaleNewOrderType(int resaleNewOrderType) {
        this.resaleNewOrderType = resaleNewOrderType;
    }

    /**
     * One contact attached to an order. OrderDetail only reads entries whose type is 1, and it
     * takes both name and phone from the same entry.
     */
    public static class ContactEntity {

        public static ChangeQuickRedirect changeQuickRedirect;

        private String name;
        private String phone;
        /**
         * Compared with 1 by getContactName and getContactPhone; entries with any other type are
         * skipped by both.
         */
        private int type;

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public int getType() {
            return type;
        }
    }
}
