/*
 * Shows projects and their scenes as one flat RecyclerView list in which only the project matching
 * selectedProject is expanded, with its scenes directly below it. No row position is stored.
 * getItemCount, getItemViewType, getProjectAt and getSceneAt each recompute positions by walking
 * projects and adding the scene count only for the expanded project. toggleProject and
 * setSelectedScene change the shared selection fields and call notifyDataSetChanged, so every
 * visible row rebinds. The view holders' click handlers call these methods first and then report
 * to the OnItemSelectListener. Until setProjects gives a non-null list, the adapter has no rows.
 */
package com.meituan.android.uitool.biz.mock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.uitool.biz.mock.model.ProjectListInfo;
import com.meituan.android.uitool.biz.mock.model.SceneListInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.mhotel.R;

import java.util.List;

/**
 * Flattened list: each project row is followed by its scene rows while that project is expanded.
 */
public class ProjectSceneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read at the top of every method and handed to PatchProxy. When PatchProxy.isSupport accepts
     * it, the call goes through PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;

    /**
     * Top-level rows, held as passed rather than copied; null means the list shows no rows at all.
     */
    private List<ProjectListInfo.Project> projects;

    /**
     * The expanded project, matched by reference or projectId. It may be an object from an older
     * list; setProjects copies its sceneList over to the matching new object.
     */
    private ProjectListInfo.Project selectedProject;

    /**
     * Highlighted scene, matched in SceneViewHolder.bind by reference or sceneId. It does not
     * depend on which project is expanded, so it stays set when its project collapses.
     */
    private SceneListInfo.Scene selectedScene;

    private OnItemSelectListener listener;

    public ProjectSceneAdapter(Context context) {
        Object[] proxyParms = {context};
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(proxyParms, this, redirectTarget, false , "5a58f8424bd100f39fb6eace8dbe619d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(proxyParms, this, redirectTarget, false , "5a58f8424bd100f39fb6eace8dbe619d");
            return;
        }
        this.context = context;
    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public void setProjects(List<ProjectListInfo.Project> projects) {
        Object[] proxyParms = new Object[] {projects};
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(proxyParms, this, redirectTarget, false , "8a7480eb439b2d563172a510cc90375d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(proxyParms, this, redirectTarget, false , "8a7480eb439b2d563172a510cc90375d");
            return;
        }
        // When a project is expanded and the new list holds an equal one (found by indexOf, so by
        // Project.equals), the scenes already loaded on the old object move onto the new one. The
        // expansion therefore keeps its scene rows after a reload.
        if (projects != null && selectedProject != null) {
            int idx = projects.indexOf(selectedProject);
            if (idx != -1) {
                ProjectListInfo.Project project = projects.get(idx);
                project.sceneList = selectedProject.sceneList;
                if (project.sceneList != null) {
                    // Each scene's project back-reference is pointed at the new object, because
                    // SceneViewHolder.bind reads scene.project to decide which scene row shows the
                    // closing divider.
                    for (SceneListInfo.Scene scene : project.sceneList) {
                        scene.project = project;
                    }
                }
            }
        }
        // selectedProject still refers to the old object; isSelected matches the new one through
        // projectId.
        this.projects = projects;
        notifyDataSetChanged();
    }

    public void toggleProject(ProjectListInfo.Project project) {
        Object[] proxyParms = new Object[] {project};
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(proxyParms, this, redirectTarget, false , "7b462b2b6cce873ace342eee9cadfa8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(proxyParms, this, redirectTarget, false , "7b462b2b6cce873ace342eee9cadfa8c");
            return;
        }
        // Clicking the expanded project collapses it; clicking any other project replaces the
        // selection, so the previous one collapses. A full refresh is used because every later row
        // moves by the scene count.
        if (isSelected(project)) {
            selectedProject = null;
        } else {
            selectedProject = project;
        }
        notifyDataSetChanged();
    }

    private boolean isSelected(ProjectListInfo.Project project) {
        Object[] proxyParms = {project};
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(proxyParms, this, redirectTarget, false , "172dd05bc70b130241977ede7a61305e", 4611686018427387904L)) {
            return (Boolean)
                    PatchProxy.accessDispatch(proxyParms, this, redirectTarget, false , "172dd05bc70b130241977ede7a61305e");
        }
        // The reference check comes first, so a null project counts as selected while nothing is
        // selected. The projectId comparison lets a reloaded object for the same project still
        // count as expanded.
        return selectedProject == project || (selectedProject != null && selectedProject.projectId == project.projectId);
    }

    public void setSelectedScene(SceneListInfo.Scene scene) {
        Object[] proxyParms = new Object[] {scene};
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(proxyParms, this, redirectTarget, false , "424d29d9b56990dec92c6dc92be557e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(proxyParms, this, redirectTarget, false , "424d29d9b56990dec92c6dc92be557e9");
            return;
        }
        selectedScene = scene;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Object[] proxyParms = new Object[] {parent, new Integer(viewType)};
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(proxyParms, this, redirectTarget, false , "cbaf115484a27115ca0709b9599d0f29", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder)
                    PatchProxy.accessDispatch(proxyParms, this, redirectTarget, false , "cbaf115484a27115ca0709b9599d0f29");
        }
        // View type 0 is a project row and 1 is a scene row; these are the values getItemViewType
        // returns.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.pxe_mock_project_item, parent, false);
            return new ProjectViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.pxe_mock_scene_item, parent, false);
            return new SceneViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object[] proxyParms = new Object[] {holder, new Integer(position)};
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(proxyParms, this, redirectTarget, false , "0f4b12221041e2144536329adcabb9bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(proxyParms, this, redirectTarget, false , "0f4b12221041e2144536329adcabb9bd");
            return;
        }
        // The holder's class, fixed by its view type at creation, picks the lookup. Both lookups
        // walk the project list from the start, so each bind takes time linear in the number of
        // projects.
        if (holder instanceof ProjectViewHolder) {
            ((ProjectViewHolder) holder).bind(getProjectAt(position));
        } else if (holder instanceof SceneViewHolder) {
            ((SceneViewHolder) holder).bind(getSceneAt(position));
        }
    }

    /**
     * Each project advances idx by one for its own row, plus its scene count when expanded.
     * Example: projects A, B, C, with B expanded holding 2 scenes, give A=0, B=1, scenes at 2 and
     * 3, C=4. Position 4 returns C; positions 2 and 3 match no project and return null.
     */
    private ProjectListInfo.Project getProjectAt(int position) {
        Object[] proxyParms = new Object[] {new Integer(position)};
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(proxyParms, this, redirectTarget, false , "b87228020683ba5c157d0644073db766", 4611686018427387904L)) {
            return (ProjectListInfo.Project)
                    PatchProxy.accessDispatch(proxyParms, this, redirectTarget, false , "b87228020683ba5c157d0644073db766");
        }
        if (projects == null) {
            return null;
        }
        int idx = 0;
        for (ProjectListInfo.Project project : projects) {
            if (idx == position) {
                return project;
            }
            idx++;
            if (isSelected(project) && project.sceneList != null) {
                idx = idx + project.sceneList.size();
            }
        }
        return null;
    }

    /**
     * idx is raised before the range check, so it points at the first row after the current
     * project row. With A, B (2 scenes, expanded), C: at B idx becomes 2, and position 3 falls in
     * [2, 4), so it returns B's scene at index 1. Project-row positions return null.
     */
    private SceneListInfo.Scene getSceneAt(int position) {
        Object[] proxyParms = new Object[] {new Integer(position)};
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(proxyParms, this, redirectTarget, false , "0b68e8056fbfe2ed33b2828668fc4857", 4611686018427387904L)) {
            return (SceneListInfo.Scene)
                    PatchProxy.accessDispatch(proxyParms, this, redirectTarget, false , "0b68e8056fbfe2ed33b2828668fc4857");
        }
        if (projects == null) {
            return null;
        }
        int idx = 0;
        for (ProjectListInfo.Project project : projects) {
            idx++;
            if (isSelected(project) && project.sceneList != null) {
                if (position >= idx && position < idx + project.sceneList.size()) {
                    return project.sceneList.get(position - idx);
                }
                idx = idx + project.sceneList.size();
            }
        }
        return null;
    }

    /**
     * One row per project, plus the scenes of the expanded one. A null sceneList adds nothing, so
     * an expanded project without loaded scenes shows only its own row. Example: three projects,
     * one expanded with 2 scenes, gives 5.
     */
    @Override
    public int getItemCount() {
        Object[] proxyParms = new Object[] {};
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(proxyParms, this, redirectTarget, false , "e71f0db1fb932a09e5663676242e4186", 4611686018427387904L)) {
            return (Integer)
                    PatchProxy.accessDispatch(proxyParms, this, redirectTarget, false , "e71f0db1fb932a09e5663676242e4186");
        }
        if (projects == null) {
            return 0;
        }
        int count = 0;
        for (ProjectListInfo.Project project : projects) {
            count++;
            if (isSelected(project) && project.sceneList != null) {
                count = count + project.sceneList.size();
            }
        }
        return count;
    }

    /**
     * Returns 0 only when position lands exactly on a project row. The loop breaks once idx passes
     * position, which means the position lies inside the previous project's scenes. The same
     * result of 1 comes when the loop ends, as for scenes of the last project. Example with A, B
     * (2 scenes, expanded), C and position 2: idx goes 0, 1, then 4 at C, which exceeds 2, so it
     * returns 1.
     */
    @Override
    public int getItemViewType(int position) {
        Object[] proxyParms = new Object[] {new Integer(position)};
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(proxyParms, this, redirectTarget, false , "9cf99a220f22bcd8955e60ac7c4219ea", 4611686018427387904L)) {
            return (Integer)
                    PatchProxy.accessDispatch(proxyParms, this, redirectTarget, false , "9cf99a220f22bcd8955e60ac7c4219ea");
        }
        if (projects == null) {
            return 0;
        }
        int idx = 0;
        for (ProjectListInfo.Project project : projects) {
            if (idx == position) {
                return 0;
            } else if (idx > position) {
                break;
            }
            idx++;
            if (isSelected(project) && project.sceneList != null) {
                idx = idx + project.sceneList.size();
            }
        }
        return 1;
    }

    /**
     * onProjectClick receives selectedProject after the toggle, so it gets null when the click
     * collapsed the project. Its position is the index in projects, not the adapter position.
     */
    public interface OnItemSelectListener {
        void onProjectClick(ProjectListInfo.Project project, int position);

        void onSceneClick(SceneListInfo.Scene scene);
    }

    /**
     * project is set by bind and read by the click listener, so a click acts on whichever project
     * was bound to this holder last.
     */
    public class ProjectViewHolder extends RecyclerView.ViewHolder {
        public ChangeQuickRedirect changeQuickRedirect;

        private ProjectListInfo.Project project;

        private TextView nameView;

        private ImageView stateView;

        private View dividerView;

        public ProjectViewHolder(View itemView) {
            super(itemView);
            Object[] proxyParms = new Object[] {ProjectSceneAdapter.this, itemView};
            ChangeQuickRedirect redirectTarget = changeQuickRedirect;
            if (PatchProxy.isSupport(proxyParms, this, redirectTarget, false , "1284a10bb9e565a8cbda19cca65f2ebf", 4611686018427387904L)) {
                PatchProxy.accessDispatch(proxyParms, this, redirectTarget, false , "1284a10bb9e565a8cbda19cca65f2ebf");
                return;
            }
            nameView = (TextView) itemView.findViewById(R.id.name);
            stateView = (ImageView) itemView.findViewById(R.id.state);
            dividerView = itemView.findViewById(R.id.divider);

            itemView.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    Object[] proxyParms = {v};
                    ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                    if (PatchProxy.isSupport(proxyParms, this, redirectTarget, false , "7d5ed954d9619f3edb803289fef051c8",
                            4611686018427387904L)) {
                        PatchProxy.accessDispatch(
                                proxyParms, this, redirectTarget, false , "7d5ed954d9619f3edb803289fef051c8");
                        return;
                    }
                    // The toggle runs before the callback, so the listener sees the updated
                    // selection and a list already refreshed.
                    toggleProject(project);
                    if (listener != null) {
                        // indexOf compares with equals; it gives -1 when the project is no longer
                        // in the list, and -1 is also passed when projects is null.
                        int position = projects != null ? projects.indexOf(project) : -1;
                        listener.onProjectClick(selectedProject, position);
                    }
                }
            });
        }

        public void bind(ProjectListInfo.Project project) {
            Object[] proxyParms = new Object[] {project};
            ChangeQuickRedirect redirectTarget = changeQuickRedirect;
            if (PatchProxy.isSupport(proxyParms, this, redirectTarget, false , "d308dc911c53f0a511b4a7e63bde1786", 4611686018427387904L)) {
                PatchProxy.accessDispatch(proxyParms, this, redirectTarget, false , "d308dc911c53f0a511b4a7e63bde1786");
                return;
            }
            if (project == null) {
                return;
            }
            this.project = project;
            nameView.setText(project.projectName);
            // Expanded rows get the theme colour and an up arrow; collapsed rows get white text
            // and a down arrow.
            if (isSelected(project)) {
                nameView.setTextColor(context.getResources().getColor(R.color.pxe_theme_color));
                stateView.setImageResource(R.drawable.pxe_arrow_up);
            } else {
                nameView.setTextColor(context.getResources().getColor(R.color.pxe_white));
                stateView.setImageResource(R.drawable.pxe_arrow_down);
            }
            // The divider is hidden under an expanded project that has scenes, because the last of
            // those scene rows draws the divider that closes the group.
            if (isSelected(project) && !CollectionUtils.isEmpty(project.sceneList)) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * scene is set by bind and read by the click listener, so a click selects whichever scene was
     * bound to this holder last.
     */
    public class SceneViewHolder extends RecyclerView.ViewHolder {
        public ChangeQuickRedirect changeQuickRedirect;

        private SceneListInfo.Scene scene;

        private View pointView;

        private TextView nameView;

        private View dividerView;

        public SceneViewHolder(View itemView) {
            super(itemView);
            Object[] proxyParms = new Object[] {ProjectSceneAdapter.this, itemView};
            ChangeQuickRedirect redirectTarget = changeQuickRedirect;
            if (PatchProxy.isSupport(proxyParms, this, redirectTarget, false , "23763f3e336c60f08b9bc26f319ab8e8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(proxyParms, this, redirectTarget, false , "23763f3e336c60f08b9bc26f319ab8e8");
                return;
            }
            pointView = itemView.findViewById(R.id.point);
            nameView = (TextView) itemView.findViewById(R.id.name);
            dividerView = itemView.findViewById(R.id.divider);

            itemView.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    Object[] proxyParms = {v};
                    ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                    if (PatchProxy.isSupport(proxyParms, this, redirectTarget, false , "11f3f1c6c39fd55593784943e2d465a1",
                            4611686018427387904L)) {
                        PatchProxy.accessDispatch(
                                proxyParms, this, redirectTarget, false , "11f3f1c6c39fd55593784943e2d465a1");
                        return;
                    }
                    // The highlight is updated and all rows rebind before the listener runs; the
                    // expanded project stays as it is.
                    setSelectedScene(scene);
                    if (listener != null) {
                        listener.onSceneClick(scene);
                    }
                }
            });
        }

        public void bind(SceneListInfo.Scene scene) {
            Object[] proxyParms = new Object[] {scene};
            ChangeQuickRedirect redirectTarget = changeQuickRedirect;
            if (PatchProxy.isSupport(proxyParms, this, redirectTarget, false , "357a6a01566cb565825390b30b3f12c0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(proxyParms, this, redirectTarget, false , "357a6a01566cb565825390b30b3f12c0");
                return;
            }
            if (scene == null) {
                return;
            }
            this.scene = scene;
            nameView.setText(scene.sceneName);
            // Matching by reference or sceneId keeps a reloaded scene object with the same id
            // highlighted.
            if (scene == selectedScene || (selectedScene != null && selectedScene.sceneId == scene.sceneId)) {
                pointView.setBackground(
                        context.getResources().getDrawable(R.drawable.pxe_mock_scene_point_selected_bg));
                nameView.setTextColor(context.getResources().getColor(R.color.pxe_theme_color));
            } else {
                pointView.setBackground(
                        context.getResources().getDrawable(R.drawable.pxe_mock_scene_point_unselected_bg));
                nameView.setTextColor(context.getResources().getColor(R.color.pxe_white));
            }
            // Only the last scene of the expanded project shows a divider, closing its group.
            // indexOf compares with equals and scans the whole list. A scene whose project field
            // is null never shows the divider.
            if (scene.project != null
                    && isSelected(scene.project)
                    && !CollectionUtils.isEmpty(scene.project.sceneList)
                    && scene.project.sceneList.indexOf(scene) == scene.project.sceneList.size() - 1) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
        }
    }
}
