// Stand-in for the edfu previewer's EGL core helpers (no build of the edfu previewer is served): program
// creation only.
package com.meituan.android.edfu.edfupreviewer.eglcore;

public class EglCore {

    private EglCore() {
    }

    public static int createProgram(String vertexShader, String fragmentShader) {
        return GlesUtil.createProgram(vertexShader, fragmentShader);
    }
}
