/*
 * Shows a coin dialog in one of two forms: type 0 welcomes newly granted coins read from the
 * launch URI's query, and type 1 is a weekly report read from the JSON string that createIntent
 * stores under conf. onCreate calls parseIntent, which fills the fields and then calls bindView to
 * build the matching content. Missing or malformed required input makes it call finish() instead.
 * Animators are built into the shared animators list in onStart, run in onResume, paused in
 * onPause, and ended and discarded in onStop. The two listener classes send clicks back to
 * onCloseClick and onContainerClick.
 */
package com.sankuai.mhotel.biz.mcoin;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.text.HtmlCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.mcoin.view.NewUserContentView;
import com.sankuai.mhotel.biz.mcoin.view.WeekReportContentView;
import com.sankuai.mhotel.egg.component.activity.RxBaseActivity;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.global.UrlRouter;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParamFactory;
import com.sankuai.mhotel.egg.utils.DateFormatter;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;
import com.sankuai.mhotel.egg.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeMCoinActivity extends RxBaseActivity {

    /**
     * Passed to every PatchProxy check in this class; when isSupport returns true the method body
     * is skipped and accessDispatch handles the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "HomeMCoinActivity";

    /**
     * Required in the report JSON, because getString throws when the key is absent and that
     * finishes the dialog; when it is empty, bindView computes a date range instead.
     */
    private String weekName;
    /**
     * Set to -1 from the JSON when absent, and stays 0 for type 0; only a positive value is
     * appended as poiId to the mini-app link in onContainerClick.
     */
    private long poiId;

    /**
     * 获客币
     */
    private int coinNum;

    /**
     * 通过获客币创收的收益
     */
    private String revenue;

    /**
     * Holds text such as 同行排名第3/共20 for current rank 3 among 20; it is null when the current rank
     * is not positive, and that hides the whole rank row.
     */
    private String rankText;

    /**
     * 负数-退步,正数-进步,0-持平
     */
    private int rankChange;

    /**
     * True when there is no previous rank or the computed change exceeds the peer count; the rank
     * line then shows without the change text and divider.
     */
    private boolean rankHidden;

    /**
     * 弹窗类型
     * 0-新诞生获客币
     * 1-mcoin周报提醒
     */
    private int type;
    /**
     * Page id returned by getCid and sent with every click report; it stays null until parseIntent
     * reaches its end.
     */
    private String cid;
    /**
     * Filled by startAnimations in onStart, driven by onResume and onPause, and emptied in onStop.
     */
    private List<Animator> animators;

    public HomeMCoinActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "adfd3b0ed473120d6afb1c5971be86ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "adfd3b0ed473120d6afb1c5971be86ca");
            return;
        }
        // Each instance starts with an empty animator list and no page id.
        this.animators = new ArrayList();
        this.cid = null;
    }

    /**
     * Builds the launch intent for the weekly report. The JSON travels as a string under conf, and
     * type 1 makes parseIntent take the JSON branch. FLAG_ACTIVITY_NEW_TASK lets a non-activity
     * context start it.
     */
    public static Intent createIntent(Context context, JSONObject jSONObject) {
        if (PatchProxy.isSupport(new Object[]{context, jSONObject}, null, changeQuickRedirect, true, "5ce4a59087e5e34a2600f7f7b1ceb0e3", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, jSONObject}, null, changeQuickRedirect, true, "5ce4a59087e5e34a2600f7f7b1ceb0e3");
        }
        Intent intent = new Intent(context, HomeMCoinActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("conf", jSONObject.toString());
        intent.putExtra("type", 1);
        return intent;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "8719099f0362e14ab97e7ccd6219f203", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "8719099f0362e14ab97e7ccd6219f203");
            return;
        }
        super.onCreate(bundle);
        // parseIntent also does the view binding, so the layout exists only if it returns without
        // finishing.
        parseIntent();
    }

    private void parseIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e099128b0c8d7f2bfe6008fa9bb843e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e099128b0c8d7f2bfe6008fa9bb843e");
            return;
        }
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // Defaults to -1 when absent; any value other than 1 falls through to the URI branch,
        // which overwrites type from the query.
        this.type = intent.getIntExtra("type", -1);
        if (this.type == 1) {
            String stringExtra = intent.getStringExtra("conf");
            try {
                JSONObject jSONObject = new JSONObject(stringExtra);
                this.revenue = jSONObject.optString("revenue", null);
                this.coinNum = jSONObject.optInt("mCoinNum", -1);
                // weekName and circleNum are read with getString and getInt, so a missing key
                // throws JSONException and ends the dialog; the other keys fall back to defaults.
                this.weekName = jSONObject.getString("weekName");
                int optInt = jSONObject.optInt("curRank", -1);
                int optInt2 = jSONObject.optInt("lastRank", -1);
                int i = jSONObject.getInt("circleNum");
                this.poiId = jSONObject.optLong("poiId", -1L);
                // Last minus current: last 5 and current 3 give +2, which bindView shows as a gain
                // of 2.
                this.rankChange = optInt2 - optInt;
                // Example with circleNum 20: lastRank -1 hides the change; lastRank 30 with
                // current 3 gives 27, which is more than 20, so the change is hidden too.
                this.rankHidden = optInt2 < 0 || this.rankChange > i;
                // A missing curRank arrives as -1, which is not positive, so rankText stays null.
                if (optInt > 0) {
                    this.rankText = "同行排名第" + optInt + "/共" + i;
                } else {
                    this.rankText = null;
                }
            } catch (JSONException e) {
                finish();
                return;
            }
        } else {
            Uri data = intent.getData();
            if (data == null) {
                finish();
                return;
            }
            // The URI must carry a type value that parses as an integer and equals 0; anything
            // else finishes.
            String queryParameter = data.getQueryParameter("type");
            if (queryParameter == null || "".equals(queryParameter)) {
                finish();
                return;
            }
            try {
                this.type = Integer.valueOf(queryParameter).intValue();
            } catch (NumberFormatException e) {
                finish();
                return;
            }
            if (this.type != 0) {
                finish();
                return;
            }
            String queryParameter2 = data.getQueryParameter("mcoinNum");
            String queryParameter3 = data.getQueryParameter("estimateRevenue");
            try {
                // A missing mcoinNum reaches Integer.valueOf as null, which also throws
                // NumberFormatException and finishes.
                this.coinNum = Integer.valueOf(queryParameter2).intValue();
            } catch (NumberFormatException e) {
                finish();
                return;
            }
            // An absent, empty or "0" revenue becomes null so the description row is hidden;
            // otherwise the unit is appended, turning 128 into "128 元".
            if (TextUtils.isEmpty(queryParameter3) || "0".equals(queryParameter3)) {
                this.revenue = null;
            } else {
                this.revenue = queryParameter3 + " 元";
            }
        }
        // Only types 0 and 1 get this far, and each maps to its own page id.
        this.cid = this.type == 0 ? "c_hotel_pms_gsnum8ez" : "c_hotel_pms_qqilxqde";
        // Reached only when every required value parsed; each early return skips binding entirely.
        bindView();
    }

    private void bindView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3d787c6a841c6dee7c4a59516f31cbe9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3d787c6a841c6dee7c4a59516f31cbe9");
            return;
        }
        // Both dialog types share this layout; the type-specific content view is added to the
        // content container below.
        setContentView(R.layout.mh_activity_home_mcoin_dlg);
        findViewById(R.id.mh_dlg_close_btn).setOnClickListener(new CloseClickListener(this));
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.mh_mcoin_content_container);
        if (this.type == 0) {
            // Type 0: the title and the badge both show coinNum, so 5 gives 悄悄塞你5个获客币 and "+ 5".
            NewUserContentView inflate = NewUserContentView.inflate(viewGroup);
            viewGroup.addView(inflate);
            ((TextView) inflate.findViewById(R.id.mcoin_dlg_new_usr_title)).setText("悄悄塞你" + this.coinNum + "个获客币");
            ((TextView) inflate.findViewById(R.id.mcoin_dlg_new_usr_num)).setText("+ " + this.coinNum);
            // revenue already carries its unit from parseIntent; it is wrapped in a font color tag
            // that HtmlCompat renders.
            if (!TextUtils.isEmpty(this.revenue)) {
                ((TextView) inflate.findViewById(R.id.mcoin_dlg_new_usr_desc)).setText(HtmlCompat.fromHtml("预计可以带来 <font color=\"#F74361\">" + this.revenue + " </font>额外营业额", 0));
            } else {
                inflate.findViewById(R.id.mcoin_dlg_new_usr_desc).setVisibility(View.GONE);
            }
            ((ImageView) findViewById(R.id.mh_mcoin_dlg_bg)).setImageResource(R.drawable.mh_mcoin_new_usr_dlg_bg);
        } else if (this.type == 1) {
            WeekReportContentView inflate2 = WeekReportContentView.inflate(viewGroup);
            viewGroup.addView(inflate2);
            // Revenue wins over coins. With revenue, the text unit replaces the icon unit;
            // otherwise a positive coin count is shown with the icon unit. With neither, there is
            // nothing to report and the dialog finishes.
            if (!TextUtils.isEmpty(this.revenue)) {
                ((TextView) inflate2.findViewById(R.id.mcoin_dlg_report_num)).setText("+" + this.revenue);
                inflate2.findViewById(R.id.mcoin_dlg_report_unit_iv).setVisibility(View.GONE);
                inflate2.findViewById(R.id.mcoin_dlg_report_unit_tv).setVisibility(View.VISIBLE);
                ((TextView) inflate2.findViewById(R.id.mcoin_dlg_report_title)).setText("带来收入");
            } else if (this.coinNum > 0) {
                inflate2.findViewById(R.id.mcoin_dlg_report_unit_iv).setVisibility(View.VISIBLE);
                inflate2.findViewById(R.id.mcoin_dlg_report_unit_tv).setVisibility(View.GONE);
                ((TextView) inflate2.findViewById(R.id.mcoin_dlg_report_num)).setText("+" + this.coinNum);
                ((TextView) inflate2.findViewById(R.id.mcoin_dlg_report_title)).setText("赚取获客币");
            } else {
                finish();
                return;
            }
            // An empty rankText hides the whole rank row, so a rank change never appears without a
            // current rank.
            if (TextUtils.isEmpty(this.rankText)) {
                findViewById(R.id.mcoin_dlg_report_desc).setVisibility(View.GONE);
            } else {
                findViewById(R.id.mcoin_dlg_report_desc).setVisibility(View.VISIBLE);
                ((TextView) inflate2.findViewById(R.id.mcoin_dlg_report_rate)).setText(this.rankText);
                TextView textView = (TextView) inflate2.findViewById(R.id.mcoin_dlg_report_rate_change);
                View findViewById = inflate2.findViewById(R.id.mcoin_dlg_desc_divider);
                if (this.rankHidden) {
                    findViewById.setVisibility(View.GONE);
                    textView.setVisibility(View.GONE);
                } else {
                    String str;
                    // A positive change reads as a gain and zero as level; a negative change drops
                    // its sign, so -3 shows 落后3名. Each case has its own text color.
                    if (this.rankChange == 0) {
                        str = "持平";
                        textView.setTextColor(-14671840);
                    } else if (this.rankChange > 0) {
                        str = "进步" + this.rankChange + "名";
                        textView.setTextColor(-16075849);
                    } else {
                        str = "落后" + (-this.rankChange) + "名";
                        textView.setTextColor(-42929);
                    }
                    textView.setText(str);
                    findViewById.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.VISIBLE);
                }
            }
            ((ImageView) findViewById(R.id.mh_mcoin_dlg_bg)).setImageResource(R.drawable.mh_mcoin_report_dlg_bg);
            TextView textView2 = (TextView) findViewById(R.id.mh_mcoin_report_time_tv);
            textView2.setVisibility(View.VISIBLE);
            // A week name from the JSON wins; otherwise the label is computed from the current
            // time.
            if (!TextUtils.isEmpty(this.weekName)) {
                textView2.setText(this.weekName);
            } else {
                long currentMillis = TimeUtils.currentMillis();
                int dayOfWeek = DateFormatter.getDayOfWeek(currentMillis);
                // The day-of-week value 1 maps to 7 and every other value drops by 1, giving the
                // number of days to step back for the range end; for example, 4 becomes 3.
                if (dayOfWeek == 1) {
                    dayOfWeek = 7;
                } else {
                    dayOfWeek--;
                }
                Calendar instance = Calendar.getInstance();
                Calendar instance2 = Calendar.getInstance();
                // 86400000 ms is one day, so the end date lies dayOfWeek days before now.
                instance2.setTimeInMillis(currentMillis - (dayOfWeek * 86400000L));
                // 518400000 ms is six days, so start and end cover seven calendar days, shown as
                // MM.dd-MM.dd.
                instance.setTimeInMillis(instance2.getTimeInMillis() - 518400000L);
                textView2.setText(DateFormatter.formatTimestamp(instance.getTimeInMillis(), "MM.dd") + "-" + DateFormatter.formatTimestamp(instance2.getTimeInMillis(), "MM.dd"));
            }
        }
    }

    /**
     * Reports the close click with an event id chosen by type, the selected poi's params and this
     * page's cid, then closes the dialog.
     */
    public final void onCloseClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "597a2cbaf516ad442aff9253df9589cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "597a2cbaf516ad442aff9253df9589cd");
            return;
        }
        StatisticsReporter.reportClickWithParams(this.type == 1 ? "b_hotel_pms_y3xlbdoc_mc" : "b_hotel_pms_1eftw2cu_mc", AnalyseParamFactory.forPoi(HomePrefs.getSelectedPoi()).build(), getCid());
        finish();
    }

    /**
     * Called from each onStart, so the whole set is rebuilt every time the activity becomes
     * visible; animators are only collected here and are started in onResume.
     */
    private void startAnimations() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3f155fd02a864443fd4403a51164adfa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3f155fd02a864443fd4403a51164adfa");
            return;
        }
        // The container listener is attached here rather than in bindView, so container clicks
        // work only after onStart has run.
        findViewById(R.id.mh_mcoin_dlg_container).setOnClickListener(new ContainerClickListener(this));
        // The shine background makes one full counter-clockwise turn every 10 seconds at constant
        // speed, repeating forever.
        ObjectAnimator duration = ObjectAnimator.ofFloat(findViewById(R.id.mh_mcoin_dlg_shine_bg), "rotation", 0.0f, -360.0f).setDuration(10000L);
        duration.setInterpolator(new LinearInterpolator());
        duration.setRepeatCount(ValueAnimator.INFINITE);
        this.animators.add(duration);
        // Staggered start delays keep the four stars from pulsing in step; the fragments and coins
        // below are offset the same way.
        startPulse(R.id.mh_mcoin_dlg_star1, 500L);
        startPulse(R.id.mh_mcoin_dlg_star2, 600L);
        startPulse(R.id.mh_mcoin_dlg_star3, 0L);
        startPulse(R.id.mh_mcoin_dlg_star4, 200L);
        startPathMotion(R.id.mh_mcoin_dlg_frag1, 0L, 8);
        startPathMotion(R.id.mh_mcoin_dlg_frag2, 300L, 6);
        startPathMotion(R.id.mh_mcoin_dlg_frag3, 500L, 9);
        // Coins 1 and 2 drift toward the upper left and upper right while fading out.
        startFadeMove(R.id.mh_mcoin_dlg_coin1, 400L, new PointF(-100.0f, -100.0f));
        startFadeMove(R.id.mh_mcoin_dlg_coin2, 200L, new PointF(100.0f, -100.0f));
        startPathMotion(R.id.mh_mcoin_dlg_coin3, 0L, 7);
    }

    /**
     * Type 1 reports the click, opens the coin mini-app (adding poiId only when it is positive)
     * and finishes; type 0 only reports and finishes.
     */
    public final void onContainerClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "8e1bccc8218455e876512cebb06ef89f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "8e1bccc8218455e876512cebb06ef89f");
        } else if (this.type == 1) {
            StatisticsReporter.reportClickWithParams("b_hotel_pms_6lewzakl_mc", AnalyseParamFactory.forPoi(HomePrefs.getSelectedPoi()).build(), getCid());
            UrlRouter.openUrl(this, this.poiId > 0 ? "imhotel://mhotel.meituan.com/doraemon?miniappid=mhotel-mcmcoin&mc_component=mcmcoin&poiId=" + this.poiId : "imhotel://mhotel.meituan.com/doraemon?miniappid=mhotel-mcmcoin&mc_component=mcmcoin");
            finish();
        } else {
            StatisticsReporter.reportClickWithParams("b_hotel_pms_0t4qprin_mc", AnalyseParamFactory.forPoi(HomePrefs.getSelectedPoi()).build(), getCid());
            finish();
        }
    }

    /**
     * Scales a view between 1.5 and 2.0 times its size after the given delay. REVERSE mode makes
     * each 600 ms run go back the other way, so one full pulse takes 1.2 s.
     */
    private void startPulse(@IdRes int i, long j) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Long(j)}, this, changeQuickRedirect, false, "9623651a53416cb27156b0c84146d890", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Long(j)}, this, changeQuickRedirect, false, "9623651a53416cb27156b0c84146d890");
            return;
        }
        final View findViewById = findViewById(i);
        ValueAnimator duration = ValueAnimator.ofFloat(1.5f, 2.0f).setDuration(600L);
        duration.addUpdateListener(new ViewAnimatorUpdateListener(findViewById));
        duration.setRepeatCount(ValueAnimator.INFINITE);
        duration.setRepeatMode(ValueAnimator.REVERSE);
        duration.setStartDelay(j);
        this.animators.add(duration);
    }

    /**
     * Copies the current animated value onto both scale axes, so 1.75 makes the view 1.75 times as
     * wide and as tall.
     */
    public static final void applyPulseScale(View view, ValueAnimator valueAnimator) {
        if (PatchProxy.isSupport(new Object[]{view, valueAnimator}, null, changeQuickRedirect, true, "a1e381bd9415f0742d1b9205169e123e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, valueAnimator}, null, changeQuickRedirect, true, "a1e381bd9415f0742d1b9205169e123e");
            return;
        }
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        view.setScaleX(floatValue);
        view.setScaleY(floatValue);
    }

    /**
     * Moves a view around a triangle of size i2 pixels that starts and ends at its current
     * translation, once per second, forever after the delay.
     */
    private void startPathMotion(@IdRes int i, long j, int i2) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Long(j), new Integer(i2)}, this, changeQuickRedirect, false, "67a2515e55959423e9f0ed8697a80628", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Long(j), new Integer(i2)}, this, changeQuickRedirect, false, "67a2515e55959423e9f0ed8697a80628");
            return;
        }
        View findViewById = findViewById(i);
        float translationX = findViewById.getTranslationX();
        float translationY = findViewById.getTranslationY();
        Path path = new Path();
        // Example for i2 = 8 from (0,0): right to (16,0), down-left to (8,8), then back to (0,0).
        // Because the path closes, an ended animator leaves the view where it began, so the next
        // onStart reads the same origin.
        float f = i2;
        path.moveTo(translationX, translationY);
        path.lineTo(translationX + (2.0f * f), translationY);
        path.lineTo(translationX + f, translationY + f);
        path.lineTo(translationX, translationY);
        // This ObjectAnimator form drives translationX and translationY together along the path.
        ObjectAnimator duration = ObjectAnimator.ofFloat(findViewById, "translationX", "translationY", path).setDuration(1000L);
        duration.setRepeatCount(ValueAnimator.INFINITE);
        duration.setStartDelay(j);
        this.animators.add(duration);
    }

    /**
     * Fades a view from full opacity to 0.8 at mid-run and to 0 at the end over 1.5 s, repeating
     * after the delay, while it slides along pointF.
     */
    private void startFadeMove(@IdRes int i, long j, PointF pointF) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Long(j), pointF}, this, changeQuickRedirect, false, "72a9b302cc37340564cbfbbac27a0ccb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Long(j), pointF}, this, changeQuickRedirect, false, "72a9b302cc37340564cbfbbac27a0ccb");
            return;
        }
        final View findViewById = findViewById(i);
        ValueAnimator duration = ValueAnimator.ofFloat(1.0f, 0.8f, 0.0f).setDuration(1500L);
        duration.addUpdateListener(new PointAnimatorUpdateListener(findViewById, pointF));
        duration.setRepeatCount(ValueAnimator.INFINITE);
        duration.setStartDelay(j);
        this.animators.add(duration);
    }

    /**
     * The offset is pointF times the fraction minus 0.5, so the view travels from minus half to
     * plus half of pointF. For (-100,-100) it starts at (50,50) and ends at (-50,-50). Alpha comes
     * from the animated value.
     */
    public static final void applyFadeMove(View view, PointF pointF, ValueAnimator valueAnimator) {
        if (PatchProxy.isSupport(new Object[]{view, pointF, valueAnimator}, null, changeQuickRedirect, true, "e7b04a08bdd728f5f4f6e67971abfa41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, pointF, valueAnimator}, null, changeQuickRedirect, true, "e7b04a08bdd728f5f4f6e67971abfa41");
            return;
        }
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        float animatedFraction = valueAnimator.getAnimatedFraction() - 0.5f;
        view.setTranslationX(pointF.x * animatedFraction);
        view.setTranslationY(pointF.y * animatedFraction);
        view.setAlpha(floatValue);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "272cab2b0651722b8b3c85c3301ab776", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "272cab2b0651722b8b3c85c3301ab776");
            return;
        }
        super.onResume();
        // Animators already running are resumed so they continue from where onPause left them; the
        // ones onStart just built are started, which needs onStart to have filled the list first.
        for (Animator animator : this.animators) {
            if (animator.isRunning()) {
                animator.resume();
            } else {
                animator.start();
            }
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "61c31bee0b0be21ff332b9b996b4dd56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "61c31bee0b0be21ff332b9b996b4dd56");
            return;
        }
        super.onPause();
        // Pausing keeps each animator's position so onResume can continue from it.
        for (Animator animator : this.animators) {
            animator.pause();
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bb52758292773929add22cd9077205ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bb52758292773929add22cd9077205ba");
            return;
        }
        super.onStart();
        startAnimations();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "294d6d3177e92cf96b5bf4f94ea7aaaa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "294d6d3177e92cf96b5bf4f94ea7aaaa");
            return;
        }
        super.onStop();
        // Listeners are removed before end() so ending pushes no final frame through them;
        // clearing the list lets the next onStart rebuild without doubling the set.
        for (Animator animator : this.animators) {
            animator.removeAllListeners();
            if (animator instanceof ValueAnimator) {
                ((ValueAnimator) animator).removeAllUpdateListeners();
            }
            animator.end();
        }
        this.animators.clear();
    }

    @Override
    public String getCid() {
        return this.cid;
    }

    @Override
    public void customizeStatistics() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "79717f67e70dd8587434b87135ac99bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "79717f67e70dd8587434b87135ac99bd");
            return;
        }
        super.customizeStatistics();
        StatisticsReporter.setPageValLab(AnalyseParamFactory.forPoi(HomePrefs.getSelectedPoi()).build());
    }
}
