/*
 * Shows a pickable list of bank cards: the "data" argument list and the "pay_money" amount are
 * copied in onCreate, and onViewCreated flattens them into one row list with a card-type header, a
 * hot-bank section and letter sections. The letter of each section feeds a QuickAlphabeticBar, and
 * a parallel list of row positions lets a tapped letter scroll the list to its header. Tapping a
 * card row reports it to the host activity, which onAttach requires to implement
 * OnBankSelectedListener. Each method first asks PatchProxy whether a replacement is registered on
 * changeQuickRedirect and, if so, returns that instead of running its own body.
 */
package com.meituan.android.pay.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.meituan.android.pay.adapter.BankListAdapter;
import com.meituan.android.pay.adapter.BankListContract;
import com.meituan.android.pay.model.PaymentCheckResult;
import com.meituan.android.pay.model.bean.BankCardInfo;
import com.meituan.android.pay.widget.view.PinnedHeaderListView;
import com.meituan.android.pay.widget.view.QuickAlphabeticBar;
import com.meituan.android.paycommon.lib.assist.PayListAdapter;
import com.meituan.android.paycommon.lib.fragment.PayListFragment;
import com.meituan.android.paycommon.lib.utils.CollectionUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MTCBankListFragment extends PayListFragment implements AbsListView.OnScrollListener,
        QuickAlphabeticBar.OnLetterChangedListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Owned copy of the argument list; buildListItems sorts it in place.
     */
    private List<BankCardInfo> bankCards;
    private ViewPager viewPager;
    private boolean cardTypeEnabled;
    private OnBankSelectedListener bankSelectedListener;
    private QuickAlphabeticBar alphaBar;
    /**
     * Flattened rows handed to the adapter: title strings, one PaymentCheckResult, hot cards, then
     * letter header strings mixed with cards.
     */
    private List<Object> listItems;
    /**
     * Parallel to sectionPositions: entry k is the letter shown on the bar, and sectionPositions
     * entry k is the row index of its header.
     */
    private List<String> sectionTitles;
    private List<Integer> sectionPositions;
    /**
     * Amount to pay; defaults to 0.0 when the argument is absent, so any card with a non-negative
     * amount passes the check in onListItemClick.
     */
    private double payMoney;

    /**
     * Only the bank list and amount go into the arguments Bundle; viewPager and cardTypeEnabled
     * are set straight on the new instance. getBankList must return a Serializable list, or the
     * cast throws ClassCastException.
     */
    public static MTCBankListFragment newInstance(final BankListContract.BankListData bankListData, final ViewPager viewPager) {
        if (PatchProxy.isSupport(new Object[]{bankListData, viewPager}, null, changeQuickRedirect, true, "dda3521c4a920171690527ea2d03b20d", 4611686018427387904L)) {
            return (MTCBankListFragment) PatchProxy.accessDispatch(new Object[]{bankListData, viewPager}, null, changeQuickRedirect, true, "dda3521c4a920171690527ea2d03b20d");
        }
        MTCBankListFragment fragment = new MTCBankListFragment();
        fragment.viewPager = viewPager;
        fragment.cardTypeEnabled = bankListData.isCardTypeEnabled();
        Bundle args = new Bundle();
        args.putSerializable("data", (Serializable) bankListData.getBankList());
        args.putDouble("pay_money", bankListData.getPayMoney());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "b3547de4af1fbd03a6e53c4d1321000e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "b3547de4af1fbd03a6e53c4d1321000e");
            return;
        }
        super.onAttach(activity);
        // The check is on the host activity, not a parent fragment; any other host fails fast with
        // IllegalStateException.
        if (getActivity() instanceof OnBankSelectedListener) {
            bankSelectedListener = (OnBankSelectedListener) getActivity();
        } else {
            throw new IllegalStateException("ParentFragment should implement OnBankSelectedListener interface");
        }
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0340c70b4acad647da0e5f77ac7bb9dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0340c70b4acad647da0e5f77ac7bb9dc");
            return;
        }
        // Dropping the listener means a late click after detach is ignored by the null check in
        // onListItemClick.
        bankSelectedListener = null;
        super.onDetach();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7a1681ff902a6db2b2e9530707042c92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7a1681ff902a6db2b2e9530707042c92");
            return;
        }
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The "data" entry must be a non-null list: new ArrayList throws NullPointerException
            // on null.
            this.bankCards = new ArrayList<>((List<? extends BankCardInfo>) getArguments().getSerializable("data"));
            payMoney = getArguments().getDouble("pay_money", 0.0);
        }
    }

    @Override
    public View createContentView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0e8a209700af1cd699b2a581cc9e4f30", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0e8a209700af1cd699b2a581cc9e4f30");
        }
        ViewGroup root = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.mpay__fragment_bank_list, null, false);
        // Inflated with root as parent only to get its layout params, then added by hand below.
        alphaBar = (QuickAlphabeticBar) LayoutInflater.from(getActivity()).inflate(R.layout.mpay__listview_alphabar, root, false);
        alphaBar.setOnTouchListener(new View.OnTouchListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "f8ccc4c9c6fb60a1ae8f15ee2932600e", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "f8ccc4c9c6fb60a1ae8f15ee2932600e");
                }
                // Asks ancestors such as the ViewPager not to steal the drag while the finger
                // moves along the bar; returning false still lets the bar handle the touch itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        root.addView(alphaBar);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "137b836ebe47c7ff53156c649ea86ae8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "137b836ebe47c7ff53156c649ea86ae8");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Must run before buildListItems, because it creates the sectionTitles and
        // sectionPositions lists that buildListItems appends to; it also resets them each time the
        // view is recreated.
        initListView();
        if (!CollectionUtils2.isListEmpty(bankCards)) {
            buildListItems();
            // The cast holds because createAdapter returns a BankListAdapter.
            alphaBar.setAlphas(sectionTitles.toArray(new String[sectionTitles.size()]));
            ((BankListAdapter) getListAdapter()).setPayMoney(payMoney);
            // A copy is passed so the adapter does not share the listItems list.
            setListData(new ArrayList(listItems));
        }
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public void onEmptyState() {
    }

    private void initListView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0e7f7aa166a1b29648fdd79fb7d86d18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0e7f7aa166a1b29648fdd79fb7d86d18");
            return;
        }
        // Zero is a fully transparent cache hint, so scrolling rows are not drawn over a solid
        // color.
        getListView().setCacheColorHint(0);
        sectionTitles = new ArrayList<>();
        sectionPositions = new ArrayList<>();
        getListView().setFastScrollEnabled(false);
        getListView().setOnScrollListener(this);
        alphaBar.setOnTouchingLetterChangedListener(this);
    }

    /**
     * Sorts the given list in place, so callers see their own list reordered.
     */
    private void sortBankCards(final List<BankCardInfo> cardList) {
        if (PatchProxy.isSupport(new Object[]{cardList}, this, changeQuickRedirect, false, "b5e0b0e6a8ba65fa2bca901d313014d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cardList}, this, changeQuickRedirect, false, "b5e0b0e6a8ba65fa2bca901d313014d9");
            return;
        }
        Collections.sort(cardList, BankListComparator.getInstance());
    }

    /**
     * Compares the uppercased character strings; if either side's string is null or empty the pair
     * counts as equal, so those cards keep no defined order against others.
     */
    private static int compareByName(final BankCardInfo lhs, final BankCardInfo rhs) {
        if (PatchProxy.isSupport(new Object[]{lhs, rhs}, null, changeQuickRedirect, true, "220c744cee7f1d38beb480e4df78a3f3", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{lhs, rhs}, null, changeQuickRedirect, true, "220c744cee7f1d38beb480e4df78a3f3");
        }
        final String sl = lhs.getCharacter();
        final String sr = rhs.getCharacter();
        if (!TextUtils.isEmpty(sl) && !TextUtils.isEmpty(sr)) {
            // handle letter compare
            return lhs.getCharacter().toUpperCase().compareTo(rhs.getCharacter().toUpperCase());
        }
        return 0;
    }

    private void buildListItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "777e6107f4c9d9c08802ed6078e476eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "777e6107f4c9d9c08802ed6078e476eb");
            return;
        }
        listItems = new ArrayList<>();
        // The first three rows are fixed, so hot cards start at index 3 and the "hot" section
        // points to row 0.
        listItems.add(getString(R.string.mpay__choose_card_type));
        listItems.add(new PaymentCheckResult(cardTypeEnabled, getString(R.string.mpay__creditcard), getString(R.string.mpay__debitcard)));
        listItems.add(getString(R.string.mpay__hot_bank_title));
        sectionTitles.add(getString(R.string.mpay__hot));
        sectionPositions.add(0);
        // A new list holding only the hot cards; they also stay in bankCards, so each hot card
        // appears twice, once here and once in its letter section.
        final List<BankCardInfo> recCards = getSupportedCards();
        sortBankCards(recCards);
        listItems.addAll(recCards);

        //ListView section
        sortBankCards(bankCards);
        getListView().setDivider(null);
        char lastAlpha = ' ';
        // Index of the first row after the hot cards; each inserted header then shifts later cards
        // down by one, tracked by bankCardStartPos.
        int hotCardStartPos = recCards.size() + 3;
        int bankCardStartPos = hotCardStartPos;
        int count = bankCards.size();
        // Worked example: two hot cards give start 5; cards A1, A2, B1 yield header "A" at 5
        // (start becomes 6), A1 at 6, A2 at 7, header "B" at 6+2=8 (start 7), B1 at 9.
        for (int i = 0; i < count; i++) {
            String currentStr = bankCards.get(i).getCharacter();
            // A null or empty character maps to a space, which never opens a section, so such a
            // card joins the previous section (or follows the hot cards if it comes first).
            char headChar = (currentStr == null || currentStr.isEmpty()) ? (char) (32) : currentStr.toUpperCase().charAt(0);
            // A header is only added when the first letter differs from the previous one, so the
            // sort above must put equal first letters next to each other or headers would repeat.
            if (headChar != ' ' && lastAlpha != headChar) {
                lastAlpha = headChar;
                listItems.add(String.valueOf(lastAlpha));
                sectionTitles.add(String.valueOf(lastAlpha));
                sectionPositions.add(bankCardStartPos + i);
                bankCardStartPos += 1;
            }
            this.listItems.add(this.bankCards.get(i));
        }
    }

    /**
     * Returns a new list of cards whose getHot() is true, in bankCards order; empty when bankCards
     * is null or empty.
     */
    private List<BankCardInfo> getSupportedCards() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "46a22297f4d1265dc1091c62179d8ace", 4611686018427387904L)) {
            return (List<BankCardInfo>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "46a22297f4d1265dc1091c62179d8ace");
        }
        List<BankCardInfo> cards = new ArrayList<>();
        if (!CollectionUtils2.isListEmpty(bankCards)) {
            for (final BankCardInfo card : bankCards) {
                if (card.getHot()) {
                    cards.add(card);
                }
            }
        }
        return cards;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, "445cad54191128a33ea002cec5508a9b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, "445cad54191128a33ea002cec5508a9b");
            return;
        }
        ((PinnedHeaderListView) getListView()).updatePinnedHeader(view, (BankListAdapter) getListAdapter(), firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void scrollToSection(final int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "c7a73eb56ad994f6cb33e5a01c88d5cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "c7a73eb56ad994f6cb33e5a01c88d5cb");
            return;
        }
        // position is an index into the bar's letters, mapped through the parallel
        // sectionPositions list to a row index; index 0 is the hot section at row 0.
        getListView().setSelection(sectionPositions.get(position));
    }

    @Override
    public PayListAdapter createAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3df1b0d7fb4498242413b154ddf5a5ea", 4611686018427387904L)) {
            return (PayListAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3df1b0d7fb4498242413b154ddf5a5ea");
        }
        // The ViewPager given to newInstance is passed on to the adapter.
        return new BankListAdapter(getActivity(), viewPager);
    }

    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {
        if (PatchProxy.isSupport(new Object[]{l, v, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "17783da0eebe9ad4d614c9467b8dc4d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{l, v, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "17783da0eebe9ad4d614c9467b8dc4d5");
            return;
        }
        // Header strings and the PaymentCheckResult row fail the instanceof test, so only card
        // rows react.
        Object obj = getListAdapter().getItem(position);
        if (obj instanceof BankCardInfo) {
            BankCardInfo bankCard = (BankCardInfo) obj;
            // A card is chosen only if its amount covers payMoney, a listener is attached and
            // isStatusOne() is false; with payMoney 200.0, a card of amount 150 is ignored.
            if (payMoney <= bankCard.getAmount() && bankSelectedListener != null && !bankCard.isStatusOne()) {
                bankSelectedListener.onBankSelected(bankCard);
            }
        }
    }

    /**
     * Public static entry to the private name comparison for callers outside this class.
     */
    public static int compareCards(final BankCardInfo lhs, final BankCardInfo rhs) {
        return MTCBankListFragment.compareByName(lhs, rhs);
    }

    /**
     * The host activity must implement this to receive the card the user picked.
     */
    public interface OnBankSelectedListener {
        public void onBankSelected(BankCardInfo cardInfo);
    }
}
