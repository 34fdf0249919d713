package com.meituan.android.elsa.clipper.encoder.glrender;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

/**
 * 纹理来源：普通 2D 纹理或相机的外部纹理，决定片元着色器与绑定目标。
 */
public class TextureSource {

    public enum Type {
        TEXTURE_2D,
        TEXTURE_EXT
    }

    private final Type type;

    public TextureSource(Type type) {
        this.type = type;
    }

    public int getTarget() {
        return type == Type.TEXTURE_EXT ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
    }

    public String getFragmentShader() {
        if (type == Type.TEXTURE_EXT) {
            return "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\nvarying vec2 vTexCoord;\nuniform samplerExternalOES sTexture;\n"
                    + "void main() {\n  gl_FragColor = texture2D(sTexture, vTexCoord);\n}\n";
        }
        return "precision mediump float;\nvarying vec2 vTexCoord;\nuniform sampler2D sTexture;\n"
                + "void main() {\n  gl_FragColor = texture2D(sTexture, vTexCoord);\n}\n";
    }
}
