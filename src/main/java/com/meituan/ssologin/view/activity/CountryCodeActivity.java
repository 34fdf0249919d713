/*
 * Shows a pickable list of country codes with a letter index sidebar. onCreate asks the presenter
 * to load the codes, and showCountryCodes receives the list with its letter index and builds the
 * rows. Touching a sidebar letter scrolls to the first entry with that pinyin initial. Tapping a
 * row returns its code as the country_code extra with RESULT_OK and closes the screen. The back
 * button closes the screen without setting a result.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.ssologin.entity.CountryCode;
import com.meituan.ssologin.presenter.CountryCodePresenter;
import com.meituan.ssologin.view.adapter.CountryCodeAdapter;
import com.meituan.ssologin.view.api.CountryCodeView;
import com.meituan.ssologin.view.widget.LetterIndexView;
import com.meituan.ssologin.view.widget.PinyinHeaderDecoration;
import com.sankuai.mhotel.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CountryCodeActivity extends BaseActivity implements CountryCodeView {

    private CountryCodePresenter presenter;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LetterIndexView letterIndexView;
    private TextView backButton;
    private TextView selectedLetterView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_code);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.mRefreshLayout);
        letterIndexView = (LetterIndexView) findViewById(R.id.mLetterView);
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        backButton = (TextView) findViewById(R.id.mBackBtn);
        selectedLetterView = (TextView) findViewById(R.id.mSelectedLetter);

        presenter = new CountryCodePresenter(this);
        refreshLayout.setColorSchemeResources(R.color.dx_sso_colorAccent);
        // Pull-to-refresh is disabled, so the layout serves only as the progress spinner that
        // showProgress and hideProgress turn on and off.
        refreshLayout.setEnabled(false);
        presenter.loadCountryCodes();
        bindListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void showProgress() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void hideProgress() {
        refreshLayout.setRefreshing(false);
    }

    private void bindListeners() {
        letterIndexView.setOnLetterListener(new LetterIndexView.OnLetterListener() {
            @Override
            public void onLetterSelected(String letter) {
                // The chosen letter stays in the overlay view while the letter is held and is
                // hidden again when it is released.
                selectedLetterView.setText(letter);
                selectedLetterView.setVisibility(View.VISIBLE);
                scrollToLetter(letter);
            }

            @Override
            public void onLetterReleased() {
                selectedLetterView.setVisibility(View.GONE);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void scrollToLetter(String letter) {
        try {
            // Reads the list straight from the adapter; before showCountryCodes sets one,
            // getAdapter returns null, and the resulting exception is caught below, so no scroll
            // happens.
            List<? extends CountryCode> countryCodes = ((CountryCodeAdapter) recyclerView.getAdapter()).countryCodes;
            for (CountryCode code : countryCodes) {
                if (TextUtils.equals(code.getPyFirst(), letter)) {
                    // indexOf returns the first equal element, which is this match because the
                    // scan stops at the first hit; offset 0 puts that row at the top. A letter
                    // with no entry leaves the list where it is.
                    int index  = countryCodes.indexOf(code);
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(index, 0);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showCountryCodes(@NotNull List<? extends CountryCode> list, @NotNull List<String> indexList) {
        letterIndexView.setIndexList(indexList);
        // Each call installs a new layout manager and adapter, replacing any previous list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new CountryCodeAdapter(list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked row's tag is expected to hold its CountryCode, whose code becomes
                // the result.
                CountryCode countryCode = (CountryCode) v.getTag();

                Intent intent = new Intent();
                intent.putExtra("country_code", countryCode.getCode());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }));
        // 分组装饰只添加一次，出错时仅打印
        try {
            // The check counts all existing decorations, so any decoration already present keeps
            // this one from being added.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new PinyinHeaderDecoration(this, list));
            }
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public void needDegraded() {

    }

}
