/*
 * Fragment that shows a pull-to-refresh list of VerifyHistory records for the poiId and partnerId
 * passed through newInstance. Each load asks ApiClientHub for records from offset 0 with a limit
 * of 30, runs the request on the io scheduler and hands either the result or the error to onResult
 * on the main thread. A shared-preferences flag, couponHistoryListRefresh, asks for a reload when
 * the fragment resumes and is cleared by each request. Touches on the list and item clicks call
 * onDismiss on the host, which is found in onAttach: the activity or, failing that, the parent
 * fragment.
 */
package com.sankuai.mhotel.biz.verify;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.hotel.shutter.CallbackLoader;
import com.meituan.hotel.shutter.Loader;
import com.meituan.hotel.shutter.PullToRefreshPagedRecyclerViewFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.verify.VerifyHistory;
import com.sankuai.mhotel.egg.bean.verify.VerifyHistoryList;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import com.sankuai.mhotel.egg.service.sphelper.SpUtils;
public class CodeHistoryListFragment extends PullToRefreshPagedRecyclerViewFragment<VerifyHistoryList, VerifyHistory, Object> {
    /**
     * Consulted by each PatchProxy check in the fragment itself; the anonymous classes below
     * declare their own instance field of the same name.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Set in onAttach and cleared in onDetach; it stays null when neither the activity nor the
     * parent fragment implements OnTouchDismissListener, and then touches notify nobody and clicks
     * are neither forwarded nor reported.
     */
    private OnTouchDismissListener listener;
    /**
     * Read from the arguments in onCreate; both stay 0 when the fragment was created without
     * arguments, and the request is then sent with zeros.
     */
    private long poiId;
    private long partnerId;

    /**
     * Host callback invoked on any touch of the list and on every item click.
     */
    public interface OnTouchDismissListener {
        void onDismiss();
    }

    public CodeHistoryListFragment() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "31049579fb7396c3f4f00a3f6912fe6b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "31049579fb7396c3f4f00a3f6912fe6b", new Class[0], Void.TYPE);
        }
    }

    /**
     * Packs both ids into the arguments Bundle under the keys that onCreate reads back; because
     * they travel as fragment arguments, the values survive the fragment being recreated by the
     * system.
     */
    public static CodeHistoryListFragment newInstance(long poiId, long partnerId) {
        if (PatchProxy.isSupport(new Object[]{new Long(poiId), new Long(partnerId)}, null, quickRedirect, true, "ad167bcbe3cdcbf7fbacd3c631fe16e7", 4611686018427387904L, new Class[]{Long.TYPE, Long.TYPE}, CodeHistoryListFragment.class)) {
            return (CodeHistoryListFragment) PatchProxy.accessDispatch(new Object[]{new Long(poiId), new Long(partnerId)}, null, quickRedirect, true, "ad167bcbe3cdcbf7fbacd3c631fe16e7", new Class[]{Long.TYPE, Long.TYPE}, CodeHistoryListFragment.class);
        }
        CodeHistoryListFragment fragment = new CodeHistoryListFragment();
        Bundle args = new Bundle();
        args.putLong("poiId", poiId);
        args.putLong("partnerId", partnerId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static accessors through which the click listener and the loader read the fragment's private
     * state.
     */
    public static OnTouchDismissListener getListener(CodeHistoryListFragment fragment) {
        return fragment.listener;
    }

    public static long getPoiId(CodeHistoryListFragment fragment) {
        return fragment.poiId;
    }

    public static long getPartnerId(CodeHistoryListFragment fragment) {
        return fragment.partnerId;
    }

    // Any touch on the list notifies the listener; the touch itself is never consumed.
    public static boolean onListTouch(CodeHistoryListFragment fragment, View view, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{view, event}, fragment, quickRedirect, false, "1e58e2dca1c3782c5cdca40cf618c9da", 4611686018427387904L, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{view, event}, fragment, quickRedirect, false, "1e58e2dca1c3782c5cdca40cf618c9da", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        }
        if (fragment.listener != null) {
            fragment.listener.onDismiss();
        }
        return false;
    }

    /**
     * Paging is switched off: no paged source is set, and getPageSize below still supplies 30 as
     * the page size.
     */
    public final boolean isPagingEnabled() {
        return false;
    }

    /**
     * Unwraps the response; a null response gives a null list instead of a NullPointerException.
     */
    @Override
    @Nullable
    public final List<VerifyHistory> getItems(VerifyHistoryList rs) {
        if (PatchProxy.isSupport(new Object[]{rs}, this, quickRedirect, false, "074a49749167217fc886c1dc1de450da", 4611686018427387904L, new Class[]{VerifyHistoryList.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{rs}, this, quickRedirect, false, "074a49749167217fc886c1dc1de450da", new Class[]{VerifyHistoryList.class}, List.class);
        }
        return rs == null ? null : rs.getData();
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, quickRedirect, false, "46f54f1f61d3ba3e3e6818935a32aeb9", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, quickRedirect, false, "46f54f1f61d3ba3e3e6818935a32aeb9", new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        super.onAttach(activity);
        // The activity wins when both it and the parent fragment implement the interface; the
        // parent fragment is only checked otherwise.
        if (activity instanceof OnTouchDismissListener) {
            this.listener = (OnTouchDismissListener) activity;
        } else if (getParentFragment() instanceof OnTouchDismissListener) {
            this.listener = (OnTouchDismissListener) getParentFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, "7d43b77d49ec402a1c548d7054ed21af", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, "7d43b77d49ec402a1c548d7054ed21af", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.poiId = getArguments().getLong("poiId");
            this.partnerId = getArguments().getLong("partnerId");
        }
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "706b85a8819f0101bf3c143120f537d4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "706b85a8819f0101bf3c143120f537d4", new Class[0], Void.TYPE);
            return;
        }
        super.onDetach();
        // Dropping the reference on detach keeps late touch or click callbacks from reaching a
        // host this fragment no longer belongs to.
        if (this.listener != null) {
            this.listener = null;
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "fb8d817bf898f02c178f331034fb576e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "fb8d817bf898f02c178f331034fb576e", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // A set flag triggers onRefresh; since requestPage clears the flag before each request,
        // setting it once yields one extra reload.
        if (SpUtils.getBoolean("couponHistoryListRefresh")) {
            onRefresh();
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{v, savedInstanceState}, this, quickRedirect, false, "68ef690b832e32a0f4ca18cf9f492711", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v, savedInstanceState}, this, quickRedirect, false, "68ef690b832e32a0f4ca18cf9f492711", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(v, savedInstanceState);
        // onListTouch returns false, so the RecyclerView still handles the touch for scrolling
        // after the host has been notified.
        getRecyclerView().setOnTouchListener((touchedView, event) -> onListTouch(this, touchedView, event));
        // The adapter gets a click listener that forwards each click to the host and reports it to
        // statistics.
        setAdapter(new CodeHistoryListAdapter(getActivity(), new CodeHistoryListAdapter.OnItemClickListener() {
            public ChangeQuickRedirect quickRedirect;

            @Override
            public final void onItemClick(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, quickRedirect, false, "c410c8c6086a6a10066727b86be729fc", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, quickRedirect, false, "c410c8c6086a6a10066727b86be729fc", new Class[]{Integer.TYPE}, Void.TYPE);
                } else if (CodeHistoryListFragment.getListener(CodeHistoryListFragment.this) != null) {
                    CodeHistoryListFragment.getListener(CodeHistoryListFragment.this).onDismiss();
                    // Builds the statistics parameters; position 3, for example, gives {"custom":
                    // {"index": "3"}}, which is reported under the fixed event id.
                    Map<String, Object> map = new HashMap();
                    JSONObject jsonObject = new JSONObject();
                    // put with a literal key and a String value does not throw, so the empty catch
                    // only satisfies the checked JSONException.
                    try {
                        jsonObject.put("index", String.valueOf(position));
                    } catch (JSONException e) {
                    }
                    map.put("custom", jsonObject);
                    // getActivity is null once the fragment is detached, but onDetach also clears
                    // the listener, so after detach this branch is not reached.
                    com.sankuai.mhotel.egg.utils.StatisticsReporter.reportClickForActivityWithParams(CodeHistoryListFragment.this.getActivity(), "b_px5fc1qy", map);
                }
            }
        }));
        // The base fragment starts the data source in super.onViewCreated; its answer comes back
        // on the main thread, after the adapter is in place.
    }

    /**
     * Builds the loader: start, cancel and reset all fall through to requestPage(0, 30), so every
     * load replaces the list with the first 30 records the server returns.
     */
    @Override
    public final Loader<VerifyHistoryList> createDataSource() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "0b6d37ec322ff0dfe0211fb1fa790015", 4611686018427387904L, new Class[0], Loader.class)) {
            return (Loader) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "0b6d37ec322ff0dfe0211fb1fa790015", new Class[0], Loader.class);
        }
        // CallbackLoader delivers results through onResult; apart from its redirect field, this
        // anonymous class keeps no state of its own.
        return new CallbackLoader<VerifyHistoryList>() {
            public ChangeQuickRedirect quickRedirect;

            @Override
            public final void start() {
                requestPage(0, getPageSize());
            }

            @Override
            public final void cancel() {
                // Loads again, like reset below: the base fragment's pull-to-refresh lands here.
                start();
            }

            // Fixed at 30; isPagingEnabled is false, so no offset other than 0 is requested from
            // here.
            public final int getPageSize() {
                return 30;
            }

            public final void requestPage(int offset, int limit) {
                if (PatchProxy.isSupport(new Object[]{new Integer(offset), new Integer(limit)}, this, quickRedirect, false, "da5fadd9537c604dab2af0bd50f296cc", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(offset), new Integer(limit)}, this, quickRedirect, false, "da5fadd9537c604dab2af0bd50f296cc", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Clears the reload flag before sending, so a resume during or after this request
                // does not trigger a second load for the same flag.
                if (SpUtils.getBoolean("couponHistoryListRefresh")) {
                    SpUtils.putBoolean("couponHistoryListRefresh", false);
                }
                // poiId and partnerId are read through the static accessors when the request is
                // made. The call is composed with the fragment's bindToLifecycle transformer,
                // subscribed on Schedulers.io() for the network work and observed on the Android
                // main thread, so both callbacks below may touch views.
                ApiClientHub.getInstance(CodeHistoryListFragment.this.getActivity()).getVerifyHistoryList(CodeHistoryListFragment.getPoiId(CodeHistoryListFragment.this), CodeHistoryListFragment.getPartnerId(CodeHistoryListFragment.this), offset, limit).compose(CodeHistoryListFragment.this.<VerifyHistoryList>bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
                    public ChangeQuickRedirect quickRedirect;

                    @Override
                    public final void call(Object obj) {
                        // Action1 is raw here, so the value arrives as Object and is cast to the
                        // expected response type.
                        VerifyHistoryList verifyHistoryList = (VerifyHistoryList) obj;
                        if (PatchProxy.isSupport(new Object[]{verifyHistoryList}, this, quickRedirect, false, "552b10cd76b1b3449aac08c36411a85a", 4611686018427387904L, new Class[]{VerifyHistoryList.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{verifyHistoryList}, this, quickRedirect, false, "552b10cd76b1b3449aac08c36411a85a", new Class[]{VerifyHistoryList.class}, Void.TYPE);
                        } else {
                            // Success path: the data with a null error.
                            onResult(verifyHistoryList, null);
                        }
                    }
                }, new Action1() {
                    public ChangeQuickRedirect quickRedirect;

                    @Override
                    public final void call(Object obj) {
                        Throwable throwable = (Throwable) obj;
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, quickRedirect, false, "8b1e0c1e38a25c83450b148ae48d469e", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, quickRedirect, false, "8b1e0c1e38a25c83450b148ae48d469e", new Class[]{Throwable.class}, Void.TYPE);
                        } else {
                            // Errors reach the same callback, with null data and the throwable.
                            onResult(null, throwable);
                        }
                    }
                });
            }

            public final void reset(int offset, int limit) {
                if (PatchProxy.isSupport(new Object[]{new Integer(offset), new Integer(limit)}, this, quickRedirect, false, "41f2861a16b2e06dd6c86d43b6ca3bac", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(offset), new Integer(limit)}, this, quickRedirect, false, "41f2861a16b2e06dd6c86d43b6ca3bac", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Loads again from the start; offset and limit are not used.
                start();
            }
        };
    }
}
