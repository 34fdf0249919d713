/*
 * Hosts the competitor screen. It sets a toolbar title and checks for a current POI; once
 * PoiLoader reports data ready, it adds a toolbar button and puts a CompetingFragment into
 * R.id.content, with arguments built from the launching intent and the current POI. The button
 * opens a web page whose query carries the account id and login token and whose fragment part
 * carries the POI, partner and city ids from the fragment, then logs a click for the rank tab.
 * jumpCurrentTab sends a link to the web view, to a tab of the fragment or to another activity.
 * mCompetingFragment is null until init runs, so both the click handler and the tab jump check it
 * before use.
 */
package com.sankuai.mhotel.biz.competing.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.competing.fragment.CompetingFragment;
import com.sankuai.mhotel.biz.competing.fragment.CompetingRankFragment;
import com.sankuai.mhotel.biz.competing.type.CompetingTabType;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.component.CustomFragmentTabHost;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.PoiContext;
import com.sankuai.mhotel.egg.service.webs.WebViewActivity;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ActivityUtils;

import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.biz.competing.StatisticsParams;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
public class CompetingActivity extends BaseToolbarActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Base of the settings page; onSettingClick appends the account query parameters and a
     * fragment part to it.
     */
    public static final String URL_COMPETING_SETTING_JUMP = "https://awp.hotel.example/h5/hotel-revenue-i/gains/index.html";
    /**
     * Only the path of this link is used: jumpCurrentTab compares it with the path of an incoming
     * link to decide whether to switch tabs.
     */
    public static final String URL_TAB_JUMP_BASE = "imhotel://mhotel.hotel.example/manager/revenue/competition";
    /**
     * Set by init after the POI data loads. It stays null if onCreate finished the activity
     * because there was no current POI.
     */
    private CompetingFragment mCompetingFragment;

    public CompetingActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "91ca091ebe47679a72964ead6b437067", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "91ca091ebe47679a72964ead6b437067", new Class[0], void.class);
        }
    }

    private String getBizLoginToken() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "72ad643bee5f3f8dc073af8953808b61", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "72ad643bee5f3f8dc073af8953808b61", new Class[0], String.class);
        }
        // Reads the account from the data module registry. With no registered account an empty
        // string is returned instead of null, so appendQueryParameter still receives a value.
        UserCenter2 userAccount = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        return userAccount == null ? "" : userAccount.getToken();
    }

    private String getUserId_2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "30422d8d2557803a27190f153be4a0c7", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "30422d8d2557803a27190f153be4a0c7", new Class[0], String.class);
        }
        UserCenter2 userAccount = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        // Same lookup as getBizLoginToken, but falls back to "0"; the numeric id is turned into
        // text for the query string.
        return userAccount == null ? "0" : String.valueOf(userAccount.getUserId());
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "687558085d6be9e6683caa2b426d66f3", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "687558085d6be9e6683caa2b426d66f3", new Class[0], void.class);
            return;
        }
        // The toolbar button is added only here, after the load, and mCompetingFragment is
        // assigned on the next line of the same main-thread call.
        setToolbarBtn(ResourceUtils.getString(R.string.mh_str_competing_title_right), this::onSettingClick);
        // parseIntent returns null when there is no intent, and the fragment is then created
        // without arguments.
        this.mCompetingFragment = (CompetingFragment) Fragment.instantiate(this, CompetingFragment.class.getName(), parseIntent());
        replaceFragment(R.id.content, this.mCompetingFragment);
    }

    // Opens the competitor settings page and reports the click for the rank tab.
    final void onSettingClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "36ffe0a09bbcd8ed6625f52243c15cdb", 4611686018427387904L, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "36ffe0a09bbcd8ed6625f52243c15cdb", new Class[]{View.class}, void.class);
            return;
        }
        // Builds the settings link. The account id and token become query parameters; if the
        // fragment exists, an encoded fragment part follows with the POI, partner and city ids in
        // that order.
        Uri.Builder buildUpon = Uri.parse(URL_COMPETING_SETTING_JUMP).buildUpon();
        buildUpon.appendQueryParameter("bizAcctId", getUserId_2());
        buildUpon.appendQueryParameter("bizLoginToken", getBizLoginToken());
        if (this.mCompetingFragment != null) {
            CompetingFragment competingFragment = this.mCompetingFragment;
            // The fragment part is either the fragment's redirect result or
            // mh_str_competing_url_setting_append formatted with the three ids. encodedFragment
            // adds it without further encoding, so the resource text must already be URL-safe.
            buildUpon.encodedFragment(PatchProxy.isSupport(new Object[0], competingFragment, CompetingFragment.changeQuickRedirect, false, "7de1991a2a2afaac41085444acb0528b", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], competingFragment, CompetingFragment.changeQuickRedirect, false, "7de1991a2a2afaac41085444acb0528b", new Class[0], String.class) : ResourceUtils.getFormattedString(R.string.mh_str_competing_url_setting_append, new Object[]{Long.valueOf(competingFragment.getPoiId()), Long.valueOf(competingFragment.getPartnerId()), Long.valueOf(competingFragment.getCityId())}));
        }
        // The web page is started before any statistics are written, so the logging below does not
        // hold back navigation.
        WebViewActivity.start(this, buildUpon.build().toString());
        // The click is logged only when the competing fragment's child manager holds a
        // CompetingRankFragment under the rank tab tag. A redirect at either level ends the method
        // without logging.
        if (this.mCompetingFragment != null) {
            CompetingFragment competingFragment = this.mCompetingFragment;
            if (PatchProxy.isSupport(new Object[0], competingFragment, CompetingFragment.changeQuickRedirect, false, "6cbd1b1349420740834628e47450b7e9", 4611686018427387904L, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], competingFragment, CompetingFragment.changeQuickRedirect, false, "6cbd1b1349420740834628e47450b7e9", new Class[0], void.class);
                return;
            }
            Fragment findFragmentByTag = competingFragment.getChildFragmentManager().findFragmentByTag(CompetingTabType.RANK.getTabTag());
            if (findFragmentByTag != null && (findFragmentByTag instanceof CompetingRankFragment)) {
                CompetingRankFragment competingRankFragment = (CompetingRankFragment) findFragmentByTag;
                if (PatchProxy.isSupport(new Object[0], competingRankFragment, CompetingRankFragment.changeRedirect, false, "85cde9d46e225fbfa245c5366a207c83", 4611686018427387904L, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], competingRankFragment, CompetingRankFragment.changeRedirect, false, "85cde9d46e225fbfa245c5366a207c83", new Class[0], void.class);
                    return;
                }
                // The event carries the POI id as a number and the biz and partner ids as text.
                // Nothing is written when the hotel_pms channel is absent.
                StatisticsParams statisticsParams = new StatisticsParams();
                statisticsParams.put("poi_id", Long.valueOf(competingRankFragment.getPoiId()));
                statisticsParams.putString("biz_id", competingRankFragment.getUserIdText());
                statisticsParams.putString("partner_id", competingRankFragment.getPartnerId());
                statisticsParams.putString("function_id", "hotel_app_6");
                Channel channel = Statistics.getChannel("hotel_pms");
                if (channel != null) {
                    channel.writeModelClick(AppUtil.generatePageInfoKey(competingRankFragment), "b_phjwf0kq", statisticsParams.toMap(), "c_utvtfsq4");
                }
            }
        }
    }

    private Bundle parseIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e5cae7b3b8e4734a6fbf327017c2acc4", 4611686018427387904L, new Class[0], Bundle.class)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e5cae7b3b8e4734a6fbf327017c2acc4", new Class[0], Bundle.class);
        }
        Intent intent = getIntent();
        // Without an intent the fragment gets no arguments at all, not even the POI ids.
        if (intent == null) {
            return null;
        }
        Bundle extras = intent.getExtras();
        // Missing extras are replaced by an empty bundle so the index and POI values can still be
        // added.
        if (extras == null) {
            extras = new Bundle();
        }
        Uri data = intent.getData();
        // The tab index comes only from a data URI. A missing or non-numeric selectIndex makes
        // parseInt throw, and the index falls back to 0: "?selectIndex=2" gives 2,
        // "?selectIndex=x" gives 0. Without a data URI no index key is set.
        if (data != null) {
            try {
                extras.putInt("index", Integer.parseInt(data.getQueryParameter("selectIndex")));
            } catch (Exception e) {
                extras.putInt("index", 0);
            }
        }
        // The POI, partner and city ids are read from the current POI when the fragment is built,
        // and they overwrite any extras of the same name.
        PoiInfo currentPoi = PoiContext.getCurrentPoi();
        if (currentPoi != null) {
            extras.putLong("poiId", currentPoi.getPoiId());
            extras.putLong("partnerId", currentPoi.getPartnerId());
            extras.putLong("cityId", currentPoi.getCityId());
        }
        return extras;
    }

    public CompetingFragment getCompetingFragment() {
        return this.mCompetingFragment;
    }

    public void jumpCurrentTab(String url) {
        // Tab used when selectIndex is absent or unparsable; for example, a tab link with no query
        // switches to tab 1.
        int index = 1;
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "faa02889c34665b1d97079122f7fd321", 4611686018427387904L, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "faa02889c34665b1d97079122f7fd321", new Class[]{String.class}, void.class);
            return;
        }
        // Does nothing while the activity is finishing or when the link is empty.
        if (isFinishing() || TextUtils.isEmpty(url)) {
            return;
        }
        // Any link starting with "http" opens in the in-app web view. Only other links are checked
        // against the tab base, by path: the tab links carry other hosts than the base.
        if (url.startsWith("https") || url.startsWith("http")) {
            WebViewActivity.start(this, url);
        } else if (Uri.parse(URL_TAB_JUMP_BASE).getPath().equals(Uri.parse(url).getPath())) {
            try {
                index = Integer.parseInt(Uri.parse(url).getQueryParameter("selectIndex"));
            } catch (Exception e) {
            }
            // The tab switch is dropped without notice when init has not run yet or the fragment
            // has no tab host.
            if (this.mCompetingFragment != null) {
                CustomFragmentTabHost tabHost = this.mCompetingFragment.getTabHost();
                if (tabHost != null) {
                    tabHost.setCurrentTab(index);
                }
            }
        } else {
            // Any other link is sent as a view intent. SINGLE_TOP reuses an instance already at
            // the top, and CLEAR_TOP closes activities above a matching one in the task. Nothing
            // is started when no activity resolves the link, which avoids
            // ActivityNotFoundException.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "67011c95c199b098a12ad6e5e1ca328d", 4611686018427387904L, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "67011c95c199b098a12ad6e5e1ca328d", new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onCreate(bundle);
        // Automatic page identification and page-view reporting are turned off for this page's
        // key.
        Statistics.disablePageIdentify(AppUtil.generatePageInfoKey(this));
        Statistics.disableAutoPV(AppUtil.generatePageInfoKey(this));
        setToolbarTitle(ResourceUtils.getString(R.string.mh_str_competing_title));
        PoiInfo currentPoi = PoiContext.getCurrentPoi();
        // Without a current POI the screen closes at once and init never runs.
        if (currentPoi == null) {
            finish();
        } else {
            // The load request passes the POI and partner ids, and init waits for onDataReady.
            PoiLoader.load(this, currentPoi.getPoiId(), currentPoi.getPartnerId(), 1, new PoiLoader.LoadCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onDataReady() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aa0eef22a9f09b73b311085eb0658fdc", 4611686018427387904L, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aa0eef22a9f09b73b311085eb0658fdc", new Class[0], void.class);
                    } else if (!ActivityUtils.isActivityDestroyed(CompetingActivity.this)) {
                        CompetingActivity.this.init();
                    }
                }
            });
        }
    }
}
