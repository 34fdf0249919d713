/*
 * A bottom dialog that lists the user-guide sections. populateContent inflates the section layout
 * into the dialog's content area and gives each of the four section views a SectionClickListener
 * carrying its own route URL. A click comes back through onSectionClick, which first reports a
 * click event for that section and then opens the URL through UrlRouter. show lets the base class
 * display the dialog and then records in HomePrefs that this section dialog has been shown.
 * getTitle supplies the title from string resources.
 */
package com.sankuai.mhotel.egg.component.userguide;

import android.content.Context;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.dialog.BottomDialog2;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.global.UrlRouter;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParamFactory;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;

public class UserGuideDialog extends BottomDialog2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * All setup is left to BottomDialog2, and the constructor adds only the patch check.
     */
    public UserGuideDialog(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c617e905a68d958eee56fe8a60eacb85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c617e905a68d958eee56fe8a60eacb85");
        }
    }

    @Override
    public String getTitle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cec41a9beb78a1835e568169101dfabe", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cec41a9beb78a1835e568169101dfabe") : getContext().getString(R.string.mh_user_guide_section_dlg_title);
    }

    @Override
    public void populateContent(FrameLayout contentLayout) {
        Object[] objArr = {contentLayout};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "88bf1c592deee4dcba0f317a6832c6d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "88bf1c592deee4dcba0f317a6832c6d2");
            return;
        }
        // Inflated with a null parent, so the layout's own root layout params are dropped. The
        // next line supplies match-parent width and wrap-content height instead.
        LinearLayout section = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.mh_dialog_user_guide_section_learn, null);
        contentLayout.addView(section, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Each id is looked up inside the inflated section, and each section gets its own route
        // URL. An id the layout lacks is skipped by bindSection without error.
        bindSection(section, R.id.section_fast_learn, "imhotel://hotel-app.example/mrn?mrn_biz=mhotel&mrn_entry=mhotel-userguide&mrn_component=mhotel-userguide");
        bindSection(section, R.id.section_apps, "imhotel://hotel-app.example/mrn?mrn_biz=mhotel&mrn_entry=mhotel-userguide&mrn_component=mhotel-userguide-apps");
        bindSection(section, R.id.section_room, "imhotel://hotel-app.example/mrn?mrn_biz=mhotel&mrn_entry=mhotel-userguide&mrn_component=mhotel-userguide-room");
        bindSection(section, R.id.section_tasks, "imhotel://hotel-app.example/mrn?mrn_biz=mhotel&mrn_entry=mhotel-userguide&mrn_component=mhotel-userguide-task");
    }

    private void bindSection(ViewGroup container, @IdRes int sectionId, String targetUrl) {
        Object[] objArr = {container, Integer.valueOf(sectionId), targetUrl};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "530286e63ca538446a2cc9a77cce63b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "530286e63ca538446a2cc9a77cce63b5");
            return;
        }
        View view = container.findViewById(sectionId);
        // A missing child leaves that section without a click listener instead of throwing.
        if (view != null) {
            view.setOnClickListener(new SectionClickListener(this, sectionId, targetUrl));
        }
    }

    public final void onSectionClick(int sectionId, String targetUrl, View v) {
        Object[] objArr = {Integer.valueOf(sectionId), targetUrl, v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6eeacec34f240fb00ed0343423b8dde5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6eeacec34f240fb00ed0343423b8dde5");
            return;
        }
        // The click is reported before navigation, so it is still recorded even if opening the URL
        // fails.
        trackSection(sectionId);
        UrlRouter.openUrl(getContext(), targetUrl);
    }

    private void trackSection(@IdRes int sectionId) {
        Object[] objArr = {Integer.valueOf(sectionId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "37cf499afe3580d3aa239e6f6eb4301f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "37cf499afe3580d3aa239e6f6eb4301f");
            return;
        }
        // cid stays null for any id other than the four below, and then nothing is reported.
        String cid = null;
        // A switch over R.id values compiles only where those ids are final constants, as they are
        // in an application module's R class.
        switch (sectionId) {
            case R.id.section_apps:
                cid = "b_hotel_pms_dwq0kt5p_mc";
                break;
            case R.id.section_fast_learn:
                cid = "b_hotel_pms_5vatstmz_mc";
                break;
            case R.id.section_room:
                cid = "b_hotel_pms_5m46z9dv_mc";
                break;
            case R.id.section_tasks:
                cid = "b_hotel_pms_lwx5xk09_mc";
                break;
        }
        if (cid != null) {
            // Parameters are built for the POI currently selected in HomePrefs, and the last
            // argument is the same constant for all four sections.
            StatisticsReporter.reportClickWithParams(cid, AnalyseParamFactory.forPoi(HomePrefs.getSelectedPoi()).getParams(), "c_hotel_pms_lijrqjjv");
        }
    }

    @Override
    public void show() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a53e2b7d167377675c9e4547f576c24c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a53e2b7d167377675c9e4547f576c24c");
            return;
        }
        // The shown flag is written only after the base class has displayed the dialog.
        super.show();
        HomePrefs.markHomeSectionLearnShown();
    }
}
