/*
 * Collects a feedback text and an optional contact phone number, checks them, and posts them
 * through ApiClientHub, showing a toast for each outcome. onCreate binds the views and a text
 * watcher that enables the submit button only while the contact field has text. A tap on submit
 * runs submit, which validates the input and starts an Rx request whose result comes back to
 * onFeedbackResult or onFeedbackError on the main thread. onTouch posts delayed scrolls so a
 * touched field can be brought into view. onBackPressed sends the user to MainActivity when this
 * screen came from a push and is alone in its task.
 */
package com.sankuai.mhotel.biz.mine;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.activity.MainActivity;
import com.sankuai.mhotel.egg.bean.APIResult;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.util.List;

import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class FeedbackActivity extends BaseToolbarActivity implements View.OnClickListener, View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private EditText suggestText;
    private EditText contactText;
    private Button submitButton;
    private ScrollView scrollView;
    /**
     * The in-flight feedback request; onDestroy unsubscribes it while still active, so its
     * callbacks stop being delivered to a destroyed screen.
     */
    private Subscription feedbackSubscription;

    /**
     * Upper bound on the number of tasks onBackPressed asks ActivityManager for; only the first
     * one is read.
     */
    private static final int TEN = 10;

    public FeedbackActivity() {
        // When PatchProxy.isSupport reports a replacement for a method, the call and its arguments
        // go to PatchProxy.accessDispatch and the body below is skipped; every guarded method in
        // this class follows the same pattern.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e2592efc09a9e243e5e5d6aa955545c8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e2592efc09a9e243e5e5d6aa955545c8", new Class[0], Void.TYPE);
        }
    }

    @Override
    public String getCid() {
        return "c_gvuwsxxz";
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_mine_feedback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d4e8e8b8646701be7657fab12d527a11", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d4e8e8b8646701be7657fab12d527a11", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle("意见反馈");
        suggestText = (EditText) findViewById(R.id.suggest_text);
        contactText = (EditText) findViewById(R.id.contact_text);
        submitButton = (Button) findViewById(R.id.submit_btn);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        // Starts disabled; only the contact field's watcher below turns it on, and the suggestion
        // field has no effect on it.
        this.submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
        suggestText.setOnTouchListener(this);
        contactText.setOnTouchListener(this);
        contactText.addTextChangedListener(new TextWatcher() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (PatchProxy.isSupport(new Object[]{charSequence, new Integer(i), new Integer(i1), new Integer(i2)}, this, changeQuickRedirect, false, "f4533495f52890dd39e7c7708f54bac7", 4611686018427387904L, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{charSequence, new Integer(i), new Integer(i1), new Integer(i2)}, this, changeQuickRedirect, false, "f4533495f52890dd39e7c7708f54bac7", new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                } else {
                    // Recomputed on each change, so typing a first character enables the button
                    // and deleting the last one disables it again.
                    submitButton.setEnabled(!TextUtils.isEmpty(contactText.getText().toString()));
                }
            }

            @Override
            public final void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "f8f2c18a3a38c1998187dd49f37f741d", 4611686018427387904L, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "f8f2c18a3a38c1998187dd49f37f741d", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // The scroll is posted on the touched field and runs 300 ms later. Each case returns
        // false, so the EditText still gets the touch for focus and cursor handling.
        switch (view.getId()) {
            case R.id.suggest_text:
                suggestText.postDelayed(this::scrollHorizontally, 300L);
                return false;
            case R.id.contact_text:
                contactText.postDelayed(this::scrollVertically, 300L);
                return false;
            default:
                return false;
        }
    }

    /**
     * Shows its own error toast before returning false, so submit only has to stop when the result
     * is false.
     */
    private boolean isContactValidate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8c1f729d3efdf272ea0c0a9bd3d1ed83", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8c1f729d3efdf272ea0c0a9bd3d1ed83", new Class[0], Boolean.TYPE)).booleanValue();
        }
        String contact = contactText.getText().toString();
        // An empty contact passes here. Otherwise the whole string must be a single 1 followed
        // by exactly ten digits. For example, "1" plus ten digits (11 characters) passes, and
        // "12345" fails.
        if (!TextUtils.isEmpty(contact) && !contact.matches("^(1\\d{10})$")) {
            ToastUtils.showToast("请输入正确的手机号码！");
            return false;
        }
        return true;
    }

    /**
     * Posted from onTouch for the suggestion field; the second argument of scrollTo puts the
     * vertical offset at 0, the top of the scroll view.
     */
    final void scrollHorizontally() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "006be03ecb349e519d6c9808db0a80f5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "006be03ecb349e519d6c9808db0a80f5", new Class[0], Void.TYPE);
        } else {
            scrollView.scrollTo(scrollView.getHeight(), 0);
        }
    }

    final void scrollVertically() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c4f2ece52c055d4d53ab85bf15fd7981", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c4f2ece52c055d4d53ab85bf15fd7981", new Class[0], Void.TYPE);
        } else {
            // ScrollView clamps the offset to its scroll range, so passing its own height reaches
            // the bottom when the content is shorter than twice the viewport: with an 800 px
            // viewport and 1200 px of content, 800 becomes 400.
            scrollView.scrollTo(0, scrollView.getHeight());
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "8a034e7810c9466b0776b8b023acfc31", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "8a034e7810c9466b0776b8b023acfc31", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Only the submit button registers this listener; any other id is ignored.
        switch (view.getId()) {
            case R.id.submit_btn:
                submit();
                return;
            default:
                return;
        }
    }

    private void submit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "88b950aae6a86f3d8a8aa606f81502c4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "88b950aae6a86f3d8a8aa606f81502c4", new Class[0], Void.TYPE);
            return;
        }
        // Tracked before any check, so taps that fail validation are counted as well.
        EventTracker.trackClick("b_rqoofdl9", getCid());
        String suggest = this.suggestText.getText().toString();
        String contact = this.contactText.getText().toString();
        // The suggestion is checked first. The contact is checked only after that, and an empty
        // contact passes the check.
        if (TextUtils.isEmpty(suggest)) {
            ToastUtils.showToast("提交的意见和建议不能为空～");
        } else if (isContactValidate()) {
            // The call runs on the io scheduler, and its result or error is delivered on the main
            // thread. Each tap starts a new request and replaces the stored subscription.
            feedbackSubscription = ApiClientHub.getInstance(this).feedback(suggest, contact).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onFeedbackResult, FeedbackActivity::onFeedbackError);
        }
    }

    /**
     * On success the toast is followed by onBackPressed, which closes the screen or opens
     * MainActivity after a push. A result that is not ok keeps the screen open so the user can
     * retry.
     */
    final void onFeedbackResult(APIResult apiResult) {
        if (PatchProxy.isSupport(new Object[]{apiResult}, this, changeQuickRedirect, false, "540605b2f296e5ff439f098b720831b6", 4611686018427387904L, new Class[]{APIResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiResult}, this, changeQuickRedirect, false, "540605b2f296e5ff439f098b720831b6", new Class[]{APIResult.class}, Void.TYPE);
        } else if (apiResult.isOk()) {
            ToastUtils.showToast("提交成功");
            onBackPressed();
        } else {
            ToastUtils.showToast("提交失败，请稍后重试");
        }
    }

    /**
     * Static, so it holds no reference to the activity; any thrown error shows the same retry
     * toast as a result that is not ok.
     */
    static void onFeedbackError(Throwable th) {
        if (PatchProxy.isSupport(new Object[]{th}, null, changeQuickRedirect, true, "01044ccc281e734a4b5e2e8952e05eb6", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{th}, null, changeQuickRedirect, true, "01044ccc281e734a4b5e2e8952e05eb6", new Class[]{Throwable.class}, Void.TYPE);
        } else {
            ToastUtils.showToast("提交失败，请稍后重试");
        }
    }

    @Override
    public void onDestroy() {
        if (feedbackSubscription != null && !feedbackSubscription.isUnsubscribed()) {
            feedbackSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a939e8aa2c45ed43f0f1b67c0cea9983", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a939e8aa2c45ed43f0f1b67c0cea9983", new Class[0], Void.TYPE);
            return;
        }
        // Only the presence of the extra matters, not its value.
        if (getIntent().hasExtra("from_push")) {
            // getRunningTasks lists the most recent task first, so index 0 is the task holding
            // this screen.
            List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) getSystemService("activity")).getRunningTasks(TEN);
            // A count of 1 means this is the task's only activity; MainActivity is started in its
            // place and the method returns before the click is tracked.
            if (tasks.get(0).numActivities == 1) {
                finish();
                startActivity(new Intent(this, MainActivity.class));
                return;
            }
        }
        finish();
        // Tracked only on this path; the push redirect above returns earlier.
        EventTracker.trackClick("b_bqvd8y6n", getCid());
    }
}
