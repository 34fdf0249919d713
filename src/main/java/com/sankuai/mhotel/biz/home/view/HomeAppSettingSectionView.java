/*
 * Shows a section heading in the app-setting list, taking the text from a HomeModuleModel's local
 * name. A row is obtained through inflate, onFinishInflate binds the title TextView, and
 * setSectionTitle then writes the heading. Calling the setter before inflation has finished would
 * find title still null. Each method is guarded by a PatchProxy check that, when a redirect is
 * registered, dispatches the call and skips the body.
 */
package com.sankuai.mhotel.biz.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.hotel.lisper.detail.recycler.CellView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.model.HomeModuleModel;
import com.sankuai.mhotel.egg.utils.ViewPool;

public class HomeAppSettingSectionView extends LinearLayout implements CellView {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bound in onFinishInflate; it is the only child view this class writes to.
     */
    private TextView title;

    public HomeAppSettingSectionView(Context context) {
        super(context);
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f3bdab0ad4e5b30a2e2fd877cbebc265", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f3bdab0ad4e5b30a2e2fd877cbebc265");
        }
    }

    public HomeAppSettingSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] args = {context, attrs};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "aea64cce28efbf3ba80d16fbf19fb0f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "aea64cce28efbf3ba80d16fbf19fb0f4");
        }
    }

    public HomeAppSettingSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] args = {context, attrs, defStyleAttr};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "714f7deffdb8115ed7f325f74c9eb6c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "714f7deffdb8115ed7f325f74c9eb6c7");
        }
    }

    public static HomeAppSettingSectionView inflate(ViewGroup parent) {
        Object[] args = {parent};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "c2484051128c2169310d7860488d6bb4", 4611686018427387904L)) {
            return (HomeAppSettingSectionView) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "c2484051128c2169310d7860488d6bb4");
        }
        // The cast holds only if the root element of the section layout is this class.
        return (HomeAppSettingSectionView) ViewPool.obtainView(parent, R.layout.mh_home_appsetting_section_view);
    }

    @Override
    public void onFinishInflate() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "80d925e6b5c1a27b0caaebee57e67824", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "80d925e6b5c1a27b0caaebee57e67824");
            return;
        }
        super.onFinishInflate();
        // Looked up once per inflation and reused by every later setSectionTitle call.
        title = findViewById(R.id.appsetting_section_title);
    }

    @Override
    public View getView() {
        // Returns this row as its own view for the list.
        return this;
    }

    public void setSectionTitle(HomeModuleModel moduleModel) {
        Object[] args = {moduleModel};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5027e5f4101cc2ccc109e3dd9f394fb0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5027e5f4101cc2ccc109e3dd9f394fb0");
            return;
        }
        // Falls back to "" when the model is null or its local name is null or empty. A model with
        // the local name "Rooms" shows that text, while a null model clears the heading.
        String titleStr = (moduleModel == null || TextUtils.isEmpty(moduleModel.getLocalName())) ? "" : moduleModel.getLocalName();

        title.setText(titleStr);
    }
}
