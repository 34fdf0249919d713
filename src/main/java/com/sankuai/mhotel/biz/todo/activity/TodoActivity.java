package com.sankuai.mhotel.biz.todo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.todo.fragment.TodoFragment;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.utils.EventTracker;

import java.io.Serializable;

public class TodoActivity extends BaseToolbarActivity {

    /**
     * Passed to every PatchProxy check in this class; whether a method's own body runs depends on
     * PatchProxy's answer for it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set in onCreate and read in onActivityResult and onRestart; both check it for null before
     * use.
     */
    private TodoFragment mTodoFragment;

    public TodoActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "de9a7590be9f89956ce0e1e601dd6307", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "de9a7590be9f89956ce0e1e601dd6307", new Class[0], Void.TYPE);
        }
    }

    /**
     * Starts this screen by naming the class explicitly.
     */
    public static void launch(Context ctx) {

        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, "b8e55a15a2433439d2198f4d1c9b34b4", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, "b8e55a15a2433439d2198f4d1c9b34b4", new Class[]{Context.class}, Void.TYPE);
        } else {
            Intent intent = new Intent(ctx, TodoActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity context, such as the application context. An Activity context keeps the
            // new screen in the caller's task.
            if (!(ctx instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
        }
    }

    public static void launch(Context context, String url) {

        if (PatchProxy.isSupport(new Object[]{context, url}, null, changeQuickRedirect, true, "ab3732ef0153eb400c5456ff36ef59f8", 4611686018427387904L, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, url}, null, changeQuickRedirect, true, "ab3732ef0153eb400c5456ff36ef59f8", new Class[]{Context.class, String.class}, Void.TYPE);
        } else {
            // Any exception from parsing the URI or starting the activity is printed and
            // swallowed, for example ActivityNotFoundException when nothing handles the URI. The
            // caller gets no signal that nothing opened.
            try {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_DEFAULT);
                i.setData(Uri.parse(url));
                if (!(context instanceof Activity)) {
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Page identifier that onBackPressed passes to EventTracker.
     */
    @Override
    public String getCid() {
        return "c_7ok7v0ah";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "7cb93f73731231ba9f49b048efb40da7", 4611686018427387904L, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "7cb93f73731231ba9f49b048efb40da7", new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
        } else if (requestCode == 119) {
            // The selector returns its pick under "select_item". A value that is not a PoiInfo is
            // dropped, and so is a result that arrives while the fragment reference is null.
            Serializable object = data.getSerializableExtra("select_item");
            if (object != null && object instanceof PoiInfo && mTodoFragment != null) {
                mTodoFragment.setSelectedPoi((PoiInfo) object);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "36902721f291e1abc09f99b1dc70d500", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "36902721f291e1abc09f99b1dc70d500", new Class[0], Void.TYPE);
            return;
        }
        // The back event is tracked after super.onBackPressed has already started leaving the
        // screen.
        super.onBackPressed();

        EventTracker.trackEvent("b_hxsjhkn0", getCid());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1b94e9cf8a102f9d1bd6cb747b3ff536", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1b94e9cf8a102f9d1bd6cb747b3ff536", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.mh_str_todo_title);

        // A new fragment is created on every onCreate and handed to replaceFragment for the
        // R.id.content container.
        mTodoFragment = (TodoFragment) Fragment.instantiate(this, TodoFragment.class.getName(), null);
        replaceFragment(R.id.content, mTodoFragment);
    }

    @Override
    public void onRestart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7be640508bb28900df4aff1667e68262", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7be640508bb28900df4aff1667e68262", new Class[0], Void.TYPE);
            return;
        }
        // onRestart runs whenever the activity comes back from stopped, for example after the
        // store selector closes, so the to-do list is reloaded on each return.
        super.onRestart();
        if (mTodoFragment != null) {
            mTodoFragment.refresh();
        }
    }
}
