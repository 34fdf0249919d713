/*
 * Backs the recommended-account list. The constructor copies the beans, computes a show type and a
 * label for each one, reports each type as shown, and stores a comma-joined label summary in
 * static fields that can be read without an instance. onBindViewHolder fills a row from its bean
 * and type, shows either the login button or the delete control depending on deleteMode, and
 * reports metrics unless avatarDisabled is set. Taps go through the two click-listener classes to
 * RecommendViewHolder.dispatchClick, which passes the row index, a behavior code, the bean and its
 * type to ItemActionListener. removeItem shrinks the three parallel lists together and rebuilds
 * the summary.
 */
package com.meituan.passport.login.fragment;

import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.passport.RecommendHelper;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.exception.babel.LoginMetricsReporter;
import com.meituan.passport.plugins.ImageCallbackPlugin;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.utils.LoginMonitor;
import com.meituan.passport.utils.LoginUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendUserAdapter extends RecyclerView.Adapter<RecommendUserAdapter.RecommendViewHolder> {
    /**
     * Redirect slot consulted by each PatchProxy.isSupport check in the adapter; when a redirect
     * is reported, accessDispatch runs in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Private copy of the beans whose indexes match userIds and phoneNums; the holder's
     * dispatchClick reads it directly by adapter position.
     */
    private List<RecommendBean> recommendList;

    /**
     * Show type for each row from RecommendHelper.computeShowType, in the same order as
     * recommendList; it is copied into each holder's userId on bind.
     */
    private List<Integer> userIds;

    /**
     * Label for each row from LoginMonitor.getTypeLabel of that row's show type, kept in step with
     * recommendList so the summary can be rebuilt after removals.
     */
    private List<String> phoneNums;

    /**
     * Receives row actions; every holder created in onCreateViewHolder is given this listener.
     */
    private ItemActionListener listener;

    /**
     * When true, rows show the delete control instead of the login button; it changes only through
     * setDeleteMode.
     */
    private boolean deleteMode;

    /**
     * When true, the metrics calls in onBindViewHolder are skipped; it is updated only when
     * deleteMode itself changes.
     */
    private boolean avatarDisabled;

    /**
     * Static, so it is shared by every adapter instance: whichever constructor or removeItem ran
     * last decides what getPhoneSummary returns.
     */
    private static String phoneSummary = "";

    /**
     * Row count written together with phoneSummary; it stays 0 until some adapter has saved a
     * summary.
     */
    private static int phoneCount = 0;

    public RecommendUserAdapter(List<RecommendBean> beans, ItemActionListener listener) {
        if (PatchProxy.isSupport(new Object[]{beans, listener}, this, changeQuickRedirect, false, "74e790c9bc2b708574680be853026890", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{beans, listener}, this, changeQuickRedirect, false, "74e790c9bc2b708574680be853026890");
            return;
        }
        // Copying the input keeps removeItem from altering the caller's list; a null beans list
        // makes ArrayList's copy constructor throw.
        recommendList = new ArrayList<>(beans);
        // Both lists start empty, sized for every row, and are filled by loadRecommendUsers, which
        // must run after recommendList is set.
        userIds = new ArrayList<>(recommendList.size());
        phoneNums = new ArrayList<>(recommendList.size());
        this.listener = listener;
        loadRecommendUsers();
    }

    // 更新删除状态
    public void setDeleteMode(boolean delete, boolean disableAvatar) {
        if (PatchProxy.isSupport(new Object[]{new Byte(delete ? (byte) 1 : (byte) 0), new Byte(disableAvatar ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2d2846f01ac742be407c3f3263cd700f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(delete ? (byte) 1 : (byte) 0), new Byte(disableAvatar ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2d2846f01ac742be407c3f3263cd700f");
            return;
        }
        // Repeating the current mode returns early, so disableAvatar is ignored unless delete
        // actually changes; for example, calling (false, true) while not in delete mode leaves
        // avatarDisabled as it was.
        if (deleteMode == delete) {
            return;
        }
        this.deleteMode = delete;
        this.avatarDisabled = disableAvatar;
        // Every row is rebound so the login and delete controls swap at once.
        notifyDataSetChanged();
    }

    // 移除某一项
    public void removeItem(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "c961204458bb1365ce67d84154989509", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "c961204458bb1365ce67d84154989509");
            return;
        }
        // Out-of-range positions, including a stale -1, are ignored instead of throwing.
        if (position < 0 || position >= recommendList.size()) {
            return;
        }
        recommendList.remove(position);
        // All three lists must lose the same index to stay aligned; on a List of Integer,
        // remove(int) removes by index, not by value.
        userIds.remove(position);
        phoneNums.remove(position);
        // Rows below the removed one shift up and are read again by position on their next bind or
        // tap.
        notifyItemRemoved(position);
        // The summary is rebuilt from the remaining labels so phoneSummary and phoneCount match
        // the shorter list.
        refreshSummary();
    }

    // 返回第一个满足 LoginUtils.isErrorCode 的类型，没有则返回 -999
    public int getFirstUserId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5de0ee957552204d7560bb9eb9b92b61", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5de0ee957552204d7560bb9eb9b92b61");
        }
        // Scans in row order, so with types [a, b, c] where only b and c pass isErrorCode, b is
        // returned; an empty list falls straight through.
        for (int id : userIds) {
            if (LoginUtils.isErrorCode(id)) {
                return id;
            }
        }
        // -999 is also the starting userId of a new RecommendViewHolder.
        return -999;
    }

    // 包装数据
    private void loadRecommendUsers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cfe2167d3722b9106aa2a7292bee2902", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cfe2167d3722b9106aa2a7292bee2902");
            return;
        }
        // Each label is followed by a comma; saveSummary strips the last one.
        StringBuilder phoneSummaryBuilder = new StringBuilder();
        for (int index = 0; index < recommendList.size(); index++) {
            // The type, the label entry and the summary entry are appended in the same pass, so
            // index i of each list describes bean i.
            int type = RecommendHelper.getInstance().computeShowType(recommendList.get(index));
            userIds.add(type);
            String phoneNum = LoginMonitor.getInstance().getTypeLabel(type);
            phoneNums.add(phoneNum);
            phoneSummaryBuilder.append(phoneNum);
            phoneSummaryBuilder.append(",");
        }
        // Show reporting happens once per adapter construction, separately from the exposure event
        // sent on each bind.
        logUserIds(userIds);
        saveSummary(phoneSummaryBuilder);
    }

    // 记录展示账号
    private void logUserIds(List<Integer> userIdList) {
        if (PatchProxy.isSupport(new Object[]{userIdList}, this, changeQuickRedirect, false, "8be04939af5d596720e9b13ebed46774", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{userIdList}, this, changeQuickRedirect, false, "8be04939af5d596720e9b13ebed46774");
            return;
        }
        for (Integer userId : userIdList) {
            // Each type is mapped to its name before reporting, so duplicate types give one report
            // per row.
            LoginMetricsReporter.reportShow(RecommendUserManager.getInstance().getTypeName(userId));
        }
    }

    // 更新摘要
    private void refreshSummary() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a74e904a421b4b9b9174d0fbc3041e90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a74e904a421b4b9b9174d0fbc3041e90");
            return;
        }
        // Builds the summary the same way as loadRecommendUsers but reuses the stored labels
        // instead of recomputing types.
        StringBuilder phoneStringBuilder = new StringBuilder();
        for (String phone : phoneNums) {
            phoneStringBuilder.append(phone);
            phoneStringBuilder.append(",");
        }
        saveSummary(phoneStringBuilder);
    }

    // 保存摘要
    private void saveSummary(StringBuilder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "3930fdfd59101bbc0c0ee45fb9af554c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "3930fdfd59101bbc0c0ee45fb9af554c");
            return;
        }
        // A null builder leaves both static fields untouched.
        if (builder == null) {
            return;
        }
        // Drops the trailing comma: labels "a" and "b" build "a,b," and are stored as "a,b"; an
        // empty list stores an empty string with a count of 0.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        phoneSummary = builder.toString();
        // The count comes from recommendList, which both callers have already brought to its final
        // size.
        phoneCount = recommendList.size();
    }

    // 获取手机号总结
    public static String getPhoneSummary() {
        return phoneSummary;
    }

    // 获取手机号数量
    public static int getPhoneCount() {
        return phoneCount;
    }

    // 创建ViewHolder，亦即显示控件
    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "26f8d4fb607dc9d9366d1b75dbda6462", 4611686018427387904L)) {
            return (RecommendViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "26f8d4fb607dc9d9366d1b75dbda6462");
        }
        // attachToRoot is false so RecyclerView adds the row itself; the holder wires its click
        // listeners once here, and they stay in place across rebinds.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.passport_multiple_fragment_item, parent, false);
        return new RecommendViewHolder(this, itemView, listener);
    }

    // 手机号控件可见且有内容时上报
    private void logVisiblePhone(TextView phoneText, String type, String phoneNum) {
        if (PatchProxy.isSupport(new Object[]{phoneText, type, phoneNum}, this, changeQuickRedirect, false, "247bbc9b22941747db246e8a43f3a287", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{phoneText, type, phoneNum}, this, changeQuickRedirect, false, "247bbc9b22941747db246e8a43f3a287");
            return;
        }
        // Reports only what the user can see: a missing view, a view that is not VISIBLE, or empty
        // text, such as a bean with an empty phoneNum, skips the report.
        if (phoneText == null || phoneText.getVisibility() != View.VISIBLE || TextUtils.isEmpty(phoneText.getText())) {
            return;
        }
        LoginMetricsReporter.reportElement(type, phoneNum, "手机号");
    }

    // 绑定数据显示
    @Override
    public void onBindViewHolder(final RecommendViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, "4458326cf6ea8f8c7d56dc2485d47f07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, "4458326cf6ea8f8c7d56dc2485d47f07");
            return;
        }
        // Holders are recycled, so the type is assigned again on every bind and later clicks
        // report this row's type.
        holder.userId = userIds.get(position);
        // 填充RecommendBean的数据
        final RecommendBean bean = recommendList.get(position);
        holder.phoneText.setText(bean.phoneNum);
        if (!avatarDisabled) {
            // The type name comes from the row's type and the label from that name; both are
            // passed to logVisiblePhone, which then checks visibility.
            String phoneType = RecommendUserManager.getInstance().getTypeName(holder.userId);
            String phoneNum = LoginMonitor.getInstance().getLabelForName(phoneType);
            logVisiblePhone(holder.phoneText, phoneType, phoneNum);
        }
        // 0 is ConstraintLayout's parent id, so the phone text is pinned to the parent's bottom
        // while the username is hidden; the else branch clears that constraint with UNSET. Both
        // branches set it because a recycled holder may still carry the other state.
        if (bean.isSystemUsername == 1) {
            ViewGroup.LayoutParams params = holder.phoneText.getLayoutParams();
            if (params instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) params).bottomToBottom = 0;
                holder.phoneText.setLayoutParams(params);
            }
            holder.userNameText.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams params = holder.phoneText.getLayoutParams();
            if (params instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) params).bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                holder.phoneText.setLayoutParams(params);
            }
            holder.userNameText.setVisibility(View.VISIBLE);
            holder.userNameText.setText(bean.userName);
        }
        // Both controls are set in each branch because a recycled holder may keep the previous
        // row's visibility.
        if (deleteMode) {
            holder.loginButton.setVisibility(View.GONE);
            holder.deleteText.setVisibility(View.VISIBLE);
        } else {
            holder.loginButton.setVisibility(View.VISIBLE);
            holder.deleteText.setVisibility(View.GONE);
            if (!avatarDisabled) {
                // The exposure event fires on every bind outside delete mode, so a row that
                // scrolls back into view is reported again.
                LoginMetricsReporter.reportEvent(RecommendUserManager.getInstance().getTypeName(holder.userId), "曝光");
            }
        }
        // 上次登陆的标识仅在头部显示
        if (position == 0 && bean.isLastLogin == 1) {
            holder.lastLoginText.setVisibility(View.VISIBLE);
            // 只要宽度不够丰满就隐藏
            holder.lastLoginText.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aaccbd2709361afa5156012a41b8b8c4", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aaccbd2709361afa5156012a41b8b8c4");
                        return;
                    }
                    Rect globalRect = new Rect();
                    holder.lastLoginText.getGlobalVisibleRect(globalRect);
                    // When part of the label is clipped, for example a width of 120 px with only
                    // 80 px visible, the label is hidden rather than shown cut off.
                    if (globalRect.width() < holder.lastLoginText.getWidth()) {
                        holder.lastLoginText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        } else {
            holder.lastLoginText.setVisibility(View.INVISIBLE);
        }
        // Types 600 and 700 each get their own small badge drawable; any other type hides the
        // badge but keeps its space.
        if (holder.userId == 600) {
            holder.smallAvatar.setVisibility(View.VISIBLE);
            holder.smallAvatar.setImageResource(R.drawable.passport_wechat_ic_normal);
        } else if (holder.userId == 700) {
            holder.smallAvatar.setVisibility(View.VISIBLE);
            holder.smallAvatar.setImageResource(R.drawable.passport_qq_ic_normal);
        } else {
            holder.smallAvatar.setVisibility(View.INVISIBLE);
        }
        // The callback is tied to this row's big avatar and puts in the pic_avatar placeholder if
        // the load fails.
        PluginManager.getInstance().getImageLoader().loadImage(bean.avatarUrl, new AvatarLoadCallback(holder.bigAvatar));
    }

    // 总个数
    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "55c461d6d9ca7137757205477be4784f", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "55c461d6d9ca7137757205477be4784f");
        }
        // Row count always follows recommendList, which removeItem shrinks.
        return recommendList.size();
    }

    // 回调函数接口
    public interface ItemActionListener {
        /**
         * recommendIndex is the adapter position at tap time, behavior is 1 for the login button
         * and 2 for any other view, and userId is the row's show type.
         */
        void onItemAction(int recommendIndex, int behavior, RecommendBean recommendData, int userId);
    }

    // 列表项 ViewHolder
    public static class RecommendViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        // 账号类型，随点击事件回调传出
        public int userId;
        // 大图
        public ImageView bigAvatar;
        // 小图
        public ImageView smallAvatar;
        // 手机号
        public TextView phoneText;
        // 用户名
        public TextView userNameText;
        // 上次登录
        public TextView lastLoginText;
        // 登录按钮
        public Button loginButton;
        // 删除按钮
        public TextView deleteText;

        public RecommendViewHolder(final RecommendUserAdapter adapter, View itemView, final ItemActionListener listener) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{adapter, itemView, listener}, this, changeQuickRedirect, false, "85e5a5270c16b37388b4d98adfa4c3f1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{adapter, itemView, listener}, this, changeQuickRedirect, false, "85e5a5270c16b37388b4d98adfa4c3f1");
                return;
            }
            // -999 marks a holder that has not been bound yet; onBindViewHolder replaces it.
            userId = -999;
            bigAvatar = itemView.findViewById(R.id.multiple_recommend_big_image);
            smallAvatar = itemView.findViewById(R.id.multiple_recommend_small_image);
            phoneText = itemView.findViewById(R.id.multiple_recommend_phone_num);
            userNameText = itemView.findViewById(R.id.multiple_recommend_username);
            lastLoginText = itemView.findViewById(R.id.multiple_recommend_last_login);
            loginButton = itemView.findViewById(R.id.multiple_recommend_login_btn);
            // Listeners are attached once per holder and resolve the row at tap time, so they
            // remain correct after recycling.
            loginButton.setOnClickListener(new LoginButtonClickListener(this, adapter, listener));
            deleteText = itemView.findViewById(R.id.multiple_recommend_delete_btn);
            deleteText.setOnClickListener(new DeleteButtonClickListener(this, adapter, listener));
        }

        public final void onLoginClicked(RecommendUserAdapter adapter, ItemActionListener listener, View view) {
            if (PatchProxy.isSupport(new Object[]{adapter, listener, view}, this, changeQuickRedirect, false, "6608bacd9029eb74668e531900038046", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{adapter, listener, view}, this, changeQuickRedirect, false, "6608bacd9029eb74668e531900038046");
                return;
            }
            // Login and delete share dispatchClick; only the clicked view's id tells them apart.
            dispatchClick(adapter, listener, view);
        }

        public final void onDeleteClicked(RecommendUserAdapter adapter, ItemActionListener listener, View view) {
            if (PatchProxy.isSupport(new Object[]{adapter, listener, view}, this, changeQuickRedirect, false, "4da86a17304f2b3a25ac853efd0649d5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{adapter, listener, view}, this, changeQuickRedirect, false, "4da86a17304f2b3a25ac853efd0649d5");
                return;
            }
            dispatchClick(adapter, listener, view);
        }

        // 登录按钮回调 1，其余按钮回调 2
        private void dispatchClick(RecommendUserAdapter adapter, ItemActionListener listener, View view) {
            if (PatchProxy.isSupport(new Object[]{adapter, listener, view}, this, changeQuickRedirect, false, "1e2eeec49240cb32c2fcb12831167b80", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{adapter, listener, view}, this, changeQuickRedirect, false, "1e2eeec49240cb32c2fcb12831167b80");
                return;
            }
            // Without a listener the tap is dropped.
            if (listener == null) {
                return;
            }
            // The position is read at tap time; taps that get NO_POSITION, or that find no adapter
            // or list, are ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION || adapter == null || adapter.recommendList == null) {
                return;
            }
            RecommendBean recommendBean = adapter.recommendList.get(position);
            // The delete control's id differs from the login button's, so its taps fall through to
            // behavior 2.
            if (view.getId() == R.id.multiple_recommend_login_btn) {
                listener.onItemAction(position, 1, recommendBean, userId);
            } else {
                listener.onItemAction(position, 2, recommendBean, userId);
            }
        }

    }

    // 加载图片回调
    public static class AvatarLoadCallback extends ImageCallbackPlugin {
        public static ChangeQuickRedirect changeQuickRedirect;
        // 头像
        private ImageView avatarView;

        public AvatarLoadCallback(ImageView imageView) {
            if (PatchProxy.isSupport(new Object[]{imageView}, this, changeQuickRedirect, false, "b7d8ec133a1b7ed56e59d9554b8b95ce", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{imageView}, this, changeQuickRedirect, false, "b7d8ec133a1b7ed56e59d9554b8b95ce");
                return;
            }
            avatarView = imageView;
        }

        @Override
        public void onLoadFailed() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0969f442188eeaf7d5c9dcbe4f10bea5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0969f442188eeaf7d5c9dcbe4f10bea5");
                return;
            }
            // A null view passed to the constructor is skipped; otherwise the failed load is
            // replaced by the pic_avatar placeholder.
            if (avatarView != null) {
                avatarView.setImageResource(R.drawable.pic_avatar);
            }
        }
    }

}
