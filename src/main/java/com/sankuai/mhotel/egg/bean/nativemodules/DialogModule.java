/*
 * Bridges JavaScript calls to native Android dialogs built by DialogFactory: one- or two-button
 * alerts whose clicks report a button constant back through a JS callback, a show/hide loading
 * indicator, and a review notice whose buttons record an analytics event. Each method first checks
 * the static changeQuickRedirect and hands the call to PatchProxy when it reports support for that
 * method id; otherwise the local body runs. Every dialog is created against the Activity given to
 * the constructor, and showing is skipped while that Activity is finishing.
 */
package com.sankuai.mhotel.egg.bean.nativemodules;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.mine.bd.BdListActivity;

import java.util.HashMap;
import java.util.Map;

import com.sankuai.mhotel.egg.utils.Analytics;

/**
 * React Native module exposed to JS as "AlertAndroid". Loading dialogs use their own field; all other
 * dialogs share the single dialog field,
 * so each call replaces the previous reference, and click handlers dismiss whichever dialog the
 * field holds at click time.
 */
public class DialogModule extends ReactContextBaseJavaModule {
    /**
     * Static, so it is shared by all instances; while it stays null every method runs its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
	private Activity mActivity = null;
    private Dialog dialog;
    private Dialog loadingDialog;
    private static final String POSITIVE_BUTTON_KEY = "POSITIVE_BUTTON";
    private static final String NEGATIVE_BUTTON_KEY = "NEGATIVE_BUTTON";

    private static final String TAG = DialogModule.class.getSimpleName();

    /**
     * The Activity, not the React context, hosts every dialog created here, and each JS method
     * dereferences it, so it must be non-null.
     */
    public DialogModule(ReactApplicationContext context, Activity activity) {
        super(context);
        mActivity = activity;
    }

    @Override
    public String getName() {
        return "AlertAndroid";
    }

    /**
     * Exposes the two button names to JS so scripts can compare them with the string passed to the
     * alert callback; each key equals its value.
     */
    @Override
    public Map<String, Object> getConstants() {
	    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17994)) {
		    return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17994);
	    } else {
		    HashMap constants = new HashMap();
		    constants.put("POSITIVE_BUTTON", "POSITIVE_BUTTON");
		    constants.put("NEGATIVE_BUTTON", "NEGATIVE_BUTTON");
		    return constants;
	    }
    }

    /**
     * Each button map is read only for its "text" key. Any array size other than one or two shows
     * nothing and never invokes the callback.
     */
    @ReactMethod
    public void alert(String title, String message, ReadableArray buttons, final Callback callback) {
	    if (changeQuickRedirect != null
			    && PatchProxy.isSupport(new Object[]{title, message, buttons, callback}, this, changeQuickRedirect, false, 17995)) {
		    PatchProxy.accessDispatchVoid(new Object[]{title, message, buttons, callback}, this, changeQuickRedirect, false, 17995);
	    } else {
		    switch(buttons.size()) {
			    case 1:
				    ReadableMap button = buttons.getMap(0);
				    this.dialog = DialogFactory.createAlertDialog(this.mActivity, title, message, button.getString("text"), new OnClickListener() {
					    public void onClick(View view) {
						    // The tag guards against invoking the callback more than once
						    if (callback != null) {
							    Boolean tag = (Boolean)view.getTag();
							    if (tag == null || tag.booleanValue()) {
								    view.setTag(Boolean.valueOf(false));

								    try {
									    callback.invoke(new Object[]{"POSITIVE_BUTTON"});
								    } catch (Exception e) {
									    e.printStackTrace();
								    }
							    }
						    }

						    dialog.dismiss();
					    }
				    });
				    // Showing is skipped while the Activity is finishing. An earlier dialog still
				    // on screen is left as it is, and the field now points at the new one.
				    if (!this.mActivity.isFinishing() && !this.dialog.isShowing()) {
					    this.dialog.show();
				    }
				    break;
			    case 2:
				    ReadableMap firstButton = buttons.getMap(0);
				    ReadableMap secondButton = buttons.getMap(1);
				    // The listener passed first reports NEGATIVE_BUTTON and the one passed second
				    // reports POSITIVE_BUTTON, so a JS caller must order its two button entries to
				    // match.
				    this.dialog = DialogFactory.createAlertDialog(this.mActivity, title, message, firstButton.getString("text"), secondButton.getString("text"), new OnClickListener() {
					    public void onClick(View view) {
						    if (callback != null) {
							    Boolean tag = (Boolean)view.getTag();
							    if (tag == null || tag.booleanValue()) {
								    view.setTag(Boolean.valueOf(false));

								    try {
									    callback.invoke(new Object[]{"NEGATIVE_BUTTON"});
								    } catch (Exception e) {
									    e.printStackTrace();
								    }
							    }
						    }

						    // Dismissal runs even when the callback is null or throws, because any
						    // exception from invoke is caught and printed above.
						    dialog.dismiss();
					    }
				    }, new OnClickListener() {
					    public void onClick(View view) {
						    if (callback != null) {
							    Boolean tag = (Boolean)view.getTag();
							    if (tag == null || tag.booleanValue()) {
								    view.setTag(Boolean.valueOf(false));

								    try {
									    callback.invoke(new Object[]{"POSITIVE_BUTTON"});
								    } catch (Exception e) {
									    e.printStackTrace();
								    }
							    }
						    }

						    dialog.dismiss();
					    }
				    });
				    if (!this.mActivity.isFinishing() && !this.dialog.isShowing()) {
					    this.dialog.show();
				    }
				    break;
				default:
				    break;
		    }
	    }
    }
    
    /**
     * A hide request with no loading dialog open does nothing. The msg argument is read only when
     * showing.
     */
    @ReactMethod
    public void progress(String msg,boolean show) {
    	if (changeQuickRedirect != null
			    && PatchProxy.isSupport(new Object[]{msg, new Boolean(show)}, this, changeQuickRedirect, false, 17996)) {
		    PatchProxy.accessDispatchVoid(new Object[]{msg, new Boolean(show)}, this, changeQuickRedirect, false, 17996);
	    } else if(show) {
    		// Each show replaces the previous loading dialog; hiding dismisses only the loading
    		// dialog, never an alert.
    		if(loadingDialog != null && loadingDialog.isShowing()) {
    			loadingDialog.dismiss();
    		}
    		// A new loading dialog is created on every show, even when the Activity is finishing
    		// and it will not be displayed.
    		this.loadingDialog = DialogFactory.createLoadingDialog(this.mActivity, msg);
    		if(!this.mActivity.isFinishing()) {
    			this.loadingDialog.show();
    		}
    	} else if(loadingDialog != null && loadingDialog.isShowing()){
    		loadingDialog.dismiss();
    	}
    }

	/**
	 * Both buttons dismiss whatever the shared dialog field holds at click time. The first button
	 * starts BdListActivity from the host Activity before dismissing, and the second only records
	 * its event.
	 */
	@ReactMethod
	public void showPrepayReviewDialog(String title, String phone, String money, String timeRange) {
		if (changeQuickRedirect != null
				&& PatchProxy.isSupport(new Object[]{title, phone, money, timeRange}, this, changeQuickRedirect, false, 17997)) {
			PatchProxy.accessDispatchVoid(new Object[]{title, phone, money, timeRange}, this, changeQuickRedirect, false, 17997);
		} else {
			this.dialog = DialogFactory.createPrepayReviewDialog(
					this.mActivity,
					title,
					phone,
					money,
					timeRange,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The event category and action are fixed literals, so none of the
							// dialog's arguments are included in the tracked event.
							Analytics.trackEvent("新价格正在审核中", "点击联系业务经理");
							mActivity.startActivity(new Intent(mActivity, BdListActivity.class));
							dialog.dismiss();
						}
					},
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							Analytics.trackEvent("新价格正在审核中", "点击知道了");
							dialog.dismiss();
						}
					}
			);
			if (!this.mActivity.isFinishing() && !this.dialog.isShowing()) {
				this.dialog.show();
			}
		}
	}
}
