/*
 * Runs a screen that lists mock projects, grouped by optional tags, and turns a chosen scene into
 * mock cases before opening that scene's page. Data flows from a project-list request to a tag bar
 * and a project list, then from a project click to a scene-list request, and from a scene click to
 * a scene-detail request. That detail is uploaded one API at a time, and the result counters
 * decide when the page opens. The view state lives in a shared MockParams object that setState
 * must supply before the view is built, and restoreState copies it back out. Every method first
 * asks PatchProxy whether to redirect the call; when it does, the body below is skipped.
 */
package com.meituan.android.uitool.biz.mock;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meituan.android.uitool.base.net.HttpClient2;
import com.meituan.android.uitool.biz.mock.adapter.ProjectSceneAdapter;
import com.meituan.android.uitool.biz.mock.adapter.TagAdapter;
import com.meituan.android.uitool.biz.mock.model.MockParams;
import com.meituan.android.uitool.biz.mock.model.ProjectListInfo;
import com.meituan.android.uitool.biz.mock.model.SceneDetailInfo;
import com.meituan.android.uitool.biz.mock.model.SceneListInfo;
import com.meituan.android.uitool.biz.mock.view.LoadingDialog;
import com.meituan.android.uitool.biz.mock.view.SuccessDialog;
import com.meituan.android.uitool.biz.uitest.utils.UEToolConfigStore;
import com.meituan.android.uitool.utils.DisplayUtils;
import com.meituan.android.uitool.utils.EventTracker;
import com.meituan.android.uitool.utils.ToastHelper;
import com.meituan.android.uitool.view.ItemSpaceDecoration;
import com.meituan.android.uitool.view.PxeLinearLayoutManagerWithScrollTop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Needs the argument bundle from newInstance and a MockParams from setState before its view is
 * created; otherwise onCreate and setupViews dereference null values.
 */
public class PxeMockFragment extends Fragment {

    /**
     * PatchProxy reads this static holder in every guard at the top of each method; while it stays
     * null, the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private RecyclerView tagRecycler;
    private RecyclerView projectRecycler;
    private LinearLayoutManager layoutManager;
    private TagAdapter tagAdapter;
    private ProjectSceneAdapter projectAdapter;

    private LoadingDialog loadingDialog;

    /**
     * Mode string read from the arguments; it is sent as the project-list "type" parameter, and
     * the value "mylist" hides the tag bar at setup.
     */
    private String type;

    /**
     * Holds the selected tag title, project and scene, the fetched project and tag lists, and the
     * tag bar's horizontal scroll. It is kept outside the view so that a rebuilt view can show the
     * same selection again.
     */
    private MockParams pageState;

    /**
     * The success and failure counts are bumped by the upload callbacks in postCases.
     * checkCasesFinished compares their sum with the API count to detect that the batch is done.
     */
    private int successCount;
    private int failureCount;

    public PxeMockFragment() {
        // When PatchProxy supports this call it handles it entirely, and the counter reset below
        // is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9e740dd863370fdb1bd49870a172ec2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9e740dd863370fdb1bd49870a172ec2b");
            return;
        }
        successCount = 0;
        failureCount = 0;
    }

    /**
     * Stores mode under the "type" key, which onCreate reads back; a fragment built without this
     * factory has no arguments to read.
     */
    public static PxeMockFragment newInstance(String mode) {
        if (PatchProxy.isSupport(new Object[]{mode}, null, changeQuickRedirect, true, "e3ceceeeca6dc19b5dadd49cbf63c80a", 4611686018427387904L)) {
            return (PxeMockFragment)PatchProxy.accessDispatch(new Object[]{mode}, null, changeQuickRedirect, true, "e3ceceeeca6dc19b5dadd49cbf63c80a");
        }
        PxeMockFragment fragment = new PxeMockFragment();
        Bundle args = new Bundle();
        args.putString("type", mode);
        fragment.setArguments(args);
        return fragment;
    }

    public void setState(MockParams state) {
        this.pageState = state;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "8c9bee72b58d88a7f9319c5d80251e70", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "8c9bee72b58d88a7f9319c5d80251e70");
            return;
        }
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was built through newInstance.
        type = getArguments().getString("type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "87f47299f558cf46ab61c2196482ae76", 4611686018427387904L)) {
            return (View)PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "87f47299f558cf46ab61c2196482ae76");
        }
        View view = inflater.inflate(R.layout.pxe_mock_layout, container, false);
        tagRecycler = (RecyclerView)view.findViewById(R.id.tag_recycler);
        projectRecycler = (RecyclerView)view.findViewById(R.id.project_recycler);

        // Runs here, after both RecyclerViews are looked up, because setupViews configures them
        // and reads pageState.
        setupViews();

        return view;
    }

    private void setupViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "89bf3aeff1ab2dcdedced2fb121a8b5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "89bf3aeff1ab2dcdedced2fb121a8b5e");
            return;
        }
        // The tag bar scrolls horizontally; the decoration spacing is given in dp and converted to
        // pixels.
        tagRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        tagRecycler.setItemAnimator(new DefaultItemAnimator());
        tagRecycler.addItemDecoration(new ItemSpaceDecoration(DisplayUtils.dpToPx(20.0f), DisplayUtils.dpToPx(20.0f), DisplayUtils.dpToPx(6.0f)));
        // In "mylist" mode the bar starts hidden. A later project-list reply that carries tags
        // makes it visible again.
        if (TextUtils.equals("mylist", type)) {
            tagRecycler.setVisibility(View.GONE);
        }

        tagAdapter = new TagAdapter(getContext());
        tagRecycler.setAdapter(tagAdapter);

        layoutManager = new PxeLinearLayoutManagerWithScrollTop(getContext());
        projectRecycler.setLayoutManager(layoutManager);
        projectRecycler.setItemAnimator(new DefaultItemAnimator());

        projectAdapter = new ProjectSceneAdapter(getContext());
        projectRecycler.setAdapter(projectAdapter);

        // A tag click reloads the project list filtered by that tag. pageState.title changes only
        // when the reply succeeds.
        tagAdapter.setListener(new TagAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String title) {
                if (PatchProxy.isSupport(new Object[]{view, title}, this, changeQuickRedirect, false, "45bcea743e62661b629d404e7c115318", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view, title}, this, changeQuickRedirect, false, "45bcea743e62661b629d404e7c115318");
                    return;
                }
                // Each of the three click handlers logs a different "type" value, so the tag,
                // project and scene clicks can be told apart in the tracking data.
                Map<String, Object> map = new HashMap<>();
                map.put("type", 4);
                EventTracker.logClick("b_meishi_7rv2yvuu_mc", map);
                loadProjects(title);
            }
        });
        projectAdapter.setListener(new ProjectSceneAdapter.OnItemSelectListener() {
            @Override
            public void onProjectClick(ProjectListInfo.Project project, int position) {
                if (PatchProxy.isSupport(new Object[]{project, new Integer(position)}, this, changeQuickRedirect, false, "38b9005ba9592ae3ff6e2854946c3bc2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{project, new Integer(position)}, this, changeQuickRedirect, false, "38b9005ba9592ae3ff6e2854946c3bc2");
                    return;
                }
                // The project is recorded before the null check, so a null click clears the
                // remembered project.
                pageState.project = project;
                Map<String, Object> map = new HashMap<>();
                map.put("type", 1);
                EventTracker.logClick("b_meishi_isy1qy7z_mc", map);
                // Scenes are fetched only for a real project; position is passed along so that the
                // list can scroll to it once the scenes arrive.
                if (project != null) {
                    loadScenes(project, position);
                }
            }

            @Override
            public void onSceneClick(SceneListInfo.Scene scene) {
                if (PatchProxy.isSupport(new Object[]{scene}, this, changeQuickRedirect, false, "b7f72b0ea433c66203c2f6fffc542006", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{scene}, this, changeQuickRedirect, false, "b7f72b0ea433c66203c2f6fffc542006");
                    return;
                }
                // Remembers the scene so that a rebuilt view can mark it selected again, then
                // starts the detail fetch and upload chain.
                pageState.scene = scene;
                Map<String, Object> map = new HashMap<>();
                map.put("type", 2);
                EventTracker.logClick("b_meishi_isy1qy7z_mc", map);
                loadSceneDetail(scene);
            }
        });

        // Refills the adapters from pageState so that a recreated view shows the last data at
        // once, before onViewCreated's fresh request returns.
        if (pageState.tags != null) {
            tagAdapter.setTags(pageState.tags);
        }
        if (pageState.title != null) {
            tagAdapter.selectTag(pageState.title);
        }
        if (pageState.projects != null) {
            projectAdapter.setProjects(pageState.projects);
        }
        if (pageState.scene != null) {
            projectAdapter.setSelectedScene(pageState.scene);
        }
        // Re-expands the remembered project and scrolls it to the top. The scroll is posted so
        // that it runs after the list has laid out its items.
        if (pageState.project != null) {
            projectAdapter.toggleProject(pageState.project);
            if (pageState.projects != null) {
                // indexOf compares with equals. A result of -1 means the project is not in the
                // stored list, and no scroll happens.
                final int index = pageState.projects.indexOf(pageState.project);
                if (index != -1) {
                    projectRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b60b3ac57c19e6fab326e98fee51c28d", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b60b3ac57c19e6fab326e98fee51c28d");
                                return;
                            }
                            layoutManager.scrollToPositionWithOffset(index, 0);
                        }
                    });
                }
            }
        }

        // Accumulates the tag bar's horizontal scroll in pixels into pageState.position, so the
        // offset survives a view rebuild.
        tagRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, "30d03b0ab590c4ef8fc401c12e5bedf4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, "30d03b0ab590c4ef8fc401c12e5bedf4");
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                pageState.position += dx;
            }
        });
        // Replays the saved offset. The field is zeroed before the posted scrollBy because that
        // scroll fires onScrolled again. For example, a saved 120 becomes 0, then scrollBy(120)
        // reports dx=120 and the field is back to 120 rather than 240.
        if (pageState.position != 0) {
            final int offset = pageState.position;
            pageState.position = 0;
            tagRecycler.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "634007e5d6408db05e57ed9a2389b1c4", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "634007e5d6408db05e57ed9a2389b1c4");
                        return;
                    }
                    tagRecycler.scrollBy(offset, 0);
                }
            });
        }
    }

    /**
     * Copies the live pageState fields into the caller's object, which lets an owner keep the
     * state when the fragment goes away. Nothing is copied if either object is null.
     */
    public void restoreState(MockParams state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, "40e580f649cc017cb2850e7a2656aafe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, "40e580f649cc017cb2850e7a2656aafe");
            return;
        }
        if (state != null && pageState != null) {
            state.title = pageState.title;
            state.projects = pageState.projects;
            state.tags = pageState.tags;
            state.project = pageState.project;
            state.scene = pageState.scene;
            state.position = pageState.position;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "9da0b0df98b30903be8b61ee4be66c14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "9da0b0df98b30903be8b61ee4be66c14");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Every view creation fetches the list for the remembered tag. A null or empty title sends
        // no tag filter.
        loadProjects(pageState.title);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8fa433022713a6a68f2355e2ab922d3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8fa433022713a6a68f2355e2ab922d3b");
            return;
        }
        super.onDestroy();
        // Dismisses any upload dialog still showing, so it does not outlive the fragment.
        hideLoading();
    }

    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "174c5af72fe4af2de1e4bdfde5825cab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "174c5af72fe4af2de1e4bdfde5825cab");
            return;
        }
        // A null projectRecycler means onCreateView has not run yet; skipping here avoids a reply
        // that would touch views that do not exist.
        if (projectRecycler == null) {
            return;
        }
        loadProjects(pageState.title);
    }

    /*获取并展示项目用例列表*/
    private void loadProjects(final String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "57815ab02a6857dda4682a441e6ce263", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "57815ab02a6857dda4682a441e6ce263");
            return;
        }
        // The request sends the mode and a limit of -1. On success it replaces the tag and project
        // lists in both pageState and the adapters, and a failure changes nothing.
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("limit", "-1");
        // An empty title leaves out the tag parameter, so the list is not filtered by tag.
        if (!TextUtils.isEmpty(title)) {
            params.put("tag", title);
        }
        HttpClient2.getOnion("/native/api/catefe-onion/projectlist", params, new HttpClient2.ResponseCallback() {
            @Override
            public void onSuccess(String responseData) {
                if (PatchProxy.isSupport(new Object[]{responseData}, this, changeQuickRedirect, false, "1b38051c08c6fa9e1655d7deee1df75f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{responseData}, this, changeQuickRedirect, false, "1b38051c08c6fa9e1655d7deee1df75f");
                    return;
                }
                // The reply can arrive after the fragment is detached; returning here keeps it
                // from touching views or resources of a fragment that is gone.
                if (!isAdded()) {
                    return;
                }
                ProjectListInfo data = new Gson().fromJson(responseData, ProjectListInfo.class);
                if (data != null && data.data != null) {
                    // The title is saved only with a usable reply, so a failed tag switch keeps
                    // the earlier selection.
                    pageState.title = title;
                    pageState.projects = data.data.projectList;
                    pageState.tags = data.data.tagList;
                    // An empty or missing tag list hides the bar; otherwise the new tags are shown
                    // and the bar is made visible, even in "mylist" mode.
                    if (CollectionUtils.isEmpty(data.data.tagList)) {
                        tagRecycler.setVisibility(View.GONE);
                    } else {
                        tagAdapter.setTags(data.data.tagList);
                        tagRecycler.setVisibility(View.VISIBLE);
                    }
                    projectAdapter.setProjects(data.data.projectList);
                }
            }

            // Failures are ignored, and the lists keep their previous contents.
            @Override
            public void onFailure(String error) {
            }
        });
    }

    /*展示某项目下的用例列表*/
    private void loadScenes(final ProjectListInfo.Project project, final int position) {
        if (PatchProxy.isSupport(new Object[]{project, new Integer(position)}, this, changeQuickRedirect, false, "e45a107b50ff3299281ecc8ebd5c73ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{project, new Integer(position)}, this, changeQuickRedirect, false, "e45a107b50ff3299281ecc8ebd5c73ae");
            return;
        }
        // The project id goes in the path, with a limit of -1; the scene list is stored on the
        // project object itself.
        Map<String, String> params = new HashMap<>();
        params.put("limit", "-1");
        HttpClient2.getOnion("/native/api/catefe-onion/scenelist/" + project.projectId, params, new HttpClient2.ResponseCallback() {
            @Override
            public void onSuccess(String responseData) {
                if (PatchProxy.isSupport(new Object[]{responseData}, this, changeQuickRedirect, false, "9b721099e5ec5b00c9aa4bdbc4bfee0d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{responseData}, this, changeQuickRedirect, false, "9b721099e5ec5b00c9aa4bdbc4bfee0d");
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                SceneListInfo data = new Gson().fromJson(responseData, SceneListInfo.class);
                if (data != null && data.data != null) {
                    // Each scene gets a back-reference to its project. loadSceneDetail later
                    // passes scene.project to postCases, which needs it for the group name and
                    // description.
                    project.sceneList = data.data.sceneList;
                    if (project.sceneList != null) {
                        for (SceneListInfo.Scene scene : project.sceneList) {
                            scene.project = project;
                        }
                    }
                    // A full refresh is used because the adapter draws scenes from the project's
                    // own sceneList, which was just replaced.
                    projectAdapter.notifyDataSetChanged();
                    // A position of -1 or an empty scene list skips the scroll. Otherwise the
                    // smooth scroll is delayed 200 ms, after the data change has been laid out.
                    if (position != -1 && !CollectionUtils.isEmpty(project.sceneList)) {
                        projectRecycler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c164c83c105832bfd7c6cd7cf3528cfc", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c164c83c105832bfd7c6cd7cf3528cfc");
                                    return;
                                }
                                projectRecycler.smoothScrollToPosition(position);
                            }
                        }, 200);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /*获取用例详情*/
    private void loadSceneDetail(final SceneListInfo.Scene scene) {
        if (PatchProxy.isSupport(new Object[]{scene}, this, changeQuickRedirect, false, "e38a91fc0bbdbd06e42a23e4eef282a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scene}, this, changeQuickRedirect, false, "e38a91fc0bbdbd06e42a23e4eef282a6");
            return;
        }
        // A null scene stops the chain here, so no request, upload or dialog follows.
        if (scene == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The scene id is sent both in the path and as the sceneId query parameter.
        params.put("sceneId", String.valueOf(scene.sceneId));
        HttpClient2.getOnion("/native/api/catefe-onion/scene/" + scene.sceneId, params, new HttpClient2.ResponseCallback() {
            @Override
            public void onSuccess(String responseData) {
                if (PatchProxy.isSupport(new Object[]{responseData}, this, changeQuickRedirect, false, "1765ad5991a4f7b9e7ad29208a603d0a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{responseData}, this, changeQuickRedirect, false, "1765ad5991a4f7b9e7ad29208a603d0a");
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                SceneDetailInfo data = new Gson().fromJson(responseData, SceneDetailInfo.class);
                if (data != null && data.data != null) {
                    // scene.project comes from the back-reference set in loadScenes; if it is
                    // null, postCases returns without doing anything.
                    postCases(data.data, scene.project);
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /*将用例详情中的接口数据逐条上传*/
    private void postCases(final SceneDetailInfo.SceneDetail scene, ProjectListInfo.Project project) {
        if (PatchProxy.isSupport(new Object[]{scene, project}, this, changeQuickRedirect, false, "464920173348d07585821f876743196b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scene, project}, this, changeQuickRedirect, false, "464920173348d07585821f876743196b");
            return;
        }
        // Nothing is shown or sent without a project, a detail and at least one API. In that case
        // the counters and dialog stay untouched, and the page never opens.
        if (project == null || scene == null || CollectionUtils.isEmpty(scene.apiList)) {
            return;
        }
        // Showing the blocking dialog and zeroing the counters come before the loop, because any
        // reply may arrive and be counted as soon as its request is sent.
        showLoading();
        successCount = 0;
        failureCount = 0;
        // Sends one postcase request per API, each with its own callback. The replies can arrive
        // in any order, and only their total matters.
        for (SceneDetailInfo.Api api : scene.apiList) {
            Map<String, String> map = new HashMap<>();
            map.put("user", UEToolConfigStore.getMockMisId());
            map.put("groupName", project.projectName);
            map.put("rule", api.url);
            map.put("desc", project.projectName + "_" + scene.sceneName);
            map.put("response", api.data);
            // Each case carries the mock user id, the project name as group, the API URL as rule,
            // "project_scene" as description, and the API's data as the response.
            HttpClient2.postOnion("/native/api/catefe-onion/postcase", map, new HttpClient2.ResponseCallback() {
                @Override
                public void onSuccess(String responseData) {
                    if (PatchProxy.isSupport(new Object[]{responseData}, this, changeQuickRedirect, false, "8379de4d80625009da20122a997132a7", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{responseData}, this, changeQuickRedirect, false, "8379de4d80625009da20122a997132a7");
                        return;
                    }
                    // Success and failure each add one to their counter and then check whether the
                    // batch is complete, so a failed upload still counts toward finishing.
                    successCount++;
                    checkCasesFinished(scene);
                }

                @Override
                public void onFailure(String error) {
                    if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "cd9396dab14293409fde0b18de6b85be", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "cd9396dab14293409fde0b18de6b85be");
                        return;
                    }
                    failureCount++;
                    checkCasesFinished(scene);
                }
            });
        }
    }

    /*检查批量上传是否全部返回*/
    private void checkCasesFinished(SceneDetailInfo.SceneDetail scene) {
        if (PatchProxy.isSupport(new Object[]{scene}, this, changeQuickRedirect, false, "750a618ffaf624ec1698990220ab8459", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scene}, this, changeQuickRedirect, false, "750a618ffaf624ec1698990220ab8459");
            return;
        }
        // After detachment, or without a detail or API list, the check stops, so no dialog opens
        // on a dead fragment.
        if (!isAdded() || scene == null || scene.apiList == null) {
            return;
        }
        // The batch is done when the replies equal the API count. For example, with 3 APIs, 2
        // successes and 1 failure give 2+1=3, which hides the dialog and opens the scene's scheme.
        if (successCount + failureCount == scene.apiList.size()) {
            hideLoading();
            openUrl(scene.scheme);
        }
    }

    /**
     * Shows a dialog whose choice opens url inside this app; a URL that cannot be resolved shows
     * an error toast instead.
     */
    private void openUrl(final String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "de2f6208b9d9a95fb12c7da91c8f0176", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "de2f6208b9d9a95fb12c7da91c8f0176");
            return;
        }
        // The option is true only for a non-empty URL containing "mrn_component="; only then can
        // the dialog be cancelled and the fusion choice change the URL.
        final boolean mrnOption = !TextUtils.isEmpty(url) && url.contains("mrn_component=");
        new SuccessDialog.Builder(getContext())
                .setCancelable(mrnOption)
                .setOnSelectListener(new SuccessDialog.OnSelectListener() {
                    @Override
                    public void onSelect(View view, boolean useFusion) {
                        if (PatchProxy.isSupport(new Object[]{view, new Byte(useFusion ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "4cff3a43f013e99e94b5ed6fd23e63fe", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{view, new Byte(useFusion ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "4cff3a43f013e99e94b5ed6fd23e63fe");
                            return;
                        }
                        // An empty scheme cannot be opened, so the user sees the URL error toast
                        // instead.
                        if (TextUtils.isEmpty(url)) {
                            ToastHelper.showToast(getActivity(), getString(R.string.pxe_mock_url_error), Toast.LENGTH_SHORT);
                            return;
                        }

                        // With the option set and useFusion chosen, mrn_force=true is appended to
                        // the existing query. For example, "?mrn_component=a" becomes
                        // "?mrn_component=a&mrn_force=true".
                        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
                        if (mrnOption && useFusion) {
                            uriBuilder.appendQueryParameter("mrn_force", "true");
                        }

                        Intent intent = new Intent(Intent.ACTION_VIEW, uriBuilder.build());
                        // The intent is limited to this app's own package, so only its own
                        // activities can handle the URL.
                        intent.setPackage(getContext().getPackageName());
                        PackageManager packageManager = getContext().getPackageManager();
                        // No matching activity means the URL cannot open here, which shows the
                        // same error toast.
                        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
                        if (CollectionUtils.isEmpty(list)) {
                            ToastHelper.showToast(getActivity(), getString(R.string.pxe_mock_url_error), Toast.LENGTH_SHORT);
                        } else {
                            try {
                                // After the target activity starts, the host activity is finished;
                                // an exception from either call is caught, and the screen stays as
                                // it is.
                                startActivity(intent);
                                getActivity().finish();
                            } catch (Exception e) {
                            }
                        }
                    }
                }).create().show();
    }

    /**
     * Builds the dialog on first use and shows it; it cannot be cancelled, so the user waits until
     * checkCasesFinished hides it.
     */
    private void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "058c202004edf48767f79824c97b23a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "058c202004edf48767f79824c97b23a2");
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog
                    .Builder(getActivity())
                    .setMessage(getString(R.string.pxe_mock_loading))
                    .setCancelable(false)
                    .create();
        }
        loadingDialog.show();
    }

    /**
     * Dismisses the dialog and drops it, so the next showLoading builds a new one; a second call
     * does nothing.
     */
    private void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a6ee964f6865934e9959afffea318789", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a6ee964f6865934e9959afffea318789");
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

}
