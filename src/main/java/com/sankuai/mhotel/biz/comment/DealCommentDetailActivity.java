/*
 * Shows the comment detail page for one deal: a rating header above a two-page pager of comment
 * lists, with radio tabs kept in step with the pager. Views are bound and built only in
 * onAuthenticated. From then on the list fragments report back through DealCommentCallback with
 * loaded results, touches and whether their list is at its top. The header comes from intent
 * extras when a deal title is passed, or otherwise from loaded results. Touches, tab changes and a
 * back press close an open comment input first.
 */
package com.sankuai.mhotel.biz.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.ScrollViewLayout;
import com.sankuai.mhotel.egg.component.authentication.AccountAuthenticatorActivity;
import com.sankuai.mhotel.egg.bean.comment.DealExtraComment;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.global.UriRoutes;

import com.sankuai.mhotel.egg.utils.Analytics;

public class DealCommentDetailActivity extends AccountAuthenticatorActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, DealCommentCallback {

    private EditText editText;
    private View editLayout;
    private ScrollViewLayout scrollLayout;
    private View commentHeader;
    private View poiCommentHeader;
    private RadioGroup radioGroup;
    private RadioButton allRadioButton;
    private RadioButton badRadioButton;

    private RatingBar ratingBar;
    private TextView ratingText;
    private TextView commentCountText;

    private ViewPager viewPager;
    private DealCommentPagerAdapter pagerAdapter;

    /**
     * True when the intent carried no deal title; onCommentLoaded then fills and shows the header
     * from loaded data.
     */
    private boolean noDealInfo;
    private long dealId;
    /**
     * Last value reported by a list fragment; the scroll layout may pull the header back down only
     * while it is true.
     */
    private boolean atListTop;
    private long totalCount = 0;

    @Override
    public final int contentLayoutRes() {
        return R.layout.activity_comment_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.title_comment_detail);
        // View setup waits for onAuthenticated.
        handleLaunch();
    }

    @Override
    public final void onAuthenticated() {
        bindViews();
        Intent intent = getIntent();
        commentHeader.setVisibility(View.GONE);
        poiCommentHeader.setVisibility(View.VISIBLE);
        // The count shown in the header always comes from this extra, which defaults to 0, even
        // when the rest of the header is filled from loaded data.
        totalCount = intent.getLongExtra("arg_comment_total_count", 0);
        if (intent.hasExtra("arg_deal_title")) {
            noDealInfo = false;
            showDealHeader(intent.getStringExtra("arg_deal_title"), intent.getIntExtra("arg_deal_score", 0));
        } else {
            noDealInfo = true;
            commentHeader.setVisibility(View.GONE);
            poiCommentHeader.setVisibility(View.GONE);
        }

        // Launch match code 51 opens on the all-comments page; any other code opens on the
        // bad-comments page.
        boolean showAll = new UriRoutes.UriReader(intent).matchCode() == 51;
        dealId = new UriRoutes.UriReader(intent).getLong("dealId");
        initView(showAll, dealId);
    }

    private void bindViews() {
        editText = (EditText) findViewById(R.id.edit);
        editLayout = findViewById(R.id.edit_layout);
        scrollLayout = (ScrollViewLayout) findViewById(R.id.scroll_layout);
        commentHeader = findViewById(R.id.comment_header);
        poiCommentHeader = findViewById(R.id.poi_comment_header);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        allRadioButton = (RadioButton) findViewById(R.id.radio_all);
        badRadioButton = (RadioButton) findViewById(R.id.radio_bad);
        ratingBar = (RatingBar) findViewById(R.id.poi_rating_bar);
        ratingText = (TextView) findViewById(R.id.poi_rating_text);
        commentCountText = (TextView) findViewById(R.id.poi_comment_count);
    }

    private void initView(boolean showAll, long dealId) {
        scrollLayout.setMaxScrollY(getResources().getDimensionPixelSize(R.dimen.max_scroll_y));

        viewPager = new ViewPager(this);
        viewPager.setId(R.id.fragment_content);
        pagerAdapter = new DealCommentPagerAdapter(this, getSupportFragmentManager(), dealId);
        viewPager.setAdapter(pagerAdapter);

        // The pager gets a fixed height: screen height less the top padding, the tab height and
        // the maximum scroll, for example 1920 - 32 - 96 - 300 = 1492 px.
        int viewPagerHeight =
                AppInfo2.screenHeight -
                        getResources().getDimensionPixelSize(R.dimen.card_padding_top) -
                        getResources().getDimensionPixelSize(R.dimen.radio_height) -
                        getResources().getDimensionPixelSize(R.dimen.max_scroll_y);
        scrollLayout.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewPagerHeight));
        // A limit of 2 keeps the fragments of up to two pages on each side of the current one
        // alive instead of destroying them.
        viewPager.setOffscreenPageLimit(2);
        // The start page and tab are set before their listeners are attached, so this first choice
        // fires neither the analytics events nor the tab-to-page sync.
        viewPager.setCurrentItem(showAll ? 0 : 1);
        viewPager.setOnPageChangeListener(this);
        radioGroup.check(showAll ? R.id.radio_all : R.id.radio_bad);
        radioGroup.setOnCheckedChangeListener(this);

        //为了防止编辑状态下滚动viewPager输入框仍然显示，给非RadioButton的版位加上Touch监听，隐藏键盘
        scrollLayout.setCallback(new ScrollViewLayout.ScrollCallback() { //列表滚动到顶部时，允许下拉展开头部
            @Override
            public boolean canScroll() {
                return atListTop;
            }
        });
        // Both touch listeners return false, so hiding the input never consumes the touch, and
        // scrolling and paging go on as usual.
        scrollLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                hideInputIfVisible();
                return false;
            }
        });
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputIfVisible();
                return false;
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A swipe syncs the tab, and checking the tab fires onCheckedChanged, which sets the same
        // page again. Reaching page 1 by swipe or by tap therefore logs both this event and the
        // bad-tab event in onCheckedChanged.
        switch (position) {
            case 0:
                Analytics.logEvent(getString(R.string.cid_near_rank_poi_comment_detail), getString(R.string.act_click_all_comment));
                allRadioButton.setChecked(true);
                break;
            case 1:
                Analytics.logEvent(getString(R.string.cid_near_rank_poi_comment_detail), getString(R.string.act_click_negative_comment));
                badRadioButton.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        hideInputIfVisible();
        switch (checkedId) {
            case R.id.radio_all:
                viewPager.setCurrentItem(0);
                break;
            case R.id.radio_bad:
                Analytics.logEvent("评价-评价详情页", "点击差评tab");
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    private void showDealHeader(String dealName, int score) {
        // Scores arrive in tenths: 47 gives 4.7, so the text shows 4.7 while the rating bar gets
        // the truncated 4 stars.
        double scoreValue = (score / 10.0);
        ratingBar.setRating((int) scoreValue);
        ratingText.setText(String.valueOf(scoreValue));
        commentCountText.setText(String.format(getString(R.string.comment_total_count_desc), totalCount));
    }

    @Override
    public final void onCommentLoaded(DealExtraComment dealExtraComment, String level) {
        // A null result, as passed after a failed load, leaves the header and the tab labels
        // untouched.
        if (dealExtraComment != null) {
            // With no deal info, each successful load from either list rewrites the header from
            // its own result.
            if (noDealInfo) {
                poiCommentHeader.setVisibility(View.VISIBLE);
                showDealHeader(dealExtraComment.getTitle(), dealExtraComment.getScore());
            }
            // Each tab label shows the total of the list whose level matches; any other level
            // changes no label.
            if ("all".equals(level)) {
                allRadioButton.setText(String.format("全部（%d）", dealExtraComment.getTotal()));
            } else if ("bad".equals(level)) {
                badRadioButton.setText(String.format("差评（%d）", dealExtraComment.getTotal()));
            }
        }
    }

    @Override
    public final void onListTouched() {
        hideInputIfVisible();
    }

    @Override
    public final void setAtListTop(boolean atListTop) {
        this.atListTop = atListTop;
    }

    private void hideInputIfVisible() {
        if (editText.getVisibility() == View.VISIBLE) {
            hideInput();
        }
    }

    /**
     * Closes the input fully: it hides the soft keyboard if the input service is available,
     * discards the typed text and hides the whole edit layout.
     */
    private void hideInput() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        editText.setText("");
        editLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the edit layout is shown, Back only closes it and is consumed, so the page stays
        // open.
        if (keyCode == KeyEvent.KEYCODE_BACK && editLayout.getVisibility() == View.VISIBLE) {
            hideInput();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
