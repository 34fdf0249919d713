/*
 * Shows one permission row: a title and a description taken from string resources, plus a jump
 * area whose label, color, arrow icon and clickability follow whether the row's permissions are
 * currently granted. setPermissionInfo fills in the texts, stores the permission pair and calls
 * refreshState at once. refreshState is public and can be called again later to re-read the grant
 * state. When the permissions are granted, tapping the jump area opens the settings page through
 * PageNavigator, but only when the view sits in an Activity.
 */
package com.meituan.poi.video.page.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.poi.video.util.PageNavigator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class PermissionItemView extends FrameLayout {

    /**
     * Every method first asks PatchProxy.isSupport. When that returns true, the call goes to
     * PatchProxy.accessDispatch and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView titleView;
    private TextView descView;
    private TextView jumpTitleView;
    private View jumpIconView;
    private LinearLayout jumpView;
    /**
     * Kept between setPermissionInfo and later refreshState calls. A null array counts as granted,
     * and a non-null array must hold at least two entries.
     */
    private String[] permissions;

    public PermissionItemView(@NonNull Context context) {
        // Delegating to the two-argument constructor inflates the layout and finds the child views
        // before the check below runs, so an early return here still leaves a usable view.
        this(context, null);
        if (PatchProxy
                .isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9c381c6ea55f9d2dc32faf9424c3320d",
                           4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false,
                                      "9c381c6ea55f9d2dc32faf9424c3320d");
            return;
        }
    }

    public PermissionItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false,
                                 "b7a60205be040400cb14f73e6305a6ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false,
                                      "b7a60205be040400cb14f73e6305a6ad");
            return;
        }
        // Inflating with this as the root attaches the layout as a child, so the findViewById
        // calls below must come after it.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_permission_item, this);
        titleView = findViewById(R.id.permission_item_title);
        descView = findViewById(R.id.permission_item_desc);
        jumpTitleView = findViewById(R.id.permission_item_jump_title);
        jumpIconView = findViewById(R.id.permission_item_jump_icon);
        jumpView = findViewById(R.id.permission_item_jump);
    }

    public void setPermissionInfo(String[] permissions, int[] titleDesc) {
        if (PatchProxy.isSupport(new Object[]{permissions, titleDesc}, this, changeQuickRedirect, false,
                                 "208a101480fea49f4db2dd82ec60c798", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{permissions, titleDesc}, this, changeQuickRedirect, false,
                                      "208a101480fea49f4db2dd82ec60c798");
            return;
        }

        // titleDesc is read as two string resource ids: index 0 is the title and index 1 the
        // description. A shorter array throws before permissions is stored.
        titleView.setText(titleDesc[0]);
        descView.setText(titleDesc[1]);
        // Stored before refreshState because refreshState reads this field rather than taking a
        // parameter.
        this.permissions = permissions;
        refreshState();
    }

    public void refreshState() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                                 "413b4d39591a974e2af4a0d2916c7f76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                                      "413b4d39591a974e2af4a0d2916c7f76");
            return;
        }

        if (hasPermission(permissions)) {
            jumpTitleView.setText(R.string.poi_video_permission_item_close);
            jumpTitleView.setTextColor(getResources().getColor(R.color.poi_video_text_color_2));
            jumpIconView.setVisibility(VISIBLE);
            jumpView.setClickable(true);
            jumpView.setOnClickListener(new OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy
                            .isSupport(new Object[]{view}, this, changeQuickRedirect, false,
                                       "4dc6a3124675208bc01b0c69717e0deb",
                                       4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false,
                                                  "4dc6a3124675208bc01b0c69717e0deb");
                        return;
                    }

                    // PageNavigator needs an Activity. With any other context the tap does
                    // nothing.
                    if (getContext() instanceof Activity) {
                        PageNavigator.jumpToSettingPage((Activity) getContext());
                    }
                }
            });
        } else {
            // Not-granted state. A listener set by an earlier granted refresh stays attached, but
            // setClickable(false) stops taps from reaching it.
            jumpTitleView.setText(R.string.poi_video_permission_item_open);
            jumpTitleView.setTextColor(getResources().getColor(R.color.poi_video_text_color_3));
            jumpIconView.setVisibility(GONE);
            jumpView.setClickable(false);
        }
    }

    private boolean hasPermission(String[] permissions) {
        if (PatchProxy
                .isSupport(new Object[]{permissions}, this, changeQuickRedirect, false,
                           "243f94ff9851721901b57c806935ee17", 4611686018427387904L)) {
            return (Boolean) PatchProxy
                    .accessDispatch(new Object[]{permissions}, this, changeQuickRedirect, false,
                                    "243f94ff9851721901b57c806935ee17");
        }

        // Passing no permissions counts as granted. For example, setPermissionInfo(null, ids)
        // shows the close state.
        if (permissions == null) {
            return true;
        }
        // Only the first two entries go to the guard. A result of 0 or less counts as granted, and
        // a positive result as not granted.
        return Privacy.createPermissionGuard()
                .checkPermission(getContext(), permissions[0], permissions[1]) <= 0;
    }
}
