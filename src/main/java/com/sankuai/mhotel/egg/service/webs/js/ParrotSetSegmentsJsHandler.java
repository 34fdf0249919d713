/*
 * Replaces the web page's title bar with a row of segment tabs, each of which can show a badge,
 * built from the segments array in the bridge arguments. exec installs SegmentsTitleWithRedDotBar,
 * and its createTitleContentView returns the inner content view. That view's constructor runs
 * setupView and then populateTabs, which reads the arguments, adds one framed label per segment
 * and selects the starting tab through setCurrentTab. Taps reach onClick, which tracks
 * selectedIndex, marks only the tapped frame as selected and reports that segment's index tag to
 * the page through jsCallback. dispatchDraw styles the first, middle and last frames differently
 * after each draw.
 */
package com.sankuai.mhotel.egg.service.webs.js;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.parrot.kit.widget.BadgeView;
import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.widget.BaseTitleBar;
import com.dianping.titansmodel.BridgeResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.CircleDrawable;
import com.sankuai.mhotel.egg.global.AppInfo2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParrotSetSegmentsJsHandler extends DelegatedJsHandler<JSONObject, BridgeResult> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When changeQuickRedirect supports this call, PatchProxy runs it and the body below is
        // skipped; the methods of the nested classes use the same guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b6695b4508e2a46408e4dcdc7ce2989e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b6695b4508e2a46408e4dcdc7ce2989e");
            return;
        }
        JsHost jsHost = jsHost();
        // The tabs are built while this bar's content is constructed, from the current bridge
        // arguments; missing or malformed arguments are caught in populateTabs and leave an empty
        // row.
        jsHost.replaceTitleBar(new SegmentsTitleWithRedDotBar(jsHost.getContext()));
    }

    public class SegmentsTitleWithRedDotBar extends BaseTitleBar {
        public ChangeQuickRedirect changeQuickRedirect;

        public SegmentsTitleWithRedDotBar(Context context) {
            super(context);
            Object[] objArr = {ParrotSetSegmentsJsHandler.this, context};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a428f0e553cac25f7d6d1a53dc3eeae7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a428f0e553cac25f7d6d1a53dc3eeae7");
            }
        }

        @Override
        public BaseTitleBar.ITitleContent createTitleContentView() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4fd8a08aa1faa5f0695603aad419ec0f", 4611686018427387904L)) {
                return (BaseTitleBar.ITitleContent) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4fd8a08aa1faa5f0695603aad419ec0f");
            }
            // Each call makes a new content view, so the tabs are rebuilt from the bridge
            // arguments every time.
            return new SegmentsTitleWithREdDotBarContent(getContext());
        }

        public class SegmentsTitleWithREdDotBarContent extends LinearLayout implements View.OnClickListener, BaseTitleBar.ITitleContent {
            public ChangeQuickRedirect changeQuickRedirect;
            /**
             * Tab padding in pixels, set from 10dp and 6dp in setupView; twice paddingX is also
             * added to each tab's fixed width.
             */
            private int paddingX;
            private int paddingY;
            /**
             * Child position of the selected frame, or -1 before any selection; onClick uses -1 to
             * keep the first selection from sending a callback.
             */
            private int selectedIndex;
            /**
             * Taken from the segments array length in populateTabs; stays 0 when that array is
             * missing.
             */
            private int tabCount;

            /**
             * Title text and params from the title bar interface are ignored: this returns null
             * and the two setters below do nothing.
             */
            @Override
            public String getTitleText() {
                return null;
            }

            @Override
            public void setTitleContentParams(JSONObject jSONObject) {
            }

            @Override
            public void setTitleText(String str) {
            }

            /**
             * The other two constructors delegate here, so setupView and populateTabs run once per
             * view.
             */
            public SegmentsTitleWithREdDotBarContent(@Nullable Context context, AttributeSet attributeSet, int i) {
                super(context, attributeSet, i);
                Object[] objArr = {SegmentsTitleWithRedDotBar.this, context, attributeSet, new Integer(i)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1cbc16ed87bcbb4b8c321732d793e033", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1cbc16ed87bcbb4b8c321732d793e033");
                    return;
                }
                // This must happen before setupView: otherwise selectedIndex would keep its
                // default of 0, and setCurrentTab(0) would reach onClick's early return for an
                // unchanged selection, leaving the first tab unmarked.
                this.selectedIndex = -1;
                this.tabCount = 0;
                setupView();
            }

            public SegmentsTitleWithREdDotBarContent(Context context) {
                this(context, null);
                Object[] objArr = {SegmentsTitleWithRedDotBar.this, context};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c5280d8f181143fa7d065da812349d94", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c5280d8f181143fa7d065da812349d94");
                }
            }

            public SegmentsTitleWithREdDotBarContent(@Nullable Context context, AttributeSet attributeSet) {
                this(context, attributeSet, 0);
                Object[] objArr = {SegmentsTitleWithRedDotBar.this, context, attributeSet};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7f39e62c77c2f47125156e87632fbff5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7f39e62c77c2f47125156e87632fbff5");
                }
            }

            @Override
            public int getCalculatedWidth() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0091c6e7308e0008079375546cde6afa", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0091c6e7308e0008079375546cde6afa")).intValue();
                }
                // This is the laid-out width, which is 0 before the first layout pass.
                return getWidth();
            }

            private void setupView() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0d5805fd85c6400e3abd0659f48ef6c6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0d5805fd85c6400e3abd0659f48ef6c6");
                    return;
                }
                setOrientation(LinearLayout.HORIZONTAL);
                setGravity(Gravity.CENTER);
                setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // These are set before populateTabs because both the measuring label and addTab
                // read them.
                this.paddingX = AppInfo2.dpToPx(10);
                this.paddingY = AppInfo2.dpToPx(6);
                populateTabs();
            }

            private void populateTabs() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8e02332d7fc82ef8f72a20df273b29c0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8e02332d7fc82ef8f72a20df273b29c0");
                    return;
                }
                try {
                    JSONObject jSONObject = ParrotSetSegmentsJsHandler.this.jsBean().argsJson;
                    // A missing segments array throws at length() and the catch leaves no tabs; a
                    // missing selected value is read as 0.
                    JSONArray optJSONArray = jSONObject.optJSONArray("segments");
                    int optInt = jSONObject.optInt("selected");
                    this.tabCount = optJSONArray.length();
                    // This label is never added to the row; it copies the real tabs' padding,
                    // appearance and 14sp size so its Paint measures the text the way the tabs
                    // draw it.
                    TextView textView = new TextView(getContext());
                    textView.setTextColor(getResources().getColorStateList(R.color.mh_parrot_custom_title_tab_color));
                    textView.setPadding(this.paddingX, this.paddingY, this.paddingX, this.paddingY);
                    textView.setTextAppearance(getContext(), 16842817);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                    textView.setSingleLine(true);
                    // widest label gives every tab the same width
                    float f = 0.0f;
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        f = Math.max(textView.getPaint().measureText(optJSONArray.getJSONObject(i).optString("segment")), f);
                    }
                    for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                        JSONObject jSONObject2 = optJSONArray.getJSONObject(i2);
                        String optString = jSONObject2.optString("segment");
                        // index becomes the tab's tag and is the value onClick reports, so it can
                        // differ from the tab's position in the row.
                        int optInt2 = jSONObject2.optInt("index");
                        String optString2 = jSONObject2.optString("badgeNumber");
                        addTab(optString, optInt2, jSONObject2.optBoolean("isShowBadge"), optString2, f);
                    }
                    // selected is 1-based, so 2 picks the second frame; 0 or a missing value
                    // becomes -1, which setCurrentTab turns into the first tab.
                    setCurrentTab(optInt - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void addTab(String str, int i, boolean z, String str2, float f) {
                Object[] objArr = {str, new Integer(i), new Byte(z ? (byte) 1 : (byte) 0), str2, new Float(f)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "036bd1eb6a4ebdbd209b58f9b675ffdb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "036bd1eb6a4ebdbd209b58f9b675ffdb");
                    return;
                }
                TextView textView = new TextView(getContext());
                // The tag goes on both the label and its frame; onClick reads the frame's tag,
                // because the frames are this row's children.
                textView.setTag(Integer.valueOf(i));
                textView.setText(str);
                textView.setTextColor(getResources().getColorStateList(R.color.mh_parrot_custom_title_tab_color));
                textView.setPadding(this.paddingX, this.paddingY, this.paddingX, this.paddingY);
                textView.setTextAppearance(getContext(), 16842817);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                // Example: with the widest label at 56px and paddingX at 30px, every tab is 116px
                // wide, and longer text is ellipsized at the end.
                textView.setWidth((int) ((this.paddingX * 2) + f));
                textView.setGravity(Gravity.CENTER);
                BadgeView badgeView = new BadgeView(getContext());
                updateBadge(badgeView, z, str2);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // Pins the badge to the tab's upper-right corner.
                layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                FrameLayout frameLayout = new FrameLayout(getContext());
                frameLayout.setTag(Integer.valueOf(i));
                frameLayout.addView(textView);
                frameLayout.addView(badgeView, layoutParams);
                // Frames are appended in array order, so child positions follow the segments
                // array, not the index values.
                addView(frameLayout);
            }

            /**
             * There are three cases. With the flag false the badge is made INVISIBLE and still
             * takes space in the frame. With non-empty text it shows that text at size 10.
             * Otherwise it becomes an 8dp dot, using CircleDrawable, empty text and size 1.
             */
            private void updateBadge(BadgeView badgeView, boolean z, String str) {
                Object[] objArr = {badgeView, new Byte(z ? (byte) 1 : (byte) 0), str};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5fcc3995ad35b69614a344d531145f78", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5fcc3995ad35b69614a344d531145f78");
                } else if (!z) {
                    badgeView.setVisibility(View.INVISIBLE);
                } else if (str != null && str.length() > 0) {
                    badgeView.setTextSize(10.0f);
                    badgeView.setText(str);
                } else {
                    badgeView.setText("");
                    badgeView.setTextSize(1.0f);
                    badgeView.setBackgroundDrawable(new CircleDrawable());
                    badgeView.setWidth(AppInfo2.dpToPx(8));
                    badgeView.setHeight(AppInfo2.dpToPx(8));
                }
            }

            /**
             * The count comes from the segments array, so it can exceed the number of frames if
             * building stopped partway.
             */
            public int getTabCount() {
                return this.tabCount;
            }

            @Override
            public void dispatchDraw(Canvas canvas) {
                Object[] objArr = {canvas};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e8017743140593e2f5b514d05daf55f8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e8017743140593e2f5b514d05daf55f8");
                    return;
                }
                // Backgrounds follow position and are reapplied on every draw. With three frames,
                // child 0 gets the left shape, child 2 the right shape and child 1 the middle
                // shape. A single frame gets only the left shape, because i == 0 is checked first.
                super.dispatchDraw(canvas);
                int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (i == 0) {
                        getChildAt(i).setBackgroundResource(R.drawable.mh_parrot_custom_title_tab_left);
                    } else if (i == childCount - 1) {
                        getChildAt(i).setBackgroundResource(R.drawable.mh_parrot_custom_title_tab_right);
                    } else {
                        getChildAt(i).setBackgroundResource(R.drawable.mh_parrot_custom_title_tab_middle);
                    }
                }
            }

            @Override
            public void onLayout(boolean z, int i, int i2, int i3, int i4) {
                Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0), new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "912a3a57558dd1cddee222b44789f081", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "912a3a57558dd1cddee222b44789f081");
                    return;
                }
                // Listeners are attached on each layout pass, not in addTab. Taps before the first
                // layout do nothing, but setCurrentTab still works then because it calls onClick
                // directly.
                super.onLayout(z, i, i2, i3, i4);
                for (int i5 = 0; i5 < getChildCount(); i5++) {
                    getChildAt(i5).setOnClickListener(this);
                }
            }

            @Override
            public void onClick(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "97b972bd4692ae1a14ca1d6a0819f43a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "97b972bd4692ae1a14ca1d6a0819f43a");
                    return;
                }
                // The loop visits every child, setting the selected state only on the tapped frame
                // and recording its position in i.
                int i = 0;
                for (int i2 = 0; i2 < getChildCount(); i2++) {
                    View childAt = getChildAt(i2);
                    if (view == childAt) {
                        // A tap on the frame that is already selected returns before any state
                        // changes.
                        if (this.selectedIndex == i2) {
                            return;
                        }
                        // The callback is sent only when an earlier selection exists, so the
                        // starting choice from setCurrentTab stays silent. Later taps send the
                        // frame's tag, for example index 3 for a segment declared with index 3.
                        if (this.selectedIndex != -1) {
                            JSONObject jSONObject = new JSONObject();
                            try {
                                jSONObject.put("index", ((Integer) childAt.getTag()).intValue());
                                ParrotSetSegmentsJsHandler.this.jsCallback(jSONObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        i = i2;
                    }
                    childAt.setSelected(view == childAt);
                }
                this.selectedIndex = i;
            }

            public void setCurrentTab(int i) {
                Object[] objArr = {new Integer(i)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "02785a27edcab7e22f11be11d2bffeb1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "02785a27edcab7e22f11be11d2bffeb1");
                } else if (i >= 0 && i < getChildCount()) {
                    onClick(getChildAt(i));
                } else if (getChildCount() > 0) {
                    onClick(getChildAt(0));
                }
            }
        }
    }
}
