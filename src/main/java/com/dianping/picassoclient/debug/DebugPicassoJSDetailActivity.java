/*
 * Shows the cached details of one Picasso JS file or one group and lets the user refetch or delete
 * it. The "type" extra ("file" or "group") and the "name" extra choose what is shown. onCreate
 * wires the update button and then calls loadFile or loadGroup. Each of those reads the cache on
 * the io scheduler and fills the text view on the main thread. Delete removes the cache data,
 * sends a "delete_js" broadcast whose name and type extras MyBroadCastReceiver reads, and closes
 * the screen. Update fetches through PicassoClient and then reloads the same view.
 */
package com.dianping.picassoclient.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dianping.picassocache.CacheEntry;
import com.dianping.picassocache.PicassoCacheManager;
import com.dianping.picassoclient.PicassoClient;
import com.dianping.picassoclient.model.JSRequestParams;
import com.dianping.picassoclient.model.ModelResult;
import com.sankuai.meituan.android.ui.widget.CustomToast;
import com.sankuai.mhotel.R;

import java.util.Arrays;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DebugPicassoJSDetailActivity extends Activity {
    /**
     * Shown only after a load finds cache data, and its click listener is set again on each such
     * load.
     */
    private Button deleteButton;
    private Button updateButton;
    private TextView infoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picasso_cache_debug_js_info);
        final String type = getIntent().getStringExtra("type");
        final String name = getIntent().getStringExtra("name");
        // The layout is set before this check, so an empty type leaves a blank screen whose
        // buttons have no listeners.
        if (TextUtils.isEmpty(type)) return;
        infoView = (TextView) findViewById(R.id.picassocache_js_info_tv);
        deleteButton = (Button) findViewById(R.id.picassocache_delete);
        updateButton = (Button) findViewById(R.id.picassocache_update);
        // Refetches the shown item, then re-reads the cache so the text reflects what the fetch
        // stored.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSRequestParams jsRequestParams = new JSRequestParams();
                // Any other non-empty type sets neither jsArray nor groupName, so the request
                // carries no target.
                if (TextUtils.equals(type, "file")) {
                    jsRequestParams.jsArray = Arrays.asList(name);
                } else if (TextUtils.equals(type, "group")) {
                    jsRequestParams.groupName = name;
                }
                // The subscription moves to the io scheduler and the callbacks below run on the
                // main thread. loadFile and loadGroup switch threads themselves, and
                // showToast catches any exception.
                PicassoClient.getInstance()
                        .fetchPages(jsRequestParams)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ModelResult>() {
                            @Override
                            public void call(ModelResult modelResult) {
                                // loadFile and loadGroup return once subscribed, so the toast
                                // below can appear before the refreshed text does.
                                if (TextUtils.equals(type, "file")) {
                                    loadFile(name);
                                } else if (TextUtils.equals(type, "group")) {
                                    loadGroup(name);
                                }
                                showToast("更新成功");
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failed fetch leaves the text view as it was.
                                showToast("更新失败");
                            }
                        });

            }
        });
        // Initial display uses the same type dispatch as the update callback.
        if (TextUtils.equals(type, "file")) {
            loadFile(name);
        } else if (TextUtils.equals(type, "group")) {
            loadGroup(name);
        }
    }

    private void showToast(String text) {
        try {
            CustomToast.makeText(this, text, -1).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadFile(final String name) {
        rx.Observable.create(new rx.Observable.OnSubscribe<CacheEntry>() {
            @Override
            public void call(Subscriber<? super CacheEntry> subscriber) {
                // The result may be null; it is still emitted, and the main-thread callback turns
                // null into the "no cache for this js" message.
                CacheEntry cacheEntry = PicassoCacheManager.INSTANCE.loadCacheItem(name);
                subscriber.onNext(cacheEntry);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CacheEntry>() {
                    @Override
                    public void call(final CacheEntry entry) {
                        StringBuilder str = new StringBuilder();
                        str.append("name: ").append(name).append("\n\n");
                        if (entry == null) {
                            str.append("不存在该js的缓存");
                            // With no entry there is nothing to delete, so the button is hidden.
                            deleteButton.setVisibility(View.GONE);
                        } else {
                            str.append("divaBundleName: ").append(entry.divaBundleName).append("\n\n");
                            // The line labelled version shows the entry's hashCode, and the
                            // content block shows bundleVersion, which is the field fetchPicassoJs
                            // fills with the downloaded content.
                            str.append("version: ").append(entry.hashCode).append("\n\n");
                            str.append("divaBundleVersion: ").append(entry.divaBundleVersion).append("\n\n");
                            str.append("type: ").append(entry.isPreLoadCache ? "preload" : "normal").append("\n\n").append("content:\n").append(entry.bundleVersion);
                            deleteButton.setVisibility(View.VISIBLE);
                            deleteButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Passes the hashCode captured when this screen loaded,
                                    // together with the entry's own name.
                                    PicassoCacheManager.INSTANCE.removeItemIfContentMatches(entry.name, entry.hashCode);

                                    Intent it = new Intent();
                                    it.setAction("delete_js");
                                    it.putExtra("name", entry.name);
                                    // The broadcast type is "js" even though this screen's type is
                                    // "file"; MyBroadCastReceiver keys its JS section on "js".
                                    it.putExtra("type", "js");
                                    sendBroadcast(it);

                                    Context context = v.getContext();
                                    // Closes the detail screen once the delete and broadcast are
                                    // done.
                                    if ((context instanceof Activity)) ((Activity) context).finish();
                                }
                            });
                        }
                        // Caps the text at 80000 characters; for example, a 100000-character
                        // string shows only its first 80000.
                        int maxLength = 80000;
                        int endIndex = Math.min(str.length(), maxLength);
                        infoView.setText(str.subSequence(0, endIndex));

                    }
                });
    }

    private void loadGroup(final String name) {
        rx.Observable.create(new rx.Observable.OnSubscribe<String[]>() {
            @Override
            public void call(Subscriber<? super String[]> subscriber) {
                // A null result means the group is not cached; otherwise the members are shown via
                // Arrays.toString, for example "[a.js, b.js]".
                String[] result = PicassoCacheManager.INSTANCE.getGroupMembers(name);
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String[]>() {
                    @Override
                    public void call(String[] strings) {
                        StringBuilder str = new StringBuilder();
                        str.append("Group Name:").append(name).append("\n");
                        if (strings == null) {
                            str.append("不存在该group的缓存");
                            deleteButton.setVisibility(View.GONE);
                        } else {
                            str.append("Files:").append(Arrays.toString(strings));
                            deleteButton.setVisibility(View.VISIBLE);
                            deleteButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Removes the whole group by name, unlike the file path, which
                                    // passes a hash along with the name.
                                    PicassoCacheManager.INSTANCE.removeGroup(name);

                                    Intent it = new Intent();
                                    it.setAction("delete_js");
                                    it.putExtra("name", name);
                                    // MyBroadCastReceiver sends any type other than "js" to its
                                    // Group section.
                                    it.putExtra("type", "group");
                                    sendBroadcast(it);

                                    Context context = v.getContext();
                                    if ((context instanceof Activity)) ((Activity) context).finish();
                                }
                            });
                        }
                        // Same 80000-character cap as loadFile.
                        int maxLength = 80000;
                        int endIndex = Math.min(str.length(), maxLength);
                        infoView.setText(str.subSequence(0, endIndex));

                    }
                });
    }
}
