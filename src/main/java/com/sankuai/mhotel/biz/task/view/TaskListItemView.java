/*
 * Shows one task in the task list. obtain inflates the layout, and onFinishInflate binds every
 * child view and wires the flow text and the data-error icon to the click listener. A binder then
 * calls the setters with raw server values: type, status, time, poi and room names, check-in date,
 * suggestion, benefits and buttons. Several setters turn int codes into TaskType or TaskStatusType
 * and hide their view when the value is empty or unknown. setBtn rebuilds the action buttons, and
 * every click goes to the OnTaskItemClickListener in onClickBtnListener, which is read at click
 * time. All setters need inflation to have finished first, because they use the bound fields.
 */
package com.sankuai.mhotel.biz.task.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.task.type.TaskBtnType;
import com.sankuai.mhotel.biz.task.type.TaskStatusType;
import com.sankuai.mhotel.biz.task.type.TaskType;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;
import com.sankuai.mhotel.egg.utils.DateFormatUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.model.CollectionUtils;

import java.util.List;

import com.sankuai.mhotel.egg.widget.ViewProvider;

/**
 * 任务列表条目View
 */
public class TaskListItemView extends FrameLayout implements ViewProvider {
    /**
     * Static hook shared by every PatchProxy guard in this class; a guarded method whose call is
     * dispatched through accessDispatch skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView adjustSuggestText;
    private TextView benefitLotteryText;
    private LinearLayout btnContainer;
    private TextView checkInDateText;
    private ImageView dataErrorTip;
    /**
     * Receiver for every click in the item; while it is null, each click handler does nothing.
     */
    private OnTaskItemClickListener onClickBtnListener;
    private TextView poiNameText;
    private TextView roomNameText;
    private TextView taskStatusText;
    private TextView taskTimeText;
    private TextView taskTypeText;
    /**
     * Holds the task-time text, the validity text and the data-error icon; setTaskTime is the only
     * shown code that changes its visibility.
     */
    private ViewGroup timeLayout;
    private TextView validateTimeText;
    private TextView benefitRoomNightText;
    private TextView benefitPointText;
    private TextView taskFlowText;
    /**
     * Coloured block painted with the same theme colour as taskTypeText; setTaskType shows and
     * hides it together with that label.
     */
    private View taskTypeBg;

    /**
     * The constructors only run the superclass and leave every view field null; an instance built
     * with new, instead of through obtain, fails with NullPointerException in the setters.
     */
    public TaskListItemView(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "381193d4a120524d985dd1d072fd457c", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "381193d4a120524d985dd1d072fd457c", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public TaskListItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "7b1eec306b34a94a2cb7534a8e8bd02b", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "7b1eec306b34a94a2cb7534a8e8bd02b", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public TaskListItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "4b000e5a8efe2af6ed392242f89eed3a", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "4b000e5a8efe2af6ed392242f89eed3a", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        }
    }

    /**
     * Builds a new filled rounded rectangle in the given colour int, with a 4dp corner radius
     * converted to pixels by AppInfo2.dp2px. Each call returns a separate instance, so every view
     * that receives one owns its own drawable.
     */
    private GradientDrawable createBackground(int color) {
        GradientDrawable bg;
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "ac7d414bc5c20eb6366a262247a671f7", 4611686018427387904L, new Class[]{Integer.TYPE}, GradientDrawable.class)) {
            bg = (GradientDrawable) PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "ac7d414bc5c20eb6366a262247a671f7", new Class[]{Integer.TYPE}, GradientDrawable.class);
        } else {
            bg = new GradientDrawable();
            bg.setColor(color);
            bg.setCornerRadius(AppInfo2.dp2px(4));
        }
        return bg;
    }

    /**
     * Static accessor the anonymous click listeners use to read the current listener when a click
     * happens, rather than capturing it when the listener object was created.
     */
    public static OnTaskItemClickListener getOnClickBtnListener(TaskListItemView view) {
        return view.onClickBtnListener;
    }

    /**
     * Inflates mh_task_recycler_item_view into parent and casts the root, which must therefore be
     * this class; that inflation is what runs onFinishInflate and binds the child fields.
     */
    public static TaskListItemView obtain(ViewGroup parent) {
        return PatchProxy.isSupport(new Object[]{parent}, null, changeQuickRedirect, true, "f5cde40e4ea62b20b9bcf124a3a3252d", 4611686018427387904L, new Class[]{ViewGroup.class}, TaskListItemView.class) ? (TaskListItemView) PatchProxy.accessDispatch(new Object[]{parent}, null, changeQuickRedirect, true, "f5cde40e4ea62b20b9bcf124a3a3252d", new Class[]{ViewGroup.class}, TaskListItemView.class) : (TaskListItemView) LayoutInflateUtils.inflate(parent, R.layout.mh_task_recycler_item_view);
    }

    /**
     * Satisfies ViewProvider by returning the item itself as its view.
     */
    @Override
    public final View getView() {
        return this;
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c95d7dd0aef8a445675c16f3e12a3e37", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c95d7dd0aef8a445675c16f3e12a3e37", new Class[0], Void.TYPE);
            return;
        }
        // super runs first so the children exist before the lookups; each id must be present in
        // the layout, or the setter that later uses that field throws.
        super.onFinishInflate();
        this.taskTypeText = (TextView) findViewById(R.id.tv_task_type);
        this.taskTypeBg = findViewById(R.id.task_type_bg);
        this.timeLayout = (ViewGroup) findViewById(R.id.rl_task_time);
        this.dataErrorTip = (ImageView) findViewById(R.id.iv_task_data_error_tip);
        this.validateTimeText = (TextView) findViewById(R.id.tv_task_validate_time);
        this.taskTimeText = (TextView) findViewById(R.id.tv_task_time);
        this.poiNameText = (TextView) findViewById(R.id.tv_poi_name);
        this.taskStatusText = (TextView) findViewById(R.id.tv_task_status);
        this.roomNameText = (TextView) findViewById(R.id.tv_room_name);
        this.checkInDateText = (TextView) findViewById(R.id.tv_check_in_date);
        this.adjustSuggestText = (TextView) findViewById(R.id.tv_adjust_suggest);
        this.benefitRoomNightText = (TextView) findViewById(R.id.tv_benefit_room_night);
        this.benefitLotteryText = (TextView) findViewById(R.id.tv_benefit_lottery);
        this.benefitPointText = (TextView) findViewById(R.id.tv_benefit_point);
        this.btnContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
        this.taskFlowText = (TextView) findViewById(R.id.tv_task_flow);
        // Both listeners check for a null listener on every click, so clicks that happen before
        // setOnClickBtnListener are ignored.
        this.taskFlowText.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "35ae466fa5a1841f389877aa6ba611c7", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "35ae466fa5a1841f389877aa6ba611c7", new Class[]{View.class}, Void.TYPE);
                } else if (TaskListItemView.getOnClickBtnListener(TaskListItemView.this) != null) {
                    TaskListItemView.getOnClickBtnListener(TaskListItemView.this).onTaskFlowClick(v);
                }
            }
        });
        this.dataErrorTip.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "dd38ca649ff92ee8cf8274d3a181884c", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "dd38ca649ff92ee8cf8274d3a181884c", new Class[]{View.class}, Void.TYPE);
                } else if (TaskListItemView.getOnClickBtnListener(TaskListItemView.this) != null) {
                    TaskListItemView.getOnClickBtnListener(TaskListItemView.this).onDataErrorTipClick(v);
                }
            }
        });
    }

    /**
     * Only the modify-price and open-room-status task types show a suggestion; any other type
     * hides the text with GONE. For modify-price, both prices are divided by 100 with integer
     * division before formatting. A suggestPrice of 12345 and a marketPrice of 9999 therefore
     * appear as 123 and 99, dropping the remainders.
     */
    public void setAdjustSuggestView(int taskType, long suggestPrice, long marketPrice) {
        if (PatchProxy.isSupport(new Object[]{new Integer(taskType), new Long(suggestPrice), new Long(marketPrice)}, this, changeQuickRedirect, false, "dd2c1b3b6ac2bd8d1014dedbe6afebad", 4611686018427387904L, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(taskType), new Long(suggestPrice), new Long(marketPrice)}, this, changeQuickRedirect, false, "dd2c1b3b6ac2bd8d1014dedbe6afebad", new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE);
        } else if (taskType == TaskType.MODIFY_PRICE.getTaskTypeValue()) {
            this.adjustSuggestText.setText(ResourceUtils.getString(R.string.mh_str_task_modify_price_suggest, new Object[]{Long.valueOf(suggestPrice / 100), Long.valueOf(marketPrice / 100)}));
            this.adjustSuggestText.setVisibility(View.VISIBLE);
        } else if (taskType == TaskType.OPEN_ROOM_STATUS.getTaskTypeValue()) {
            this.adjustSuggestText.setText(ResourceUtils.getString(R.string.mh_str_task_open_room_suggest));
            this.adjustSuggestText.setVisibility(View.VISIBLE);
        } else {
            this.adjustSuggestText.setVisibility(View.GONE);
        }
    }

    /**
     * The room-night and point texts are always written; only the lottery part depends on
     * lotteryNewUser.
     */
    public void setBenefit(int roomNight, int lottery, int point, boolean lotteryNewUser) {
        if (PatchProxy.isSupport(new Object[]{new Integer(roomNight), new Integer(lottery), new Integer(point), new Byte(lotteryNewUser ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "572897a1837e246d69c8a7ea2d7b165e", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(roomNight), new Integer(lottery), new Integer(point), new Byte(lotteryNewUser ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "572897a1837e246d69c8a7ea2d7b165e", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.benefitRoomNightText.setText(ResourceUtils.getString(R.string.mh_str_task_benefit_room_night, new Object[]{Integer.valueOf(roomNight)}));
        if (lotteryNewUser) {
            findViewById(R.id.gap1).setVisibility(View.VISIBLE);
            findViewById(R.id.gap2).setVisibility(View.VISIBLE);
            this.benefitLotteryText.setText(ResourceUtils.getString(R.string.mh_str_task_benefit_lottery, new Object[]{Integer.valueOf(lottery)}));
            this.benefitLotteryText.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.gap1).setVisibility(View.GONE);
            findViewById(R.id.gap2).setVisibility(View.GONE);
            this.benefitLotteryText.setText(" ");
            this.benefitLotteryText.setVisibility(View.INVISIBLE);
        }
        this.benefitPointText.setText(ResourceUtils.getString(R.string.mh_str_task_benefit_point, new Object[]{Integer.valueOf(point)}));
    }

    /**
     * Rebuilds the action buttons for one task. The TaskStatusType for taskStatus supplies the
     * TaskBtnType list for the TaskType. One TaskListItemBtnView is inflated per kept entry, and
     * its click reports type, status and button to the listener.
     */
    public void setBtn(int taskType, int taskStatus, boolean billsBtn) {
        if (PatchProxy.isSupport(new Object[]{new Integer(taskType), new Integer(taskStatus), new Byte(billsBtn ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "9e4e53b16b4ac785678ef4556bd456dd", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(taskType), new Integer(taskStatus), new Byte(billsBtn ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "9e4e53b16b4ac785678ef4556bd456dd", new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Cleared first so that a view bound again, such as a recycled list item, does not keep
        // the previous task's buttons.
        this.btnContainer.removeAllViews();
        final TaskType type = TaskType.taskTypeOf(taskType);
        final TaskStatusType statusType = TaskStatusType.statusTypeOf(taskStatus);
        // An unknown type code or status code produces no buttons and hides the container.
        if (type == null || statusType == null) {
            this.btnContainer.setVisibility(View.GONE);
            return;
        }
        // The container is also hidden when this status offers no buttons for this type.
        List<TaskBtnType> btnTypes = statusType.getTaskBtnTypes(type);
        if (CollectionUtils.isEmpty(btnTypes)) {
            this.btnContainer.setVisibility(View.GONE);
            return;
        }
        for (final TaskBtnType btnType : btnTypes) {
            // RECEIVE_AWARD is added only when billsBtn is true; every other button type is always
            // added. For example, with [X, RECEIVE_AWARD] and billsBtn false, one button is added.
            // If every entry is filtered out, the container is still made visible, with no
            // children.
            if (billsBtn || btnType != TaskBtnType.RECEIVE_AWARD) {
                TaskListItemBtnView btnView = TaskListItemBtnView.obtain(this.btnContainer);
                btnView.getBtnText().setText(btnType.getBtnText());
                btnView.getBtnContainer().setSelected(btnType.isSelected());
                // type, statusType and btnType are final values captured per iteration, so each
                // button reports its own values.
                btnView.getBtnContainer().setOnClickListener(new View.OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "afa541ca340f08b224b0f630a85def99", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "afa541ca340f08b224b0f630a85def99", new Class[]{View.class}, Void.TYPE);
                        } else if (TaskListItemView.getOnClickBtnListener(TaskListItemView.this) != null) {
                            TaskListItemView.getOnClickBtnListener(TaskListItemView.this).onTaskBtnClick(v, type, statusType, btnType);
                        }
                    }
                });
                this.btnContainer.addView(btnView);
            }
        }
        this.btnContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Formats the raw value with DateFormatUtils.formatDate; nothing here checks the value first.
     */
    public void setCheckInDate(long checkInDate) {
        if (PatchProxy.isSupport(new Object[]{new Long(checkInDate)}, this, changeQuickRedirect, false, "a6f8562ef041eb7a59cbe46ae091403b", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(checkInDate)}, this, changeQuickRedirect, false, "a6f8562ef041eb7a59cbe46ae091403b", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.checkInDateText.setText(DateFormatUtils.formatDate(checkInDate));
        }
    }

    /**
     * Replaces the listener for every click handler at once, since they all read this field at
     * click time; passing null disables them.
     */
    public void setOnClickBtnListener(OnTaskItemClickListener onClickBtnListener) {
        this.onClickBtnListener = onClickBtnListener;
    }

    /**
     * A null or empty name makes the text INVISIBLE, which keeps its space. setRoomName uses GONE
     * instead, which collapses its view.
     */
    public void setPoiName(String poiName) {
        if (PatchProxy.isSupport(new Object[]{poiName}, this, changeQuickRedirect, false, "15ea9d9b77822cdcdb55abdb09c05092", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{poiName}, this, changeQuickRedirect, false, "15ea9d9b77822cdcdb55abdb09c05092", new Class[]{String.class}, Void.TYPE);
        } else if (TextUtils.isEmpty(poiName)) {
            this.poiNameText.setVisibility(View.INVISIBLE);
        } else {
            this.poiNameText.setVisibility(View.VISIBLE);
            this.poiNameText.setText(poiName);
        }
    }

    /**
     * An empty room name collapses the row with GONE, unlike setPoiName.
     */
    public void setRoomName(String roomName) {
        if (PatchProxy.isSupport(new Object[]{roomName}, this, changeQuickRedirect, false, "57a91244a8b8e07e251742109c003873", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{roomName}, this, changeQuickRedirect, false, "57a91244a8b8e07e251742109c003873", new Class[]{String.class}, Void.TYPE);
        } else if (TextUtils.isEmpty(roomName)) {
            this.roomNameText.setVisibility(View.GONE);
        } else {
            this.roomNameText.setVisibility(View.VISIBLE);
            this.roomNameText.setText(roomName);
        }
    }

    /**
     * An unknown status code makes the label INVISIBLE rather than GONE, so the layout keeps its
     * place.
     */
    public void setTaskStatus(int taskStatus) {
        if (PatchProxy.isSupport(new Object[]{new Integer(taskStatus)}, this, changeQuickRedirect, false, "34a031ad1079b365cf4e4931418e82a2", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(taskStatus)}, this, changeQuickRedirect, false, "34a031ad1079b365cf4e4931418e82a2", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        TaskStatusType statusType = TaskStatusType.statusTypeOf(taskStatus);
        if (statusType == null) {
            this.taskStatusText.setVisibility(View.INVISIBLE);
            return;
        }
        this.taskStatusText.setVisibility(View.VISIBLE);
        this.taskStatusText.setText(statusType.getTypeName());
    }

    /**
     * Always shows the time block. timestamp is formatted by DateFormatUtils.formatTime, and
     * validDays is inserted into mh_str_task_validate_time. The data-error icon shows only when
     * timestampFromFinish is true, and tapping it reaches onDataErrorTipClick.
     */
    public void setTaskTime(long timestamp, int validDays, boolean timestampFromFinish) {
        if (PatchProxy.isSupport(new Object[]{new Long(timestamp), new Integer(validDays), new Byte(timestampFromFinish ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "0ff9c98876d0379fd58286c2db924872", 4611686018427387904L, new Class[]{Long.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(timestamp), new Integer(validDays), new Byte(timestampFromFinish ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "0ff9c98876d0379fd58286c2db924872", new Class[]{Long.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.timeLayout.setVisibility(View.VISIBLE);
        this.taskTimeText.setText(DateFormatUtils.formatTime(timestamp));
        this.validateTimeText.setText(ResourceUtils.getString(R.string.mh_str_task_validate_time, new Object[]{Integer.valueOf(validDays)}));
        this.dataErrorTip.setVisibility(timestampFromFinish ? View.VISIBLE : View.GONE);
    }

    /**
     * An unknown type code hides both the label and its coloured block. A known code shows the
     * type text and paints both views in the type's theme colour, each with its own drawable from
     * createBackground.
     */
    public void setTaskType(int taskType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(taskType)}, this, changeQuickRedirect, false, "547d93ff98947ca30415555acab73380", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(taskType)}, this, changeQuickRedirect, false, "547d93ff98947ca30415555acab73380", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        TaskType type = TaskType.taskTypeOf(taskType);
        if (type == null) {
            this.taskTypeText.setVisibility(View.GONE);
            this.taskTypeBg.setVisibility(View.GONE);
            return;
        }
        this.taskTypeText.setVisibility(View.VISIBLE);
        this.taskTypeBg.setVisibility(View.VISIBLE);
        this.taskTypeText.setText(type.getText());
        this.taskTypeText.setBackground(createBackground(type.getThemeColor()));
        this.taskTypeBg.setBackground(createBackground(type.getThemeColor()));
    }

    /**
     * Callback for everything clickable inside an item; the view calls it only after one has been
     * set through setOnClickBtnListener.
     */
    public interface OnTaskItemClickListener {
        /**
         * Called when the data-error icon that setTaskTime shows is tapped.
         */
        void onDataErrorTipClick(View view);

        /**
         * Receives the type and status already resolved in setBtn, together with the tapped
         * button, so implementations do not need to look up the int codes again.
         */
        void onTaskBtnClick(View view, TaskType taskType, TaskStatusType taskStatusType, TaskBtnType taskBtnType);

        /**
         * Called when the task-flow text bound in onFinishInflate is tapped.
         */
        void onTaskFlowClick(View view);
    }
}
