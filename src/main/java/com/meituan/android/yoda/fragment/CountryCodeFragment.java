/*
 * Shows a picker of countries and their dialing codes, grouped under section titles, and returns
 * the chosen pair to the host activity. onViewCreated wires the RecyclerView, item decoration,
 * layout manager and slide bar, then asks RequestDispatcher for the country list. A non-empty
 * result reaches showCountries through runOnUiThread. showCountries flattens the groups into one
 * CountryIndex, which the decoration, the slide bar and the adapter all share. A row tap is
 * delayed 200 ms and passed to notifyCountrySelected, which hands the name and code to the host's
 * messengers and navigates back.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.common.performance.RecyclerviewOnScrollListener;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.CountryGroup;
import com.meituan.android.yoda.callbacks.CountryHost;
import com.meituan.android.yoda.interfaces.Callback;
import com.meituan.android.yoda.interfaces.Messenger;
import com.meituan.android.yoda.widget.view.SlideBarView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.meituan.android.yoda.config.ConfigManager;
import com.meituan.android.yoda.util.DensityUtil;
import com.meituan.android.yoda.PageNavigator;
import com.meituan.android.yoda.RequestDispatcher;
import com.meituan.android.yoda.util.ViewUtil;

public class CountryCodeFragment extends BaseFragment {

	/**
	 * Binds each entry of the flattened CountryIndex.countries list to one row. Section titles are
	 * not rows here: CountryItemDecoration draws them into each row's top offset, so adapter
	 * positions equal list indexes one for one.
	 */
	static class CountryAdapter extends RecyclerView.Adapter {
		public static ChangeQuickRedirect patchRedirect;
		private Callback<String[]> callback;
		private CountryIndex countryData;
		/**
		 * Starts true. onItemClick clears it and dispatchSelected sets it back, so at most one
		 * selection is pending at a time.
		 */
		private boolean clickable;

		public CountryAdapter(Callback<String[]> callback) {
			// When PatchProxy.isSupport reports a redirect for this signature, accessDispatch runs
			// instead and the return skips the body. The same guard opens most methods in this
			// file.
			if (PatchProxy.isSupport(new Object[]{callback}, this, patchRedirect, false, "d20b1435fd3ad8b675ff1a5ee3ad148e", 4611686018427387904L, new Class[]{Callback.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{callback}, this, patchRedirect, false, "d20b1435fd3ad8b675ff1a5ee3ad148e", new Class[]{Callback.class}, Void.TYPE);
				return;
			}

			this.clickable = true;
			this.countryData = null;
			this.callback = callback;
		}
		/**
		 * Static and takes the adapter explicitly so the bind-time lambda can call it. The view
		 * argument is used only by the guard.
		 */
		public static void onItemClick(CountryAdapter countryAdapter, CountryGroup.Country country, View view) {
			if (PatchProxy.isSupport(new Object[]{country, view}, countryAdapter, patchRedirect, false, "fbde8cb1ae75e1fcc8e9c1f27cade4be", 4611686018427387904L, new Class[]{CountryGroup.Country.class, View.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{country, view}, countryAdapter, patchRedirect, false, "fbde8cb1ae75e1fcc8e9c1f27cade4be", new Class[]{CountryGroup.Country.class, View.class}, Void.TYPE);
				return;
			}
			// ignore further clicks until the delayed selection has been delivered
			if (countryAdapter.clickable) {
				countryAdapter.clickable = false;
				// new Handler() binds to the calling thread's looper, and clicks arrive on the UI
				// thread, so the selection is delivered there 200 ms later. Any tap within that
				// window is dropped because clickable is still false.
				new Handler().postDelayed(() -> dispatchSelected(countryAdapter, country), 200L);
			}
		}
		public void setData(CountryIndex countryData) {
			if (PatchProxy.isSupport(new Object[]{countryData}, this, patchRedirect, false, "3de9fddedf430cd403d4e19af44f0c97", 4611686018427387904L, new Class[]{CountryIndex.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{countryData}, this, patchRedirect, false, "3de9fddedf430cd403d4e19af44f0c97", new Class[]{CountryIndex.class}, Void.TYPE);
				return;
			}

			// Replaces the whole index. notifyDataSetChanged then rebinds the visible rows, so
			// their click listeners capture the new countries.
			this.countryData = countryData;
			notifyDataSetChanged();
		}
		@Override
		public int getItemCount() {
			// Returns 0 until setData supplies an index, so the list stays empty before the fetch
			// completes.
			return (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bb7119d68ad540958ab0a1f83bd1e062", 4611686018427387904L, new Class[0], Integer.TYPE)) ? (int) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bb7119d68ad540958ab0a1f83bd1e062", new Class[0], Integer.TYPE) : this.countryData != null ? this.countryData.countries.size() : 0;
		}
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			CountryViewHolder holderNode = (CountryViewHolder) viewHolder;
			if (PatchProxy.isSupport(new Object[]{holderNode, new Integer(position)}, this, patchRedirect, false, "0717bb8127f26fb979b4e270398b122d", 4611686018427387904L, new Class[]{CountryViewHolder.class, Integer.TYPE}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{holderNode, new Integer(position)}, this, patchRedirect, false, "0717bb8127f26fb979b4e270398b122d", new Class[]{CountryViewHolder.class, Integer.TYPE}, Void.TYPE);
				return;
			}

			if (this.countryData == null) {
				return;
			}
			CountryGroup.Country currentCountry = this.countryData.countries.get(position);
			holderNode.nameText.setText(currentCountry.getName());
			holderNode.codeText.setText(currentCountry.getCode());
			// Set again on every bind because holders are recycled. The lambda captures this
			// position's country, so a reused row never reports the country it showed before.
			holderNode.rootView.setOnClickListener(view -> onItemClick(this, currentCountry, view));
		}
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, "4aa3ed90cbfb623e945e5ff4d3b40ef5", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, CountryViewHolder.class)) {
				return (CountryViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, "4aa3ed90cbfb623e945e5ff4d3b40ef5", new Class[]{ViewGroup.class, Integer.TYPE}, CountryViewHolder.class);
			}
			// attachToRoot is false because RecyclerView adds the row view itself.
			return new CountryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.yoda_item_countrycode, parent, false));
		}
		/**
		 * Runs from the delayed post in onItemClick. It sends a two-element array with the name
		 * first and the code second, and it re-enables clicks even when no callback is set.
		 */
		public static void dispatchSelected(CountryAdapter countryAdapter, CountryGroup.Country country) {
			if (PatchProxy.isSupport(new Object[]{country}, countryAdapter, patchRedirect, false, "8c3f0340ec5b394550ba0f4c9348a60a", 4611686018427387904L, new Class[]{CountryGroup.Country.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{country}, countryAdapter, patchRedirect, false, "8c3f0340ec5b394550ba0f4c9348a60a", new Class[]{CountryGroup.Country.class}, Void.TYPE);
				return;
			}

			if (countryAdapter.callback != null) {
				countryAdapter.callback.onResult(new String[]{country.getName(), country.getCode()});
			}
			countryAdapter.clickable = true;
		}
	}

	/**
	 * Reserves space above each row and paints into it. Rows inside a group get a thin divider,
	 * and the first row of each group gets a taller band holding the group title. It reads the
	 * same CountryIndex as the adapter, so sectionTitles keys must be adapter positions.
	 */
	private final class CountryItemDecoration extends RecyclerView.ItemDecoration {
		public ChangeQuickRedirect patchRedirect;
		/**
		 * Scratch rect passed to ViewUtil.getTextHeight for every title drawn, instead of a new
		 * Rect per draw.
		 */
		private Rect bounds;
		private TextPaint textPaint;
		private Paint dividerPaint;
		private float titleHeight;
		private float dividerHeight;
		private float textPaddingLeft;
		private CountryIndex data;

		public CountryItemDecoration() {
			if (PatchProxy.isSupport(new Object[]{CountryCodeFragment.this}, this, patchRedirect, false, "f6cbba7b832d164c62563f40a63d071b", 4611686018427387904L, new Class[]{CountryCodeFragment.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{CountryCodeFragment.this}, this, patchRedirect, false, "f6cbba7b832d164c62563f40a63d071b", new Class[]{CountryCodeFragment.class}, Void.TYPE);
				return;
			}

			this.bounds = new Rect();
			// Heights are converted from dp to px once: a 0.5 dp divider, a 27 dp title band and a
			// 12 dp text inset. getItemOffsets and onDraw must use the same heights, or the bands
			// would overlap the rows.
			this.dividerHeight = DensityUtil.dpToPx(0.5f);
			this.titleHeight = DensityUtil.dpToPx(27.0f);
			this.textPaddingLeft = DensityUtil.dpToPx(12.0f);
			this.dividerPaint = new Paint();
			this.dividerPaint.setColor(Color.parseColor("#F1F1F1"));
			this.dividerPaint.setAntiAlias(true);
			this.textPaint = new TextPaint();
			this.textPaint.setColor(Color.parseColor("#999999"));
			this.textPaint.setAntiAlias(true);
			this.textPaint.setTextSize(DensityUtil.spToPx(12.0f));
		}
		@Override
		public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
			if (PatchProxy.isSupport(new Object[]{c, parent, state}, this, patchRedirect, false, "bb99c177bb4d29ff46b9ba9c3fbd71dd", 4611686018427387904L, new Class[]{Canvas.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{c, parent, state}, this, patchRedirect, false, "bb99c177bb4d29ff46b9ba9c3fbd71dd", new Class[]{Canvas.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
				return;
			}
			super.onDraw(c, parent, state);
			if (this.data == null) {
				return;
			}
			int i = 0;
			// Walks only the attached child views, so drawing cost follows what is on screen
			// rather than the list length.
			while (i < parent.getChildCount()) {
				View child = parent.getChildAt(i);
				RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
				float left = parent.getLeft();
				float right = parent.getRight();
				// y is the top of the row's margin box. The offset from getItemOffsets lies
				// directly above it, from y minus the band height up to y.
				float y = child.getTop() - params.topMargin;
				// A position with no key makes ArrayMap.get return null. TextUtils.isEmpty treats
				// null as empty, so that row gets a plain divider.
				String title = this.data.sectionTitles.get(parent.getChildAdapterPosition(child));
				if (TextUtils.isEmpty(title)) {
					c.drawRect(left, y - this.dividerHeight, right, y, this.dividerPaint);
				} else {
					// The title band is filled with the same light divider paint as the background
					// behind the text.
					c.drawRect(left, y - this.titleHeight, right, y, this.dividerPaint);
					// Centers the text vertically by putting the baseline (titleHeight -
					// textHeight) / 2 above y. For example, a 27 px band and a 9 px text height
					// put the baseline 9 px above the row top.
					c.drawText(title, this.textPaddingLeft + left, y - (this.titleHeight - ViewUtil.getTextHeight(this.textPaint, title, this.bounds)) / 2.0f, this.textPaint);
				}
				++i;
			}
		}
		/**
		 * Does not invalidate on its own. showCountries calls adapter.setData afterwards, and that
		 * relayout redraws the decorations with this index.
		 */
		public void setData(CountryIndex data) {
			this.data = data;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, patchRedirect, false, "3569f9a0b8e4c36094149b83c625f066", 4611686018427387904L, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, patchRedirect, false, "3569f9a0b8e4c36094149b83c625f066", new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
				return;
			}
			// With no index yet, outRect is left as passed, so rows get no extra spacing.
			if (this.data == null) {
				return;
			}
			if (TextUtils.isEmpty(this.data.sectionTitles.get(parent.getChildAdapterPosition(view)))) {
				// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 0.5 dp
				// at density 3 is 1.5 px, which becomes 2.
				outRect.set(0, (int)(this.dividerHeight + 0.5), 0, 0);
				return;
			}
			outRect.set(0, (int)(this.titleHeight + 0.5), 0, 0);
		}
	}
	
	private static class CountryViewHolder extends RecyclerView.ViewHolder {
		public View rootView;
		public TextView codeText;
		public TextView nameText;
		
		CountryViewHolder(View view) {
			super(view);
			// The child views are looked up once per holder, so later binds reuse the references.
			this.rootView = view;
			this.nameText = (TextView) view.findViewById(R.id.yoda_phonebelong_zhName);
			this.codeText = (TextView) view.findViewById(R.id.yoda_phonebelong_belongNum);
		}
	}
	/**
	 * Flattens country groups into one list, plus a map from the position of each group's first
	 * country to that group's title.
	 */
	static class CountryIndex {
		public static ChangeQuickRedirect patchRedirect;
		public List<CountryGroup.Country> countries;
		public ArrayMap<Integer, String> sectionTitles;

		public CountryIndex() {
			if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7cd90685555279d2a1fed9f2fcf78d47", 4611686018427387904L, new Class[0], Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7cd90685555279d2a1fed9f2fcf78d47", new Class[0], Void.TYPE);
				return;
			}

			this.countries = new ArrayList<CountryGroup.Country>();
			// ArrayMap keeps entries sorted by hash, and an Integer's hash is its value. Iteration
			// therefore yields the titles in list order, which is the order showCountries gives
			// the slide bar.
			this.sectionTitles = new ArrayMap<Integer, String>();
		}
		public static CountryIndex fromCountries(List<CountryGroup> countryGroups) {
			if (PatchProxy.isSupport(new Object[]{countryGroups}, null, patchRedirect, true, "d6763ce41811675ff1addade2fc6683c", 4611686018427387904L, new Class[]{List.class}, CountryIndex.class)) {
				return (CountryIndex) PatchProxy.accessDispatch(new Object[]{countryGroups}, null, patchRedirect, true, "d6763ce41811675ff1addade2fc6683c", new Class[]{List.class}, CountryIndex.class);
			}
			CountryIndex index = new CountryIndex();
			// countryGroups must be non-null; handleCountryList only calls this path with a
			// non-empty list.
			Iterator iterator = countryGroups.iterator();
			while (iterator.hasNext()) {
				CountryGroup group = (CountryGroup) iterator.next();
				// each group's title marks the adapter position where its countries begin
				index.sectionTitles.put(index.countries.size(), group.getTitle());
				// A group with no countries leaves the size unchanged, so the next group's put
				// overwrites its title. For groups A(2), B(0) and C(3), the keys become 0 for A
				// and 2 for C, and B disappears.
				index.countries.addAll(group.getCountries());
			}
			return index;
		}
	}
	
	/**
	 * Created in onViewCreated and dereferenced in showCountries, so data must not be shown before
	 * the view exists.
	 */
	private CountryItemDecoration itemDecoration;
	public static ChangeQuickRedirect patchRedirect;
	private SlideBarView slideBarView;
	private RecyclerView recyclerView;
	/**
	 * Created lazily in showCountries and reused for every later list.
	 */
	private CountryAdapter adapter;
	/**
	 * Shared by scrollToCountry for jumps and by onVisibilityChanged for the reset to the top.
	 */
	private LinearLayoutManager layoutManager;

	@Override
	public final int getBackgroundType() {
		return 0;
	}
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
		return (PatchProxy.isSupport(new Object[]{inflater, parent, savedInstanceState}, this, patchRedirect, false, "e694ae4f882785affbd70cb1ac97f82c", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, parent, savedInstanceState}, this, patchRedirect, false, "e694ae4f882785affbd70cb1ac97f82c", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : inflater.inflate(R.layout.yoda_fragment_countrycode, parent, false);
	}
	@Override
	public final void reset() {
	}
	@Override
	public final int getPageType() {
		return 2147483643;
	}
	@Override
	public void onResume() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "01cfb2b0d43089becb78c18882f53ae7", 4611686018427387904L, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "01cfb2b0d43089becb78c18882f53ae7", new Class[0], Void.TYPE);
			return;
		}
		super.onResume();
		// Hides any soft keyboard still showing on the window when this page returns to the front.
		ViewUtil.hideKeyboard(this.recyclerView);
	}
	@Override
	public final String getTitle() {
		return null;
	}

	@Override
	public void onStart() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "654d05228da80ed98cc96ab0ee1140c2", 4611686018427387904L, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "654d05228da80ed98cc96ab0ee1140c2", new Class[0], Void.TYPE);
			return;
		}
		super.onStart();
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c05b58aebd8741ef7cef1430a100388a", 4611686018427387904L, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c05b58aebd8741ef7cef1430a100388a", new Class[0], Void.TYPE);
			return;
		}
		// Changes the title only when the host is an AppCompatActivity that has a support action
		// bar. Other hosts keep their own title.
		if (this.getActivity() instanceof AppCompatActivity) {
			ActionBar actionBar = ((AppCompatActivity) this.getActivity()).getSupportActionBar();
			if (actionBar != null) {
				actionBar.setTitle("\u9009\u62e9\u624b\u673a\u53f7\u5f52\u5c5e\u5730");
			}
		}
	}
	@Override
	public void onStop() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "aa3540671e306edb349e9707f4b5d185", 4611686018427387904L, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "aa3540671e306edb349e9707f4b5d185", new Class[0], Void.TYPE);
			return;
		}
		super.onStop();
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bf1c6445d7e70bd834a37c5a729e9216", 4611686018427387904L, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bf1c6445d7e70bd834a37c5a729e9216", new Class[0], Void.TYPE);
			return;
		}
		if (this.getActivity() instanceof AppCompatActivity) {
			ActionBar actionBar = ((AppCompatActivity) this.getActivity()).getSupportActionBar();
			if (actionBar != null) {
				// Puts back the title from ConfigManager when this page stops, undoing what
				// onStart set.
				actionBar.setTitle(ConfigManager.getInstance().getTitle());
			}
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "45f0eff4cc47358c797066b38cec59b5", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "45f0eff4cc47358c797066b38cec59b5", new Class[]{View.class, Bundle.class}, Void.TYPE);
			return;
		}
		super.onViewCreated(view, savedInstanceState);
		if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "5070c9706fcb75f0cb503758bdd45989", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "5070c9706fcb75f0cb503758bdd45989", new Class[]{View.class}, Void.TYPE);
		} else {
			// The views and the decoration are wired here, but the adapter is attached later in
			// showCountries once data exists.
			this.recyclerView = (RecyclerView) view.findViewById(R.id.yoda_countrycode_recyclerView);
			this.recyclerView.addItemDecoration(this.itemDecoration = new CountryItemDecoration());
			this.recyclerView.setItemAnimator(new DefaultItemAnimator());
			// Orientation 1 is LinearLayoutManager.VERTICAL, and the layout is not reversed.
			this.layoutManager = new LinearLayoutManager(this.getActivity(), 1, false);
			this.recyclerView.setLayoutManager(this.layoutManager);
			this.slideBarView = (SlideBarView)view.findViewById(R.id.yoda_countrycode_slideBarView);}if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "cde9b4a2bcd18cdc36183929db39f126", 4611686018427387904L, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "cde9b4a2bcd18cdc36183929db39f126", new Class[0], Void.TYPE);
			return;
		}
		// handleCountryList moves the result onto the UI thread before any view is touched.
		RequestDispatcher.getInstance().fetchCountryList(list -> handleCountryList(this, list));
	}
	
	/**
	 * countryName is a section title from the slide bar. The method scans sectionTitles in order
	 * and scrolls so the first matching group's first row sits flush at the top. For example, with
	 * {0: A, 5: B}, selecting B calls scrollToPositionWithOffset(5, 0). With no match the list
	 * stays where it is.
	 */
	public static void scrollToCountry(CountryCodeFragment fragment, CountryIndex index, String countryName) {
		if (PatchProxy.isSupport(new Object[]{index, countryName}, fragment, patchRedirect, false, "10058db038f219ede227820f4f9e2498", 4611686018427387904L, new Class[]{CountryIndex.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{index, countryName}, fragment, patchRedirect, false, "10058db038f219ede227820f4f9e2498", new Class[]{CountryIndex.class, String.class}, Void.TYPE);
			return;
		}
		Iterator iterator = index.sectionTitles.entrySet().iterator();
		do {
			if (!iterator.hasNext()) {
				return;
			}
			Map.Entry entry = (Map.Entry) iterator.next();
			if (!countryName.equals(entry.getValue())) continue;
			fragment.layoutManager.scrollToPositionWithOffset((Integer) entry.getKey(), 0);
			return;
		} while (true);
	}
	public static void handleCountryList(CountryCodeFragment countryCodeFragment, List data) {
		if (PatchProxy.isSupport(new Object[]{data}, countryCodeFragment, patchRedirect, false, "67605e265b6c17bbe78f8179796fea73", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{data}, countryCodeFragment, patchRedirect, false, "67605e265b6c17bbe78f8179796fea73", new Class[]{List.class}, Void.TYPE);
			return;
		}
		// A null or empty result is dropped, so the list keeps whatever it showed before.
		if (data != null && data.size() > 0) {
			countryCodeFragment.runOnUiThread(() -> showCountries(countryCodeFragment, data));
		}
	}
	public static void notifyCountrySelected(CountryCodeFragment countryCodeFragment, String[] countryCode) {
		if (PatchProxy.isSupport(new Object[]{countryCode}, countryCodeFragment, patchRedirect, false, "c5b3a98a76adf4fec38d3d4f1c19d207", 4611686018427387904L, new Class[]{String[].class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{countryCode}, countryCodeFragment, patchRedirect, false, "c5b3a98a76adf4fec38d3d4f1c19d207", new Class[]{String[].class}, Void.TYPE);
			return;
		}
		if (PatchProxy.isSupport(new Object[]{countryCode}, countryCodeFragment, patchRedirect, false, "eaa100311dcfc5099ea72dea2c820d70", 4611686018427387904L, new Class[]{String[].class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{countryCode}, countryCodeFragment, patchRedirect, false, "eaa100311dcfc5099ea72dea2c820d70", new Class[]{String[].class}, Void.TYPE);
		} else if (countryCodeFragment.getActivity() instanceof CountryHost) {
			Iterator iterator = ((CountryHost) countryCodeFragment.getActivity()).getMessengers().iterator();
			while (iterator.hasNext()) {
				Messenger messenger = (Messenger) iterator.next();
				messenger.setCountryCode(countryCode);
			}
		}
		// Runs even when the host is not a CountryHost, so the page closes without delivering the
		// code in that case.
		PageNavigator.getInstance().goBack(countryCodeFragment.getActivity());
	}
	public static void showCountries(CountryCodeFragment countryCodeFragment, List countries) {
		if (PatchProxy.isSupport(new Object[]{countries}, countryCodeFragment, patchRedirect, false, "fff61bb8401ea382975803b4f7a93eb2", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{countries}, countryCodeFragment, patchRedirect, false, "fff61bb8401ea382975803b4f7a93eb2", new Class[]{List.class}, Void.TYPE);
			return;
		}
		// Builds a fresh index on every load. The decoration, the slide bar and the adapter all
		// receive this same instance.
		CountryIndex countryIndexData = CountryIndex.fromCountries(countries);
		if (PatchProxy.isSupport(new Object[]{countryIndexData}, countryCodeFragment, patchRedirect, false, "0815b4737edcbf3b582215edacbe1267", 4611686018427387904L, new Class[]{CountryIndex.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{countryIndexData}, countryCodeFragment, patchRedirect, false, "0815b4737edcbf3b582215edacbe1267", new Class[]{CountryIndex.class}, Void.TYPE);
			return;
		}
		if (countryIndexData == null) {
			return;
		}
		if (PatchProxy.isSupport(new Object[0], countryCodeFragment, patchRedirect, false, "9af0c96383bffee552f8a5f75569d971", 4611686018427387904L, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], countryCodeFragment, patchRedirect, false, "9af0c96383bffee552f8a5f75569d971", new Class[0], Void.TYPE);
		} else {
			// Created once, with a callback that routes each selection to notifyCountrySelected.
			if (countryCodeFragment.adapter == null) {
				countryCodeFragment.adapter = new CountryAdapter(countryCode -> notifyCountrySelected(countryCodeFragment, countryCode));
			}
			// The scroll listener and the adapter are attached only the first time, so repeated
			// loads do not stack listeners.
			if (countryCodeFragment.recyclerView.getAdapter() != countryCodeFragment.adapter) {
				new RecyclerviewOnScrollListener().setOnScrollerListener(countryCodeFragment.recyclerView);
				countryCodeFragment.recyclerView.setAdapter(countryCodeFragment.adapter);
			}
		}
		// The decoration and the slide bar get the index before adapter.setData. Its
		// notifyDataSetChanged lays out the rows, and their decorations then read the new titles.
		countryCodeFragment.itemDecoration.setData(countryIndexData);
		ArrayList<String> titles = new ArrayList<String>();
		// values() of the position-ordered map gives the titles top to bottom, for example [A, B,
		// C].
		titles.addAll(countryIndexData.sectionTitles.values());
		countryCodeFragment.slideBarView.setData(titles);
		// The listener captures this load's index, so a later load replaces it with a listener
		// bound to the new index.
		countryCodeFragment.slideBarView.setOnItemSelectedListener(title -> scrollToCountry(countryCodeFragment, countryIndexData, title));
		countryCodeFragment.adapter.setData(countryIndexData);
	}
	@Override
	public final void onVisibilityChanged(boolean isVisibleToUser) {
		if (PatchProxy.isSupport(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "d649e2110a70b7bb65ed16b16a2de8a6", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "d649e2110a70b7bb65ed16b16a2de8a6", new Class[]{Boolean.TYPE}, Void.TYPE);
			return;
		}
		// When the page becomes visible, the keyboard is hidden. When it is hidden, the scroll
		// resets to the first row, so the next visit opens at the top.
		if (isVisibleToUser) {
			ViewUtil.hideKeyboard(this.recyclerView);
			return;
		}
		if (this.layoutManager != null) {
			// The null check covers a visibility change before onViewCreated has created the
			// layout manager.
			this.layoutManager.scrollToPositionWithOffset(0, 0);
		}
	}
	public CountryCodeFragment() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c447dcd0ea4238f4218846322e4a4287", 4611686018427387904L, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c447dcd0ea4238f4218846322e4a4287", new Class[0], Void.TYPE);
			return;
		}
	}
}
