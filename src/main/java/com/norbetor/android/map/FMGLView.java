/*
 * Sets up a GLSurfaceView that draws a map through FMGLRenderer in an OpenGL ES 2.0 context.
 * setupEgl installs the context factory and the config chooser before the renderer, then draws
 * only when a redraw is requested. The chooser lists the configs that support ES 2.0 with at least
 * 4 bits per colour channel. It takes the first with exactly 8 bits each of red, green, blue and
 * alpha, at least 16 depth bits and at least 8 stencil bits.
 */
package com.norbetor.android.map;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class FMGLView extends GLSurfaceView {

    private FMGLRenderer renderer;

    private FMMap map;

    public FMGLView(Context mContext, FMMap mMap) {
        super(mContext);
        // The map is stored before setupEgl so that the renderer created there receives it.
        map = mMap;
        setupEgl(mContext, false, 16, 8);
    }

    protected FMGLView(Context context, AttributeSet attrs) {
        // The map is still null here, so setupEgl gives the renderer no map.
        super(context, attrs);
        setupEgl(context, false, 16, 8);
    }

    private void setupEgl(Context c, boolean mTransparent, int depth, int stencil) {
        // This path asks for a translucent surface; both constructors pass false.
        if (mTransparent) {
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
        setEGLContextFactory(new ContextFactory());
        ConfigChooser chooser;
        if (mTransparent) {
            chooser = new ConfigChooser(8, 8, 8, 8, depth, stencil);
        } else {
            chooser = new ConfigChooser(8, 8, 8, 8, depth, stencil);
        }
        // The context factory and config chooser must be set before setRenderer, and the render
        // mode only after it.
        setEGLConfigChooser(chooser);

        renderer = new FMGLRenderer(getContext(), map);

        setRenderer(renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public FMGLRenderer getRender() {
        return renderer;
    }

    private static class ContextFactory
            implements GLSurfaceView.EGLContextFactory {
        private static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

        public EGLContext createContext(EGL10 egl, EGLDisplay display,
                                        EGLConfig eglConfig) {
            Log.w("GLView", "creating OpenGL ES 2.0 context");
            checkEglError("Before eglCreateContext", egl);

            // Requests client version 2, with the list ended by EGL_NONE; no shared context is
            // given.
            int[] attrib_list = new int[]{EGL_CONTEXT_CLIENT_VERSION, 2,
                    EGL10.EGL_NONE};
            EGLContext context = egl.eglCreateContext(display, eglConfig,
                    EGL10.EGL_NO_CONTEXT, attrib_list);

            checkEglError("After eglCreateContext", egl);
            return context;
        }

        public void destroyContext(EGL10 egl, EGLDisplay display,
                                   EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }

    private static void checkEglError(String prompt, EGL10 egl) {
        int error;
        // Calls eglGetError until it returns EGL_SUCCESS, so each pending error is logged once.
        while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
            Log.e("GLView", String.format("%s: EGL error: 0x%x", prompt, error));
        }
    }

    private static class ConfigChooser
            implements GLSurfaceView.EGLConfigChooser {
        private static int EGL_OPENGL_ES2_BIT = 4;
        private static int[] s_configAttribs2 = {EGL10.EGL_RED_SIZE, 4,
                EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};

        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {

            int[] num_config = new int[1];
            // This first call passes no array and only counts the matches, so the second call can
            // fill an array of exactly that size.
            egl.eglChooseConfig(display, s_configAttribs2, null, 0, num_config);

            int numConfigs = num_config[0];

            // Thrown when no config meets even the minimum of 4-bit colour channels with ES 2.0
            // support.
            if (numConfigs <= 0) {
                throw new IllegalArgumentException(
                        "No configs match configSpec");
            }

            EGLConfig[] configs = new EGLConfig[numConfigs];
            egl.eglChooseConfig(display, s_configAttribs2, configs, numConfigs,
                    num_config);
            EGLConfig config = chooseConfig(egl, display, configs);
            return config;
        }

        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display,
                                      EGLConfig[] configs) {
            for (EGLConfig config : configs) {
                int d = findConfigAttrib(egl, display, config,
                        EGL10.EGL_DEPTH_SIZE, 0);
                int s = findConfigAttrib(egl, display, config,
                        EGL10.EGL_STENCIL_SIZE, 0);
                int r = findConfigAttrib(egl, display, config,
                        EGL10.EGL_RED_SIZE, 0);
                int g = findConfigAttrib(egl, display, config,
                        EGL10.EGL_GREEN_SIZE, 0);
                int b = findConfigAttrib(egl, display, config,
                        EGL10.EGL_BLUE_SIZE, 0);
                int a = findConfigAttrib(egl, display, config,
                        EGL10.EGL_ALPHA_SIZE, 0);
                // For example, RGBA 8/8/8/8 with depth 24 and stencil 8 is taken, while RGB 8/8/8
                // with alpha 0 is skipped even with enough depth. Returns null when no config
                // qualifies.
                if ((d >= depthSize) && (s >= stencilSize)) {
                    if ((r == redSize) && (g == greenSize) && (b == blueSize) && (a == alphaSize)) {
                        return config;
                    }
                }
            }
            return null;
        }

        private int findConfigAttrib(EGL10 egl, EGLDisplay display,
                                     EGLConfig config, int attribute, int defaultValue) {

            // Reuses the one-element mValue buffer. A failed query yields defaultValue, which
            // callers pass as 0, so that attribute fails the depth or stencil minimum or the exact
            // colour match.
            if (egl.eglGetConfigAttrib(display, config, attribute, mValue)) {
                return mValue[0];
            }
            return defaultValue;
        }

        public ConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
            redSize = r;
            greenSize = g;
            blueSize = b;
            alphaSize = a;
            depthSize = depth;
            stencilSize = stencil;
        }

        private int[] mValue = new int[1];
        protected int redSize;
        protected int greenSize;
        protected int blueSize;
        protected int alphaSize;
        protected int depthSize;
        protected int stencilSize;
    }
}
