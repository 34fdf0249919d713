/*
 * Drives a three-level cascading area picker built from three ListViews: the first column shows
 * the top-level AreasInfo list, and the second and third columns show the subAreasInfoList of the
 * row picked one level up. The click listeners handed out by the getters update the stored
 * selected positions and the items' isSelected flags. They then push the derived lists into the
 * three adapters and show, hide or resize the columns, and report a final pick through
 * ColumnSelectorListener. A scroll listener on the second column shows a letter overlay while that
 * column scrolls in alphabet mode, and a Handler hides the overlay alphaShowTime milliseconds
 * later. The views, adapters, overlay, alphabet array and data must be set before the listeners
 * fire, because the handlers use them without null checks.
 */
package com.meituan.android.common.ui.selectorcolum;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.common.performance.ListViewOnScrollerListener;
import com.meituan.android.common.ui.selectorcolum.adapter.FirstColumnAdapter;
import com.meituan.android.common.ui.selectorcolum.adapter.SecondColumnAlphaAdapter;
import com.meituan.android.common.ui.selectorcolum.adapter.ThirdColumnAdapter;
import com.meituan.android.common.ui.selectorcolum.model.AreasInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the picker state shared across calls: the current list per column, the selected index per
 * column, and the overlay timing. Most methods first ask PatchProxy whether a replacement is
 * registered and, if so, run that instead of their own body.
 */
public class SelectorManager {
    /**
     * Passed to every PatchProxy check in this class; nothing shown here assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ListView firstColumnView;
    private ListView secondColumnView;
    private ListView thirdColumnView;
    private TextView alphaOverlay;

    private List<AreasInfo> firstColumnLists;
    /**
     * Derived, not set directly: replaced whenever a first-level row's subAreasInfoList is read,
     * so it is the same list object as that row's field and flag changes show through both.
     */
    private List<AreasInfo> secondColumnLists;
    /**
     * Derived like the second list, from the subAreasInfoList of the selected second-level row.
     */
    private List<AreasInfo> thirdColumnLists;

    private int firstColumnWidth;
    /**
     * Applied to the second column's layout width only when a third column is shown beside it;
     * otherwise that column is stretched to match its parent.
     */
    private int secondColumnWidth;
    private int thirdColumnWidth;

    private FirstColumnAdapter firstColumnAdapter;
    private SecondColumnAlphaAdapter secondColumnAlphaAdapter;
    private ThirdColumnAdapter thirdColumnAdapter;

    private ColumnSelectorListener columnSelectorListener;
    private ShowAlphabetListener showAlphabetListener;
    /**
     * Delay in milliseconds before the alphabet overlay is hidden; 2000 keeps the letter visible
     * for two seconds after the last trigger.
     */
    private int alphaShowTime;
    /**
     * Created with no Looper argument, so it posts to the thread that built this manager; since
     * the posted runnable touches a view, construct the manager on the UI thread.
     */
    private Handler alphabetHandler;
    /**
     * Looked up by index in showAlphaCeil and compared with the firstAlpha of alpha-title rows in
     * the second column.
     */
    private String[] alphabetsArray;
    /**
     * True while the second column is being dragged or flung in alphabet mode; onScroll updates
     * the overlay only while it is set.
     */
    private boolean isAlphaOnScroll;

    /**
     * Indexes into the matching column list; the clear methods reset these to 0, so row 0 is
     * treated as the selection when nothing else is recorded.
     */
    private int firstColumnSelectedPosition;
    private int secondColumnSelectedPosition;
    private int thirdColumnSelectedPosition;

    private Runnable alphaOverlayRunnable;
    private OnFirstColumnItemClickListener onFirstColumnItemClickListener;
    private OnSecondColumnItemClickListener onSecondColumnItemClickListener;
    private OnThirdColumnItemClickListener onThirdColumnItemClickListener;
    private OnSecondColumnScrollListener onSecondColumnScrollListener;

    /**
     * Sets the default timing and positions, and creates the four listener objects once, so every
     * getter call hands out the same instance.
     */
    public SelectorManager() {
        // When a replacement is registered, it runs instead of this body and none of the fields
        // below are initialised.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "de8d6d149dbef0848ef8e40547c1d6df", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "de8d6d149dbef0848ef8e40547c1d6df", new Class[0], Void.TYPE);
        } else {
            this.alphaShowTime = 2000;
            this.alphabetHandler = new Handler();
            this.isAlphaOnScroll = false;
            this.firstColumnSelectedPosition = 0;
            this.secondColumnSelectedPosition = 0;
            this.thirdColumnSelectedPosition = 0;
            // hides the alphabet overlay once the delay has passed
            this.alphaOverlayRunnable = new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "45fa377d6e199896cc261c468073e25c", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "45fa377d6e199896cc261c468073e25c", new Class[0], Void.TYPE);
                    } else if (SelectorManager.this.alphaOverlay != null) {
                        // 8 is View.GONE, so the hidden overlay takes no layout space.
                        SelectorManager.this.alphaOverlay.setVisibility(8);
                    }
                }
            };
            // These are inner classes, so each listener reads and writes this manager's fields
            // directly.
            this.onFirstColumnItemClickListener = new OnFirstColumnItemClickListener();
            this.onSecondColumnItemClickListener = new OnSecondColumnItemClickListener();
            this.onThirdColumnItemClickListener = new OnThirdColumnItemClickListener();
            this.onSecondColumnScrollListener = new OnSecondColumnScrollListener();
        }
    }

    public void setColumnSelectorListener(ColumnSelectorListener columnSelectorListener) {
        this.columnSelectorListener = columnSelectorListener;
    }

    public void setFirstColumnAdapter(FirstColumnAdapter firstColumnAdapter) {
        this.firstColumnAdapter = firstColumnAdapter;
    }

    public void setFirstColumnView(ListView firstColumnView) {
        this.firstColumnView = firstColumnView;
    }

    public void setFirstColumnWidth(int firstColumnWidth) {
        this.firstColumnWidth = firstColumnWidth;
    }

    public void setSecondColumnAlphaAdapter(SecondColumnAlphaAdapter secondColumnAlphaAdapter) {
        this.secondColumnAlphaAdapter = secondColumnAlphaAdapter;
    }

    public void setSecondColumnView(ListView secondColumnView) {
        this.secondColumnView = secondColumnView;
    }

    public void setShowAlphabetListener(ShowAlphabetListener showAlphabetListener) {
        this.showAlphabetListener = showAlphabetListener;
    }

    public void setSecondColumnWidth(int secondColumnWidth) {
        this.secondColumnWidth = secondColumnWidth;
    }

    public void setThirdColumnAdapter(ThirdColumnAdapter thirdColumnAdapter) {
        this.thirdColumnAdapter = thirdColumnAdapter;
    }

    public void setThirdColumnView(ListView thirdColumnView) {
        this.thirdColumnView = thirdColumnView;
    }

    public void setThirdColumnWidth(int thirdColumnWidth) {
        this.thirdColumnWidth = thirdColumnWidth;
    }

    public void setAlphaOverlay(TextView alphaOverlay) {
        this.alphaOverlay = alphaOverlay;
    }

    /**
     * Entries should be the same strings that alpha-title rows carry in firstAlpha, or
     * findAlphaInSecondColumn finds no match.
     */
    public void setAlphabetArray(String[] array) {
        this.alphabetsArray = array;
    }

    /**
     * Only the first level is stored; the second and third levels are always read from the sub
     * lists of the selected rows.
     */
    public void setData(List<AreasInfo> data) {
        this.firstColumnLists = data;
    }

    public ListView getFirstColumnView() {
        return this.firstColumnView;
    }

    /**
     * The caller attaches this to the first ListView; the manager does not register it itself.
     */
    public OnFirstColumnItemClickListener getOnFirstColumnItemClickListener() {
        return this.onFirstColumnItemClickListener;
    }

    public OnSecondColumnItemClickListener getOnSecondColumnItemClickListener() {
        return this.onSecondColumnItemClickListener;
    }

    public OnSecondColumnScrollListener getOnSecondColumnScrollListener() {
        return this.onSecondColumnScrollListener;
    }

    public OnThirdColumnItemClickListener getOnThirdColumnItemClickListener() {
        return this.onThirdColumnItemClickListener;
    }

    public List<AreasInfo> getFirstColumnLists() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "822f2aa0ada23d80a05feed75dc7b5ee", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "822f2aa0ada23d80a05feed75dc7b5ee", new Class[0], List.class);
        }
        // When CollectionUtils reports the stored list empty, a new ArrayList is returned, so
        // anything added to that result is not kept.
        return CollectionUtils.isEmpty(this.firstColumnLists) ? new ArrayList() : this.firstColumnLists;
    }

    public List<AreasInfo> getSecondColumnLists() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c887f2c756e27661facdd4d38b860acc", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c887f2c756e27661facdd4d38b860acc", new Class[0], List.class);
        }
        return CollectionUtils.isEmpty(this.secondColumnLists) ? new ArrayList() : this.secondColumnLists;
    }

    public List<AreasInfo> getThirdColumnLists() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "336a0130b71d11e0343fc9de442ef988", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "336a0130b71d11e0343fc9de442ef988", new Class[0], List.class);
        }
        return CollectionUtils.isEmpty(this.thirdColumnLists) ? new ArrayList() : this.thirdColumnLists;
    }

    public int getSecondColumnSelectedPosition() {
        return this.secondColumnSelectedPosition;
    }

    public int getFirstColumnSelectedPosition() {
        return this.firstColumnSelectedPosition;
    }

    public int getThirdColumnSelectedPosition() {
        return this.thirdColumnSelectedPosition;
    }

    /**
     * Besides returning the sub list, this replaces secondColumnLists as a side effect.
     * firstColumnPos must be a valid index or get throws. If the row at that index is null, the
     * previous second list is kept and returned. Example: with first list [A(sub [a1, a2]), B(sub
     * null)], position 0 stores and returns [a1, a2]; position 1 stores null and returns a new
     * empty list.
     */
    public List<AreasInfo> getSecondColumnLists(int firstColumnPos) {
        if (PatchProxy.isSupport(new Object[]{new Integer(firstColumnPos)}, this, changeQuickRedirect, false, "8b5b4c9155a617272269c456a80e0ecf", 4611686018427387904L, new Class[]{Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Integer(firstColumnPos)}, this, changeQuickRedirect, false, "8b5b4c9155a617272269c456a80e0ecf", new Class[]{Integer.TYPE}, List.class);
        } else if (CollectionUtils.isEmpty(this.firstColumnLists)) {
            return new ArrayList();
        } else {
            AreasInfo info = this.firstColumnLists.get(firstColumnPos);
            if (info != null) {
                this.secondColumnLists = info.subAreasInfoList;
            }
            return CollectionUtils.isEmpty(this.secondColumnLists) ? new ArrayList() : this.secondColumnLists;
        }
    }

    /**
     * Mirrors getSecondColumnLists(int) one level down: it replaces thirdColumnLists with the sub
     * list of the second-level row at secondColumnPos, and that index must be valid for the
     * current second list.
     */
    public List<AreasInfo> getThirdColumnLists(int secondColumnPos) {
        if (PatchProxy.isSupport(new Object[]{new Integer(secondColumnPos)}, this, changeQuickRedirect, false, "f785edf5dea82b5fb80a73eda697ded7", 4611686018427387904L, new Class[]{Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Integer(secondColumnPos)}, this, changeQuickRedirect, false, "f785edf5dea82b5fb80a73eda697ded7", new Class[]{Integer.TYPE}, List.class);
        } else if (CollectionUtils.isEmpty(this.secondColumnLists)) {
            return new ArrayList();
        } else {
            AreasInfo info = this.secondColumnLists.get(secondColumnPos);
            if (info != null) {
                this.thirdColumnLists = info.subAreasInfoList;
            }
            return CollectionUtils.isEmpty(this.thirdColumnLists) ? new ArrayList() : this.thirdColumnLists;
        }
    }

    /**
     * Records the index of the first flagged row. If no row is flagged, the previously stored
     * index (0 at start) is kept, and that row is then flagged so the column always shows a
     * highlight. Example: flags [false, true, true] give position 1; all-false flags with a stored
     * 0 flag row 0.
     */
    public void updateFirstColumnSelectedPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "29894834b401f205a0e8f6657514a778", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "29894834b401f205a0e8f6657514a778", new Class[0], Void.TYPE);
        } else if (!CollectionUtils.isEmpty(this.firstColumnLists)) {
            int i = 0;
            while (true) {
                if (i >= this.firstColumnLists.size()) {
                    break;
                }
                AreasInfo info = this.firstColumnLists.get(i);
                if (info != null && info.isSelected) {
                    this.firstColumnSelectedPosition = i;
                    break;
                }
                i++;
            }
            // The stored position must still be inside the list; it is not re-checked against the
            // current size.
            AreasInfo info2 = this.firstColumnLists.get(this.firstColumnSelectedPosition);
            if (info2 != null) {
                info2.isSelected = true;
            }
        }
    }

    /**
     * Same scan as the first column, but the fallback row is flagged only when it has children, so
     * a leaf row at the default position is not highlighted unless it was already flagged.
     */
    public void updateSecondColumnSelectedPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eb507d99befedd8c25a89e19553b48ff", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eb507d99befedd8c25a89e19553b48ff", new Class[0], Void.TYPE);
        } else if (!CollectionUtils.isEmpty(this.secondColumnLists)) {
            int i = 0;
            while (true) {
                if (i >= this.secondColumnLists.size()) {
                    break;
                }
                AreasInfo info = this.secondColumnLists.get(i);
                if (info != null && info.isSelected) {
                    this.secondColumnSelectedPosition = i;
                    break;
                }
                i++;
            }
            // This row is read without a null check, unlike the rows inside the loop.
            AreasInfo info2 = this.secondColumnLists.get(this.secondColumnSelectedPosition);
            if (!CollectionUtils.isEmpty(info2.subAreasInfoList)) {
                info2.isSelected = true;
            }
        }
    }

    /**
     * Only records an index that is already flagged; unlike the other two columns, it never forces
     * a default highlight, so with no flagged row the stored position stays as it was.
     */
    public void updateThirdColumnSelectedPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1459ee4f51ddf774849a43d4c2a3ffdc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1459ee4f51ddf774849a43d4c2a3ffdc", new Class[0], Void.TYPE);
        } else if (!CollectionUtils.isEmpty(this.thirdColumnLists)) {
            for (int i = 0; i < this.thirdColumnLists.size(); i++) {
                AreasInfo info = this.thirdColumnLists.get(i);
                if (info != null && info.isSelected) {
                    this.thirdColumnSelectedPosition = i;
                    AreasInfo info2 = this.thirdColumnLists.get(this.thirdColumnSelectedPosition);
                    if (info2 != null) {
                        info2.isSelected = true;
                    }
                    return;
                }
            }
        }
    }

    /**
     * Removes any pending hide and posts a fresh one, so the overlay disappears alphaShowTime
     * milliseconds after the most recent call rather than after the first.
     */
    public void removeAlphaCallbacks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1c67778fcfe117f315ae0e5f3c1244c3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1c67778fcfe117f315ae0e5f3c1244c3", new Class[0], Void.TYPE);
            return;
        }
        this.alphabetHandler.removeCallbacks(this.alphaOverlayRunnable);
        this.alphabetHandler.postDelayed(this.alphaOverlayRunnable, ((long) this.alphaShowTime));
    }

    /**
     * position indexes alphabetsArray. Values at or past its length are ignored, and a negative
     * value would throw. Example: with array ["A", "B"] and position 1, the code searches for the
     * alpha-title row whose firstAlpha is "B"; if that row is at index 5, the column jumps there
     * and the overlay shows that row's firstAlpha when hasAlphabet is set. No hide is scheduled
     * here.
     */
    public void showAlphaCeil(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "d13c93a69dd7442d570cbf59fd194ff0", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "d13c93a69dd7442d570cbf59fd194ff0", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.alphabetsArray.length > position) {
            int secondColumnAlphaNormalPosition = findAlphaInSecondColumn(this.alphabetsArray[position]);
            this.secondColumnView.setSelection(secondColumnAlphaNormalPosition);
            // The range check covers the -1 returned when no header matches; in that case the
            // overlay is left unchanged.
            if (!CollectionUtils.isEmpty(this.secondColumnLists) && secondColumnAlphaNormalPosition >= 0 && secondColumnAlphaNormalPosition < this.secondColumnLists.size()) {
                AreasInfo areas = this.secondColumnLists.get(secondColumnAlphaNormalPosition);
                if (areas.hasAlphabet && areas != null) {
                    this.alphaOverlay.setText(areas.firstAlpha);
                    this.alphaOverlay.setVisibility(0);
                }
            }
        }
    }

    /**
     * Linear scan that returns the index of the first alpha-title row whose firstAlpha equals
     * alpha, or -1. TextUtils.equals treats two null strings as equal.
     */
    private int findAlphaInSecondColumn(String alpha) {
        if (PatchProxy.isSupport(new Object[]{alpha}, this, changeQuickRedirect, false, "4e29b6c98dbab44607e3d2fcd2fe3b81", 4611686018427387904L, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{alpha}, this, changeQuickRedirect, false, "4e29b6c98dbab44607e3d2fcd2fe3b81", new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        if (!CollectionUtils.isEmpty(this.secondColumnLists)) {
            for (int i = 0; i < this.secondColumnLists.size(); i++) {
                AreasInfo info = this.secondColumnLists.get(i);
                if (info != null && info.isAlphaTitle && TextUtils.equals(info.firstAlpha, alpha)) {
                    return i;
                }
            }
        }
        return -1;
    }

    // scrolls the list back to its first item
    private void ceilListView(final ListView listView) {
        if (!PatchProxy.isSupport(new Object[]{listView}, this, changeQuickRedirect, false, "0f3015989173e51b4b8721b3016c7cb1", 4611686018427387904L, new Class[]{ListView.class}, Void.TYPE)) {
            // Defers setSelection(0) to the view's message queue instead of calling it directly,
            // so it runs after the adapter updates made earlier in the same handler.
            listView.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ed0f6454ceb45cb67ec798ac22afc84a", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ed0f6454ceb45cb67ec798ac22afc84a", new Class[0], Void.TYPE);
                    } else {
                        listView.setSelection(0);
                    }
                }
            });
        } else {
            PatchProxy.accessDispatch(new Object[]{listView}, this, changeQuickRedirect, false, "0f3015989173e51b4b8721b3016c7cb1", new Class[]{ListView.class}, Void.TYPE);
        }
    }

    // a cancel touch event stops any running fling
    private void stopListViewScroll(ListView listView) {
        if (!PatchProxy.isSupport(new Object[]{listView}, this, changeQuickRedirect, false, "18442d9a077cada38957b4fd5c75ff6b", 4611686018427387904L, new Class[]{ListView.class}, Void.TYPE)) {
            // Action 3 is MotionEvent.ACTION_CANCEL, sent at point (0, 0). Both the down time and
            // the event time use the thread's CPU clock.
            listView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.currentThreadTimeMillis(), SystemClock.currentThreadTimeMillis(), 3, 0.0f, 0.0f, 0));
        } else {
            PatchProxy.accessDispatch(new Object[]{listView}, this, changeQuickRedirect, false, "18442d9a077cada38957b4fd5c75ff6b", new Class[]{ListView.class}, Void.TYPE);
        }
    }

    /**
     * Attached by the caller to the first column; handles a change of top-level area.
     */
    class OnFirstColumnItemClickListener implements AdapterView.OnItemClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public OnFirstColumnItemClickListener() {
            if (PatchProxy.isSupport(new Object[]{SelectorManager.this}, this, changeQuickRedirect, false, "48e80b1455225cbf5beb806a5862368b", 4611686018427387904L, new Class[]{SelectorManager.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{SelectorManager.this}, this, changeQuickRedirect, false, "48e80b1455225cbf5beb806a5862368b", new Class[]{SelectorManager.class}, Void.TYPE);
            }
        }

        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "208bec5284d5ca4e431bf207f80e0da6", 4611686018427387904L, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "208bec5284d5ca4e431bf207f80e0da6", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            } else if (SelectorManager.this.firstColumnSelectedPosition != position) {
                // Resets all three stored positions to 0, so the second and third levels reopen on
                // their first row.
                SelectorManager.this.clearAllColumnSelectedStatus();
                // position must index firstColumnLists; the row is dereferenced without a null
                // check.
                AreasInfo firstAreas = (AreasInfo) SelectorManager.this.firstColumnLists.get(position);
                firstAreas.isSelected = true;
                SelectorManager.this.firstColumnSelectedPosition = position;
                SelectorManager.this.firstColumnStatusChanged(firstAreas);
            }
        }
    }

    /**
     * Unflags only the row at each stored position and resets that position to 0, so rows flagged
     * elsewhere stay flagged. Each stored position must be within its current list or get throws.
     */
    private void clearAllColumnSelectedStatus() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a03e6b896b4f13dd3e88004f8f18198b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            if (!CollectionUtils.isEmpty(this.firstColumnLists)) {
                this.firstColumnLists.get(this.firstColumnSelectedPosition).isSelected = false;
                this.firstColumnSelectedPosition = 0;
            }
            if (!CollectionUtils.isEmpty(this.secondColumnLists)) {
                this.secondColumnLists.get(this.secondColumnSelectedPosition).isSelected = false;
                this.secondColumnSelectedPosition = 0;
            }
            if (!CollectionUtils.isEmpty(this.thirdColumnLists)) {
                this.thirdColumnLists.get(this.thirdColumnSelectedPosition).isSelected = false;
                this.thirdColumnSelectedPosition = 0;
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a03e6b896b4f13dd3e88004f8f18198b", new Class[0], Void.TYPE);
    }

    /**
     * Same as clearAllColumnSelectedStatus but keeps the first column's flag and position, for
     * picks made inside the current top-level area.
     */
    private void clear2and3ColumnSelectedStatus() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "df6907147b26eba1625bf382a3f69cb4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            if (!CollectionUtils.isEmpty(this.secondColumnLists)) {
                this.secondColumnLists.get(this.secondColumnSelectedPosition).isSelected = false;
                this.secondColumnSelectedPosition = 0;
            }
            if (!CollectionUtils.isEmpty(this.thirdColumnLists)) {
                this.thirdColumnLists.get(this.thirdColumnSelectedPosition).isSelected = false;
                this.thirdColumnSelectedPosition = 0;
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "df6907147b26eba1625bf382a3f69cb4", new Class[0], Void.TYPE);
    }

    /**
     * Clears only the third column's flag and resets its position to 0, ready for a new
     * third-level pick.
     */
    private void clear3ColumnSelectedStatus() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d39f50c57988446f0065c02372cba08a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            if (!CollectionUtils.isEmpty(this.thirdColumnLists)) {
                this.thirdColumnLists.get(this.thirdColumnSelectedPosition).isSelected = false;
                this.thirdColumnSelectedPosition = 0;
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d39f50c57988446f0065c02372cba08a", new Class[0], Void.TYPE);
    }

    /**
     * Rebuilds the second and third columns after a new top-level pick. It expects
     * clearAllColumnSelectedStatus to have reset the positions to 0 and stores new second and
     * third lists. It also chooses between a three-column layout and a two-column layout.
     */
    private void firstColumnStatusChanged(AreasInfo areasInfo) {
        if (!PatchProxy.isSupport(new Object[]{areasInfo}, this, changeQuickRedirect, false, "3284198e9862b4e128791929f81ffa8f", 4611686018427387904L, new Class[]{AreasInfo.class}, Void.TYPE)) {
            // A null area hides all three columns.
            if (areasInfo != null) {
                // Rebinds the first adapter so the moved highlight is redrawn.
                this.firstColumnAdapter.setDate(this.firstColumnLists);
                this.firstColumnAdapter.notifyDataSetChanged();
                this.firstColumnView.setVisibility(0);
                // Cancels the pending hide and hides the overlay at once, because the second
                // column's letters are about to change.
                this.alphabetHandler.removeCallbacks(this.alphaOverlayRunnable);
                this.alphaOverlay.setVisibility(8);
                // Cancels any fling on the second column before its data is swapped, so old
                // momentum does not carry into the new list.
                stopListViewScroll(this.secondColumnView);
                this.secondColumnLists = areasInfo.subAreasInfoList;
                if (!CollectionUtils.isEmpty(this.secondColumnLists)) {
                    // secondColumnSelectedPosition is 0 here, so this is the first row. It is
                    // flagged only when it has children, which opens its third level by default.
                    AreasInfo secondAreas = this.secondColumnLists.get(this.secondColumnSelectedPosition);
                    if (secondAreas != null && !CollectionUtils.isEmpty(secondAreas.subAreasInfoList)) {
                        secondAreas.isSelected = true;
                    }
                    // The adapter is given showAlphabetListener along with the new rows.
                    this.secondColumnAlphaAdapter.setData(this.secondColumnLists, this.showAlphabetListener);
                    this.secondColumnAlphaAdapter.notifyDataSetChanged();
                    this.secondColumnView.setVisibility(0);
                    stopListViewScroll(this.thirdColumnView);
                    // The new second list always starts scrolled to the top.
                    ceilListView(this.secondColumnView);
                    // Same first row as above; its children become the third column.
                    AreasInfo secondSubAreas = this.secondColumnLists.get(this.secondColumnSelectedPosition);
                    if (secondSubAreas != null) {
                        this.thirdColumnLists = secondSubAreas.subAreasInfoList;
                        if (!CollectionUtils.isEmpty(this.thirdColumnLists)) {
                            this.thirdColumnAdapter.setData(this.thirdColumnLists);
                            this.thirdColumnAdapter.notifyDataSetChanged();
                            this.thirdColumnView.setVisibility(0);
                            ceilListView(this.thirdColumnView);
                            // With a third column present, the second column gets the configured
                            // secondColumnWidth. The cast requires the ListView's parent to be a
                            // RelativeLayout.
                            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) this.secondColumnView.getLayoutParams();
                            lp2.width = this.secondColumnWidth;
                            this.secondColumnView.setLayoutParams(lp2);
                            return;
                        }
                        // No third level: hide it, and give the second column width -1
                        // (MATCH_PARENT) so it fills the space.
                        this.thirdColumnView.setVisibility(8);
                        RelativeLayout.LayoutParams lp22 = (RelativeLayout.LayoutParams) this.secondColumnView.getLayoutParams();
                        lp22.width = -1;
                        this.secondColumnView.setLayoutParams(lp22);
                    }
                } else {
                    // An area with no children hides both lower columns and leaves only the first
                    // column visible.
                    this.secondColumnView.setVisibility(8);
                    this.thirdColumnView.setVisibility(8);
                }
            } else {
                this.firstColumnView.setVisibility(8);
                this.secondColumnView.setVisibility(8);
                this.thirdColumnView.setVisibility(8);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{areasInfo}, this, changeQuickRedirect, false, "3284198e9862b4e128791929f81ffa8f", new Class[]{AreasInfo.class}, Void.TYPE);
        }
    }

    /**
     * Rebinds the third adapter so a new third-level highlight is drawn, or hides the column when
     * the list is empty.
     */
    private void thirdColumnStatusChangedNoSub(List<AreasInfo> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "e70aef1f4514ec38d3b7b64bb30c0b7e", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "e70aef1f4514ec38d3b7b64bb30c0b7e", new Class[]{List.class}, Void.TYPE);
        } else if (!CollectionUtils.isEmpty(list)) {
            this.thirdColumnAdapter.setData(list);
            this.thirdColumnAdapter.notifyDataSetChanged();
            this.thirdColumnView.setVisibility(0);
        } else {
            this.thirdColumnView.setVisibility(8);
        }
    }

    /**
     * Attached by the caller to the third column; a tap here is always a final pick.
     */
    class OnThirdColumnItemClickListener implements AdapterView.OnItemClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public OnThirdColumnItemClickListener() {
            if (PatchProxy.isSupport(new Object[]{SelectorManager.this}, this, changeQuickRedirect, false, "ebf2c439067e108f98e80b88e1b9b022", 4611686018427387904L, new Class[]{SelectorManager.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{SelectorManager.this}, this, changeQuickRedirect, false, "ebf2c439067e108f98e80b88e1b9b022", new Class[]{SelectorManager.class}, Void.TYPE);
            }
        }

        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "f4d6b33fdfddc6c2f9a4a5d5cc8fef60", 4611686018427387904L, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "f4d6b33fdfddc6c2f9a4a5d5cc8fef60", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                return;
            }
            // position must be a valid index. Alpha-title rows and null rows are not selectable.
            AreasInfo areasInfo = (AreasInfo) SelectorManager.this.thirdColumnLists.get(position);
            if (areasInfo != null && !areasInfo.isAlphaTitle) {
                // Clears the old third-level flag before recording the new index.
                SelectorManager.this.clear3ColumnSelectedStatus();
                SelectorManager.this.thirdColumnSelectedPosition = position;
                areasInfo.isSelected = true;
                // Reports the pick with all three indices; columnSelectorListener must be set or
                // this throws.
                SelectorManager.this.columnSelectorListener.onColumnItemSelected(areasInfo, SelectorManager.this.firstColumnSelectedPosition, SelectorManager.this.secondColumnSelectedPosition, SelectorManager.this.thirdColumnSelectedPosition);
                // Redraws the third column with the new highlight.
                SelectorManager.this.thirdColumnStatusChangedNoSub(SelectorManager.this.thirdColumnLists);
            }
        }
    }

    /**
     * Attached by the caller to the second column; a row with children opens a third column, and a
     * row without children is a final pick.
     */
    class OnSecondColumnItemClickListener implements AdapterView.OnItemClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public OnSecondColumnItemClickListener() {
            if (PatchProxy.isSupport(new Object[]{SelectorManager.this}, this, changeQuickRedirect, false, "897295935a0c4155523a6ef0ab14659d", 4611686018427387904L, new Class[]{SelectorManager.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{SelectorManager.this}, this, changeQuickRedirect, false, "897295935a0c4155523a6ef0ab14659d", new Class[]{SelectorManager.class}, Void.TYPE);
            }
        }

        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "12514a97a234adb463701bee9ddf7cfd", 4611686018427387904L, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "12514a97a234adb463701bee9ddf7cfd", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                return;
            }
            AreasInfo areasInfo = (AreasInfo) SelectorManager.this.secondColumnLists.get(position);
            // Header and null rows are ignored. Re-tapping the current row is ignored when that
            // row has children, but a leaf row is reported again. Example: if row 3 is selected
            // and has children, tapping 3 does nothing; if row 3 is a leaf, it reports again.
            if (areasInfo != null && !areasInfo.isAlphaTitle && (SelectorManager.this.secondColumnSelectedPosition != position || CollectionUtils.isEmpty(areasInfo.subAreasInfoList))) {
                // Keeps the first column's selection but resets the second and third positions to
                // 0 before storing the new one.
                SelectorManager.this.clear2and3ColumnSelectedStatus();
                SelectorManager.this.secondColumnSelectedPosition = position;
                areasInfo.isSelected = true;
                if (CollectionUtils.isEmpty(areasInfo.subAreasInfoList)) {
                    // -1 as the third index means no third-level item was picked.
                    SelectorManager.this.columnSelectorListener.onColumnItemSelected(areasInfo, SelectorManager.this.firstColumnSelectedPosition, SelectorManager.this.secondColumnSelectedPosition, -1);
                    SelectorManager.this.secondColumnStatusChangedNoSub(SelectorManager.this.secondColumnLists);
                    return;
                }
                // Row has children: rebuild the third column from it.
                SelectorManager.this.secondColumnStatusChanged(SelectorManager.this.secondColumnLists);
            }
        }
    }

    /**
     * Attached by the caller to the second column; it drives the letter overlay while the list
     * moves.
     */
    class OnSecondColumnScrollListener implements AbsListView.OnScrollListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public OnSecondColumnScrollListener() {
            if (PatchProxy.isSupport(new Object[]{SelectorManager.this}, this, changeQuickRedirect, false, "ad00aa5e39095e79fe05281a4daf0e06", 4611686018427387904L, new Class[]{SelectorManager.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{SelectorManager.this}, this, changeQuickRedirect, false, "ad00aa5e39095e79fe05281a4daf0e06", new Class[]{SelectorManager.class}, Void.TYPE);
            }
        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, "85a3abc4da8ee1d233f8687b9d1d6ca4", 4611686018427387904L, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, "85a3abc4da8ee1d233f8687b9d1d6ca4", new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            } else if (SelectorManager.this.secondColumnAlphaAdapter != null && SelectorManager.this.secondColumnAlphaAdapter.getIsAlphabet() && SelectorManager.this.isAlphaOnScroll) {
                // Never null: an empty stored list comes back as a new empty list.
                List<AreasInfo> secondColumnLists = SelectorManager.this.getSecondColumnLists();
                if (!CollectionUtils.isEmpty(secondColumnLists)) {
                    // firstVisibleItem is used directly as a data index, which lines up only when
                    // the ListView has no header views.
                    AreasInfo areas = secondColumnLists.get(firstVisibleItem);
                    // Shows the letter of the top visible row when that row carries an alphabet.
                    if (areas.hasAlphabet && areas != null) {
                        SelectorManager.this.alphaOverlay.setText(areas.firstAlpha);
                        SelectorManager.this.alphaOverlay.setVisibility(0);
                    }
                }
            }
        }

        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, "628941462190884a2b74af7448aeec18", 4611686018427387904L, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, "628941462190884a2b74af7448aeec18", new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Every state change is first forwarded to a new ListViewOnScrollerListener, before
            // the overlay handling below.
            new ListViewOnScrollerListener().onScrollStateChanged(view, scrollState);
            // Outside alphabet mode, overlay updates are switched off and the overlay is left as
            // it is.
            if (SelectorManager.this.secondColumnAlphaAdapter == null || !SelectorManager.this.secondColumnAlphaAdapter.getIsAlphabet()) {
                SelectorManager.this.isAlphaOnScroll = false;
            } else if (scrollState == 0) {
                SelectorManager.this.alphabetHandler.removeCallbacks(SelectorManager.this.alphaOverlayRunnable);
                SelectorManager.this.alphabetHandler.postDelayed(SelectorManager.this.alphaOverlayRunnable, (long) SelectorManager.this.alphaShowTime);
                SelectorManager.this.isAlphaOnScroll = false;
            } else {
                SelectorManager.this.isAlphaOnScroll = true;
            }
        }
    }

    /**
     * Refreshes the second column and rebuilds the third from the row at
     * secondColumnSelectedPosition, which the click handler has just set. Unlike
     * firstColumnStatusChanged, the second column keeps its scroll offset, and only the third
     * column is scrolled to the top.
     */
    private void secondColumnStatusChanged(List<AreasInfo> list) {
        if (!PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "7f828f9fbc6f269091f4e25711e1e789", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            if (!CollectionUtils.isEmpty(list)) {
                this.secondColumnAlphaAdapter.setData(list, this.showAlphabetListener);
                this.secondColumnAlphaAdapter.notifyDataSetChanged();
                this.secondColumnView.setVisibility(0);
                // Cancels any fling on the third column before its data is replaced.
                stopListViewScroll(this.thirdColumnView);
                // The stored position must be within list.
                AreasInfo secondAreas = list.get(this.secondColumnSelectedPosition);
                if (secondAreas != null) {
                    this.thirdColumnLists = secondAreas.subAreasInfoList;
                    if (!CollectionUtils.isEmpty(this.thirdColumnLists)) {
                        this.thirdColumnAdapter.setData(this.thirdColumnLists);
                        this.thirdColumnAdapter.notifyDataSetChanged();
                        this.thirdColumnView.setVisibility(0);
                        ceilListView(this.thirdColumnView);
                        return;
                    }
                    this.thirdColumnView.setVisibility(8);
                    return;
                }
                // A null row leaves the third column as it was.
                return;
            }
            // An empty list hides both lower columns.
            this.secondColumnView.setVisibility(8);
            this.thirdColumnView.setVisibility(8);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "7f828f9fbc6f269091f4e25711e1e789", new Class[]{List.class}, Void.TYPE);
    }

    /**
     * Called after a leaf pick in the second column. It only rebinds the second adapter to redraw
     * the highlight; the third column's view and stored list are left as they were.
     */
    private void secondColumnStatusChangedNoSub(List<AreasInfo> list) {
        if (!PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "f859dfd5251b46e2b4b390c0f9bec073", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            if (!CollectionUtils.isEmpty(list)) {
                this.secondColumnAlphaAdapter.setData(list, this.showAlphabetListener);
                this.secondColumnAlphaAdapter.notifyDataSetChanged();
                this.secondColumnView.setVisibility(0);
                return;
            }
            // An empty list hides both lower columns, as in secondColumnStatusChanged.
            this.secondColumnView.setVisibility(8);
            this.thirdColumnView.setVisibility(8);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "f859dfd5251b46e2b4b390c0f9bec073", new Class[]{List.class}, Void.TYPE);
    }
}
