package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for Android's EGL context under Robolectric, on the test class path only: its GL is the
 * stand-in device of EGLContext, not the native GLImpl.
 */
public class EGLContextImpl extends EGLContext {

    public EGLContextImpl(long context) {
    }

    @Override
    public GL getGL() {
        return (GL) device(GL10.class);
    }
}
