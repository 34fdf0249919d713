/*
 * Carries a mock screen's mode, title, project list, chosen project, scene, tags and position as
 * public fields. copy makes a new instance holding the same values.
 */
package com.meituan.android.uitool.biz.mock.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class MockParams {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int mode;

    public String title;

    public List<ProjectListInfo.Project> projects;

    public ProjectListInfo.Project project;

    public SceneListInfo.Scene scene;

    public List<String> tags;

    public int position;

    public MockParams copy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e87da9cbe3eb9762a951087597e7d17c", 4611686018427387904L)) {
            return (MockParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e87da9cbe3eb9762a951087597e7d17c");
        }
        // The copy is shallow: projects, tags, project and scene are shared by reference, so
        // changing a list through one instance changes it for the other. Reassigning a field on
        // one instance leaves the other alone.
        MockParams copy = new MockParams();
        copy.mode = mode;
        copy.title = title;
        copy.project = project;
        copy.scene = scene;
        copy.tags = tags;
        copy.projects = projects;
        copy.position = position;
        return copy;
    }
}
