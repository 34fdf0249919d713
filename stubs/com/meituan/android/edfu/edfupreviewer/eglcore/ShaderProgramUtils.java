// Stand-in for the edfu previewer's shader helpers (no build of the edfu previewer is served): compiles and
// links a GLES 2 program.
package com.meituan.android.edfu.edfupreviewer.eglcore;

public class ShaderProgramUtils {

    private ShaderProgramUtils() {
    }

    public static int buildProgram(String vertexShader, String fragmentShader) {
        return GlesUtil.createProgram(vertexShader, fragmentShader);
    }
}
