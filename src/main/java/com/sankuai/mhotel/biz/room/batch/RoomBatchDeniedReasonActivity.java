/*
 * Shows why a batch room check failed. runActivity parks the result's list of denied classes in
 * the GlobalStore singleton and starts the screen, and onCreate reads that list back under the
 * same key. For each class it adds an inflated block, inside one vertical scroll view, titled with
 * the class description. The block body holds one line per room with its denied date ranges. The
 * list must be stored before the activity is created; when it is null or empty the screen finishes
 * at once.
 */
package com.sankuai.mhotel.biz.room.batch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.room.model.RoomBatchCheckResult;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.GlobalStore;
import com.sankuai.mhotel.egg.utils.DateUtils2;
import com.sankuai.model.CollectionUtils;

import java.util.List;

public class RoomBatchDeniedReasonActivity extends BaseToolbarActivity {

    /**
     * Key shared by the put in runActivity and the get in initData; both sides must use this exact
     * string or the list is never found.
     */
    private static final String DATA_KEY = RoomBatchCheckResult.RoomBatchCheckDeniedClass.class
            .getCanonicalName();

    public static void runActivity(Context context, RoomBatchCheckResult result) {
        if (result == null) {
            return;
        }
        // A null notPassedReason is still stored here; initData then sees it as empty and closes
        // the screen.
        GlobalStore.getInstance().put(DATA_KEY, result.getNotPassedReason());
        context.startActivity(new Intent(context, RoomBatchDeniedReasonActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.mh_str_detail);
        initData();
    }

    private void initData() {
        // Unchecked cast that relies on runActivity having stored a list of this element type
        // under DATA_KEY.
        List<RoomBatchCheckResult.RoomBatchCheckDeniedClass> classList = (List<RoomBatchCheckResult.RoomBatchCheckDeniedClass>) GlobalStore
                .getInstance()
                .get(DATA_KEY);
        if (CollectionUtils.isEmpty(classList)) {
            finish();
            return;
        }

        ScrollView scrollView = new ScrollView(this);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView takes a single child, so every detail block goes into this one vertical
        // LinearLayout.
        scrollView.addView(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        LayoutInflater inflater = LayoutInflater.from(this);
        for (RoomBatchCheckResult.RoomBatchCheckDeniedClass classDetail : classList) {
            View detailView = buildDetail(classDetail, inflater, linearLayout);
            // buildDetail returns null for a null class or one without rooms, and such classes are
            // left out of the list.
            if (detailView != null) {
                linearLayout.addView(detailView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        // The scroll view is appended to the container whose id the base toolbar activity reports
        // through getContentId.
        ViewGroup contentView = (ViewGroup) findViewById(getContentId());
        contentView.addView(scrollView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Builds the body text line by line, e.g. rooms A (ranges r1, r2) and B (no ranges) give "A
     * r1start-r1end、r2start-r2end\nB". Each range is start and end formatted by DateUtils2 and
     * joined with "-".
     */
    private View buildDetail(RoomBatchCheckResult.RoomBatchCheckDeniedClass classBean,
            LayoutInflater inflater, ViewGroup parent) {
        if (classBean == null || CollectionUtils.isEmpty(classBean.roomInfo)) {
            return null;
        }
        View deniedView = inflater.inflate(R.layout.mh_room_batch_denied_reason, parent, false);
        TextView title = (TextView) deniedView.findViewById(R.id.tv_title);
        TextView content = (TextView) deniedView.findViewById(R.id.tv_content);
        title.setText(classBean.desc);

        StringBuilder stringBuilder = new StringBuilder();
        for (RoomBatchCheckResult.DeniedRoomInfo roomInfo : classBean.roomInfo) {
            // Null rooms add nothing, not even an empty line.
            if (roomInfo == null) {
                continue;
            }
            stringBuilder.append(roomInfo.roomName).append(" ");
            // A room without date ranges ends right after its name and the space.
            if (CollectionUtils.isEmpty(roomInfo.dateList)) {
                stringBuilder.append("\n");
                continue;
            }
            for (RoomBatchCheckResult.DeniedDateRange dateRange : roomInfo.dateList) {
                stringBuilder.append(DateUtils2.formatDate(dateRange.startDate)).append("-")
                        .append(DateUtils2.formatDate(dateRange.endDate)).append("、");
            }
            // Drops the trailing "、" after the last range; the loop above has appended at least
            // one, so this never cuts the room name.
            stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
            stringBuilder.append("\n");
        }
        // Removes the final newline; the guard matters when every room was null and nothing was
        // appended.
        if (stringBuilder.length() > 0) {
            stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
        }
        content.setText(stringBuilder.toString());
        return deniedView;
    }
}
