/*
 * Models one hotel order as a serializable bean. Raw fields arrive through setters or
 * deserialization, and helper methods format prices, stay dates and the lead contact, or test the
 * status fields for check-in, check-out and hold tags. Times are epoch millis. setCheckinTime and
 * setCheckoutTime also cache Date objects, which getCheckinString and getCheckOutString format.
 * Two static formatters are shared by every instance and switched to GMT+8 by each constructor
 * call. OrderContactsEntity holds one contact, and only the first entry of the contact list is
 * ever read or changed here.
 */
package com.sankuai.mhotel.biz.order.model;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.bean.order.RpServiceInfo;
import com.sankuai.mhotel.egg.utils.DateUtils2;
import com.sankuai.mhotel.egg.utils.DateUtils3;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.model.CollectionUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@NoProguard
public class OrderInfo implements Serializable {
    /**
     * Robust hook checked by PatchProxy.isSupport at the top of many methods. When that check
     * succeeds, accessDispatch runs instead and the rest of the method body is skipped, including
     * any field writes.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * isLodging compares packageRoom against this value, so only a packageRoom of exactly 1 counts
     * as lodging.
     */
    public static final int PACKAGE_ROOM_TYPE_LODGING = 1;


    private String sourceOrderId;
    private long orderId;
    private long userId;
    private int poiId;
    //商品名称
    private String roomName;

    /**
     * 继续原单，重新预约标签
     */
    private int resaleMark;
    private int resaleConfirmStatus;
    private long rescheduledOrderId;
    private int originOrRescheduled;

    private long goodsId;// 商品id
    private boolean lookSensitive;


    private int goodsType;

    private int hourRoomTime;

    private String roomNo;

    private int packageRoom;

    private String packageContain;


    private boolean isCashPayChange;// 现金改价
    private long taskId;


    private int deliveryOrder;

    private int containerStatus;

    /**
     * The class offers a getter but no setter for this, so it is filled by whatever writes fields
     * directly, such as deserialization.
     */
    private long maxExtraAmount;//客户最多需要额外支付的金额


    /**
     * The readiness checks need 1 for an order still waiting for check-in (BOOK_SUC) and 2 for an
     * order already checked in (BOOK_CHECKIN).
     */
    private int verifyStatus;// 核销状态

    private int thirdPartFrom;
    /**
     * These are compared against transformOrderMark. Of the three, only ORDER_HOLDING is read by a
     * method in this class (isHoldingOrderTag).
     */
    public static final int ORDER_NORMAL = 1; //正常订单
    public static final int ORDER_HOLD_TRANSFORMED = 2;// 已经转正
    public static final int ORDER_HOLDING = 3; //已被保留
    /**
     * The status strings are compared with orderStatus by exact, case-sensitive equality
     * (TextUtils.equals or String.equals), so any other spelling matches none of them.
     */
    public static final String BOOK_CHECKOUT = "book_checkout"; // 结束状态：离店
    public static final String BOOK_CHECKIN = "book_checkin";// 已入住
    public static final String BOOK_SUC = "book_suc";// 等待入住
    public static final String BOOKING = "booking";// 待确认
    public static final String REFUSE_FIRST = "refuse_first";// 拒单
    public static final String CANCEL = "cancel";// 客户取消
    public static final String BOOK_FAIL = "book_fail";// 订单失败
    public static final String RESCHEDULE = "reschedule";// 已改期

    /**
     * There is no setter, and the getter is named canCheckIn() instead of following the isX
     * pattern.
     */
    private boolean canCheckIn;

    // 是否保留订单 1 正常 2 原始订单保留转正成功 3 原始订单已保留
    private int transformOrderMark;

    private int occupiedMark;
    private int occupiedTransSuc;


    private boolean isOfficial;
    private int partnerId;
    private boolean hasGift;
    private long checkinTime;
    private long checkoutTime;
    /** 晚 */
    private int nightNumber;
    //总房间数
    private int roomCount;
    /**
     * getPriceString prints this number unscaled with a unit suffix. It does not pass the value
     * through getPrice, which divides by 100.
     */
    private int totalPrice;
    private int totalFee;
    private long arriveTime;
    //佣金是否显示
    private boolean showCommission;
    //总佣金
    private int commission;
    private int floorPrice;
    private int realFloorPrice;
    private boolean showFloorPrice;
    private boolean hasPromotion;
    //打折显示
    private boolean showDiscount;
    //平台推广优惠金额
    private int bizPromotionAmount;
    private int discountType;
    /**
     * 立即确认
     */
    private boolean timelyConfirm;

    private int orderLabel;//  订单标签 1-快速退款

    /**
     * 是否自动接单 0 - 不是 1 - 是
     */
    private int autoAccept;
    /**
     * 是否自动立即确认
     */
    private int autoOrderConfirm;

    private String specialNote;
    private String orderStatus;
    private List<OrderContactsEntity> orderContacts;
    // 支付方式
    private int paymentType;
    /**
     * isPrepay checks for 0, and isOnSite checks for 1 or 2. The default 0 therefore counts as
     * prepay, and any value outside 0..2 counts as neither.
     */
    public static final int PAYMENT_TYPE_PREPAY = 0;//预付 在线支付
    public static final int PAYMENT_TYPE_ONSITE_GUARANTEED = 1;//现付 担保
    public static final int PAYMENT_TYPE_ONSITE_NOT_GUARANTEED = 2;//现付未担保
    private int guaranteeType;// 是否需要担保

    private List<RpServiceInfo> rpServiceInfoes;

    private int resaleNewOrderType;

    // 只有入住时间不早于此日期的订单才显示保留标签
    public static final long ORDER_SHOW_START = DateUtils2.parseToMillis("20180608", "yyyyMMdd");

    /**
     * Both formatters are static, so all instances share them. The constructor sets their time
     * zone to GMT+8, so every string produced after the first construction uses GMT+8. Only sdf is
     * used for formatting here.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.getDefault());
    private static SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * These cache Date forms of checkinTime and checkoutTime. Only the private create methods fill
     * them, and they are not transient, so they are serialized along with the millis.
     */
    private Date checkInCalendar;
    private Date checkoutCalendar;

    public OrderInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a1b5cb0cb072be92b21467693d1a5fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a1b5cb0cb072be92b21467693d1a5fe");
            return;
        }
        packageMark = 0;
        // This reassigns the time zone on the shared static formatters on every construction, not
        // per instance. If PatchProxy dispatches the constructor, this step does not run.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        sdfYear.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    }

    public int getDiscountType() {
        return discountType;
    }

    /**
     * This is true for every discountType other than 1 and 2, including the default 0.
     */
    public boolean isNotDiscountType() {
        return discountType != 1 && discountType != 2;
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

    public void setShowFloorPrice(boolean showFloorPrice) {
        this.showFloorPrice = showFloorPrice;
    }

    public void setFloorPrice(int floorPrice) {
        this.floorPrice = floorPrice;
    }

    public boolean isShowFloorPrice() {
        return showFloorPrice;
    }

    public int getFloorPrice() {
        return floorPrice;
    }

    public void setRealFloorPrice(int realFloorPrice) {
        this.realFloorPrice = realFloorPrice;
    }

    public int getRealFloorPrice() {
        return realFloorPrice;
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

    public void setBizPromotionAmount(int bizPromotionAmount) {
        this.bizPromotionAmount = bizPromotionAmount;
    }

    public void setHasPromotion(boolean hasPromotion) {
        this.hasPromotion = hasPromotion;
    }

    public boolean isHasPromotion() {
        return hasPromotion;
    }


    public boolean isTimelyConfirm() {
        return timelyConfirm;
    }

    public void setTimelyConfirm(boolean timelyConfirm) {
        this.timelyConfirm = timelyConfirm;
    }

    public int getBizPromotionAmount() {
        return bizPromotionAmount;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public int getHourRoomTime() {
        return hourRoomTime;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public void setHourRoomTime(int hourRoomTime) {
        this.hourRoomTime = hourRoomTime;
    }

    /**
     * freeTip, departure and checkInType have getters or checks but no setters in this class, so
     * their values come from direct field writes such as deserialization.
     */
    private int freeTip;
    private int departure;

    private int checkInType;

    /**
     * The constructor sets this to 0 explicitly. That matches the int default, so a new order
     * starts with packageMark 0.
     */
    private int packageMark;

    /**
     * Builds a "MM-dd至MM-dd" range from the raw millis in GMT+8. It also fills both cached Dates
     * as a side effect, which lets getCheckinString and getCheckOutString work afterwards even if
     * the time setters were never called.
     */
    public String getLiveDate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "04ecb16224343a326b7bb5fcdfee3d42", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "04ecb16224343a326b7bb5fcdfee3d42");
        }
        createCheckinDate();
        createCheckoutDate();
        // SimpleDateFormat.format accepts a Number, so the long millis are formatted directly. The
        // cached Dates are not read here.
        return sdf.format(checkinTime) + "至" + sdf.format(checkoutTime);
    }

    public boolean canCheckIn() {
        return canCheckIn;
    }

    public void setOrderId(long orderId) {
        if (PatchProxy.isSupport(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, "87e17b3f6fe9c95146db4d1bc5e46711", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, "87e17b3f6fe9c95146db4d1bc5e46711");
            return;
        }
        this.orderId = orderId;
    }

    public void setUserId(long userId) {
        if (PatchProxy.isSupport(new Object[]{new Long(userId)}, this, changeQuickRedirect, false, "ebba04899981b4a2d2eea1eab8a239c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(userId)}, this, changeQuickRedirect, false, "ebba04899981b4a2d2eea1eab8a239c6");
            return;
        }
        this.userId = userId;
    }

    public void setPoiId(int poiId) {
        this.poiId = poiId;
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
     * Stores the millis and rebuilds the cached Date for getCheckinString from this value, so a
     * later call replaces the Date from an earlier one.
     */
    public void setCheckinTime(long checkinTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(checkinTime)}, this, changeQuickRedirect, false, "160afda2632cfd5125e4a16c13a4aae5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(checkinTime)}, this, changeQuickRedirect, false, "160afda2632cfd5125e4a16c13a4aae5");
            return;
        }
        this.checkinTime = checkinTime;
        checkInCalendar = null;
        createCheckinDate();
    }

    /**
     * Same caching rule as setCheckinTime. Each call rebuilds checkoutCalendar from the new
     * value.
     */
    public void setCheckoutTime(long checkoutTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(checkoutTime)}, this, changeQuickRedirect, false, "a14498efc280c7a90e28ec2718f7f9ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(checkoutTime)}, this, changeQuickRedirect, false, "a14498efc280c7a90e28ec2718f7f9ef");
            return;
        }
        this.checkoutTime = checkoutTime;
        checkoutCalendar = null;
        createCheckoutDate();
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

    public void setOrderContacts(List<OrderContactsEntity> orderContacts) {
        this.orderContacts = orderContacts;
    }

    public long getOrderId() {
        return orderId;
    }

    public long getUserId() {
        return userId;
    }

    public int getPoiId() {
        return poiId;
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

    public long getCheckinTime() {
        return checkinTime;
    }

    public long getCheckoutTime() {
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

    public List<OrderContactsEntity> getOrderContacts() {
        return orderContacts;
    }

    /**
     * Builds checkInCalendar from checkinTime through DateUtils3.toDate, but only when the cache
     * is empty. Once filled, later reads keep the same Date until setCheckinTime clears it.
     */
    private void createCheckinDate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "34bef6ab0df9c89624e775cb5cbdace0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "34bef6ab0df9c89624e775cb5cbdace0");
            return;
        }
        // Lazy conversion. setCheckinTime clears checkInCalendar so it is rebuilt from the new
        // checkinTime.
        if (checkInCalendar == null) {
            checkInCalendar = DateUtils3.toDate(checkinTime);
        }
    }

    private void createCheckoutDate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c7f508c71403a27eeaf6f0a929c2c30d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c7f508c71403a27eeaf6f0a929c2c30d");
            return;
        }
        // Same null check as createCheckinDate. setCheckoutTime sets checkoutCalendar to null
        // first, so this branch runs again after each new checkout time.
        if (checkoutCalendar == null) {
            checkoutCalendar = DateUtils3.toDate(checkoutTime);
        }
    }

    /**
     * Colours the numeric part of "<totalPrice>元" with the given colour and leaves the trailing
     * unit character uncoloured.
     */
    public SpannableString getPriceString(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "139a6955aef667ca86c5b98b0296d202", 4611686018427387904L)) {
            return (SpannableString) PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "139a6955aef667ca86c5b98b0296d202");
        }
        String text = totalPrice + "元";
        SpannableString string = new SpannableString(text);
        // The span ends at length - 1 and so stops before the last character. For totalPrice 268
        // the text is "268元" (length 4), and the span [0, 3) covers "268" only.
        string.setSpan(new ForegroundColorSpan(color), 0, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    /**
     * Formats the cached checkInCalendar, not checkinTime. The cache is filled only by
     * setCheckinTime or getLiveDate, so one of those must have run first.
     */
    public String getCheckinString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6aea9b691d4db720ec2a6d158b5da996", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6aea9b691d4db720ec2a6d158b5da996");
        }
        return sdf.format(checkInCalendar);
    }

    /**
     * Reads checkoutCalendar, which is filled by setCheckoutTime or getLiveDate, and formats it
     * with the shared GMT+8 "MM-dd" formatter.
     */
    public String getCheckOutString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6649844b9a9afd5bc63e844568174269", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6649844b9a9afd5bc63e844568174269");
        }
        return sdf.format(checkoutCalendar);
    }

    /**
     * Returns the first contact's name, or "" when the list is null or empty. If that name is
     * null, StringBuilder.append writes the text "null".
     */
    public String getContactString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "243c1ca5519032fa85f9099926ce3c75", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "243c1ca5519032fa85f9099926ce3c75");
        }
        StringBuilder builder = new StringBuilder();
        if (orderContacts != null && orderContacts.size() > 0) {
            builder.append(orderContacts.get(0).getName());
        }
        return builder.toString();
    }

    public void setContactString(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "858026eb6142150b04dde1ea795b5c5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "858026eb6142150b04dde1ea795b5c5f");
            return;
        }
        // Only renames an existing first contact. With a null or empty list the call does nothing
        // and does not create a contact.
        if (!CollectionUtils.isEmpty(orderContacts)) {
            orderContacts.get(0).setName(s);
        }
    }

    /**
     * Unlike getContactString, this returns null, not "", when there are no contacts.
     */
    public String getContactPhone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "db407589081770fa1b463f9e403d597b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "db407589081770fa1b463f9e403d597b");
        }
        if (orderContacts != null && orderContacts.size() > 0) {
            // The outer class can read the nested class's private phone field directly, so the
            // getter is bypassed here.
            return orderContacts.get(0).phone;
        }
        return null;
    }

    /**
     * Turns an amount in cents into a two-decimal string by dividing by 100 as a float and
     * formatting with "%.2f". For example, 12345 gives "123.45" and 5 gives "0.05".
     */
    public static String getPrice(int cents) {
        if (PatchProxy.isSupport(new Object[]{new Integer(cents)}, null, changeQuickRedirect, true, "940789d0fca6bbd6e71a77b7099aee7a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(cents)}, null, changeQuickRedirect, true, "940789d0fca6bbd6e71a77b7099aee7a");
        }
        return ResourceUtils.format("%.2f", Float.valueOf(cents / 100.0F));
    }

    public int getThirdPartFrom() {
        return thirdPartFrom;
    }

    public void setThirdPartFrom(int thirdPartFrom) {
        this.thirdPartFrom = thirdPartFrom;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public boolean isOfficial() {
        return isOfficial;
    }

    public void setOfficial(boolean isOfficial) {
        this.isOfficial = isOfficial;
    }

    public boolean isHasGift() {
        return hasGift;
    }

    public void setHasGift(boolean hasGift) {
        this.hasGift = hasGift;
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

    public boolean isPrepay() {
        return paymentType == PAYMENT_TYPE_PREPAY;
    }

    public boolean isOnSite() {
        return paymentType == PAYMENT_TYPE_ONSITE_GUARANTEED || paymentType == PAYMENT_TYPE_ONSITE_NOT_GUARANTEED;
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

    /**
     * True only when all three hold: the check-in millis fall on today's date in the device's
     * default time zone, the status is BOOK_SUC, and verifyStatus is 1. A null orderStatus fails
     * the TextUtils.equals test.
     */
    public boolean isReadyToCheckIn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "20ced429df778e6b3ae4302779218231", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "20ced429df778e6b3ae4302779218231");
        }
        //now只是判断是否为今日
        return (android.text.format.DateUtils.isToday(checkinTime) && TextUtils.equals(orderStatus, BOOK_SUC) && verifyStatus == 1);
    }

    /**
     * Same shape as isReadyToCheckIn, but it tests checkoutTime for today. This covers a guest due
     * to leave whose order is still BOOK_SUC with verifyStatus 1.
     */
    public boolean isReadyToCheckoutAndBookSuc() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9cfc8c7b7b6a96b756375d47070200f7", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9cfc8c7b7b6a96b756375d47070200f7");
        }
        //now只是判断是否为今日
        return (android.text.format.DateUtils.isToday(checkoutTime) && TextUtils.equals(orderStatus, BOOK_SUC) && verifyStatus == 1);
    }

    /**
     * Checkout-day variant for an order already checked in. It needs status BOOK_CHECKIN and
     * verifyStatus 2, so it never overlaps with isReadyToCheckoutAndBookSuc.
     */
    public boolean isReadyToCheckoutAndBookCheckIn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "95b20854ad5e905da5f7daea4e8754d0", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "95b20854ad5e905da5f7daea4e8754d0");
        }
        //now只是判断是否为今日
        return (android.text.format.DateUtils.isToday(checkoutTime) && TextUtils.equals(orderStatus, BOOK_CHECKIN) && verifyStatus == 2);
    }

    public long getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(long arriveTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(arriveTime)}, this, changeQuickRedirect, false, "460f8bc524b22570f371a9379c351bc8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(arriveTime)}, this, changeQuickRedirect, false, "460f8bc524b22570f371a9379c351bc8");
            return;
        }
        this.arriveTime = arriveTime;
    }

    public List<RpServiceInfo> getRpServiceInfoes() {
        return rpServiceInfoes;
    }

    public void setRpServiceInfoes(List<RpServiceInfo> rpServiceInfoes) {
        this.rpServiceInfoes = rpServiceInfoes;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getSourceOrderId() {
        return sourceOrderId;
    }

    public void setSourceOrderId(String sourceOrderId) {
        this.sourceOrderId = sourceOrderId;
    }

    public int getPackageRoom() {
        return packageRoom;
    }

    public void setPackageRoom(int packageRoom) {
        this.packageRoom = packageRoom;
    }

    public boolean isLodging() {
        return packageRoom == PACKAGE_ROOM_TYPE_LODGING;
    }

    public int getFreeTip() {
        return freeTip;
    }

    public int getDeparture() {
        return departure;
    }

    public long getMaxExtraAmount() {
        return maxExtraAmount;
    }

    /**
     * True only when freeTip equals 10. It reads a different field from isLiuliuWitoutExtra, so
     * both, either or neither can be true at once.
     */
    public boolean isLiuliuWithExtra() {
        return freeTip == 10;
    }

    /**
     * Tests checkInType against 1 and does not depend on freeTip.
     */
    public boolean isLiuliuWitoutExtra() {
        return checkInType == 1;
    }

    public int getPackageMark() {
        return packageMark;
    }

    public void setPackageMark(int packageMark) {
        this.packageMark = packageMark;
    }


    public String getPackageContain() {
        return packageContain;
    }

    public void setPackageContain(String packageContain) {
        this.packageContain = packageContain;
    }

    /**
     * Getter for isCashPayChange, which has no setter in this class.
     */
    public boolean isCashPayChanged() {
        return isCashPayChange;
    }

    public long getTaskId() {
        return taskId;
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

    public long getRescheduledOrderId() {
        return rescheduledOrderId;
    }

    public void setRescheduledOrderId(long rescheduledOrderId) {
        if (PatchProxy.isSupport(new Object[]{new Long(rescheduledOrderId)}, this, changeQuickRedirect, false, "6fb380b4ca199e846fbd71d522dfb148", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(rescheduledOrderId)}, this, changeQuickRedirect, false, "6fb380b4ca199e846fbd71d522dfb148");
            return;
        }
        this.rescheduledOrderId = rescheduledOrderId;
    }

    public int getOriginOrRescheduled() {
        return originOrRescheduled;
    }

    public void setOriginOrRescheduled(int originOrRescheduled) {
        this.originOrRescheduled = originOrRescheduled;
    }

    /**
     * 订单保留标签
     */
    public boolean isHoldingOrderTag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eeb8f2cd301c498ea5f4fe81b4cd30e3", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eeb8f2cd301c498ea5f4fe81b4cd30e3");
        }
        // The hold tag needs three things together: transformOrderMark equal to ORDER_HOLDING (3),
        // checkinTime at or after ORDER_SHOW_START, and a status other than BOOKING.
        // BOOKING.equals is null-safe, so a null status passes the last test.
        return transformOrderMark == ORDER_HOLDING && checkinTime >= ORDER_SHOW_START && !BOOKING.equals(orderStatus);
    }

    public boolean isLookSensitive() {
        return lookSensitive;
    }

    public void setLookSensitive(boolean lookSensitive) {
        this.lookSensitive = lookSensitive;
    }

    /**
     * isQuickRefund, isAutoAccept and hasAutoConfirmed each compare their int field with exactly
     * 1, so 0 or any other value reads as false.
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
        if (PatchProxy.isSupport(new Object[]{new Long(goodsId)}, this, changeQuickRedirect, false, "24a69e219f6d6963254a49f08063d80c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(goodsId)}, this, changeQuickRedirect, false, "24a69e219f6d6963254a49f08063d80c");
            return;
        }
        this.goodsId = goodsId;
    }

    public int getResaleNewOrderType() {
        return resaleNewOrderType;
    }

    public void setResaleNewOrderType(int resaleNewOrderType) {
        this.resaleNewOrderType = resaleNewOrderType;
    }

    /**
     * One guest contact with name, phone and an int type. The outer class reads only the first
     * list entry, for its name and phone, and may rename it through setContactString.
     */
    @NoProguard
    public static class OrderContactsEntity implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String name;
        private String phone;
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
