// Stand-in for the map SDK's renderer (not rebuilt): clears each frame in the map's background
// colour, grey when its map file is missing.
package com.norbetor.android.map;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FMGLRenderer implements GLSurfaceView.Renderer {

    private final FMMap map;

    public FMGLRenderer(Context context, FMMap map) {
        this.map = map;
    }

    public FMMap getMap() {
        return map;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (map != null && map.exists()) {
            GLES20.glClearColor(0.85f, 0.93f, 0.85f, 1f);
        } else {
            GLES20.glClearColor(0.6f, 0.6f, 0.6f, 1f);
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
