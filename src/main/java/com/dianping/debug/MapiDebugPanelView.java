/*
 * Builds a labelled row that inflates debug_panel_view and shows a title, a subtitle and then a
 * switch, a tappable router text, or neither. The constructors fill these from XML attributes, and
 * setters change them later, with setActionType choosing which trailing control is visible. Switch
 * changes and router clicks go to internal listeners registered once during construction, which
 * pass each event on to whatever outside listener is stored at that moment. Most methods first ask
 * PatchProxy whether to hand the call to accessDispatch, and if so they return without running
 * their own body.
 */
package com.dianping.debug;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class MapiDebugPanelView extends RelativeLayout {
    /**
     * Static, so one value is shared by every instance and passed to each PatchProxy check in this
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView titleView;
    private TextView subTitleView;
    private Switch switchView;
    private TextView routerView;
    private CompoundButton.OnCheckedChangeListener switchChangedListener;
    private OnClickListener clickListener;

    public MapiDebugPanelView(Context context) {
        // Delegates to the three-argument constructor, so inflation and attribute reading have
        // already finished before the PatchProxy check below runs.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "81a27874e682de3de735827d84333d41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "81a27874e682de3de735827d84333d41");
            return;
        }
    }

    public MapiDebugPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "94d38c5a97fa46ab883331bae02ea235", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "94d38c5a97fa46ab883331bae02ea235");
            return;
        }
    }

    public MapiDebugPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "b8bb8c8b7d2b826dd3ca0a708b638444", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "b8bb8c8b7d2b826dd3ca0a708b638444");
            return;
        }
        // Must come before the findViewById calls, because the child views exist only once the
        // layout is inflated into this view.
        inflate(context, R.layout.debug_panel_view, this);

        titleView = (TextView)findViewById(R.id.tv_title);
        subTitleView = (TextView)findViewById(R.id.tv_sub_title);
        switchView = (Switch)findViewById(R.id.switcher);
        routerView = (TextView)findViewById(R.id.tv_router);

        // The wrapper reads clickListener at click time, so a listener set later through
        // setRouterClickListener takes effect without registering anything again.
        routerView.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "ba035a6d035eddb22f2864b347eb210d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "ba035a6d035eddb22f2864b347eb210d");
                    return;
                }
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        // Like the router wrapper, this reads switchChangedListener on each change, so replacing
        // it or setting it to null needs no re-registration.
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The boolean is boxed as a Byte of 1 or 0 to fit the Object[] argument list.
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "6c778d7ca1dcd67080002ae92b387170", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "6c778d7ca1dcd67080002ae92b387170");
                    return;
                }
                if (switchChangedListener != null) {
                    switchChangedListener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });

        // Sets the default state of switch visible and router hidden. An XML actionType applied
        // below can override it.
        setActionType(0);
        // Values are in pixels, giving 20 above and 20 below no matter what padding the XML sets.
        setPadding(0, 20, 0, 20);

        if (attrs != null) {
            // Index positions in the returned TypedArray follow this array's order, so 0 is
            // actionType and 4 is titleText. The reads below use those positions.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[] {
                    R.attr.actionType,
                    R.attr.enableSwitch,
                    R.attr.routerText,
                    R.attr.subtitleText,
                    R.attr.titleText
            });

            setTitle(typedArray.getString(4));
            setSubTitle(typedArray.getString(3));
            setRouterText(typedArray.getString(2));
            // An attribute missing from the XML gives true, so the switch stays enabled.
            setSwitchEnabled(typedArray.getBoolean(1, true));
            // A missing actionType gives 0, the switch layout. A value outside 0 to 2 falls into
            // the default branch and keeps the state set above.
            setActionType(typedArray.getInt(0, 0));

            // Runs only after every read, because a recycled TypedArray must not be used again.
            typedArray.recycle();
        }
    }

    public void setTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "dc467d80d9dafd2aa2370492d06cf2f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "dc467d80d9dafd2aa2370492d06cf2f0");
            return;
        }
        titleView.setText(title);
    }

    public void setSubTitle(String subTitle) {
        if (PatchProxy.isSupport(new Object[]{subTitle}, this, changeQuickRedirect, false, "eb691f9807d7ef1d56e985d9294e7da9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{subTitle}, this, changeQuickRedirect, false, "eb691f9807d7ef1d56e985d9294e7da9");
            return;
        }
        subTitleView.setText(subTitle);
    }

    public void setRouterText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "4538f2393dc23e033cf8edd05c6ac12e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "4538f2393dc23e033cf8edd05c6ac12e");
            return;
        }
        routerView.setText(text);
    }

    /**
     * CompoundButton.setChecked notifies the checked-change listener when the state really
     * changes, so a stored switchChangedListener also hears changes made by code. Setting the same
     * value again notifies no one.
     */
    public void setSwitchChecked(boolean checked) {
        if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "6362620155c98756860d0b773c5973c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "6362620155c98756860d0b773c5973c5");
            return;
        }
        switchView.setChecked(checked);
    }

    /**
     * Controls only whether the user can toggle the switch. Whether it is shown depends on
     * setActionType.
     */
    public void setSwitchEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "6a4348c7548b0e8578387ca5a301809b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "6a4348c7548b0e8578387ca5a301809b");
            return;
        }
        switchView.setEnabled(enabled);
    }

    /**
     * Unlike most methods here, this has no PatchProxy check. It replaces any earlier listener,
     * and null stops forwarding.
     */
    public void setSwitchChangedListener(CompoundButton.OnCheckedChangeListener listener) {
        switchChangedListener = listener;
    }

    /**
     * Sets the listener that router clicks are forwarded to. It replaces any earlier listener,
     * and null is allowed to stop forwarding.
     */
    public void setRouterClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * 设置显示方式
     *
     * @param actionType 0 shows the switch, 1 shows the router text, 2 shows neither
     */
    public void setActionType(int actionType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(actionType)}, this, changeQuickRedirect, false, "cb68277a46629f00ba836e251b33fa30", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(actionType)}, this, changeQuickRedirect, false, "cb68277a46629f00ba836e251b33fa30");
            return;
        }
        // Each known case sets both views, so the result does not depend on earlier calls. For
        // example, calling 1 and then 0 ends with the switch shown and the router gone.
        switch (actionType) {
            case 2:
                switchView.setVisibility(View.GONE);
                routerView.setVisibility(View.GONE);
                break;
            case 1:
                switchView.setVisibility(View.GONE);
                routerView.setVisibility(View.VISIBLE);
                break;
            case 0:
                switchView.setVisibility(View.VISIBLE);
                routerView.setVisibility(View.GONE);
                break;
            // Unknown values change nothing. For example, 5 leaves whichever views the last valid
            // call made visible.
            default:
                break;

        }
    }
}
