package com.meituan.elsa.netservice;

import android.content.Context;

import com.meituan.elsa.effect.glview.EffectGLView;

/**
 * Stand-in for the effect resource service (its server and downloader are not part of this build): it keeps the
 * project/group ids and answers every download or list request as failed, so the caller's failure paths run.
 */
public class EdfuEffectService {

    public static final int CODE_UNAVAILABLE = -1;

    private final Context context;
    private final boolean debug;
    private final EffectGLView glView;
    private String projectId;
    private String groupId;
    private EdfuEffectServiceListener listener;

    public EdfuEffectService(Context context, boolean debug, EffectGLView glView) {
        this.context = context;
        this.debug = debug;
        this.glView = glView;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setListener(EdfuEffectServiceListener listener) {
        this.listener = listener;
    }

    public EffectGLView getGLView() {
        return glView;
    }

    public void downloadResource(EffectGLView view, String resourceName) {
        if (listener != null) {
            listener.onDownloadResourceResult(false, "特效服务不可用", "", view);
        }
    }

    public void requestSecondaryAbility(String primaryAbilityName, int page) {
        if (listener != null) {
            listener.onEdfuEffectServiceResult(CODE_UNAVAILABLE, "特效服务不可用",
                    EdfuEffectServiceListener.ResultType.RESULT_TYPE_SECONDARY_ABILITY, null, glView);
        }
    }

    public void destroy() {
        listener = null;
    }
}
