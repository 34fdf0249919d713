package com.dianping.parrot.kit.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.models.QuickReplyDo;
import com.dianping.parrot.kit.album.entity.RobotMessageModel;
import com.dianping.parrot.kit.album.fragment.MediaSelectionFragment;
import com.dianping.parrot.kit.commons.BellKeyboard;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.kit.generate.MessageTypeGenerate;
import com.dianping.parrot.kit.mvp.IChatPresenter;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页底部的输入区:快捷回复、机器人推荐话术、输入框、发送按钮和"+"功能面板(选图发送)。
 * 点发送把输入框中的文字作为文本消息交给presenter发出。
 */
public class ChatInputView extends LinearLayout {

    public interface InputTextChange {
        void onTextChanged(CharSequence charSequence, int start, int before, int count);
    }

    public interface IRobotChange {
        void onRobotChange();
    }

    private IChatPresenter presenter;
    private BellKeyboard keyboard;
    private InputTextChange inputTextChange;
    private IRobotChange robotChange;
    private final LinearLayout quickLayout;
    private final LinearLayout robotLayout;
    private final TextView robotTitle;
    private final TextView robotChangeView;
    private final LinearLayout robotItems;
    private final LinearLayout editLayout;
    private final EditText editText;
    private final Button plusButton;
    private final Button sendButton;
    private final LinearLayout functionLayout;
    private String intentId;
    private boolean canShowRobotView = true;
    private List<QuickReplyDo> quickReplies = new ArrayList<>();
    private List<Object> quickGroups = new ArrayList<>();

    public ChatInputView(Context context) {
        this(context, null);
    }

    public ChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.parrot_input_background));

        robotLayout = new LinearLayout(context);
        robotLayout.setOrientation(VERTICAL);
        robotLayout.setVisibility(GONE);
        LinearLayout robotHeader = new LinearLayout(context);
        robotTitle = new TextView(context);
        robotHeader.addView(robotTitle, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        robotChangeView = new TextView(context);
        robotChangeView.setText(R.string.parrot_robot_change);
        robotChangeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (robotChange != null) {
                    robotChange.onRobotChange();
                }
            }
        });
        robotHeader.addView(robotChangeView);
        robotLayout.addView(robotHeader);
        robotItems = new LinearLayout(context);
        robotItems.setOrientation(VERTICAL);
        robotLayout.addView(robotItems);
        addView(robotLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        HorizontalScrollView quickScroll = new HorizontalScrollView(context);
        quickLayout = new LinearLayout(context);
        quickScroll.addView(quickLayout);
        addView(quickScroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        editLayout = new LinearLayout(context);
        editLayout.setGravity(Gravity.CENTER_VERTICAL);
        plusButton = new Button(context);
        plusButton.setId(R.id.parrot_input_plus);
        plusButton.setText("+");
        plusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyboard == null) {
                    return;
                }
                if (keyboard.isEFLayoutShown()) {
                    keyboard.hideEFLayout();
                } else {
                    showMediaSelection();
                    keyboard.showEFLayout();
                }
            }
        });
        editLayout.addView(plusButton);
        editText = new EditText(context);
        editText.setId(R.id.parrot_input_edit);
        editText.setHint(R.string.parrot_input_hint);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                sendButton.setEnabled(s.toString().trim().length() > 0);
                if (inputTextChange != null) {
                    inputTextChange.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editLayout.addView(editText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(context);
        sendButton.setId(R.id.parrot_input_send);
        sendButton.setText(R.string.parrot_send);
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        editLayout.addView(sendButton);
        addView(editLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        functionLayout = new LinearLayout(context);
        functionLayout.setVisibility(GONE);
        FrameLayout mediaLayout = new FrameLayout(context);
        mediaLayout.setId(R.id.parrot_input_media);
        functionLayout.addView(mediaLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(functionLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * "+"面板中的选图(MediaSelectionFragment,tag "media"),第一次打开面板时放入
     */
    private void showMediaSelection() {
        if (!(getContext() instanceof FragmentActivity)) {
            return;
        }
        FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag("media") == null) {
            fragmentManager.beginTransaction().add(R.id.parrot_input_media, new MediaSelectionFragment(), "media").commitAllowingStateLoss();
        }
    }

    private void sendText() {
        String text = editText.getText().toString();
        if (TextUtils.isEmpty(text.trim()) || presenter == null) {
            return;
        }
        BaseMessage message = BaseMessage.build().messageBody(text).messageType(MessageTypeGenerate.SEND_TEXT).isSender(true);
        if (!TextUtils.isEmpty(intentId)) {
            message.setIntentRobotId(intentId);
        }
        presenter.sendMessage(message);
        editText.setText("");
    }

    public void initEmotionKeyboard(Activity activity, View contentLayout) {
        this.keyboard = BellKeyboard.with(activity).bindToEditText(editText).bindToContent(contentLayout).setEFLayout(functionLayout);
    }

    public BellKeyboard getKeyBoard() {
        return keyboard;
    }

    public void setPresenter(IChatPresenter presenter) {
        this.presenter = presenter;
    }

    public EditText getEditView() {
        return editText;
    }

    public View getEditLayout() {
        return editLayout;
    }

    public void setInputTextChange(InputTextChange inputTextChange) {
        this.inputTextChange = inputTextChange;
    }

    public void setRobotChange(IRobotChange robotChange) {
        this.robotChange = robotChange;
    }

    /**
     * 输入框不可用:商家不能再回复时
     */
    public void setDisable() {
        editText.setEnabled(false);
        sendButton.setEnabled(false);
        plusButton.setEnabled(false);
        editLayout.setVisibility(GONE);
        functionLayout.setVisibility(GONE);
    }

    public void showPlus(boolean show) {
        plusButton.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 功能面板中的操作结束后放开"+"按钮,收起面板
     */
    public void releaseBtn() {
        plusButton.setEnabled(true);
        if (keyboard != null) {
            keyboard.hideEFLayout();
        }
    }

    public void setQuickDatas(ArrayList<QuickReplyDo> list) {
        this.quickReplies = list;
        quickLayout.removeAllViews();
        for (final QuickReplyDo quickReplyDo : list) {
            TextView item = new TextView(getContext());
            item.setText(quickReplyDo.quickReplyName);
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.setText(quickReplyDo.quickReplyName);
                    editText.setSelection(editText.getText().length());
                }
            });
            quickLayout.addView(item);
        }
    }

    public void setQuickGroup(ArrayList<?> list) {
        this.quickGroups = new ArrayList<Object>(list);
    }

    public boolean isCanShowRobotView() {
        return canShowRobotView && editLayout.getVisibility() == VISIBLE;
    }

    public void setIntentId(String intentId) {
        this.intentId = intentId;
    }

    public void setRobotTitle(String title, String subTitle) {
        robotTitle.setText(TextUtils.isEmpty(subTitle) ? title : title + " " + subTitle);
    }

    public void visibleRobotView(boolean fromInput) {
        robotLayout.setVisibility(VISIBLE);
    }

    public void hideRobotView() {
        robotLayout.setVisibility(GONE);
    }

    public void visibleRobotChange() {
        robotChangeView.setVisibility(VISIBLE);
    }

    public void hideRobotChange() {
        robotChangeView.setVisibility(GONE);
    }

    /**
     * 推荐话术,点一条填入输入框
     */
    public void freshRobotMessage(List<RobotMessageModel> list) {
        robotItems.removeAllViews();
        if (list == null) {
            return;
        }
        for (final RobotMessageModel model : list) {
            TextView item = new TextView(getContext());
            item.setText(model.getRecommendContent());
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.setText(model.getRecommendContent());
                    editText.setSelection(editText.getText().length());
                }
            });
            robotItems.addView(item);
        }
    }
}
