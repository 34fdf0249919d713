/*
 * A reusable dialog fragment that draws a title, a subtitle, a body text, an optional custom view
 * and up to any number of buttons, all driven by one DialogParams object. The nested Builder
 * collects settings into that object, build() creates the dialog through createDialog() and hands
 * the object over, and show(context) finds the hosting FragmentActivity and adds the fragment.
 * When the view is created, the setup methods fill it from params, and then onStart sizes the
 * window and root view by style and gravity. A one-shot layout listener caps tall centered
 * dialogs. Button clicks run through setButtonClickInfo, and onDetach drops every view reference
 * and params.
 */
package com.meituan.epassport.base.ui.basedialog;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.epassport.base.utils.DensityUtil;
import com.meituan.epassport.base.utils.LogUtils;
import com.sankuai.mhotel.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * Also implements IExclusiveDialog, so a dialog coordinator can show, dismiss and rank it through
 * the priority field.
 */
public class BaseDialog extends DialogFragment implements IExclusiveDialog {

	//large dialog
	public static final int DIALOG_STYLE_LARGE = 1001;

	//normal dialog
	public static final int DIALOG_STYLE_NORMAL = 1002;

	//full screen dialog
	public static final int DIALOG_STYLE_FULL_SCREEN = 1003;

	//ads dialog
	public static final int DIALOG_STYLE_ADS = 1004;

	/**
	 * Source-retained marker on setDialogStyle's parameter; it is discarded after compilation and
	 * adds no runtime check.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface DialogStyle {}

	private LinearLayout parentPanel;
	private Button buttonNegative;
	private Button buttonNeutral;
	private Button buttonPositive;
	private TextView title;
	private TextView subTitle;
	private TextView content;
	/**
	 * Holds added custom content; setRestrictiveConditions tests for a child count of 1 after
	 * setupCustomContent, so an added custom view raises the count and turns off the compact
	 * layouts.
	 */
	private ViewGroup contentView;
	/**
	 * Inflated once per created view in setupButtons; a ViewStub cannot be inflated twice, but
	 * each onCreateView finds a fresh stub in its new inflation.
	 */
	private ViewStub buttonView;
	private LinearLayout buttonVerticalLayout;
	private RelativeLayout topView;
	private OnDialogShowingCompleteListener onDialogShowingCompleteListener;
	private OnDialogDismissListener onDialogDismissListener;
    /**
     * Starts as NORMAL in the constructor and changes only through setPriority.
     */
    private DialogPriority priority;
	private View divider;
	private View scrollIndicatorDown;
	/**
	 * Root of the inflated layout; onStart casts its layout params to FrameLayout.LayoutParams, so
	 * it must already be inflated before the fragment starts.
	 */
	private View view;
	/**
	 * Filled in onStart and null before that, which is why the layout listener's height cap checks
	 * it first.
	 */
	private DisplayMetrics displayMetrics;
	private NestedScrollView nestedScrollViewButton;
	//dialog配置参数
	protected DialogParams params;

	/**
	 * Every instance starts without a window title, uses the R.style.dialog theme and has NORMAL
	 * priority.
	 */
	public BaseDialog() {
		this.priority = DialogPriority.NORMAL;
		setStyle(STYLE_NO_TITLE, R.style.dialog);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.epassport_basedialog_base_dialog, container, false);
		title = view.findViewById(R.id.title);
		subTitle = view.findViewById(R.id.subtitle);
		content = view.findViewById(R.id.content);
		topView = view.findViewById(R.id.topPanel);
		contentView = view.findViewById(R.id.contentPanel);
		buttonView = view.findViewById(R.id.buttonPanel);
		scrollIndicatorDown = view.findViewById(R.id.scrollIndicatorDown);
		parentPanel = view.findViewById(R.id.parentPanel);
		// Without params there is nothing to draw, so the dismissal is posted to the view's queue
		// and runs after creation has finished, while the bare view is still returned.
		if (params == null) {
			view.post(new Runnable() {
				@Override
				public void run() {
					dismissAllowingStateLoss();
				}
			});
			return view;
		}
		// The order matters: title and content resolve their resource ids into params first, and
		// setupCustomContent must add its view before setRestrictiveConditions counts
		// contentView's children.
		setupTitle();
		setupContent();
		setupCustomContent();
		setupButtons();
		setRestrictiveConditions();
		// A backgroundResId of 0 means none was set, so the library's own dialog background is
		// used.
		if (params.backgroundResId == 0) {
            parentPanel.setBackgroundResource(R.drawable.epassport_biz_bg_base_dialog);
		} else {
            parentPanel.setBackgroundResource(params.backgroundResId);
		}
		// Controls back-key cancel; touch-outside cancel is set separately in onStart.
		setCancelable(params.cancelable);
		// The listener removes itself on the first layout pass, so the height cap below is checked
		// and applied at most once per view.
		view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				v.removeOnLayoutChangeListener(this);
				int measuredHeight = view.getMeasuredHeight();
				// Only NORMAL and LARGE count as alert-style; full-screen, ads and bottom dialogs
				// are never capped.
				boolean isAlertDialogStyle = params.dialogStyle == DIALOG_STYLE_NORMAL || params.dialogStyle == DIALOG_STYLE_LARGE;
				//cap the height of a centered dialog whose content is too tall
				if (isAdded() && displayMetrics != null && params.dialogGravity == Gravity.CENTER &&
					isAlertDialogStyle && measuredHeight > getResources().getDimensionPixelOffset(R.dimen.dp_387)) {
					// Example: a NORMAL dialog on a phone at density 2.0 is set to 270 * 2 = 540
					// px wide; a NORMAL dialog on a tablet keeps its width and only gets the fixed
					// height.
					FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) view.getLayoutParams();
					if (params.dialogStyle == DIALOG_STYLE_NORMAL && !getResources().getBoolean(R.bool.isTablet)) {
						param.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 270, displayMetrics);
					} else if (params.dialogStyle == DIALOG_STYLE_LARGE) {
						param.width = displayMetrics.widthPixels - DensityUtil.dip2px(getActivity(), 50);
					}
					// The root is fixed at the dp_387 height, so content taller than that must
					// scroll inside it.
					param.height = getResources().getDimensionPixelOffset(R.dimen.dp_387);
					param.gravity = Gravity.CENTER;
					view.setLayoutParams(param);
					// The cast assumes the content text's parent is a LinearLayout. The margins
					// and right padding below are applied only in the capped case.
					LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) content.getLayoutParams();
					//设置外边距
					contentParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.dp_20), getResources().getDimensionPixelOffset(R.dimen.dp_10),
						getResources().getDimensionPixelOffset(R.dimen.dp_10), getResources().getDimensionPixelOffset(R.dimen.dp_20));
					content.setLayoutParams(contentParams);
					//设置内边距
					content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), getResources().getDimensionPixelOffset(R.dimen.dp_10),
						content.getPaddingBottom());
				}
			}
		});
		return view;
	}

	/**
	 * 限制条件：当只有title且一行，没有content时需要缩小布局
	 * 限制条件2：当由content且一行，没有title时需要缩小布局
	 */
	private void setRestrictiveConditions() {
		if (!TextUtils.isEmpty(params.title) && TextUtils.isEmpty(params.content) && contentView.getChildCount() == 1) {
			title.post(new Runnable() {
				@Override
				public void run() {
					if (isAdded()) {
						if (title.getLineCount() == 1) {
							topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								getResources().getDimensionPixelOffset(R.dimen.dp_80)));
							topView.setPadding(0, 0, 0, 0);
							topView.setGravity(Gravity.CENTER);
						} else {
							topView.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_20), getResources().getDimensionPixelOffset(R.dimen.dp_20),
								getResources().getDimensionPixelOffset(R.dimen.dp_20), getResources().getDimensionPixelOffset(R.dimen.dp_20));
						}
					}
				}
			});
		}
		// These paddings replace the ones setupContent applied from params. With no custom view, a
		// one-line body becomes an 80dp centered box; otherwise it gets 20dp top and bottom
		// padding. With a custom view, only 20dp top padding is kept.
		if (!TextUtils.isEmpty(params.content) && TextUtils.isEmpty(params.title)) {
			if (contentView.getChildCount() == 1) {
				content.post(new Runnable() {
					@Override
					public void run() {
						if (isAdded()) {
							if (content.getLineCount() == 1) {
								LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
									getResources().getDimensionPixelOffset(R.dimen.dp_80));
								linearLayoutParams.gravity = Gravity.CENTER;
								content.setLayoutParams(linearLayoutParams);
								content.setPadding(0, 0, 0, 0);
								content.setGravity(Gravity.CENTER);
							} else {
								LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) content.getLayoutParams();
								linearLayoutParams.setMargins(linearLayoutParams.leftMargin, 0, linearLayoutParams.rightMargin, 0);
								content.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.dp_20), 0,
									getResources().getDimensionPixelOffset(R.dimen.dp_20));
							}
						}
					}
				});
			} else {
				content.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.dp_20), 0, 0);
			}
		}
	}

	/**
	 * setup custom dialog content
	 */
	private void setupCustomContent() {
		// A layout id wins over a preset view. It is inflated with contentView for layout params
		// but not attached, and the result overwrites params.view.
		if (params.viewLayoutId != 0) {
			params.view = LayoutInflater.from(getActivity()).inflate(params.viewLayoutId, contentView, false);
		}
		// The view is detached from contentView and from any other parent before addView, because
		// addView throws if the child already has a parent. This happens when the same params.view
		// outlives an earlier created view.
		if (params.view != null) {
			contentView.removeView(params.view);
            if (params.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) params.view.getParent()).removeView(params.view);
            }
			contentView.addView(params.view);
			// Once custom content sits below the body text, the text's bottom margin is dropped to
			// 0 so the two are not spaced apart.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) content.getLayoutParams();
			layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, 0);
		} else {
			View customView = onCreateCustomView(contentView);
			if (customView != null) {
				contentView.removeView(customView);
                if (customView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }
				contentView.addView(customView);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) content.getLayoutParams();
				layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, 0);
			}
		}
	}

	/**
	 * Subclass hook that is used only when params gives neither a view nor a layout id; returning
	 * null adds nothing. The parent is passed for inflation, and the result is attached by the
	 * caller.
	 */
	public View onCreateCustomView(ViewGroup parent) {
		return null;
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			displayMetrics = new DisplayMetrics();
			FragmentActivity activity = getActivity();
			if (activity != null && isAdded()) {
				activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
				Window window = dialog.getWindow();
				if (window != null) {
					window.getDecorView().setFitsSystemWindows(true);
					WindowManager.LayoutParams windowParams = window.getAttributes();
					windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
					windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
					windowParams.gravity = Gravity.TOP;
					windowParams.y = 1;
					window.setAttributes(windowParams);
					FrameLayout.LayoutParams dialogParams = (FrameLayout.LayoutParams) view.getLayoutParams();
					if (params != null) {
						if (params.windowBackgroundResId > 0) {
							window.setBackgroundDrawableResource(params.windowBackgroundResId);
						}
						// Touch-outside cancel needs both flags; for example, cancelable false
						// with cancelOutside true still blocks it.
						dialog.setCanceledOnTouchOutside(params.cancelable && params.cancelOutside);
						// A BOTTOM dialog is full width and wraps its height whatever its style;
						// any other gravity is centered and sized by style.
						if (params.dialogGravity == Gravity.BOTTOM) {
							dialogParams.gravity = Gravity.BOTTOM;
							dialogParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
							dialogParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
						} else {
							if (params.dialogStyle == DIALOG_STYLE_LARGE) {
								dialogParams.width = displayMetrics.widthPixels - DensityUtil.dip2px(getActivity(), 50);
								dialogParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
							} else if (params.dialogStyle == DIALOG_STYLE_FULL_SCREEN) {
								// The full-screen style swaps the window background to
								// transparent, replacing any windowBackgroundResId applied just
								// above.
								window.setBackgroundDrawableResource(R.color.biz_transparent);
								dialogParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
								dialogParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
							} else if (params.dialogStyle == DIALOG_STYLE_ADS) {
								// Example: on a 1080 px wide screen, the ads dialog is 1080 px
								// minus 105dp as DensityUtil converts it.
								dialogParams.width = displayMetrics.widthPixels - DensityUtil.dip2px(getActivity(), 105);
								dialogParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
							} else {
								// This branch takes NORMAL and any other style value; on tablets
								// the width stays as the layout defines it.
								boolean isTablet = getResources().getBoolean(R.bool.isTablet);
								if (!isTablet) {
									// 手机上固定宽度为 270dp
									dialogParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 270, displayMetrics);
								}
								dialogParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
							}
							dialogParams.gravity = Gravity.CENTER;
						}
						view.setLayoutParams(dialogParams);
					}
				}
			}
			// onStart runs on every fragment start, so the listener can fire more than once, for
			// example after the app returns from the background.
			if (dialog.isShowing()) {
				if (onDialogShowingCompleteListener != null) {
					onDialogShowingCompleteListener.onDialogShowingComplete();
				}
			}
		}
	}

	public interface OnDialogShowingCompleteListener {
		void onDialogShowingComplete();
	}

	public interface OnDialogDismissListener {
		void onDialogDismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (onDialogDismissListener != null) {
			onDialogDismissListener.onDialogDismiss();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		parentPanel = null;
		buttonNegative = null;
		buttonNeutral = null;
		buttonPositive = null;
		title = null;
		subTitle = null;
		content = null;
		topView = null;
		contentView = null;
		buttonView = null;
		nestedScrollViewButton = null;
		onDialogShowingCompleteListener = null;
		onDialogDismissListener = null;
		divider = null;
		scrollIndicatorDown = null;
		buttonVerticalLayout = null;
		params = null;
	}

	/**
	 * 根据传进来的context获取到对应的activity
	 *
	 * @param context context of current scene
	 * @return activity context
	 */
	private Context getDialogContext(Context context) {
		while (context instanceof ContextWrapper) {
			if (context instanceof FragmentActivity) {
				return context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context;
	}

	/**
	 * invoke this function to show dialog
	 *
	 * @param context context of current scene
	 */
	public void show(Context context) {
		try {
			FragmentActivity activity = (FragmentActivity) getDialogContext(context);
			if (activity != null && !activity.isFinishing()) {
				activity.getSupportFragmentManager().beginTransaction().add(this, "dialog").commitAllowingStateLoss();
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * 设置正文内容
	 */
	private void setupContent() {
		if (params.contentId != 0) {
			params.content = getText(params.contentId).toString();
		}
		if (!TextUtils.isEmpty(params.content)) {
			content.setText(params.content);
			content.setMovementMethod(params.movementMethod);
		} else {
			content.setVisibility(View.GONE);
		}
		//setup content gravity
		if (params.contentGravity != 0) {
			content.setGravity(params.contentGravity);
		} else {
			content.setGravity(Gravity.CENTER);
		}
		if (params.contentLineSpace != 0) {
			// The value is added as extra spacing with a multiplier of 1, and 0 leaves the
			// layout's spacing as it is.
			content.setLineSpacing(params.contentLineSpace, 1);
		}
		//setup content padding
		content.setPadding(params.contentPaddingLeft, params.contentPaddingTop, params.contentPaddingRight, params.contentPaddingBottom);
	}

	/**
	 * 设置标题
	 */
	private void setupTitle() {
		if (params.titleId != 0) {
			params.title = getText(params.titleId).toString();
		}
		if (!TextUtils.isEmpty(params.title)) {
			title.setVisibility(View.VISIBLE);
			title.setText(params.title);
		} else {
			title.setVisibility(View.GONE);
		}
		if (params.subTitleId != 0) {
			params.subTitle = getText(params.subTitleId).toString();
		}
		if (!TextUtils.isEmpty(params.subTitle)) {
			subTitle.setVisibility(View.VISIBLE);
			subTitle.setText(params.subTitle);
		} else {
			subTitle.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(params.title) && TextUtils.isEmpty(params.subTitle)) {
			topView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置并初始化buttons
	 */
	private void setupButtons() {
		if (params.buttonInfoList != null && params.buttonInfoList.size() > 2) {
			buttonView.setLayoutResource(R.layout.buttonpanel_vertical_basedialog);
		} else {
			buttonView.setLayoutResource(R.layout.buttonpanel_horizontal_basedialog);
		}
		View inflateView = buttonView.inflate();
		buttonNeutral = inflateView.findViewById(R.id.button_neutral);
		buttonNegative = inflateView.findViewById(R.id.button_negative);
		buttonPositive = inflateView.findViewById(R.id.button_positive);
		divider = inflateView.findViewById(R.id.view_divider);
		buttonVerticalLayout = inflateView.findViewById(R.id.linearlayout_button_vertical);
		nestedScrollViewButton = inflateView.findViewById(R.id.nestedScrollview_button);
		if (params.buttonInfoList == null || params.buttonInfoList.size() == 0) {
			buttonView.setVisibility(View.GONE);
			scrollIndicatorDown.setVisibility(View.GONE);
		} else {
			scrollIndicatorDown.setVisibility(View.VISIBLE);
			setupButtonInfo();
		}
	}

	/**
	 * setup button style
	 */
	private void setupButtonInfo() {
		switch (params.buttonInfoList.size()) {
			case 1:
				buttonView.setVisibility(View.VISIBLE);
				buttonPositive.setVisibility(View.VISIBLE);
				divider.setVisibility(View.GONE);
				final DialogParams.ButtonModel firstButtonInfo = params.buttonInfoList.get(0);
				if (firstButtonInfo == null) {
					return;
				}
				if (firstButtonInfo.textId != 0) {
					firstButtonInfo.text = getText(firstButtonInfo.textId).toString();
				}
				buttonPositive.setText(firstButtonInfo.text);
				setButtonSelector(buttonPositive, firstButtonInfo.colorType);
				buttonPositive.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setButtonClickInfo(firstButtonInfo);
					}
				});
				break;
			case 2:
				buttonView.setVisibility(View.VISIBLE);
				buttonPositive.setVisibility(View.VISIBLE);
				buttonNegative.setVisibility(View.VISIBLE);
				divider.setVisibility(View.VISIBLE);
				final DialogParams.ButtonModel secondButtonInfo = params.buttonInfoList.get(0);
				if (secondButtonInfo == null) {
					return;
				}
				if (secondButtonInfo.textId != 0) {
					secondButtonInfo.text = getText(secondButtonInfo.textId).toString();
				}
				buttonPositive.setText(secondButtonInfo.text);
				setButtonSelector(buttonPositive, secondButtonInfo.colorType);
				buttonPositive.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setButtonClickInfo(secondButtonInfo);
					}
				});
				final DialogParams.ButtonModel secondButtonInfo2 = params.buttonInfoList.get(1);
				if (secondButtonInfo2 == null) {
					return;
				}
				if (secondButtonInfo2.textId != 0) {
					secondButtonInfo2.text = getText(secondButtonInfo2.textId).toString();
				}
				buttonNegative.setText(secondButtonInfo2.text);
				setButtonSelector(buttonNegative, secondButtonInfo2.colorType);
				buttonNegative.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setButtonClickInfo(secondButtonInfo2);
					}
				});
				break;
			default:
				buttonView.setVisibility(View.VISIBLE);
				buttonPositive.setVisibility(View.VISIBLE);
				buttonNegative.setVisibility(View.VISIBLE);
				buttonNeutral.setVisibility(View.VISIBLE);
				final DialogParams.ButtonModel thirdButtonInfo = params.buttonInfoList.get(0);
				if (thirdButtonInfo == null) {
					return;
				}
				if (thirdButtonInfo.textId != 0) {
					thirdButtonInfo.text = getText(thirdButtonInfo.textId).toString();
				}
				buttonPositive.setText(thirdButtonInfo.text);
				setButtonSelector(buttonPositive, thirdButtonInfo.colorType);
				buttonPositive.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setButtonClickInfo(thirdButtonInfo);
					}
				});
				final DialogParams.ButtonModel fourthButtonInfo = params.buttonInfoList.get(1);
				if (fourthButtonInfo == null) {
					return;
				}
				if (fourthButtonInfo.textId != 0) {
					fourthButtonInfo.text = getText(fourthButtonInfo.textId).toString();
				}
				buttonNegative.setText(fourthButtonInfo.text);
				setButtonSelector(buttonNegative, fourthButtonInfo.colorType);
				buttonNegative.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setButtonClickInfo(fourthButtonInfo);
					}
				});
				final DialogParams.ButtonModel fifthButtonInfo = params.buttonInfoList.get(2);
				if (fifthButtonInfo == null) {
					return;
				}
				if (fifthButtonInfo.textId != 0) {
					fifthButtonInfo.text = getText(fifthButtonInfo.textId).toString();
				}
				buttonNeutral.setText(fifthButtonInfo.text);
				setButtonSelector(buttonNeutral, fifthButtonInfo.colorType);
				buttonNeutral.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setButtonClickInfo(fifthButtonInfo);
					}
				});
				if (params.buttonInfoList.size() <= 3) {
					return;
				}
				//clean button container
				nestedScrollViewButton.removeView(buttonVerticalLayout);
				//add button
				for (int i = 3; i < params.buttonInfoList.size(); i++) {
					final DialogParams.ButtonModel buttonInfo = params.buttonInfoList.get(i);
					if (buttonInfo == null) {
						return;
					}
					if (getActivity() == null || !isAdded()) {
						return;
					}
					View dividerLine = new View(getActivity());
                    dividerLine.setBackground(ContextCompat.getDrawable(getActivity(), R.color.color_E5E5E5));
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout
							.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp_0_5));
					dividerLine.setLayoutParams(layoutParams);
					buttonVerticalLayout.addView(dividerLine);
					Button buttonItem = new Button(getContext());
					LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
							.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp_50));
					buttonItem.setLayoutParams(buttonParams);
                    buttonItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					buttonItem.setGravity(Gravity.CENTER);
					if (buttonInfo.textId != 0) {
						buttonInfo.text = getText(buttonInfo.textId).toString();
					}
					buttonItem.setText(buttonInfo.text);
                    // The default button background is removed, so only the text color from
                    // setButtonSelector marks its state.
                    buttonItem.setBackground(null);
					setButtonSelector(buttonItem, buttonInfo.colorType);
					buttonVerticalLayout.addView(buttonItem);
					buttonItem.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setButtonClickInfo(buttonInfo);
						}
					});
				}
				nestedScrollViewButton.addView(buttonVerticalLayout);
				break;
		}
	}

    /**
     * Accepts the Dialog constants (positive -1, negative -2, neutral -3) or the indexes 0–2. Any
     * other value reads child whichButton * 2 of the vertical layout; for example, 3 reads child
     * 6.
     */
    public Button getButton(int whichButton) {
    	switch (whichButton) {
    		case Dialog.BUTTON_POSITIVE:
    			return buttonPositive;
    		case Dialog.BUTTON_NEGATIVE:
    			return buttonNegative;
    		case Dialog.BUTTON_NEUTRAL:
				return buttonNeutral;
			case 0:
				return buttonPositive;
			case 1:
				return buttonNegative;
			case 2:
				return buttonNeutral;
    	}
    	return (Button) buttonVerticalLayout.getChildAt(whichButton * 2);
	}

	public TextView getTitleTextView() {
		return title;
	}

	public TextView getContentTextView() {
		return content;
	}

	/**
	 * Dismisses before the listener runs when clickDismiss is set, so the listener gets a dialog
	 * that is already being removed.
	 */
	private void setButtonClickInfo(DialogParams.ButtonModel buttonModel) {
		if (params.clickButtonDismiss) {
			dismissAllowingStateLoss();
		}
		if (buttonModel.onButtonClickListener != null) {
			buttonModel.onButtonClickListener.onButtonClick(this);
		}
	}
	/**
	 * 对按钮文字颜色进行设置
	 */
	private void setButtonSelector(Button button, int colorType) {
		if (getActivity() == null) {
			return;
		}
		switch (colorType) {
			case 0:
				button.getPaint().setFakeBoldText(false);
                button.setTextColor(ContextCompat.getColorStateList(getActivity(), params.normalColorResId));
				break;
			case 1:
				button.getPaint().setFakeBoldText(true);
                button.setTextColor(ContextCompat.getColorStateList(getActivity(), params.highlightColorResId));
				break;
			case 2:
				break;
			default:
				throw new IllegalArgumentException("Button style does not exist");
		}
	}

	public void setDialogShowingCompleteListener(OnDialogShowingCompleteListener onDialogShowingCompleteListener) {
		this.onDialogShowingCompleteListener = onDialogShowingCompleteListener;
	}

	public void setDialogDismissListener(OnDialogDismissListener onDialogDismissListener) {
		this.onDialogDismissListener = onDialogDismissListener;
	}

	/**
	 * Exceptions are logged rather than thrown, such as the IllegalStateException from dismissing
	 * after state is saved.
	 */
	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Exception e) {
			LogUtils.error("BaseDialog dismiss fail", e);
		}
	}

	@Override
	public void dismissAllowingStateLoss() {
		try {
			super.dismissAllowingStateLoss();
		} catch (Exception e) {
			LogUtils.error("BaseDialog dismissAllowingStateLoss fail", e);
		}
	}

	@Override
	public void dismissExclusiveDialog() {
		dismissAllowingStateLoss();
	}

	/**
	 * Fragment.isVisible is true only when the fragment is added, not hidden and its view is
	 * attached and visible.
	 */
	@Override
	public boolean isExclusiveDialogShowing() {
		return isVisible();
	}

	@Override
	public void showExclusiveDialog(Context context) {
		show(context);
	}

	@Override
	public void setPriority(DialogPriority priority) {
		this.priority = priority;
	}

	@Override
	public DialogPriority getPriority() {
		return priority;
	}

	/**
	 * The self-typed T lets subclass builders chain their own setters. The button list starts
	 * empty, so addButton can always append.
	 */
	public static class Builder<T extends Builder> {

		protected DialogParams dialogParams;

		public Builder() {
			dialogParams = new DialogParams();
			dialogParams.buttonInfoList = new ArrayList<>();
		}

		/**
		 * 设置对话框标题
		 */
		public T title(@Nullable String title) {
			dialogParams.title = title;
			return (T) this;
		}

		public T title(@StringRes int titleId) {
			dialogParams.titleId = titleId;
			return (T) this;
		}

		/**
		 * 设置对话框次标题
		 */
		public T subTitle(@Nullable String subTitle) {
			dialogParams.subTitle = subTitle;
			return (T) this;
		}

		public T subTitle(@StringRes int subTitleId) {
			dialogParams.subTitleId = subTitleId;
			return (T) this;
		}

		/**
		 * 设置内容（支持利用CharSequence设置富文本属性）
		 */
		public T content(@Nullable CharSequence content) {
			dialogParams.content = content;
			return (T) this;
		}

		public T content(@Nullable String content) {
			dialogParams.content = content;
			return (T) this;
		}

		/**
		 * 设置文本重心
		 */
		public T contentGravity(int contentGravity) {
			dialogParams.contentGravity = contentGravity;
			return (T) this;
		}

		public T content(@StringRes int contentId) {
			dialogParams.contentId = contentId;
			return (T) this;
		}

		/**
		 * 设置文本跳转
		 */
		public T contentMovementMethod(MovementMethod movementMethod) {
			dialogParams.movementMethod = movementMethod;
			return (T) this;
		}
		/**
		 * 设置行间距
		 */
		public T contentLineSpace(int contentLineSpace) {
			dialogParams.contentLineSpace = contentLineSpace;
			return (T) this;
		}

		/**
		 * 设置文本上边距
		 */
		public T contentPaddingTop(int contentPaddingTop) {
			dialogParams.contentPaddingTop = contentPaddingTop;
			return (T) this;
		}

		/**
		 * 设置文本左边距
		 */
		public T contentPaddingLeft(int contentPaddingLeft) {
			dialogParams.contentPaddingLeft = contentPaddingLeft;
			return (T) this;
		}

		/**
		 * 设置文本右边距
		 */
		public T contentPaddingRight(int contentPaddingRight) {
			dialogParams.contentPaddingRight = contentPaddingRight;
			return (T) this;
		}

		/**
		 * 设置文本下边距
		 */
		public T contentPaddingBottom(int contentPaddingBottom) {
			dialogParams.contentPaddingBottom = contentPaddingBottom;
			return (T) this;
		}

		/**
		 * Each call appends a new model, so call order decides the slot in setupButtonInfo.
		 * colorType is checked only when the view is built, and buttonModel keeps the last one
		 * added.
		 */
		public T addButton(String text, int colorType, OnButtonClickListener onButtonClickListener) {
			dialogParams.buttonModel = new DialogParams.ButtonModel();
			dialogParams.buttonModel.setText(text);
			dialogParams.buttonModel.setColorType(colorType);
			dialogParams.buttonModel.setOnButtonClickListener(onButtonClickListener);
			dialogParams.buttonInfoList.add(dialogParams.buttonModel);
			return (T) this;
		}

		/**
		 * The string id is resolved into text only when the dialog's view is created.
		 */
		public T addButton(@StringRes int textId, int colorType, OnButtonClickListener onButtonClickListener) {
			dialogParams.buttonModel = new DialogParams.ButtonModel();
			dialogParams.buttonModel.setText(textId);
			dialogParams.buttonModel.setColorType(colorType);
			dialogParams.buttonModel.setOnButtonClickListener(onButtonClickListener);
			dialogParams.buttonInfoList.add(dialogParams.buttonModel);
			return (T) this;
		}

		/**
		 * 设置普通色彩
		 */
		public T setNormalColor(int normalColorResId) {
			dialogParams.normalColorResId = normalColorResId;
			return (T) this;
		}

		/**
		 * 设置高亮色彩
		 */
		public T setHighlightColor(int highlightColorResId) {
			dialogParams.highlightColorResId = highlightColorResId;
			return (T) this;
		}

		/**
		 * 设置是否可以取消
		 */
		public T setCancelable(boolean cancelable) {
			dialogParams.cancelable = cancelable;
			return (T) this;
		}

		/**
		 * 设置是否可以被背景取消
		 */
		public T setCancelOutside(boolean cancelOutside) {
			// Has effect only when setCancelable is also true, as onStart requires both.
			dialogParams.cancelOutside = cancelOutside;
			return (T) this;
		}

		/**
		 * 点击按钮是否消失
		 *
		 * @param clickButtonDismiss dismiss if clicked button
		 */
		public T clickDismiss(boolean clickButtonDismiss) {
			dialogParams.clickButtonDismiss = clickButtonDismiss;
			return (T) this;
		}

		/**
		 * 设置view内容
		 *
		 * @param view custom view content
		 */
		public T setView(View view) {
			dialogParams.view = view;
			return (T) this;
		}

		/**
		 * set custom view content
		 *
		 * @param viewLayoutId layoutId of custom content
		 */
		public T setView(int viewLayoutId) {
			dialogParams.viewLayoutId = viewLayoutId;
			return (T) this;
		}

		/**
		 * 设置对话框位置
		 *
		 * @param dialogGravity {@link Gravity#CENTER} or {@link Gravity#BOTTOM}
		 */
		public T dialogGravity(@DialogParams.DialogGravity int dialogGravity) {
			dialogParams.dialogGravity = dialogGravity;
			return (T) this;
		}
		
		/**
		 * 设置view背景
		 *
		 * @param backgroundResId 0 uses the default background
		 */
		public T setBackground(@DrawableRes int backgroundResId) {
			dialogParams.backgroundResId = backgroundResId;
			return (T) this;
		}

		/**
		 * 设置window背景
		 *
		 * @param windowBackgroundResId applied only when positive
		 */
		public T setWindowBackground(@DrawableRes int windowBackgroundResId) {
			dialogParams.windowBackgroundResId = windowBackgroundResId;
			return (T) this;
		}

		/**
		 * 设置弹框样式
		 * 目前支持：{@link BaseDialog#DIALOG_STYLE_LARGE}类似 AlertDialog，但是内容偏多的大弹框
		 * 目前支持：{@link BaseDialog#DIALOG_STYLE_NORMAL}类似 AlertDialog，但是内容偏少的小弹框
		 * 目前支持：{@link BaseDialog#DIALOG_STYLE_FULL_SCREEN}全屏样式
		 * 目前支持：{@link BaseDialog#DIALOG_STYLE_ADS}广告弹框样式
		 */
		public T setDialogStyle(@DialogStyle int dialogStyle) {
			dialogParams.dialogStyle = dialogStyle;
			return (T) this;
		}

		@NonNull
		public <T extends BaseDialog> T createDialog() {
			return (T) new BaseDialog();
		}

		/**
		 * Passes this builder's own DialogParams object, so dialogs built twice from one builder
		 * share the same params.
		 */
		public <T extends BaseDialog> T build() {
			T dialog = createDialog();
			dialog.params = dialogParams;
			return dialog;
		}
	}

	/**
	 * Receives the dialog whose button was pressed, after it has been dismissed when clickDismiss
	 * is set.
	 */
	public interface OnButtonClickListener<T extends BaseDialog> {
		/**
		 * called with the dialog whose button was clicked
		 *
		 * @param dialog {@link BaseDialog}
		 */
		void onButtonClick(T dialog);
	}

}
